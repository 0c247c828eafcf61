/*
 * Contract for keyed storage: store, read, delete and list keys, each answered with a RetMsg.
 */
package com.base.utils.store;

import com.base.utils.model.RetMsg;

public interface IDataStore<T>{
	
	public RetMsg<T>	storeData(String key,T obj);
	
	public RetMsg<T>	readData(String key);
	
	public RetMsg<T>	deleteData(String key);
	
	public RetMsg<String>	readKeyList(String key);
}
