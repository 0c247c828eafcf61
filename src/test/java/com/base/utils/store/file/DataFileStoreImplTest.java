/*
 * Stores strings under file-path keys with DataFileStoreImpl and reads them back singly, as a
 * whole folder, or as a key list. The RetMsg codes report the outcome: 0 for success, -1 for a
 * failed single read or write, and 1 when a folder read skipped an unreadable file. The temporary
 * folder keeps each test's files apart.
 */
package com.base.utils.store.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.base.utils.model.RetMsg;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

/** The file object store: a key is a file path, a folder key reads or lists the files in it. */
public class DataFileStoreImplTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void storeReadListDelete() throws Exception {
		DataFileStoreImpl<String> store = new DataFileStoreImpl<String>();
		String dir = folder.getRoot() + "/cache/notice";
		String first = dir + "/1.ser";
		String second = dir + "/2.ser";
		assertEquals(0, store.storeData(first, "停电通知").getCode());
		store.storeData(second, "系统升级");
		assertEquals("停电通知", store.readData(first).getObj());

		RetMsg<String> all = store.readData(dir);
		assertEquals(0, all.getCode());
		assertEquals("系统升级", all.getObjMap().get(second));
		// On a folder, readKeyList gives the full paths of its files; the comparison uses sets, so
		// file order does not matter.
		assertEquals(new HashSet<String>(Arrays.asList(first, second)), new HashSet<String>(store.readKeyList(dir).getKeyList()));
		// On a file key, the list holds just that key.
		assertEquals(Arrays.asList(first), store.readKeyList(first).getList());

		store.deleteData(first);
		assertFalse(new File(first).exists());
		// Deleting by a folder key leaves the files inside in place, unlike deleting by a file
		// key.
		store.deleteData(dir);
		assertTrue(new File(second).exists());
	}

	@Test
	public void errorCodes() throws Exception {
		DataFileStoreImpl<Object> store = new DataFileStoreImpl<Object>();
		String dir = folder.getRoot().getPath();
		assertEquals(-1, store.readData(dir + "/missing.ser").getCode());
		// A plain Object is refused with -1.
		assertEquals(-1, store.storeData(dir + "/object.ser", new Object()).getCode());

		// in a folder, a file that cannot be read is reported (code 1) and the others still load
		new File(dir + "/object.ser").delete();
		store.storeData(dir + "/good.ser", "ok");
		try (FileOutputStream out = new FileOutputStream(dir + "/bad.ser")) {
			out.write("not gzip".getBytes("UTF-8"));
		}
		RetMsg<Object> all = store.readData(dir);
		assertEquals(1, all.getCode());
		// The message for the skipped file ends with a semicolon.
		assertTrue(all.getMsg().endsWith(";"));
		assertEquals(Arrays.asList(dir + "/good.ser"), all.getKeyList());
	}
}
