package com.secmail.web.service.model;

import java.io.File;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

/**
 * The file that UpLoad.upload sends: its content, as an MTOM attachment, and its title.
 */
public class UploadFile {
	private DataHandler file;
	private String title;
	public DataHandler getFile() {
		return file;
	}
	public void setFile(DataHandler file) {
		this.file=file;
	}
	public void setFile(File file) {
		this.file=new DataHandler(new FileDataSource(file));
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title=title;
	}
}
