/*
 * Declares the remote upload operations that the XFire proxies in UpLoadClientImpl call.
 */
package com.service;

import com.secmail.web.service.model.UploadFile;

import org.codehaus.xfire.fault.XFireFault;

public interface UpLoad{
	public String upload(UploadFile file)throws XFireFault;

	public String uploadreg(byte[] filebyte,String filename,String clientIp)throws XFireFault;
}
