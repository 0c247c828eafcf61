/*
 * Persists objects in the "ser_obj" preferences as compressed serialized bytes encoded with Base64
 * text. The key USER_INFO_TMP7 is encrypted by CodecHelper.CipherUtil when stored, and a "tag"
 * entry is written with it. readData decrypts that key only while "tag" is non-empty. Results
 * travel in RetMsg: the object on success, code -1 and the exception message on failure.
 */
package com.nl.bmmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.utils.model.RetMsg;
import com.base.utils.ser.Base64;
import com.base.utils.ser.ObjectSer;
import com.base.utils.store.IDataStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据存储的基本实现类
 * 
 * @param <T> 传递的对象
 */
public class PrefDataStore<T> implements IDataStore<T> {

	private Context ctx;

	/**
	 * 构造函数
	 * 
	 * @param con
	 *            Android Context
	 */
	public PrefDataStore(Context con) {
		this.ctx = con;
	}

	@Override
	public RetMsg<T> deleteData(String key) {
		RetMsg<T> rsp = new RetMsg<T>();

		SharedPreferences prefs = ctx.getSharedPreferences("ser_obj", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(key);
		edit.commit();

		return rsp;
	}

	@Override
	public RetMsg<T> readData(String key) {
		RetMsg<T> rsp = new RetMsg<T>();

		SharedPreferences perfs = ctx.getSharedPreferences("ser_obj", Context.MODE_PRIVATE);
		String t = "";
		// 用户信息在存有标记时以加密形式保存
		if ("USER_INFO_TMP7".equals(key) && !TextUtils.isEmpty(perfs.getString("tag", ""))) {
			t = perfs.getString(key, "");
			t = CodecHelper.CipherUtil.decrypt(t);
		} else
			t = perfs.getString(key, "");

		byte[] b = Base64.decode(t);
		T t2 = null;
		try {
			// Unchecked cast: a stored object of another type surfaces as ClassCastException at
			// the caller, not here.
			t2 = (T) ObjectSer.readCompressObject(b);
			rsp.setObj(t2);
		} catch (Exception e) {
			e.printStackTrace();
			rsp.setCode(-1);
			rsp.setMsg(e.getMessage());
		}

		return rsp;
	}

	@Override
	public RetMsg<String> readKeyList(String args) {
		RetMsg<String> rsp = new RetMsg<String>();

		List<String> keyList = new ArrayList<String>();
		Map<String, ?> keys = ctx.getSharedPreferences("ser_obj", Context.MODE_PRIVATE).getAll();
		for (Map.Entry<String, ?> entry : keys.entrySet()) {
			keyList.add(entry.getKey());
		}
		rsp.setList(keyList);
		rsp.setKeyList(keyList);

		return rsp;
	}

	@Override
	public RetMsg<T> storeData(String key, T obj) {
		RetMsg<T> rsp = new RetMsg<T>();
		byte[] b = null;

		try {
			b = ObjectSer.writeCompressObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
			rsp.setCode(-1);
			rsp.setMsg(e.getMessage());
		}

		// 压缩序列化对象失败就返回
		if (rsp.getCode() != 0)
			return rsp;

		String ret = Base64.encode(b);
		SharedPreferences prefs = ctx.getSharedPreferences("ser_obj", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		if ("USER_INFO_TMP7".equals(key)) {
			// 加密保存用户信息，并写入标记
			edit.putString(key, CodecHelper.CipherUtil.encrypt(ret));
			// Reassigning key and ret makes the put below write "tag"="tag", committed in the same
			// edit as the encrypted record.
			key = "tag";
			ret = "tag";
		}
		edit.putString(key, ret);
		edit.commit();

		return rsp;
	}

}
