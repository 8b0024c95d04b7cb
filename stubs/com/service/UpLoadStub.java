/*
 * A stand-in for the upload web service, which can't be had here; it is not part of the project.
 * XFireServlet on Jetty 6 serves UpLoad as FileUpLoadService under /secmail and as upload under
 * /uploadservice, refuses a request whose credentials header differs from the ones it was started
 * with, and saves what it receives into a folder.
 * Start: UpLoadStub port username password folder
 */
package com.service;

import com.secmail.web.service.model.UploadFile;
import com.service.authentication.ClientAuthHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.codehaus.xfire.MessageContext;
import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.fault.XFireFault;
import org.codehaus.xfire.handler.AbstractHandler;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.service.invoker.BeanInvoker;
import org.codehaus.xfire.transport.http.XFireServlet;
import org.jdom.Element;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.Context;

/**
 * Both service registrations share one instance, so upload (reading the MTOM attachment) and
 * uploadreg (reading a byte array, then appending the client IP) both end in save. save keeps only
 * the last path element of the given name, overwrites any file of that name in the folder and
 * reports the number of bytes copied.
 */
public class UpLoadStub implements UpLoad {
	private final File folder;
	public UpLoadStub(File folder) {
		this.folder=folder;
	}
	public String upload(UploadFile file) throws XFireFault {
		try {
			return save(file.getTitle(), file.getFile().getInputStream());
		} catch (IOException e) {
			throw new XFireFault(e);
		}
	}
	public String uploadreg(byte[] filebyte, String filename, String clientIp) throws XFireFault {
		return save(filename, new ByteArrayInputStream(filebyte)) + " from " + clientIp;
	}
	private String save(String name, InputStream in) throws XFireFault {
		File out = new File(folder, new File(name).getName());
		try {
			return "saved " + out.getName() + ", " + Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING) + " bytes";
		} catch (IOException e) {
			throw new XFireFault(e);
		}
	}

	public static Server start(int port, final String username, final String password, File folder) throws Exception {
		AbstractHandler auth = new AbstractHandler() {
			public void invoke(MessageContext context) throws XFireFault {
				Element header = context.getInMessage().getHeader();
				Element token = header == null ? null : header.getChild("AuthenticationToken", ClientAuthHandler.NS);
				if (token == null || !username.equals(token.getChildText("Username", ClientAuthHandler.NS))
						|| !password.equals(token.getChildText("Password", ClientAuthHandler.NS)))
					throw new XFireFault("Authentication failed", XFireFault.SENDER);
			}
		};
		XFire xfire = XFireFactory.newInstance().getXFire();
		UpLoadStub stub = new UpLoadStub(folder);
		for (String name : new String[] {"FileUpLoadService", "upload"}) {
			Service service = new ObjectServiceFactory(xfire.getTransportManager())
					.create(UpLoad.class, name, "upload", Collections.singletonMap("mtom-enabled", "true"));
			service.setInvoker(new BeanInvoker(stub));
			service.addInHandler(auth);
			xfire.getServiceRegistry().register(service);
		}
		Server server = new Server(port);
		for (String path : new String[] {"/secmail", "/uploadservice"})
			new Context(server, path).addServlet(XFireServlet.class, "/services/*");
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1], args[2], new File(args[3])).join();
	}
}
