/*
 * Turns an XML file into a tree of bean objects with a pull parser. Each start tag gives a class
 * name that is instantiated and pushed onto parallel object and class stacks sitting above a root
 * SmilBean. Attributes go to the bean's setNodeAttMap and non-blank text to its setNodeText. At
 * each end tag, setParentChild attaches the top bean to the one below it and both stacks are
 * popped. A tag whose class cannot be made is skipped with its whole subtree, tracked by a depth
 * counter.
 */
package com.base.utils.xml;

import android.util.Log;
import android.util.Xml;

import com.base.utils.smil.bean.SmilBean;
import com.base.utils.string.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public class XmlCommon {

	/**
	 * Needs at least two entries on each stack, because the parent is second from the top. A null
	 * tempClass or temp is replaced by the top entries. The child goes to the parent's set method
	 * for the property, whose parameter type must match the child's class exactly. If that fails,
	 * the get method's result is cast to Vector and the child is appended.
	 */
	private static void setParentChild(String property,Class<?> tempClass,
			Object temp,Vector<Class<?>> classList,Vector<Object> objList
			){
		String tag = "qsd";
		Class parentClass = classList.get(classList.size() - 2);
		Object pobj=objList.get(objList.size() - 2);
		
		try {
			if(tempClass==null){
				tempClass=classList.get(classList.size()-1);
			}
			if(temp==null){
				temp=objList.get(objList.size() - 1);
			}
		} catch (Exception e) {
			Log.i(tag,"error when init setParentChild  "+e.getMessage());
		}
		
		Log.i(tag, "pobj:"+pobj+"  obj:"+temp);
		if(pobj!=null&&temp!=null){
			try{
				Method		methodObj=parentClass.getMethod("set"+StringHelper.upFirstChar(property.toString()), tempClass);
				methodObj.invoke(pobj, temp);
				
			}catch (Exception e) {
				// no setter: append to the parent's Vector property instead
				Log.i(tag, "error when in setParentChild  set:"+property+"  "+e.getMessage());
				try{
					Method methodObj=parentClass.getMethod("get"+StringHelper.upFirstChar(property.toString()));
					Object objGetList=methodObj.invoke(pobj);
					Vector objListTemp=(Vector) objGetList;
					objListTemp.add(temp);
				}catch (Exception ex) {
					Log.i(tag, "error when in setParentChild  append:"+property+"  "+ex.getMessage());
				}
			}
		}
	}
	
	/**
	 * Logs each handled parse event, including start tags with their attributes, and builds
	 * nothing. It returns null, including when the file cannot be opened.
	 */
	private static SmilBean	test(String filePathStr,String encoding){
		FileInputStream	fin = null;  
		try {
			fin = new FileInputStream(new File(filePathStr));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
		
		
		
		XmlPullParser parser = Xml.newPullParser();
		
		try{
			//设置要解析的xml文件   
			parser.setInput(fin, encoding);  
			
			//开始解析   
			int eventType = parser.getEventType();  

			//一直循环工知道所有节点都被解析完毕为止  
			while(eventType!=XmlPullParser.END_DOCUMENT){ 
				String printStr=null;
				switch(eventType){   
				
				//开始根节点
				case XmlPullParser.START_DOCUMENT:
					printStr="now in start document";
					break;

				//结束根节点 
				case XmlPullParser.END_DOCUMENT:
					System.out.println("now in END_DOCUMENT");
					break;

				//开始标签
				case XmlPullParser.START_TAG:
					Log.i("qsd","now in START_TAG name="+parser.getName()+"  " +
							"parser.getColumnNumber()="+parser.getColumnNumber());
					
					Log.i("qsd","attribute number:"+parser.getAttributeCount());
					for (int i = 0; i < parser.getAttributeCount(); i++) 
					{
						Log.i("qsd","attribute name:"+parser.getAttributeName(i));
						Log.i("qsd","attribute value:"+parser.getAttributeValue(i));
					}   
					
				break;

				//结束标签   
				case XmlPullParser.END_TAG:
					printStr="now in END_TAG name="+parser.getName();
					break;
					
				case XmlPullParser.TEXT:
					printStr="now in TEXT cdset="+parser.getText();
					break;
				//字符信息区域
				case XmlPullParser.CDSECT:
					printStr="now in CDSECT cdset="+parser.getText();
					break;
				}

				if(printStr!=null){
					Log.i("qsd",printStr);
				}
				
				//如果xml没有结束，则导航到下一个节点   
				eventType = parser.next();  
			} 
		}catch (Exception err) {     
			Log.e("AndroidNews::PullFeedParser", err.getMessage(), err);     
			throw new RuntimeException(err);
		} finally {
			try {
				fin.close();
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	
	public static SmilBean	xmlfileToObject(String filePathStr,String beanPerfix,String beanSuffix,String encoding){
		
		FileInputStream	fin = null;  
		try {
			fin = new FileInputStream(new File(filePathStr));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
		
		SmilBean rootBean=new SmilBean();
		
		Vector	objList=new Vector();
		Vector	classList=new Vector();
		objList.add(rootBean);
		classList.add(SmilBean.class);
		
		
		XmlPullParser parser = Xml.newPullParser();
		
		
		// Depth inside a skipped subtree, where 0 means beans are being built. For <a><b/></a>
		// with no class for a, it goes 1, 2, 1, 0, so a's end tag clears it without popping the
		// stacks.
		int isSkip=0;
		try{
			//设置要解析的xml文件   
			parser.setInput(fin, encoding);  
			
			//开始解析   
			int eventType = parser.getEventType();  

			//一直循环工知道所有节点都被解析完毕为止  
			while(eventType!=XmlPullParser.END_DOCUMENT){  
				switch(eventType){   
				
				//开始根节点
				case XmlPullParser.START_DOCUMENT:
				break;

				//结束根节点 
				case XmlPullParser.END_DOCUMENT:
				break;

				//开始标签
				case XmlPullParser.START_TAG:
					String name = parser.getName();  
					Log.i("qsd","now in START_TAG name="+name);
					
					if(isSkip>0){
						Log.i("qsd","now in START_TAG isSkip="+isSkip);
						isSkip++;
						break;
					}
					
					if(name==null){
						break;
					}
					
					// The class name is the prefix, then the tag name passed through
					// StringHelper.upFirstChar, then the suffix. The class needs a public
					// no-argument constructor.
					String className = beanPerfix
							+ StringHelper.upFirstChar(name)
							+ beanSuffix;
					Class	c=null;
					Object	obj=null;
					try{
						c = Class.forName(className);
						obj=c.newInstance();
							
						
						int attrCnt=parser.getAttributeCount();
						Log.i("qsd","attribute number:"+attrCnt);
						Map	attrMap=null;
						if(attrCnt>0){
							attrMap=new HashMap();
						}
						
						for (int i = 0; i < parser.getAttributeCount(); i++) 
						{
							String attrName=parser.getAttributeName(i);
							String attrValue=parser.getAttributeValue(i);
							Log.i("qsd","attribute name:"+attrName+"  value:"+attrValue);
							
							attrMap.put(attrName, attrValue);
						}
						
						if(attrCnt>0){
							Method setNodeAttMap = c.getMethod("setNodeAttMap", Map.class);
							setNodeAttMap.invoke(obj,attrMap);
						}
						
					}catch (Exception e) {
						Log.i("qsd","set name error,name:"+name+" :"+e.getMessage());
					}
										
					// obj stays null only when the class is missing or cannot be instantiated. A
					// later failure, such as a missing setNodeAttMap(Map), is only logged, and the
					// bean is still pushed.
					if(obj==null){
						Log.i("qsd","obj==null");
						isSkip++;
						break;
					}
					
					try{
						objList.add(obj);
						classList.add(c);
					}catch (Exception e) {
						Log.i("qsd","set name error,name:"+name+"  objNameList.add(skip);  :"
								+e.getMessage());
						isSkip++;
					}
					
					break;

				//结束标签   
				case XmlPullParser.END_TAG:
					String endTagName = parser.getName();  
					Log.i("qsd","now in END_TAG name="+endTagName);
					if(isSkip>0){
						Log.i("qsd","now in END_TAG isSkip="+isSkip);
						isSkip--;
						break;
					}
					
					Log.i("qsd","objList.size()="+objList.size());
					
					// Size 1 means only the root SmilBean is left, which has no parent and must
					// not be popped.
					if(objList.size()<=1){
						break;
					}

					// The attach must come before the pops, because setParentChild reads the top
					// two entries. The end tag's name becomes the property name on the parent.
					setParentChild(endTagName, null, null, classList, objList);
					
					classList.remove(classList.size()-1);
					objList.remove(objList.size()-1);
					
					break;
					
				case XmlPullParser.TEXT:
					String nodeText=parser.getText();
					Log.i("qsd","now in TEXT text="+nodeText);
					if(isSkip>0){
						break;
					}
					// Whitespace-only text is ignored. Other text goes untrimmed to the innermost
					// open bean and never to the root.
					if(nodeText!=null && nodeText.trim().length()!=0){
						Log.i("qsd","text!=null && text.trim().length()!=0");
						Log.i("qsd","objNameList.size()="+objList.size());
						
						if(objList.size()<=1){
							break;
						}
						
						Class	tempClass=(Class) classList.get(classList.size()-1);
						Object	temp=objList.get(objList.size()-1);
						
						if(tempClass==null || temp==null){
							Log.e("qsd","c==null || obj==null break;");
							break;
						}
						
						String mName=null;
						try{
							Method setNodeText = tempClass.getMethod("setNodeText", String.class);
							setNodeText.invoke(temp, nodeText);
						}catch (Exception e) {
							Log.i("base","setNodeText error, :"+mName+" objNameList.add(skip); :"
									+e.getMessage());
						}
					}
					break;
				//字符信息区域
				case XmlPullParser.CDSECT:
					break;
				}
				//如果xml没有结束，则导航到下一个节点   
				eventType = parser.next();  
			} 
		}catch (Exception err) {     
			// Any exception that escapes the handlers is logged and rethrown unchecked, and the
			// stream is closed either way.
			Log.e("AndroidNews::PullFeedParser", err.getMessage(), err);     
			throw new RuntimeException(err);
		} finally {
			try {
				fin.close();
			} catch (Exception e) {
			}
		}
		
		return rootBean;
	}
}
