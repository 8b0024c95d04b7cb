/*
 * Uploads one file from the command line. It wraps the path in an UploadFile, then calls uploadreg
 * on a client built with fixed credentials and prints the reply, which is null if the call failed.
 */
package com.service;

import com.secmail.web.service.model.UploadFile;
import com.service.impl.UpLoadClientImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TestMail {
    public static void main(String[] args) throws IOException {
        UpLoadClientImpl upload = new UpLoadClientImpl("secmail", "<password>");
        File file = new File(args.length > 0 ? args[0] : "c:\\user99.xml");
        UploadFile ulm = new UploadFile();
        ulm.setFile(file);
        ulm.setTitle(file.getName());
        FileInputStream in = new FileInputStream(file);
        byte[] buf = new byte[in.available()];
        in.read(buf);
        in.close();

        // The optional second and third arguments override host and port. A non-numeric port makes
        // parseInt throw before any request is sent.
        String suc = upload.uploadreg(args.length > 1 ? args[1] : "10.17.23.149",
                args.length > 2 ? Integer.parseInt(args[2]) : 80, file);
        System.out.println(suc);
    }
}
