/*
 * Stores objects in the shared preferences file ser_obj through DataSpStoreImpl. It checks reading
 * by key, listing every key with a null argument, deleting, and the -1 code for a missing key or a
 * refused object. The last test writes a Base64 string straight into ser_obj under a key the store
 * already used. The store then reports -1 with no object for that key.
 */
package com.base.utils.store.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.base.utils.model.RetMsg;
import com.base.utils.ser.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The preferences object store: objects kept under keys in "ser_obj", and its error codes. */
@RunWith(RobolectricTestRunner.class)
public class DataSpStoreImplTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void storeReadListDelete() {
		DataSpStoreImpl<ArrayList<String>> store = new DataSpStoreImpl<ArrayList<String>>(context);
		assertEquals(0, store.storeData("areas", new ArrayList<String>(Arrays.asList("郑州", "洛阳"))).getCode());
		store.storeData("roles", new ArrayList<String>(Arrays.asList("101")));
		// a store built later (the next screen) reads what this one wrote
		RetMsg<ArrayList<String>> read = new DataSpStoreImpl<ArrayList<String>>(context).readData("areas");
		assertEquals(0, read.getCode());
		assertEquals(Arrays.asList("郑州", "洛阳"), read.getObj());
		// With a null argument, readKeyList returns every key this test stored.
		assertEquals(new HashSet<String>(Arrays.asList("areas", "roles")), new HashSet<String>(store.readKeyList(null).getKeyList()));

		store.deleteData("areas");
		assertEquals(Arrays.asList("roles"), store.readKeyList(null).getList());
		assertEquals(-1, store.readData("areas").getCode());
	}

	@Test
	public void failuresKeepWhatIsStored() {
		DataSpStoreImpl<Object> store = new DataSpStoreImpl<Object>(context);
		store.storeData("user", "zhangsan");
		// A refused write leaves the earlier value under the same key in place.
		RetMsg<Object> refused = store.storeData("user", new Object());
		assertEquals(-1, refused.getCode());
		assertEquals("zhangsan", store.readData("user").getObj());

		context.getSharedPreferences("ser_obj", Context.MODE_PRIVATE).edit()
				.putString("user", Base64.encode("not a stored object".getBytes())).commit();
		RetMsg<Object> unreadable = store.readData("user");
		assertEquals(-1, unreadable.getCode());
		assertNull(unreadable.getObj());
	}
}
