/*
 * Adds an AuthenticationToken element to the header of each outgoing XFire message, creating the
 * header if there is none. The element holds the user name and password given to the constructor,
 * and it and both children are in the "upload" namespace.
 */
package com.service.authentication;

import org.codehaus.xfire.MessageContext;
import org.codehaus.xfire.handler.AbstractHandler;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Puts the user name and password into the SOAP header of each request sent.
 */
public class ClientAuthHandler extends AbstractHandler{
	public static final Namespace NS = Namespace.getNamespace("upload");
	private String username;
	private String password;
	public ClientAuthHandler(String username,String password) {
		this.username=username;
		this.password=password;
	}
	public void invoke(MessageContext context) throws Exception {
		Element token = new Element("AuthenticationToken",NS);
		token.addContent(new Element("Username",NS).setText(username));
		token.addContent(new Element("Password",NS).setText(password));
		// Each call appends one new token, so every request sent through this handler carries its
		// own copy.
		context.getOutMessage().getOrCreateHeader().addContent(token);
	}
}
