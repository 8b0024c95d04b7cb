/*
 * Calls a remote upload service over HTTP through XFire proxies built from the UpLoad interface. A
 * ClientAuthHandler carrying the stored username and password is attached to every outgoing
 * request. Credentials come from the constructor or setUsername and are read on each call, so they
 * must be set before calling either method. Each call builds a fresh service model, proxy and
 * handler, so no connection state is shared between calls. Failures are printed and yield null
 * instead of propagating.
 */
package com.service.impl;

import com.secmail.web.service.model.UploadFile;
import com.service.UpLoad;
import com.service.UpLoadClient;
import com.service.authentication.ClientAuthHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;

import org.codehaus.xfire.client.Client;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.fault.XFireFault;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

public class UpLoadClientImpl implements UpLoadClient{
	private String username;
	private String password;
	/**
	 * Leaves username and password null until setUsername is called.
	 */
	public UpLoadClientImpl() {}
	public UpLoadClientImpl(String username,String password) {
		this.username=username;
		this.password=password;
	}
	public void setUsername(String username,String password) {
		this.username=username;
		this.password=password;
	}
	@Override
	public String upload(String serverAdress, int port, UploadFile ulm)  {
		// Stays null when the URL is malformed or the service returns a fault.
		String result=null;
		try {
			// The namespace and service name here must match what the server publishes at the URL
			// below; uploadreg uses a different pair and path.
			Service serviceModel = new ObjectServiceFactory().create(UpLoad.class,"secmail", "upload", null);
			UpLoad service = (UpLoad) new XFireProxyFactory().create(serviceModel, "http://"+serverAdress+":"+port+"/secmail/services/FileUpLoadService");
			Client client = Client.getInstance(service);
			// MTOM sends the UploadFile content as a binary attachment instead of inline base64,
			// and chunking streams the request body without a preset length.
			client.setProperty("mtom-enabled", "true");
			client.setProperty("urn:xfire:transport:http:chunking-enabled", "true");
			//将用户名和密码或身份信息添加到客户端中
			ClientAuthHandler handler = new ClientAuthHandler(username,password);
			client.addOutHandler(handler);
			// Only reached when the proxy was built; a fault from the server skips to the catch,
			// leaving result null.
			result = service.upload(ulm);
			System.out.println(" go on ");
		} catch (MalformedURLException e1) {
			System.out.println(" MalformedURLException");
			e1.printStackTrace();
		}catch (XFireFault fault) {
			System.out.println(" XFireFault "); 
			fault.printStackTrace();
		}
		return result;
	}
	@Override
	public String uploadreg(String serverhost, int port, File file) {
		String result=null;
		BufferedInputStream fis = null;
		try {
			Service serviceModel = new ObjectServiceFactory().create(UpLoad.class,"uploadservice", "upload", null);
			UpLoad service = (UpLoad) new XFireProxyFactory().create(serviceModel, "http://"+serverhost+":"+port+"/uploadservice/services/upload");
			Client client = Client.getInstance(service);
//			已分块传输的方式上传 
			client.setProperty("urn:xfire:transport:http:chunking-enabled", "true");
			//将用户名和密码或身份信息添加到客户端中
			ClientAuthHandler handler = new ClientAuthHandler(username,password);
			client.addOutHandler(handler);
			fis = new BufferedInputStream(new FileInputStream(file));
			// The buffer is sized from available(), so the whole file is loaded into memory before
			// sending.
			byte[] bytes = new byte[fis.available()];
			fis.read(bytes);
			// Sends the local machine's IP address as clientIp. getLocalHost can throw
			// UnknownHostException, which the IOException handler below catches.
			result = service.uploadreg(bytes,file.getName(),InetAddress.getLocalHost().getHostAddress());
			System.out.println(" go on ");
		} catch (MalformedURLException e1) {
			System.out.println(" MalformedURLException");
			e1.printStackTrace();
		}catch (XFireFault fault) {
			System.out.println(" XFireFault "); 
			fault.printStackTrace();
		} catch (IOException ioe) {
			System.out.println(" IOException");
			ioe.printStackTrace();
		} finally {
			// Runs on both success and failure, so the file handle is released even when the
			// remote call faults.
			try {
				if (fis != null)
					fis.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return result;
	}
	
}
