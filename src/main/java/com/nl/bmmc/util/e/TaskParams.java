/*
 * String-keyed bag of task inputs held in a HashMap, with typed getters.
 */
package com.nl.bmmc.util.e;

import java.util.HashMap;

public class TaskParams {	
	
	private  HashMap<String,Object> values=null;
	
	public TaskParams(){
		this.values=new HashMap<String,Object>();
	}
	
	public Object getObject(String k){	
		return values.get(k);
	}
	
	public void putObject(String k,Object v){
		values.put(k, v);
	}
	
	/**
	 * Numbers convert through intValue, so 3.9 gives 3, and strings go through Integer.parseInt.
	 * Null, other types or bad text all end in the same checked Exception.
	 */
	public int getInt(String k) throws Exception{
		Object val=this.getObject(k);
		int r=0;
		try{
			if(val instanceof Number){
			   Number n=(Number)val;
			   r=n.intValue();
			}else{
			   r=Integer.parseInt((String)val);
			}
		}catch (Exception e) {
			throw new Exception(k+" is not an int.");
		}
		return r;
	}

	public String getString(String k) {
		Object val=this.getObject(k);
		return val==null?null:val.toString();
	}
}
