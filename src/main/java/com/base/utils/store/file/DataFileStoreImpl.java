/*
 * Saves objects as compressed serialized files through ObjectSer, using each key as a file path.
 * storeData creates the needed directories and writes the file. readData reads one file back, or,
 * for a directory key, reads every regular file directly inside it into a map keyed by path.
 * readKeyList returns the same paths without reading them. Read and write exceptions are caught
 * and reported in the RetMsg code and message.
 */
package com.base.utils.store.file;

import com.base.utils.file.FileCommon;
import com.base.utils.model.RetMsg;
import com.base.utils.ser.ObjectSer;
import com.base.utils.store.IDataStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataFileStoreImpl<T> implements IDataStore<T>{
	private final static String TAG="base";
	
	@Override
	public RetMsg<T> deleteData(String key) {
		RetMsg<T>	retMsg=new RetMsg<T>();
		
		File	dataFile=new File(key);
		
		// Only a regular file is removed. A directory or a missing path is left alone and a
		// fresh RetMsg is returned; a delete that fails sets code -1.
		if(dataFile.exists()&&dataFile.isFile()){
			if(!dataFile.delete()){
				retMsg.setCode(-1);
				retMsg.setMsg("failed to delete file:"+key);
			}
		}
		return retMsg;
	}

	@Override
	public RetMsg<T> readData(String key) {
		System.out.println("=================in readData"+key);
		RetMsg<T>	retMsg=new RetMsg<T>();
		
		File	dataFile=new File(key);
		// Subdirectories are skipped, and each file that is read is added to both the object map
		// and the key list under its path.
		if(dataFile.isDirectory()){
			System.out.println("==========="+key+":file is isDirectory");
			Map<String,T> map=new HashMap<String, T>();
			ArrayList<String>	keyList=new ArrayList<String>();
			StringBuffer	sb=new StringBuffer();
			File[]	files=dataFile.listFiles();
			for(int i=0,f_len=files.length;i<f_len;i++){	
				System.out.println("==========="+files[i].getPath()+":for");
				if(files[i].isFile()){
					try{
						T tempObj=(T) ObjectSer.readCompress(files[i].getPath());
						map.put(files[i].getPath(), tempObj);
						keyList.add(files[i].getPath());
					}catch (Exception e) {
						e.printStackTrace();
						// A file that fails sets code 1, unlike the -1 used when a single file
						// fails, and the loop goes on. Messages build up separated by ';', so two
						// failures give "msgA;msgB;".
						retMsg.setCode(1);
						sb.append(e.getMessage());
						sb.append(";");
					}
				}
			}
			retMsg.setKeyList(keyList);
			retMsg.setObjMap(map);
			retMsg.setMsg(sb.toString());
		}else{
			try{
				T obj=(T) ObjectSer.readCompress(key);
				retMsg.setObj(obj);
			}catch (Exception e) {
				e.printStackTrace();
				retMsg.setCode(-1);
				retMsg.setMsg(e.getMessage());
			}
		}
		return retMsg;
	}

	@Override
	public RetMsg<String> readKeyList(String key) {
		RetMsg<String>	retMsg=new RetMsg<String>();
		List<String> keyList=new ArrayList<String>();
		File	dataFile=new File(key);
		if(dataFile.isDirectory()){
			StringBuffer	sb=new StringBuffer();
			File[]	files=dataFile.listFiles();
			for(int i=0,f_len=files.length;i<f_len;i++){	
				if(files[i].isFile()){
					keyList.add(files[i].getPath());
				}
			}
			retMsg.setKeyList(keyList);
			retMsg.setList(keyList);
			retMsg.setMsg(sb.toString());
		}else{
			// Any non-directory key, including a path that does not exist, is returned unchecked
			// as the one entry of the list.
			keyList.add(key);
			retMsg.setList(keyList);
			retMsg.setKeyList(keyList);
		}
		return retMsg;
	}

	@Override
	public RetMsg<T> storeData(String key, T obj) {
		RetMsg<T>	retMsg=new RetMsg<T>();
		
		try {
			// Parent directories are made before the write so that a key under a new folder works.
			// A failure in either step sets code -1.
			FileCommon.mkdirWithFullName(key);
			ObjectSer.writeCompress(obj, key);
		} catch (Exception e) {
			e.printStackTrace();
			retMsg.setCode(-1);
			retMsg.setMsg(e.getMessage());
		}
		return retMsg;
	}

}
