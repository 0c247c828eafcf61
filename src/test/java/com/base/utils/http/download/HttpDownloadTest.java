package com.base.utils.http.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.base.utils.helper.CommonHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.FilesPage;
import host.StandIn;

/** Downloading a file from the stand-in with progress callbacks, into the app's update folder. */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloadTest {
	@Rule
	public StandIn standIn = new StandIn();

	/** What a progress dialog would be told. */
	private static class Progress implements IDownloadCallbackInterface {
		/**
		 * Each callback appends one entry, so the list's toString gives the full order of calls,
		 * e.g. [total 25000, 40%, 80%, over].
		 */
		final List<String> seen = new ArrayList<String>();
		String path;

		@Override public void setDownloadAllDataLen(long len) { seen.add("total " + len); }
		@Override public void updateDownloadDataLen(long len, int percent) { seen.add(percent + "%"); }
		@Override public void downloadOver() { seen.add("over"); }
		/**
		 * The path is kept apart from seen, so the sequence assertions do not depend on where the
		 * file lands.
		 */
		@Override public void setLocalFullPath(String path) { this.path = path; }
	}

	private String url(String name) {
		return "http://" + standIn.server.address() + standIn.server.appPath() + "/files/" + name;
	}

	@Test
	public void downloadWithProgress() throws Exception {
		Progress progress = new Progress();
		HttpDownload download = new HttpDownload(progress);
		download.doDownloadTheFile(url("manual.pdf"));
		// No 100% entry appears: the end of the download is reported only by downloadOver.
		assertEquals("[total 25000, 40%, 80%, over]", progress.seen.toString());
		assertTrue(download.isDownloadOver());
		assertTrue(progress.path.startsWith(CommonHelper.Path.getBaseUpdateFull()));
		assertTrue(progress.path.endsWith(".download"));
		assertArrayEquals(FilesPage.content(25000), Files.readAllBytes(new File(progress.path).toPath()));
	}

	@Test
	public void missingFileStopAndWrongUrl() throws Exception {
		try {
			new HttpDownload().doDownloadTheFile(url("nothing.pdf"));
			fail("no error");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("远程服务器文件未找到："));
		}

		// the user stops at the first progress report: reading ends there and the download is not over
		final HttpDownload[] download = {null};
		Progress stopping = new Progress() {
			@Override
			public void updateDownloadDataLen(long len, int percent) {
				super.updateDownloadDataLen(len, percent);
				download[0].userStop();
			}
		};
		download[0] = new HttpDownload(stopping);
		// This overload takes the target folder and file name as arguments.
		download[0].doDownloadTheFile(url("manual.pdf"), CommonHelper.Path.getBaseUpdateFull(), "manual.pdf");
		assertEquals("[total 25000, 40%]", stopping.seen.toString());
		assertFalse(download[0].isDownloadOver());
		// The stopped download leaves a partial file on disk, shorter than the full 25000 bytes.
		assertTrue(new File(stopping.path).length() < 25000);

		// only http(s) addresses are fetched
		Progress wrong = new Progress();
		new HttpDownload(wrong).doDownloadTheFile("ftp://" + standIn.server.address() + "/manual.pdf");
		assertEquals("[]", wrong.seen.toString());
	}
}
