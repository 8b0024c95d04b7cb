/*
 * Checks the upload client end to end against a Jetty server that is started once for the whole
 * class. The server accepts the user secmail with a fixed password and saves each file it receives
 * into a temporary folder. Each test sends files through TestMail.main or UpLoadClientImpl, then
 * compares the reply text or the saved bytes. The tests share that folder, so the file names they
 * save must differ between tests.
 */
package com.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.secmail.web.service.model.UploadFile;
import com.service.impl.UpLoadClientImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mortbay.jetty.Server;

public class UpLoadTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static Server server;
	static int port;
	static File saved;

	@BeforeClass
	public static void startService() throws Exception {
		saved = tmp.newFolder();
		// Port 0 lets Jetty choose a free port; the port it actually chose is read back from the
		// first connector once the server has started.
		server = UpLoadStub.start(0, "secmail", "<password>", saved);
		port = server.getConnectors()[0].getLocalPort();
	}

	@AfterClass
	public static void stopService() throws Exception {
		server.stop();
	}

	static File file(String name, String content) throws Exception {
		File file = tmp.newFile(name);
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	@Test
	public void testMailUploadsTheNamedFile() throws Exception {
		File file = file("user99.xml", "<user/>");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// TestMail reports through System.out, so output goes to a buffer for the call and is
		// restored in finally, even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			TestMail.main(new String[] {file.getPath(), "localhost", "" + port});
		} finally {
			System.setOut(out);
		}
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(saved, "user99.xml").toPath()));
		// The expected text is " go on " and a newline, then the server's reply. "<user/>" is 7
		// UTF-8 bytes, and the reply ends with the local host's address, so the client must report
		// that address as its IP.
		assertEquals(" go on \nsaved user99.xml, 7 bytes from " + InetAddress.getLocalHost().getHostAddress() + "\n", printed.toString());
	}

	@Test
	public void uploadSendsContentAndTitle() throws Exception {
		UploadFile ulm = new UploadFile();
		ulm.setFile(file("a.bin", "attached"));
		ulm.setTitle("title.txt");
		// The server names the saved file after the title rather than the local name a.bin, and
		// "attached" is 8 bytes.
		assertEquals("saved title.txt, 8 bytes", new UpLoadClientImpl("secmail", "<password>").upload("localhost", port, ulm));
		assertEquals("attached", new String(Files.readAllBytes(new File(saved, "title.txt").toPath()), "UTF-8"));
	}

	@Test
	public void failuresGiveNull() throws Exception {
		UpLoadClientImpl client = new UpLoadClientImpl();
		client.setUsername("secmail", "wrong");
		// Three failures must each give null rather than throw: a wrong password, which also
		// leaves nothing saved; a file that does not exist; and a user name the server refuses.
		assertNull(client.uploadreg("localhost", port, file("refused.txt", "x")));
		assertEquals(false, new File(saved, "refused.txt").exists());
		client.setUsername("secmail", "<password>");
		assertNull(client.uploadreg("localhost", port, new File(tmp.getRoot(), "missing.txt")));
		UploadFile ulm = new UploadFile();
		ulm.setFile(file("b.bin", "y"));
		ulm.setTitle("b.bin");
		assertNull(new UpLoadClientImpl("other", "<password>").upload("localhost", port, ulm));
	}
}
