/*
 * Checks Java2XML.BuildXMLDoc. For the numbers 2 and 10, it must write a dated XML file that
 * carries the recipients, content and credentials, close that file, and return its path. For
 * another number it must write nothing and return an empty string.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Java2XMLTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void numbersTwoAndTenWriteTheirFile() throws Exception {
		// BuildXMLDoc writes into the directory named by the letter plus a colon, so that
		// directory is created inside the temporary folder first.
		String letter = new File(tmp.getRoot(), "x").getPath();
		new File(letter + ":").mkdir();
		String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Java2XML builder = new Java2XML();
		for (int number : new int[] {2, 10}) {
			String path = builder.BuildXMLDoc(new String[] {"a@b", "c@d"}, "内容", letter, "u1", "p1", number);
			// The file name uses today's date, so the test formats the date itself. The doubled
			// slash after the colon still resolves into that directory, since repeated slashes
			// count as one.
			assertEquals(letter + "://" + time + (number == 2 ? " 二天" : " 十天") + "未处理任务.xml", path);
			String xml = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
			for (String part : new String[] {"<user>u1</user>", "<password>p1</password>",
					"<to><value>a@b,c@d</value></to>", "<value>任务提醒</value>", "<value>内容</value>"})
				assertTrue(part, xml.contains(part));
			// /proc/self/fd lists this process's open descriptors on Linux. No descriptor may
			// still point at the written file, which shows BuildXMLDoc closed it.
			for (File fd : new File("/proc/self/fd").listFiles())
				assertNotEquals("file left open", new File(path).getCanonicalPath(), fd.getCanonicalPath());
		}
	}

	@Test
	public void otherNumbersWriteNothing() throws Exception {
		String letter = new File(tmp.getRoot(), "x").getPath();
		new File(letter + ":").mkdir();
		// With 3, the result is the empty string and the directory stays empty.
		assertEquals("", new Java2XML().BuildXMLDoc(new String[] {"a@b"}, "t", letter, "u", "p", 3));
		assertEquals(0, new File(letter + ":").list().length);
	}
}
