/*
 * Saves objects in one private SharedPreferences file named by SER_OBJ_NAME, each under its key as
 * a Base64 string of the compressed serialized object. storeData serializes, encodes and commits
 * the value, and readData reverses those steps. deleteData removes the entry, and readKeyList
 * returns every key in the file. A Context must be set through the constructor or setContext
 * before any call.
 */
package com.base.utils.store.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.utils.model.RetMsg;
import com.base.utils.ser.Base64;
import com.base.utils.ser.ObjectSer;
import com.base.utils.store.IDataStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSpStoreImpl<T> implements IDataStore<T>{
	private final static String	SER_OBJ_NAME="ser_obj";

	private Context	context;

	public DataSpStoreImpl(Context context){
		this.context=context;
	}
		
	@Override
	public RetMsg<T> deleteData(String key) {
		RetMsg<T>	retMsg=new RetMsg<T>();
		
		SharedPreferences sharedPreferences = context.getSharedPreferences(SER_OBJ_NAME, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor	editor=sharedPreferences.edit();
		editor.remove(key);
		// commit writes synchronously, and the returned RetMsg keeps its defaults whatever commit
		// reports.
		editor.commit();

		return retMsg;
	}

	@Override
	public RetMsg<T> readData(String key) {
		RetMsg<T>	retMsg=new RetMsg<T>();
		
		SharedPreferences sharedPreferences = context.getSharedPreferences(SER_OBJ_NAME, 
				Context.MODE_PRIVATE);
		// A missing key falls back to the default string and goes through the same decode path. A
		// deserialization exception sets code -1.
		String	value=sharedPreferences.getString(key, "");
		
		byte[] buffer=Base64.decode(value);
		try {
			T obj = (T) ObjectSer.readCompressObject(buffer);
			retMsg.setObj(obj);
		} catch (Exception e) {
			e.printStackTrace();
			retMsg.setCode(-1);
			retMsg.setMsg(e.getMessage());
		}
		return retMsg;
	}

	@Override
	public RetMsg<String> readKeyList(String key) {
		RetMsg<String>	retMsg=new RetMsg<String>();
		List<String> keyList=new ArrayList<String>();
		SharedPreferences sharedPreferences = context.getSharedPreferences(SER_OBJ_NAME, 
				Context.MODE_PRIVATE);
		// The key argument is not used: every key in the shared file is listed, in the map's
		// iteration order.
		Map<String,?> map=sharedPreferences.getAll();
		Iterator<?> iterator=map.entrySet().iterator();
		while(iterator.hasNext()){
			java.util.Map.Entry<String, ?> entry=(java.util.Map.Entry<String, ?>) iterator.next();
			keyList.add(entry.getKey());
		}
		retMsg.setList(keyList);
		retMsg.setKeyList(keyList);
		return retMsg;
	}

	/**
	 * Returns this so the context can be replaced within a call chain.
	 */
	public DataSpStoreImpl<T>	setContext(Context context){
		this.context=context;
		return this;
	}
	
	@Override
	public RetMsg<T> storeData(String key, T obj) {
		RetMsg<T>	retMsg=new RetMsg<T>();

		byte[] sObjBytes=null;
		try {
			sObjBytes=ObjectSer.writeCompressObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
			retMsg.setCode(-1);
			retMsg.setMsg(e.getMessage());
		}
		// Returns before touching the preferences when serialization failed, so a value already
		// stored under the key is kept.
		if(retMsg.getCode()!=0) return retMsg;
		String base64Str=Base64.encode(sObjBytes);

		SharedPreferences sharedPreferences = context.getSharedPreferences(SER_OBJ_NAME, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor	editor=sharedPreferences.edit();
		editor.putString(key, base64Str);
		editor.commit();
		
		return retMsg;
	}

}
