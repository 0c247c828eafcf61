/*
 * Maps between XML text and plain Java objects by reflection, matching element names to declared
 * field names case-insensitively. convertElementToObject walks a bean's declared fields, finds the
 * child element with the same name, and fills String, Date, Integer, Long, array, List or
 * nested-bean properties through PropertyUtils, recursing into nested types. convertObjectToXMLStr
 * walks the same field kinds in reverse to emit element text. getRootElement parses a string or
 * stream into the DOM root that the reader consumes, after switching off external entity handling.
 * Dates use the shared yyyyMMddHHmmss pattern in both directions.
 */
package com.base.utils.xml;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlUtils {

	/**
	 * Pattern for Date fields when reading and writing: 14 digits running from year down to
	 * seconds, with no separators.
	 */
	private static String yyyyMMddHHmmss = "yyyyMMddHHmmss";
	private static String LOG_TAG = "XmlUtils";

	/**
	 * 把xml文档中节点内容为空时对应的对象必须为null
	 * 
	 * @param element
	 * @param node
	 * @param obj
	 */
	@SuppressWarnings("unchecked")
	public static void convertElementToObject(Element element, Node node,
			Object obj) {
		// getDeclaredFields returns only fields declared on the runtime class, so inherited fields
		// are never read or written.
		Field[] fields = ((Class<Object>) obj.getClass()).getDeclaredFields();
		if (fields == null) {
			return;
		}
		if (node != null && obj instanceof String) {
			String value = "";
			if (node.getFirstChild() != null)
				value = node.getFirstChild().getNodeValue();
			return;
		}

		for (Field field : fields) {
			Class clazz = null;
			try {
				// The property type, not the field's declared type, picks the branch below; if the
				// lookup fails or returns null, the field is skipped.
				clazz = PropertyUtils.getPropertyType(obj, field.getName());
			} catch (Exception e) {
				Log.i(LOG_TAG, String.valueOf(e.getMessage()));
				continue;
			}
			if (clazz == null) {
				continue;
			}
			if (clazz.getName().equals("java.lang.String")) {
				// Recursive calls pass a null element and the child node, so node takes
				// precedence; at top level the element's children are searched. Only the first
				// matching child is used.
				Node n = getNodeByTagName(node != null ? node.getChildNodes()
						: element.getChildNodes(), field.getName());
				if (n == null) {
					continue;
				}

				try {
					// An element with no child leaves the property at its current value rather
					// than setting it to null or "".
					if (null == n.getFirstChild()) {
						continue;
					}
					PropertyUtils.setProperty(obj, field.getName(), n.getFirstChild()
							.getNodeValue());
				} catch (Exception e) {
					Log.i(LOG_TAG, String.valueOf(e.getMessage()));
					continue;
				}
				continue;
			}

			if (clazz.getName().equals("java.util.Date")) {
				Node n = getNodeByTagName(node != null ? node.getChildNodes()
						: element.getChildNodes(), field.getName());
				if (n == null) {
					continue;
				}
				try {
					SimpleDateFormat format = new SimpleDateFormat(
							yyyyMMddHHmmss);
					String value = n.getFirstChild() != null ? n.getFirstChild().getNodeValue() : null;
					// Missing or empty text sets the Date to null; text that fails to parse
					// throws, gets logged, and leaves the old value in place.
					PropertyUtils.setProperty(obj, field.getName(), (value == null || value
							.length() == 0) ? null : format.parse(value));
				} catch (Exception e) {
					Log.i(LOG_TAG, String.valueOf(e.getMessage()));
					continue;
				}
				continue;
			}

			if (clazz.getName().equals("java.lang.Integer")) {
				Node n = getNodeByTagName(node != null ? node.getChildNodes()
						: element.getChildNodes(), field.getName());
				if (n == null) {
					continue;
				}
				try {
					if (null == n.getFirstChild()) {
						continue;
					}
					// Text such as "42" becomes 42; non-numeric text throws NumberFormatException,
					// which is logged, and the property keeps its previous value.
					PropertyUtils.setProperty(obj, field.getName(), n
							.getFirstChild().getNodeValue() != null ? Integer.parseInt(n.getFirstChild().getNodeValue()) : null);
				} catch (Exception e) {
					Log.i(LOG_TAG, String.valueOf(e.getMessage()));
				}
				continue;
			}

			if (clazz.getName().equals("java.lang.Long")) {
				Node n = getNodeByTagName(node != null ? node.getChildNodes()
						: element.getChildNodes(), field.getName());
				if (n == null) {
					continue;
				}
				try {
					if (null == n.getFirstChild()) {
						continue;
					}
					PropertyUtils.setProperty(obj, field.getName(), n
							.getFirstChild().getNodeValue() != null ? Long.parseLong(n.getFirstChild().getNodeValue()) : null);
				} catch (Exception e) {
					Log.i(LOG_TAG, String.valueOf(e.getMessage()));
				}
				continue;
			}

			// Unlike scalar fields, arrays gather every child whose name matches the field, in
			// document order.
			if (clazz.isArray()) {
				NodeList nodeList = null;
				if(node!=null){
					nodeList = node.getChildNodes();
				}else{
					nodeList = element.getChildNodes();
				}
				if (nodeList == null) {
					continue;
				}

				try {
					if (field.getName().equals("adv_info")) {
						System.out.println("");
					}
					Vector<Object> spuList = new Vector<Object>();
					Object value = PropertyUtils.getProperty(obj, field.getName());
					Object[] objArray = null;
					// Existing elements are reused by position: with an existing array of length 2
					// and three matching nodes, the first two are filled in place and the third is
					// newly instantiated.
					if (value != null) {
						try {
							objArray = (Object[]) value;
							if (objArray.length == 0) {
								objArray = null;
							}
						} catch (Exception e) {
							objArray = null;
						}
					}
					// 循环遍历与field同名的节点
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node n = nodeList.item(i);
						// 跳过非同名的节点
						if (n == null || n.getNodeName() == null
								|| !n.getNodeName().equalsIgnoreCase(field.getName())) {
							continue;
						}

						Object temp = null;
						// 如果已经初始化过则直接写入
						if (objArray != null && objArray.length > spuList.size()) {
							temp = objArray[spuList.size()];
						}
						// 如果没有初始化则要实例化一个新的元素
						if (temp == null) {
							// This requires a no-argument constructor on the component type; for
							// String the empty instance only serves the instanceof check and is
							// replaced by the node text.
							temp = clazz.getComponentType().newInstance();
						}

						if (temp instanceof String) {
							temp = n.getFirstChild() != null ? n.getFirstChild().getNodeValue() : null;
						} else {
							convertElementToObject(null, n, temp);
						}
						spuList.add(temp);
					}
					// The property is always replaced, so zero matching children yields an empty
					// array rather than leaving the old one.
					Object[] spuArray = (Object[]) Array.newInstance(clazz
							.getComponentType(), spuList.size());
					spuList.toArray(spuArray);
					PropertyUtils.setProperty(obj, field.getName(), spuArray);
				} catch (Exception e) {
					Log.i(LOG_TAG, String.valueOf(e.getMessage()));
				}
			} else if (clazz.getName().equals("java.util.ArrayList")
					|| clazz.getName().equals("java.util.List")) {
				NodeList nodeList = node != null ? node.getChildNodes()
						: element.getChildNodes();
				if (nodeList == null) {
					continue;
				}
				// The list is always built fresh; unlike the array branch, existing items are not
				// reused.
				List list = new ArrayList();
				try {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node n = nodeList.item(i);
						if (n == null || n.getNodeName() == null
								|| !n.getNodeName().equalsIgnoreCase(field.getName())) {
							continue;
						}
						Object item = null;
						// The item class comes from the property type's enclosing class when there
						// is one, otherwise from the field's first generic type argument.
						if (clazz.getEnclosingClass() != null) {
							item = clazz.getEnclosingClass().newInstance();
						} else if (field.getGenericType() instanceof ParameterizedType) {
							item = ((Class) ((ParameterizedType) field.getGenericType())
									.getActualTypeArguments()[0]).newInstance();
						}
						convertElementToObject(null, n, item);
						list.add(item);
					}
					PropertyUtils.setProperty(obj, field.getName(), list);
				} catch (Exception e) {
					Log.i(LOG_TAG, String.valueOf(e.getMessage()));
					continue;
				}
				continue;
			} else {
				// Any other type is treated as a nested bean: the existing value is filled if
				// present, otherwise a new instance is created.
				Node n = getNodeByTagName(node != null ? node.getChildNodes()
						: element.getChildNodes(), field.getName());
				if (n == null) {
					continue;
				}

				try {
					Object value = PropertyUtils.getProperty(obj, field.getName());

					if (value == null) {
						if (clazz.getComponentType() != null) {
							clazz = clazz.getComponentType();
						}

						value = clazz.newInstance();
					}

					convertElementToObject(null, n, value);
					PropertyUtils.setProperty(obj, field.getName(), value);

				} catch (Exception e) {
					Log.i(LOG_TAG, String.valueOf(e.getMessage()));
					continue;
				}
			}
		}
	}

	/**
	 * 把xml文档中节点内容为空时对应的对象必须为null
	 * 
	 * @param bean
	 * @return
	 */
	public static StringBuffer convertObjectToXMLStr(Object bean) {
		// The result has no root wrapper, only a sequence of field elements, and a null bean
		// yields an empty buffer.
		StringBuffer sub = new StringBuffer("");
		// bean为空则不进行对象到xml的转换
		if (bean == null) {
			return sub;
		}

		if (bean instanceof String) {
			return sub.append(addCDDATA(bean));
		}

		Field[] fields = bean.getClass().getDeclaredFields();
		if (fields == null) {
			return sub;
		}

		for (Field field : fields) {
			Class clazz = null;
			try {
				clazz = PropertyUtils.getPropertyType(bean, field.getName());
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}

			if (clazz == null) {
				continue;
			}
			if (clazz.getName().equals("java.lang.String")) {
				String value = null;
				try {
					Object obj = null;
					obj = PropertyUtils.getProperty(bean, field.getName());
					value = obj != null ? obj.toString() : null;
				} catch (Exception e) {
				}

				// Null String fields are omitted entirely instead of being written as empty
				// elements.
				if (value == null) {
					continue;
				}

				sub.append("<" + field.getName() + ">");
				// & is replaced first so that the entities produced by the later replacements are
				// not escaped again: "a<b&c" becomes "a&lt;b&amp;c".
				sub.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
				sub.append("</" + field.getName() + ">");
			} else if (clazz.getName().equals("java.util.Date")) {
				String value = null;
				Object object;
				try {
					object = PropertyUtils.getProperty(bean, field.getName());
					SimpleDateFormat format = new SimpleDateFormat(yyyyMMddHHmmss);
					value = object != null ? format.format(object) : null;
				} catch (Exception e) {
				}

				if (value == null) {
					continue;
				}

				sub.append("<" + field.getName() + ">");
				sub.append(value);
				sub.append("</" + field.getName() + ">");
			} else if (clazz.getName().equals("java.lang.Integer")) {
				String value = null;
				try {
					Object obj = null;
					obj = PropertyUtils.getProperty(bean, field.getName());
					// A null Integer is written as an empty element such as "<count></count>",
					// unlike String and Date, which are skipped.
					value = obj != null ? obj.toString() : "";
				} catch (Exception e) {
				}

				if (value == null) {
					continue;
				}
				sub.append("<" + field.getName() + ">");
				sub.append(value);
				sub.append("</" + field.getName() + ">");
			} else if (clazz.getName().equals("java.lang.Long")) {
				String value = null;
				try {
					Object obj = null;
					obj = PropertyUtils.getProperty(bean, field.getName());
					value = obj != null ? obj.toString() : "";
				} catch (Exception e) {
				}

				if (value == null) {
					continue;
				}
				sub.append("<" + field.getName() + ">");
				sub.append(value);
				sub.append("</" + field.getName() + ">");
			} else if (clazz.isArray()) {
				try {
					Object[] objects;
					objects = (Object[]) PropertyUtils.getProperty(bean, field.getName());

					if (objects == null) {
						continue;
					}
					for (Object object : objects) {
						StringBuffer value = convertObjectToXMLStr(object);
						if (value == null || value.length() == 0) {
							continue;
						}
						sub.append("<" + field.getName() + ">");
						sub.append(value);
						sub.append("</" + field.getName() + ">");
					}
				} catch (Exception e) {
					continue;
				}
			} else if (clazz.getName().equals("java.util.ArrayList")
					|| clazz.getName().equals("java.util.List")) {
				try {
					List objects;
					objects = (List) PropertyUtils.getProperty(bean, field.getName());
					if (objects == null) {
						continue;
					}
					Iterator iterator = objects.iterator();
					while (iterator.hasNext()) {
						Object obj = iterator.next();
						StringBuffer value = convertObjectToXMLStr(obj);
						if (value == null || value.length() == 0) {
							continue;
						}
						sub.append("<" + field.getName() + ">");
						sub.append(value);
						sub.append("</" + field.getName() + ">");
					}
				} catch (Exception e) {
					continue;
				}
			} else {
				StringBuffer value;
				try {
					Object object = PropertyUtils.getProperty(bean, field.getName());
					value = convertObjectToXMLStr(object);
					if (value == null || value.length() == 0) {
						continue;
					}
				} catch (Exception e) {
					continue;
				}
				sub.append("<" + field.getName() + ">");
				sub.append(value);
				sub.append("</" + field.getName() + ">");
			}
		}
		return sub;
	}

	/**
	 * Returns the object's toString text unchanged without wrapping it; null gives "".
	 */
	private static String addCDDATA(Object obj) {
		if (obj == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append(obj.toString());
		return builder.toString();
	}

	/**
	 * 转换Map实现将Map转换成xml
	 * 
	 * @param map
	 * @return
	 */
	public static String mapToXml(Map<String, Object> map) {
		StringBuffer buffer = new StringBuffer();
		// Output follows the map's key iteration order and is not escaped; a null value gives an
		// empty element, so an ordered {a=1, b=null} becomes "<a>1</a><b></b>".
		if (map == null || map.size() < 1) {
			return buffer.toString();
		}

		Set<String> keys = map.keySet();
		for (String key : keys) {
			Object value = map.get(key);
			buffer.append("<" + key + ">");
			if(value!=null){
				buffer.append(value.toString());
			}
			buffer.append("</" + key + ">");
		}
		return buffer.toString();
	}

	/**
	 * 获取对象属性字段名对应的getter方法的名字
	 * 
	 * @param property
	 * @return
	 */
	public static String getGetterName(String property) {
		if (property == null || property.equals("")) {
			return null;
		}
		// Capitalises only the first character: "name" becomes "getName"; null or "" returns null.
		String methodName = "get" + property.substring(0, 1).toUpperCase()
				+ property.substring(1);
		return methodName;
	}

	/**
	 * 获取对象属性字段名对应的setter方法的名字
	 * 
	 * @param property
	 * @return
	 */
	public static String getSetterName(String property) {
		if (property == null || property.equals("")) {
			return null;
		}
		// Same rule as getGetterName with a "set" prefix: "name" becomes "setName".
		String methodName = "set" + property.substring(0, 1).toUpperCase()
				+ property.substring(1);
		return methodName;
	}

	/**
	 * 根据标签名在nodeList中获取与名称一致的节点
	 * 
	 * @param nodeList
	 * @param name
	 * @return
	 */
	public static Node getNodeByTagName(NodeList nodeList, String name) {
		Node node = null;
		// Every node type in the list is checked, and the comparison ignores case; the first match
		// wins and null means no match.
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeName() != null && name.equalsIgnoreCase(node.getNodeName())) {
				return node;
			}
		}
		return null;
	}

	/**
	 * 获取xml文档的根节点
	 * 
	 * @param xml
	 * @return
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public static Element getRootElement(String xml) throws IOException,
			ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Features must be set before newDocumentBuilder so that the builder is created with them.
		disableExternalEntities(factory);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// getBytes uses the platform default charset, so non-ASCII text relies on that charset
		// agreeing with what the parser expects.
		InputStream in = new ByteArrayInputStream(xml.getBytes());
		Document document = builder.parse(in);
		Element element = document.getDocumentElement();
		return element;
	}

	/**
	 * The caller owns the stream; it is not closed here.
	 */
	public static Element getRootElement(InputStream in) throws IOException,
			ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(in);
		Element element = document.getDocumentElement();
		return element;
	}

	/**
	 * 关闭外部实体的解析; 解析器不支持的特性会被忽略
	 * 
	 * @param factory
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		// Turns off external general entities, external parameter entities and loading of external
		// DTDs.
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (String feature : features) {
			// Each feature is set on its own so that one the parser rejects is only logged and
			// does not stop the remaining ones.
			try {
				factory.setFeature(feature, false);
			} catch (Exception e) {
				Log.i(LOG_TAG, String.valueOf(e.getMessage()));
			}
		}
	}
}
