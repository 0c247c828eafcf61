package com.base.utils.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.base.utils.date.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.Ui;

/** File logging: messages at or above log_level (info in cfg/base.properties) reach the day's log file. */
@RunWith(RobolectricTestRunner.class)
public class NLogTest {
	@Test
	public void writesAtOrAboveTheLevel() throws Exception {
		final String marker = "#" + System.nanoTime();
		NLog.d("调试" + marker);
		NLog.i("信息" + marker);
		NLog.w("警告" + marker);
		NLog.e("错误" + marker);
		// the folder NLog took from CommonHelper.Path when it was loaded
		final File log = new File(ReflectionHelpers.getStaticField(NLog.class, "filePath") + DateUtil.getCurrentDate() + ".log");
		Ui.waitFor(() -> log.exists() && read(log).contains("错误" + marker));
		String text = read(log);
		assertFalse(text.contains("调试" + marker));
		int info = text.indexOf("信息" + marker);
		assertTrue(info > 0 && info < text.indexOf("警告" + marker));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
