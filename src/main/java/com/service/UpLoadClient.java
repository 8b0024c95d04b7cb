package com.service;

import com.secmail.web.service.model.UploadFile;

import java.io.File;

/**
 * Both methods return the reply string from the upload service, or null when the call fails.
 */
public interface UpLoadClient {
	public String upload(String serverAdress,int port,UploadFile ulm);

	public String uploadreg(String serverhost,int port,File file);
}
