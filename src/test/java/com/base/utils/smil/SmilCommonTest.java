/*
 * Writes a two-slide SMIL file into a temporary folder and parses it with SmilCommon.smilToBean,
 * given the folder and the file name. It checks that each par element becomes one SmilParBean in
 * document order. The src attribute of each text element must be kept exactly as written.
 */
package com.base.utils.smil;

import static org.junit.Assert.assertEquals;

import com.base.utils.smil.bean.SmilBean;
import com.base.utils.smil.bean.SmilParBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

/** An MMS's SMIL layout file read into its beans (smil, body, par, text). */
@RunWith(RobolectricTestRunner.class)
public class SmilCommonTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theSlidesOfASmilFile() throws Exception {
		// One src is non-ASCII, so the test also checks that the UTF-8 bytes are read back
		// correctly.
		Files.write(new File(folder.getRoot(), "mms.smil").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<smil><body><par><text src=\"日报.txt\"/></par><par><text src=\"text_1.txt\"/></par></body></smil>")
				.getBytes(StandardCharsets.UTF_8));
		SmilBean bean = SmilCommon.smilToBean(folder.getRoot().getPath(), "mms.smil");
		Vector<SmilParBean> slides = bean.getSmil().getBody().getPar();
		assertEquals(2, slides.size());
		assertEquals("日报.txt", slides.get(0).getText().getNodeAttMap().get("src"));
		assertEquals("text_1.txt", slides.get(1).getText().getNodeAttMap().get("src"));
	}
}
