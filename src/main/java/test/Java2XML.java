/*
 * Builds a fixed-shape mail configuration document with JDOM: sender credentials, recipients, a
 * fixed subject and the body. It writes the document to a date-stamped file under the given drive
 * letter and returns that path. Only number 2 or 10 writes a file; any other value builds the
 * document but returns an empty string.
 */
package test;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;

public class Java2XML {
	/**
	 * Shared by all calls on the same instance; it is cleared before each join, so concurrent
	 * calls would mix recipients.
	 */
	StringBuffer emailadd =new StringBuffer();
	public String BuildXMLDoc(String[] emais,String emailContent,String letter,String user,String userPassword,int number) throws IOException, JDOMException {
		String xml="";
		//创建根节点
		Element root = new Element("config");
		//root的子节点也是Element节点
		//用根节点创建Document对象
		Document Doc = new Document(root);
		Element elements = new Element("message");
		
		elements.addContent(
			new Element("from").
			    addContent(new Element("user").setText(user)).
			    addContent(new Element("password").setText(userPassword)));
		elements.addContent(new Element("sys").addContent(new Element("value").setText("secadmin")));
		// Several addresses are joined with commas, so {"a","b","c"} gives "a,b,c". An empty array
		// also takes this branch and yields an empty value, while a single address is used as is.
		if(emais.length!=1){
			emailadd.setLength(0);
			for(int i=0;i<emais.length;i++){
				if(i==emais.length-1){
					emailadd.append(emais[i]);
					break;
				}
				emailadd.append(emais[i]+",");
			}
			elements.addContent(new Element("to").addContent(new Element("value").setText(emailadd.toString())));
		}else{
			elements.addContent(new Element("to").addContent(new Element("value").setText(emais[0])));
		}
		elements.addContent(new Element("css").addContent(new Element("value").setText("")));
		elements.addContent(new Element("subject").addContent(new Element("value").setText("任务提醒")));
		elements.addContent(new Element("filelevel").addContent(new Element("value").setText("")));
		elements.addContent(new Element("receipt").addContent(new Element("value").setText("0")));
		elements.addContent(new Element("text").addContent(new Element("value").setText(emailContent)));
		// addContent("content") adds a text node that setText("") then replaces, so the file
		// element ends up empty.
		elements.addContent(new Element("files").addContent(new Element("file").addContent("content").setText("")));
	
		//因为是输出的时候才真正构造整个XML的，所以要把所有子节点全部挂上，然后再输出，所以要逐级挂接
		//将配置信息加到xml中
		root.addContent(elements);
	
		//创建XMLOutputter对象
		XMLOutputter XMLOut = new XMLOutputter();
		//把创建好的XML文档写入到一个xml文件中去
		//调用XMLOutputter对象的output方法直接输出
		String time=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if(number==2){
			try (FileOutputStream out = new FileOutputStream(letter+"://"+time+" 二天未处理任务"+".xml")) {
				XMLOut.output(Doc,out);
			}
			xml = letter+"://"+time+" 二天未处理任务"+".xml";
		}
		if(number==10){
			try (FileOutputStream out = new FileOutputStream(letter+"://"+time+" 十天未处理任务"+".xml")) {
				XMLOut.output(Doc,out);
			}
			// Numbers 2 and 10 are mutually exclusive, so at most one file is written per call.
			xml = letter+"://"+time+" 十天未处理任务"+".xml";
		}
		return xml;
	}
}
