/*
 * Converts between Java objects and several text forms by reflecting over each object's declared
 * fields: a braced body text of name=[value] pairs, JSON-style text, an XML form that keeps String
 * values in a value attribute, and a 4A XML form that keeps them as element text. The
 * field-walking converters resolve each field's type through PropertyUtils, using
 * firstCharToLowerCase of the field name and falling back to the declared type. They then branch
 * on String, array, List or nested object, and recurse into nested objects. The body-text parsers
 * first cut the input into one raw slice per field with getFieldBody or getHttpField, then strip
 * brackets and quotes with the getBody and getHttpResp helpers. XML strings are parsed by a reader
 * from createReader, and a parse failure is rethrown unchecked; a reflection failure on a single
 * field is only logged, so a partly filled or partly written object is a normal outcome.
 */
package com.nl.bistore.bmmc.foura;

import com.base.utils.xml.XmlUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 消息处理工具类
 */
public class MessageUtil
{
    
    // 日志记录
    protected static Log logger = LogFactory.getLog(MessageUtil.class);
    
    /**
     * Charset used both to turn incoming XML strings into bytes before parsing and as the encoding
     * named in the declaration that convertObjTo4AXMLStr writes, so both directions agree.
     */
    private static final String encode = "UTF-8";
    
    /**
     * 创建不解析外部实体的SAXReader
     * 
     * @return SAXReader
     */
    private static SAXReader createReader()
    {
        // A new reader is built on every call, so no parser settings or parse state are shared
        // between conversions.
        SAXReader reader = new SAXReader();
        try
        {
            // These three features stop the parser from resolving external general and parameter
            // entities and from loading an external DTD, so such references in the input are not
            // fetched from outside the document.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (Exception e)
        {
            // setFeature throws when the underlying parser does not recognise a feature; the
            // failure is only logged and the reader is still returned, keeping whichever features
            // were set before the failing call.
            logger.warn(ExceptionUtils.getStackTrace(e));
        }
        return reader;
    }
    
    /**
     * <4A报文xml字符串转换成对象>
     * 
     * @param xmlStr
     * @param obj
     */
    public static void convert4AXMLStrToObject(String xmlStr, Object obj)
    {
        Document document;
        // Each conversion gets its own reader configured by createReader.
        SAXReader reader = createReader();
        try
        {
            // The string is encoded as UTF-8 before parsing, matching the header that
            // convertObjTo4AXMLStr writes; a null xmlStr throws NullPointerException here and is
            // rethrown below like any parse error.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes(encode));
            document = reader.read(inputStream);
        }
        catch (Exception e)
        {   
            logger.warn(ExceptionUtils.getStackTrace(e));
            // Parse errors are logged and rethrown unchecked, so malformed XML never produces a
            // half-filled object.
            throw new RuntimeException(e);
        }
        
        // Only the root element's children are matched, by exact field name, so the root's own tag
        // name (for example REQUEST) is never checked against obj.
        convertFAElementToObject(document.getRootElement(), obj);
    }
    
    /**
     * <报文体字符串转换成对象>
     * 
     * @param str
     * @param obj
     */
    public static void convertBodyStrToObject(String str, Object obj)
    {
        // getDeclaredFields yields the fields written in obj's own class, including private and
        // static ones, but no inherited fields; the parent fields this parser needs are merged in
        // explicitly below.
        Field[] fields = obj.getClass().getDeclaredFields();
        
        if (fields == null)
        {
            return;
        }
        
        // For WSBusinessBody subclasses the parent's declared fields are appended after the
        // subclass's own, so 3 own fields and 2 parent fields give a merged array of 5, with the
        // parent fields at indexes 3 and 4.
        if (obj instanceof WSBusinessBody)
        {
            Field[] fieldsParent = WSBusinessBody.class.getDeclaredFields();
            
            if (fieldsParent.length > 0)
            {
                Field[] fieldsNew = new Field[fields.length + fieldsParent.length];
                for (int i = 0; i < fieldsNew.length; i++)
                {
                    if (i < fields.length)
                    {
                        fieldsNew[i] = fields[i];
                    }
                    else
                    {
                        fieldsNew[i] = fieldsParent[i - fields.length];
                    }
                }
                fields = fieldsNew;
            }
        }
        
        if (obj instanceof String)
        {
            getBodyString((String)obj);
            return;
        }
        
        // getFieldBody returns an array parallel to fields, holding the raw text after each name=
        // or null when that name is absent, so index i below refers to the same field in both
        // arrays.
        String[] fieldStrs = getFieldBody(fields, str);
        
        for (int i = 0; i < fields.length; i++)
        {
            // A field whose name does not appear in the text keeps its current value rather than
            // being cleared.
            if (fieldStrs[i] == null)
            {
                continue;
            }
            
            Field field = fields[i];
            Class type = null;
            
            try
            {
                // The type is looked up as a bean property whose name has its first letter
                // lowered, so field Name is looked up as property name; a null result falls back
                // to the declared field type, and a lookup that throws leaves type null so the
                // field is skipped.
                type = PropertyUtils.getPropertyType(obj, firstCharToLowerCase(field.getName()));
                if (type == null)
                {
                    type = field.getType();
                }
            }
            catch (Exception e)
            {
                logger.warn(ExceptionUtils.getStackTrace(e));
            }
            
            if (type == null)
            {
                continue;
            }
            
            // Strings are written directly into the field through reflection rather than a setter,
            // after getBodyString strips one enclosing pair of brackets and quotes, so the slice
            // ["abc"] becomes abc.
            if (type.getName().equals("java.lang.String"))
            {
                field.setAccessible(true);
                try
                {
                    // The field was made accessible first, so private fields without setters are
                    // filled too; a failure to set is logged and the loop moves on to the next
                    // field.
                    field.set(obj, getBodyString(fieldStrs[i]));
                }
                catch (Exception e)
                {
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
            }
            else if (type.isArray())
            {
                field.setAccessible(true);
                
                try
                {
                    // String[] fields go through the quote-aware splitter getBodyStringArray,
                    // while other component types are rebuilt as nested objects by
                    // getBodyObjectArray; empty brackets such as [] make either helper return
                    // null, which clears the field.
                    if (type.getComponentType().getName().equals("java.lang.String"))
                    {
                        field.set(obj, getBodyStringArray(fieldStrs[i]));
                    }
                    else
                    {
                        // getBodyObjectArray fills each element by calling back into
                        // convertBodyStrToObject, so arrays of nested objects recurse through this
                        // method.
                        field.set(obj, getBodyObjectArray(type.getComponentType(), fieldStrs[i]));
                    }
                    
                }
                catch (Exception e)
                {
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
            }
            else if (type.getName().equals("java.util.ArrayList") || type.getName().equals("java.util.List"))
            {
                continue;
            }
        }
        return;
    }
    
    /**
     * <XML元素转换成对象>
     * 
     * @param element
     * @param obj
     */
    public static void convertElementToObject(Element element, Object obj)
    {
        // Only the object's own declared fields are visited; unlike the body-text parsers, no
        // parent-class fields are merged in here.
        Field[] fields = obj.getClass().getDeclaredFields();
        
        if (fields == null)
        {
            return;
        }
        
        // 如果是String类型，直接返回
        if (obj instanceof String)
        {
            element.attributeValue("value");
            return;
        }
        
        // Each field is matched to a child element carrying exactly the field's name; a missing
        // child leaves the field unchanged.
        for (Field field : fields)
        {
            Class type = null;
            
            try
            {
                // Types resolve as in the body-text parsers: lowered property name first, declared
                // type as fallback, and a throwing lookup skips the field.
                type = PropertyUtils.getPropertyType(obj, firstCharToLowerCase(field.getName()));
                if (type == null)
                {
                    type = field.getType();
                }
            }
            catch (Exception e)
            {
                logger.warn(ExceptionUtils.getStackTrace(e));
            }
            
            if (type == null)
            {
                continue;
            }
            
            if (type.getName().equals("java.lang.String"))
            {
                // element(name) returns only the first direct child with that name; deeper
                // descendants are not searched.
                Element e = element.element(field.getName());
                if (e == null)
                {
                    continue;
                }
                try
                {
                    // SVC_CONTENT is read from the element's trimmed text, matching
                    // convertObjToXMLStr, which writes that field as element content. Every other
                    // String comes from the value attribute, so NAME index="0" value="x" sets NAME
                    // to x, and an element without the attribute sets it to null.
                    if ("SVC_CONTENT".equals(field.getName()))
                    {
                        PropertyUtils.setProperty(obj, field.getName(), e.getTextTrim());
                    }
                    else
                    {
                        PropertyUtils.setProperty(obj, field.getName(), e.attributeValue("value"));
                    }
                    
                }
                catch (Exception exception)
                {
                    logger.warn(ExceptionUtils.getStackTrace(exception));
                }
            }
            else if (type.isArray())
            {
                // 数组类型不处理
            }
            else if (type.getName().equals("java.util.ArrayList") || type.getName().equals("java.util.List"))
            {
                // 集合类型不处理
            }
            else
            {
                // A nested object needs a child element named after the field; its own String
                // members are then read by the same value-attribute rules.
                Element e = element.element(field.getName());
                if (e == null)
                {
                    continue;
                }
                
                try
                {
                    // An existing nested instance is reused and filled in place, so values the XML
                    // does not mention survive; only a null getter result makes a new instance
                    // through the type's no-argument constructor.
                    Object objSon = PropertyUtils.getProperty(obj, firstCharToLowerCase(field.getName()));
                    if (objSon == null)
                    {
                        if (type.getComponentType() != null)
                        {
                            type = type.getComponentType();
                        }
                        objSon = type.newInstance();// 创建新对象
                    }
                    // Recursion depth follows the nesting of the XML, one level per nested
                    // element.
                    convertElementToObject(e, objSon);
                    
                    // Writing the property back attaches a newly created child; any exception from
                    // creation, recursion or setting is logged and skips only this field.
                    PropertyUtils.setProperty(obj, firstCharToLowerCase(field.getName()), objSon);
                }
                catch (Exception exception)
                {
                    logger.warn(ExceptionUtils.getStackTrace(exception));
                }
            }
        }
        return;
    }
    
    /**
     * <4A报文XML元素转换成对象>
     * 
     * @param element
     * @param obj
     */
    public static void convertFAElementToObject(Element element, Object obj)
    {
        // Follows the same field walk as convertElementToObject, but reads the 4A layout: Strings
        // come from element text, and arrays are built from repeated child elements.
        Field[] fields = obj.getClass().getDeclaredFields();
        
        if (fields == null)
        {
            return;
        }
        
        // 如果是String类型，直接返回
        if (obj instanceof String)
        {
            element.attributeValue("value");
            return;
        }
        
        for (Field field : fields)
        {
            Class type = null;
            
            try
            {
                // Type resolution is the same lowered-name lookup with a declared-type fallback
                // used by every field-walking converter here.
                type = PropertyUtils.getPropertyType(obj, firstCharToLowerCase(field.getName()));
                if (type == null)
                {
                    type = field.getType();
                }
            }
            catch (Exception e)
            {
                logger.warn(ExceptionUtils.getStackTrace(e));
            }
            
            if (type == null)
            {
                continue;
            }
            
            if (type.getName().equals("java.lang.String"))
            {
                Element e = element.element(field.getName());
                if (e == null)
                {
                    continue;
                }
                try
                {
                    // Each String takes the trimmed text of the matching child, so USERID with
                    // text " u1 " gives u1, and an empty element gives an empty string.
                    PropertyUtils.setProperty(obj, field.getName(), e.getTextTrim());
                }
                catch (Exception exception)
                {
                    logger.warn(ExceptionUtils.getStackTrace(exception));
                }
            }
            else if (type.isArray())
            {
                try
                {

                    // elements(name) returns every direct child with that name in document order,
                    // so three ITEM children produce an array of length 3, and no matching child
                    // produces a zero-length array that still replaces the old value.
                    List elements = element.elements(field.getName());
                        
                    // The array is created with the component class so that setProperty can assign
                    // it to a typed array property; the cast to Object[] needs a non-primitive
                    // component type, and a primitive one ends in the catch below.
                    Object[] objArray = (Object[])Array.newInstance(type.getComponentType(), elements.size());
                    
                    if (elements != null)
                    {
                            for (int i = 0; i < elements.size(); i++)
                            {
                                Element element_son = (Element)elements.get(i);
                                // Each entry is a fresh instance from the component type's
                                // no-argument constructor.
                                Object objSon = type.getComponentType().newInstance();
                                
                                // Recursion applies the same 4A rules to each entry, including its
                                // own arrays and nested objects.
                                convertFAElementToObject(element_son, objSon);
                                objArray[i] = objSon;
                            }
                        
                        // The array is set only after every entry has succeeded; a single failing
                        // entry throws into the catch below and leaves the field with its previous
                        // value.
                        PropertyUtils.setProperty(obj, field.getName(), objArray);
                    }
                }
                catch (Exception exception)
                {
                    logger.warn(ExceptionUtils.getStackTrace(exception));
                }
            }
            else if (type.getName().equals("java.util.ArrayList") || type.getName().equals("java.util.List"))
            {
                // 集合类型不处理
            }
            else
            {
                // A single nested object needs a child element named after the field; when the
                // child is absent, the field stays unchanged.
                Element e = element.element(field.getName());
                if (e == null)
                {
                    continue;
                }
                
                try
                {
                    // As in convertElementToObject, a non-null existing child is reused and filled
                    // in place, and only a null one is replaced by a new instance.
                    Object objSon = PropertyUtils.getProperty(obj, firstCharToLowerCase(field.getName()));
                    if (objSon == null)
                    {
                        if (type.getComponentType() != null)
                        {
                            type = type.getComponentType();
                        }
                        objSon = type.newInstance();// 创建新对象
                    }
                    // A single nested object is read by the same 4A rules, so its String members
                    // come from the element text.
                    convertFAElementToObject(e, objSon);
                    
                    // Writing back under the lowered property name attaches a newly created child
                    // to obj; failures are logged and skip only this field.
                    PropertyUtils.setProperty(obj, firstCharToLowerCase(field.getName()), objSon);
                }
                catch (Exception exception)
                {
                    logger.warn(ExceptionUtils.getStackTrace(exception));
                }
            }
        }
        return;
    }
    
    /**
     * <HTTP响应字符串转换成对象>
     * 
     * @param str
     * @param obj
     */
    public static void convertHttpRespStrToObject(String str, Object obj)
    {
        // Mirrors convertBodyStrToObject for the HTTP response text. It merges in HWBusinessBody's
        // declared fields when obj is one, and uses the HTTP helpers, which also strip a quote
        // layer, for arrays.
        Field[] fields = obj.getClass().getDeclaredFields();
        
        if (fields == null)
        {
            return;
        }
        
        // Parent fields are appended after the subclass's own, so an index past the own-field
        // count refers to an HWBusinessBody field in both fields and fieldStrs.
        if (obj instanceof HWBusinessBody)
        {
            Field[] fieldsParent = HWBusinessBody.class.getDeclaredFields();
            
            if (fieldsParent.length > 0)
            {
                Field[] fieldsNew = new Field[fields.length + fieldsParent.length];
                for (int i = 0; i < fieldsNew.length; i++)
                {
                    if (i < fields.length)
                    {
                        fieldsNew[i] = fields[i];
                    }
                    else
                    {
                        fieldsNew[i] = fieldsParent[i - fields.length];
                    }
                }
                fields = fieldsNew;
            }
        }
        
        // getHttpField slices the text the same way getFieldBody does: one raw value per field, or
        // null when the name is absent.
        String[] fieldStrs = getHttpField(fields, str);
        
        for (int i = 0; i < fields.length; i++)
        {
            if (fieldStrs[i] == null)
            {
                continue;
            }
            
            Field field = fields[i];
            Class type = null;
            
            try
            {
                type = PropertyUtils.getPropertyType(obj, firstCharToLowerCase(field.getName()));
                if (type == null)
                {
                    type = field.getType();
                }
            }
            catch (Exception e)
            {
                logger.warn(ExceptionUtils.getStackTrace(e));
            }
            
            if (type == null)
            {
                continue;
            }
            
            if (type.getName().equals("java.lang.String"))
            {
                field.setAccessible(true);
                try
                {
                    // Strings use the same getBodyString trimming as the body parser, so ["abc"]
                    // becomes abc.
                    field.set(obj, getBodyString(fieldStrs[i]));
                }
                catch (Exception e)
                {
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
            }
            else if (type.isArray())
            {
                field.setAccessible(true);
                
                try
                {
                    // String[] values come from getHttpRespStringArray, which expects the whole
                    // list inside one pair of quotes, such as ["p, q"] as written by
                    // convertObjToHttpBodyStr; other component types are rebuilt by
                    // getHttpRespObjectArray.
                    if (type.getComponentType().getName().equals("java.lang.String"))
                    {
                        field.set(obj, getHttpRespStringArray(fieldStrs[i]));
                    }
                    else
                    {
                        field.set(obj, getHttpRespObjectArray(type.getComponentType(), fieldStrs[i]));
                    }
                    
                }
                catch (Exception e)
                {
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
            }
            else if (type.getName().equals("java.util.ArrayList") || type.getName().equals("java.util.List"))
            {
                continue;
            }
        }
        return;
    }
    
    /**
     * <公共报文体转换成4A的xml字符串>
     * 
     * @param messageObj
     * @return xml字符串
     */
    public static String convertObjTo4AXMLStr(BaseMessage messageObj)
    {
        // The 4A request envelope is assembled by hand around the message's own markup.
        StringBuffer str = new StringBuffer();
        
        // The output starts with an XML declaration naming UTF-8, followed by REQUEST and AUTHINFO
        // wrappers that are closed in reverse order at the end.
        str.append("<?xml version=\"1.0\" encoding=" + "\"" + encode + "\"" + "?>");
        str.append("<REQUEST>");
        str.append("<AUTHINFO>");
        // XmlUtils supplies the message's markup, which is inserted between the AUTHINFO tags with
        // no further changes.
        str.append(XmlUtils.convertObjectToXMLStr(messageObj));
        str.append("</AUTHINFO>");
        str.append("</REQUEST>");
        
        return str.toString();
    }
    
    /**
     * <对象转换成报文体字符串>
     * 
     * @param obj
     * @return 报文体字符串
     */
    public static StringBuffer convertObjToBodyStr(Object obj)
    {
        // Writes the braced body text that convertBodyStrToObject reads: an object with String A =
        // "x" and String[] B = {"p", "q"} becomes {A=["x"], B=[p, q]}.
        StringBuffer str = new StringBuffer("");
        
        // A null object yields an empty buffer, so a null nested value or null list element adds
        // nothing to its parent's text.
        if (obj == null)
        {
            return str;
        }
        
        // 如果是String类包装类型，直接传值返回
        if (obj instanceof String)
        {
            // A String is appended as-is, which lets list elements that are plain strings appear
            // without braces or quotes.
            str.append(obj);
            return str;
        }
        
        // Only the object's own declared fields are written; fields inherited from a parent class
        // do not appear.
        Field[] fields = obj.getClass().getDeclaredFields();
        
        if (fields == null)
        {
            return str;
        }
        
        str.append("{");
        
        for (int i = 0; i < fields.length; i++)
        {
            Field field = fields[i];
            Class type = null;
            
            try
            {
                type = PropertyUtils.getPropertyType(obj, firstCharToLowerCase(field.getName()));
                if (type == null)
                {
                    type = field.getType();
                }
            }
            catch (Exception e)
            {
                logger.warn(ExceptionUtils.getStackTrace(e));
            }
            
            // serialVersionUID and fields whose type could not be resolved are left out entirely,
            // and so is the separator after them.
            if (type == null || "serialVersionUID".equals(field.getName()))
            {
                continue;
            }
            
            if (type.getName().equals("java.lang.String"))
            {
                str.append(field.getName());
                // A String field is written as name=["value"]; a null value, or a failed read,
                // gives name=[""].
                str.append("=[\"");
                try
                {
                    field.setAccessible(true);
                    Object object = field.get(obj);
                    
                    if (object != null)
                    {
                        str.append(object.toString());
                    }
                }
                catch (Exception e)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
                str.append("\"]");
            }
            else if (type.isArray())
            {
                str.append(field.getName());
                str.append("=[");
                try
                {
                    field.setAccessible(true);
                    // Array elements are written unquoted and joined by ", ", so {"p", "q"} gives
                    // B=[p, q] and a null array gives B=[]; getBodyStringArray later splits this
                    // text back at the commas.
                    String[] strings = (String[])field.get(obj);
                    
                    if (strings != null)
                    {
                        for (int j = 0; j < strings.length; j++)// 非String数组应该要check一下。。。
                        {
                            str.append(strings[j]);
                            if (j != strings.length - 1)
                            {
                                str.append(", ");
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
                str.append("]");
            }
            else if (type.getName().equals("java.util.ArrayList") || type.getName().equals("java.util.List"))
            {
                // Lists are written as name=[...] with each element converted in turn and joined
                // by ", ", so two objects give C=[{...}, {...}], and a null list gives C=[].
                str.append(field.getName());
                str.append("=[");
                
                try
                {
                    field.setAccessible(true);
                    
                    List lists = (List)field.get(obj);
                    if (lists != null)
                    {
                        for (int j = 0; j < lists.size(); j++)
                        {
                            // Each list element is written by this same method, so object elements
                            // appear braced and String elements appear bare.
                            str.append(convertObjToBodyStr(lists.get(j)));
                            if (j != lists.size() - 1)
                            {
                                str.append(", ");
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
                str.append("]");
                
            }
            else
            {
                try
                {
                    // A nested object is written as its own braced block with no field name in
                    // front, for example {A=["x"], {X=["y"]}}; a getter failure appends nothing
                    // for it.
                    Object objSon = PropertyUtils.getProperty(obj, firstCharToLowerCase(field.getName()));
                    str.append(convertObjToBodyStr(objSon));
                }
                catch (Exception exception)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(exception));
                }
            }
            
            // Fields that reach this point are separated by ", ", and the last declared field gets
            // no separator.
            if (i != fields.length - 1)
            {
                str.append(", ");
            }
        }
        
        // This closing brace pairs with the one written before the loop, so every non-null,
        // non-String object yields one braced block.
        str.append("}");
        return str;
    }
    
    public static StringBuffer convertObjToHttpBodyStr(Object obj)
    {
        // Produces the HTTP body variant: no enclosing braces, fields joined by a bare comma, and
        // arrays and lists each wrapped in a single pair of quotes, so String A = "x" and String[]
        // B = {"p", "q"} give A=["x"],B=["p, q"].
        StringBuffer str = new StringBuffer("");
        
        if (obj == null)
        {
            return str;
        }
        
        // 如果是String类包装类型，直接传值返回
        if (obj instanceof String)
        {
            str.append(obj);
            return str;
        }
        
        Field[] fields = obj.getClass().getDeclaredFields();
        
        if (fields == null)
        {
            return str;
        }
        
        // Only obj's own declared fields are written, in the order getDeclaredFields returns them.
        for (int i = 0; i < fields.length; i++)
        {
            Field field = fields[i];
            Class type = null;
            
            try
            {
                type = PropertyUtils.getPropertyType(obj, firstCharToLowerCase(field.getName()));
                if (type == null)
                {
                    type = field.getType();
                }
            }
            catch (Exception e)
            {
                logger.warn(ExceptionUtils.getStackTrace(e));
            }
            
            if (type == null || "serialVersionUID".equals(field.getName()))
            {
                continue;
            }
            
            if (type.getName().equals("java.lang.String"))
            {
                // Strings use the same name=["value"] form as convertObjToBodyStr, with empty
                // quotes for null.
                str.append(field.getName());
                str.append("=[\"");
                try
                {
                    field.setAccessible(true);
                    Object object = field.get(obj);
                    
                    if (object != null)
                    {
                        str.append(object.toString());
                    }
                }
                catch (Exception e)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
                str.append("\"]");
            }
            else if (type.isArray())
            {
                str.append(field.getName());
                // The quote comes right after the opening bracket and before the first element, so
                // the whole array forms one quoted string such as B=["p, q"], the shape that
                // getHttpRespStringArray strips back off.
                str.append("=[\"");
                try
                {
                    field.setAccessible(true);
                    String[] strings = (String[])field.get(obj);
                    
                    if (strings != null)
                    {
                        for (int j = 0; j < strings.length; j++)// 非String数组应该要check一下。。。
                        {
                            str.append(strings[j]);
                            if (j != strings.length - 1)
                            {
                                str.append(", ");
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
                str.append("\"]");
            }
            else if (type.getName().equals("java.util.ArrayList") || type.getName().equals("java.util.List"))
            {
                // Lists use the same quoted wrapper, with each element converted by this method
                // and joined by ", "; because this method writes no braces, an object element
                // contributes its fields bare.
                str.append(field.getName());
                str.append("=[\"");
                
                try
                {
                    field.setAccessible(true);
                    
                    List lists = (List)field.get(obj);
                    if (lists != null)
                    {
                        for (int j = 0; j < lists.size(); j++)
                        {
                            str.append(convertObjToHttpBodyStr(lists.get(j)));
                            if (j != lists.size() - 1)
                            {
                                str.append(", ");
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
                str.append("\"]");
            }
            else
            {
                try
                {
                    // A nested object's fields are appended in place, with no braces or field
                    // name, so they read like siblings of the parent's fields.
                    Object objSon = PropertyUtils.getProperty(obj, firstCharToLowerCase(field.getName()));
                    str.append(convertObjToHttpBodyStr(objSon));
                }
                catch (Exception exception)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(exception));
                }
            }
            
            // The separator here is a bare comma, unlike the ", " used by convertObjToBodyStr.
            if (i != fields.length - 1)
            {
                str.append(",");
            }
        }
        
        return str;
    }
    
    public static StringBuffer convertObjToHttpStr(Object obj)
    {
        // Produces braced name=["value"] text like convertObjToBodyStr, but writes only String
        // fields and nested objects; array and list fields are left out.
        StringBuffer str = new StringBuffer("");
        
        if (obj == null)
        {
            return str;
        }
        
        // 如果是String类包装类型，直接传值返回
        if (obj instanceof String)
        {
            str.append(obj);
            return str;
        }
        
        Field[] fields = obj.getClass().getDeclaredFields();
        
        if (fields == null)
        {
            return str;
        }
        
        str.append("{");
        
        for (int i = 0; i < fields.length; i++)
        {
            Field field = fields[i];
            Class type = null;
            
            try
            {
                type = PropertyUtils.getPropertyType(obj, firstCharToLowerCase(field.getName()));
                if (type == null)
                {
                    type = field.getType();
                }
            }
            catch (Exception e)
            {
                logger.warn(ExceptionUtils.getStackTrace(e));
            }
            
            if (type == null || "serialVersionUID".equals(field.getName()))
            {
                continue;
            }
            
            if (type.getName().equals("java.lang.String"))
            {
                // Every String except REQ_CONTENT is written as name=["value"], with empty quotes
                // for null.
                if(!("REQ_CONTENT".equals(field.getName())))
                {
                    str.append(field.getName());
                    str.append("=[\"");
                    try
                    {
                        field.setAccessible(true);
                        Object object = field.get(obj);
                        
                        if (object != null)
                        {
                            str.append(object.toString());
                        }
                    }
                    catch (Exception e)
                    {
                        str.append("");
                        logger.warn(ExceptionUtils.getStackTrace(e));
                    }
                    str.append("\"]");
                }
                else
                {
                    // REQ_CONTENT is appended raw, with no name, brackets or quotes, so its value
                    // appears verbatim, as in {A=["x"],payload}; a null REQ_CONTENT adds nothing.
                    try
                    {
                        field.setAccessible(true);
                        Object object = field.get(obj);
                        
                        if (object != null)
                        {
                            str.append(object.toString());
                        }
                    }
                    catch (Exception e)
                    {
                        str.append("");
                        logger.warn(ExceptionUtils.getStackTrace(e));
                    }
                }
            }
            else if (type.isArray())
            {
                // 数组类型不输出
            }
            else if (type.getName().equals("java.util.ArrayList") || type.getName().equals("java.util.List"))
            {
                // 集合类型不输出
            }
            else
            {
                try
                {
                    // A nested object is converted by this method and appears as its own braced
                    // block with no field name in front.
                    Object objSon = PropertyUtils.getProperty(obj, firstCharToLowerCase(field.getName()));
                    str.append(convertObjToHttpStr(objSon));
                }
                catch (Exception exception)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(exception));
                }
            }
            
            // Fields are joined by a bare comma.
            if (i != fields.length - 1)
            {
                str.append(",");
            }
        }
        
        str.append("}");
        return str;
    }
    
    public static StringBuffer convertObjToJSONBodyStr(Object obj)
    {
        // Writes JSON-style members without enclosing braces: String A = "x" and String[] B =
        // {"p", "q"} give "A":"x","B":["p", "q"].
        StringBuffer str = new StringBuffer("");
        
        if (obj == null)
        {
            return str;
        }
        
        // 如果是String类包装类型，直接传值返回
        if (obj instanceof String)
        {
            str.append(obj);
            return str;
        }
        
        Field[] fields = obj.getClass().getDeclaredFields();
        
        if (fields == null)
        {
            return str;
        }
        
        for (int i = 0; i < fields.length; i++)
        {
            Field field = fields[i];
            Class type = null;
            
            try
            {
                type = PropertyUtils.getPropertyType(obj, firstCharToLowerCase(field.getName()));
                if (type == null)
                {
                    type = field.getType();
                }
            }
            catch (Exception e)
            {
                logger.warn(ExceptionUtils.getStackTrace(e));
            }
            
            if (type == null || "serialVersionUID".equals(field.getName()))
            {
                continue;
            }
            
            if (type.getName().equals("java.lang.String"))
            {
                // Each String becomes "name":"value", and null gives an empty string value; unlike
                // convertObjToJSONStr, the value is copied without escaping.
                str.append("\"" + field.getName() + "\":");
                str.append("\"");
                try
                {
                    field.setAccessible(true);
                    Object object = field.get(obj);
                    
                    if (object != null)
                    {
                        str.append(object.toString());
                    }
                }
                catch (Exception e)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
                str.append("\"");
            }
            else if (type.isArray())
            {
                str.append("\"" + field.getName() + "\":");
                str.append("[");
                try
                {
                    field.setAccessible(true);
                    String[] strings = (String[])field.get(obj);
                    
                    if (strings != null)
                    {
                        for (int j = 0; j < strings.length; j++)// 非String数组应该要check一下。。。
                        {
                            // Each array element is wrapped in quotes and elements are joined by
                            // ", "; a null element is written as the text null inside the quotes,
                            // because string concatenation turns null into that text.
                            str.append("\""+strings[j]+"\"");
                            if (j != strings.length - 1)
                            {
                                str.append(", ");
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
                str.append("]");
            }
            else if (type.getName().equals("java.util.ArrayList") || type.getName().equals("java.util.List"))
            {
                // Lists become "name":[...] with each element converted by this method, so an
                // object element contributes its members without braces, and a String element is
                // copied as-is.
                str.append("\"" + field.getName() + "\":");
                str.append("[");
                
                try
                {
                    field.setAccessible(true);
                    
                    List lists = (List)field.get(obj);
                    if (lists != null)
                    {
                        for (int j = 0; j < lists.size(); j++)
                        {
                            str.append(convertObjToJSONBodyStr(lists.get(j)));
                            if (j != lists.size() - 1)
                            {
                                str.append(", ");
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
                str.append("]");
            }
            else
            {
                try
                {
                    // A nested object's members are appended directly, with no key or braces
                    // around them.
                    Object objSon = PropertyUtils.getProperty(obj, firstCharToLowerCase(field.getName()));
                    str.append(convertObjToJSONBodyStr(objSon));
                }
                catch (Exception exception)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(exception));
                }
            }
            
            // Members are separated by a bare comma, and no comma follows the last declared field.
            if (i != fields.length - 1)
            {
                str.append(",");
            }
        }
        
        return str;
    }
    
    public static StringBuffer convertObjToJSONStr(Object obj)
    {
        // Builds a braced JSON-style object from String fields and nested objects only; array and
        // list fields are not written.
        StringBuffer str = new StringBuffer("");
        
        if (obj == null)
        {
            return str;
        }
        
        // 如果是String类包装类型，直接传值返回
        if (obj instanceof String)
        {
            str.append(obj);
            return str;
        }
        
        Field[] fields = obj.getClass().getDeclaredFields();
        
        if (fields == null)
        {
            return str;
        }
        
        str.append("{");
        
        for (int i = 0; i < fields.length; i++)
        {
            Field field = fields[i];
            Class type = null;
            
            try
            {
                type = PropertyUtils.getPropertyType(obj, firstCharToLowerCase(field.getName()));
                if (type == null)
                {
                    type = field.getType();
                }
            }
            catch (Exception e)
            {
                logger.warn(ExceptionUtils.getStackTrace(e));
            }
            
            if (type == null || "serialVersionUID".equals(field.getName()))
            {
                continue;
            }
            
            if (type.getName().equals("java.lang.String"))
            {
                // Any String other than REQ_CONTENT becomes "name":"value" with its content
                // escaped.
                if(!("REQ_CONTENT".equals(field.getName())))
                {
                    str.append("\"" + field.getName() + "\":");
                    str.append("\"");
                    try
                    {
                        field.setAccessible(true);
                        Object object = field.get(obj);
                        
                        if (object != null)
                        {
                            // Backslashes are doubled before quotes are escaped, so the backslash
                            // added in front of a quote is not doubled again: a"b\c becomes
                            // a\"b\\c.
                            str.append(object.toString().replace("\\", "\\\\").replace("\"", "\\\""));
                        }
                    }
                    catch (Exception e)
                    {
                        str.append("");
                        logger.warn(ExceptionUtils.getStackTrace(e));
                    }
                    str.append("\"");
                }
                else
                {
                    // REQ_CONTENT is spliced in verbatim with no key or quotes, so the surrounding
                    // object stays well formed only when the value is already member text such as
                    // "k":"v".
                    try
                    {
                        field.setAccessible(true);
                        Object object = field.get(obj);
                        
                        if (object != null)
                        {
                            str.append(object.toString());
                        }
                    }
                    catch (Exception e)
                    {
                        str.append("");
                        logger.warn(ExceptionUtils.getStackTrace(e));
                    }
                }
            }
            else if (type.isArray())
            {
                // 数组类型不输出
            }
            else if (type.getName().equals("java.util.ArrayList") || type.getName().equals("java.util.List"))
            {
                // 集合类型不输出
            }
            else
            {
                try
                {
                    // A nested object is inserted as its own braced block, converted by this
                    // method, with no key in front.
                    Object objSon = PropertyUtils.getProperty(obj, firstCharToLowerCase(field.getName()));
                    str.append(convertObjToJSONStr(objSon));
                }
                catch (Exception exception)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(exception));
                }
            }
            
            if (i != fields.length - 1)
            {
                str.append(",");
            }
        }
        
        str.append("}");
        return str;
    }
    
    public static StringBuffer convertObjToXMLStr(Object obj)
    {
        // Produces the element form that convertElementToObject reads back, with no root element;
        // any wrapper comes from the caller.
        StringBuffer str = new StringBuffer("");
        
        if (obj == null)
        {
            return str;
        }
        
        // 如果是String类包装类型，直接传值返回
        if (obj instanceof String)
        {
            str.append(obj);
            return str;
        }
        
        Field[] fields = obj.getClass().getDeclaredFields();
        
        if (fields == null)
        {
            return str;
        }
        
        // Fields are written in getDeclaredFields order, and each field becomes at most one
        // element.
        for (Field field : fields)
        {
            Class type = null;
            
            try
            {
                type = PropertyUtils.getPropertyType(obj, firstCharToLowerCase(field.getName()));
                if (type == null)
                {
                    type = field.getType();
                }
            }
            catch (Exception e)
            {
                logger.warn(ExceptionUtils.getStackTrace(e));
            }
            
            if (type == null || "serialVersionUID".equals(field.getName()))
            {
                continue;
            }
            
            if (type.getName().equals("java.lang.String"))
            {
                // Ordinary String fields become empty elements that carry the value in attributes,
                // for example NAME index="0" value="x"; a null value gives just an empty NAME
                // element without attributes.
                if (!"SVC_CONTENT".equals(field.getName()))
                {
                    str.append("<" + field.getName());
                    try
                    {
                        field.setAccessible(true);
                        Object object = field.get(obj);
                        
                        if (object != null)
                        {
                            str.append(" index=\"0\"");
                            str.append(" value=\"");
                            // The ampersand is replaced first so that the ampersands of the
                            // entities added afterwards are not escaped again: a<b&"c" becomes
                            // a&lt;b&amp;&quot;c&quot;.
                            str.append(object.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
                            str.append("\" ");
                        }
                    }
                    catch (Exception e)
                    {
                        str.append("");
                        logger.warn(ExceptionUtils.getStackTrace(e));
                    }
                    str.append("/>");
                }
                else
                {
                    // SVC_CONTENT is written as element content without escaping, so any markup in
                    // the value becomes nested markup inside SVC_CONTENT; convertElementToObject
                    // reads this field from the element's trimmed text.
                    str.append("<" + field.getName() + ">");
                    try
                    {
                        field.setAccessible(true);
                        Object object = field.get(obj);
                        
                        if (object != null)
                        {
                            str.append(object.toString());
                        }
                    }
                    catch (Exception e)
                    {
                        str.append("");
                        logger.warn(ExceptionUtils.getStackTrace(e));
                    }
                    str.append("</" + field.getName() + ">");
                }
            }
            else if (type.isArray())
            {
                // 数组类型不输出
            }
            else if (type.getName().equals("java.util.ArrayList") || type.getName().equals("java.util.List"))
            {
                // 集合类型不输出
            }
            else
            {
                // A nested object is wrapped in an element named after the field, which is the
                // child element that convertElementToObject looks for; a null child gives an empty
                // open and close pair.
                str.append("<" + field.getName() + ">");
                try
                {
                    Object objSon = PropertyUtils.getProperty(obj, firstCharToLowerCase(field.getName()));
                    // Recursion writes the child's fields inside the wrapper, so the nesting of
                    // the output follows the nesting of the objects.
                    str.append(convertObjToXMLStr(objSon));
                }
                catch (Exception exception)
                {
                    str.append("");
                    logger.warn(ExceptionUtils.getStackTrace(exception));
                }
                str.append("</" + field.getName() + ">");
            }
        }
        
        return str;
    }
    
    /**
     * <xml字符串转换成对象>
     * 
     * @param xmlStr
     * @param obj
     */
    public static void convertXMLStrToObject(String xmlStr, Object obj)
    {
        Document document;
        // Parsing works as in convertXMLStrToObject's 4A counterpart; only the element-to-object
        // rules that follow differ.
        SAXReader reader = createReader();
        
        try
        {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes(encode));
            document = reader.read(inputStream);
        }
        catch (Exception e)
        {
            logger.warn(ExceptionUtils.getStackTrace(e));
            // Failures are logged and rethrown unchecked, so obj is left untouched when the XML is
            // malformed or xmlStr is null.
            throw new RuntimeException(e);
        }
        
        // The root's children are matched to obj's fields using the value-attribute rules of
        // convertElementToObject.
        convertElementToObject(document.getRootElement(), obj);
        return;
    }
    
    /*
     * 第一个字母转成小写
     */
    private static String firstCharToLowerCase(String str)
    {
        // X_GETMODE maps to an all-lower-case property name; under the general rule below it would
        // become x_GETMODE.
        if ("X_GETMODE".equals(str))
        {
        	return "x_getmode";
        }
    	
        // Null and empty names are returned unchanged, which avoids taking a substring of an empty
        // string.
        if (str == null || str.length() < 1)
        {
            return str;
        }
        
        // Only the first character is lowered, so USER_ID becomes uSER_ID and Name becomes name.
        return str.substring(0, 1).toLowerCase() + str.substring(1);
    }
    
    private static Object[] getBodyObjectArray(Class type, String fieldStr)
    {
        // Parses a list of nested objects from body text for an array field; null input yields
        // null.
        if (null == fieldStr)
        {
            return null;
        }
        
        // At most one trailing ] and then at most one leading [ are removed.
        if (fieldStr.lastIndexOf("]") == fieldStr.length() - 1)
        {
            fieldStr = fieldStr.substring(0, fieldStr.length() - 1);
        }
        
        if (fieldStr.indexOf("[") == 0)
        {
            fieldStr = fieldStr.substring(1, fieldStr.length());
        }
        
        Object[] objArray;
        if (!"".equals(fieldStr))
        {
            // Objects are split wherever a closing brace is followed by a comma, so
            // {A=["1"]},{A=["2"]} splits into {A=["1"] and {A=["2"]}; getFieldBody later drops
            // whatever leading and trailing braces each piece still has.
            String[] strs = fieldStr.split("},");
            // The array has one slot per piece and uses the element class as its component type,
            // so it can be set into a field of that array type.
            objArray = (Object[])Array.newInstance(type, strs.length);
            for (int j = 0; j < strs.length; j++)
            {
                try
                {
                    // Each element is made with the class's no-argument constructor and filled
                    // through convertBodyStrToObject.
                    Object object = type.newInstance();
                    convertBodyStrToObject(strs[j], object);
                    objArray[j] = object;
                }
                catch (Exception e)
                {
                    // A piece whose object cannot be created or filled leaves a null slot, and the
                    // array keeps its full length.
                    continue;
                }
            }
        }
        else
        {
            // Empty brackets give null rather than a zero-length array.
            return null;
        }
        
        return objArray;
    }
    
    private static String getBodyString(String fieldStr)
    {
        // Removes at most one trailing ], then one trailing quote, then one leading [, then one
        // leading quote, so ["abc"] and [abc] both become abc, a plain abc comes back unchanged,
        // and null passes through.
        if (fieldStr != null)
        {
            if (fieldStr.lastIndexOf("]") == fieldStr.length() - 1)
            {
                fieldStr = fieldStr.substring(0, fieldStr.length() - 1);
            }
            
            if (fieldStr.lastIndexOf("\"") == fieldStr.length() - 1)
            {
                fieldStr = fieldStr.substring(0, fieldStr.length() - 1);
            }
            
            if (fieldStr.indexOf("[") == 0)
            {
                fieldStr = fieldStr.substring(1, fieldStr.length());
            }
            
            if (fieldStr.indexOf("\"") == 0)
            {
                fieldStr = fieldStr.substring(1, fieldStr.length());
            }
        }
        return fieldStr;
    }
    
    private static String[] getBodyStringArray(String fieldStr)
    {
        // Parses array text such as [p, q] or ["a,b", "c"] into its items; null input yields null.
        if (null == fieldStr)
        {
            return null;
        }
        
        if (fieldStr.lastIndexOf("]") == fieldStr.length() - 1)
        {
            fieldStr = fieldStr.substring(0, fieldStr.length() - 1);
        }
        
        if (fieldStr.indexOf("[") == 0)
        {
            fieldStr = fieldStr.substring(1, fieldStr.length());
        }
        
        String[] returnStr;
        if (!"".equals(fieldStr))
        {
            // Splitting on every comma also cuts quoted items apart, so the pieces are rejoined
            // below until their quotes balance.
            String[] strs = fieldStr.split(",");
            List arrayList = new ArrayList();
            
            if (strs != null)
            {
                String temp = "";
                int num = 0;
                
                // 以两个引号为一个字符串段
                for (int j = 0; j < strs.length; j++)
                {
                    // Pieces of one item are glued back together with the comma that the split
                    // removed.
                    temp = "".equals(temp) ? temp + strs[j] : temp + "," + strs[j];
                    
                    int index = 0;
                    // Counts the quote characters in the current piece and adds them to the
                    // running total for the item being built.
                    while (strs[j].indexOf("\"", index) != -1)
                    {
                        num++;
                        if (strs[j].indexOf("\"", index) != -1)
                        {
                            index = strs[j].indexOf("\"", index) + 1;
                        }
                    }
                    
                    // An even total closes the item. For "a,b", "c" the pieces are "a, b" and the
                    // space-led "c"; after the first the count is 1, after the second it is 2, so
                    // "a,b" is stored, then the third piece with 2 quotes is stored alone. Pieces
                    // still at an odd count when the loop ends are not stored.
                    if (num % 2 == 0)
                    {
                        arrayList.add(temp);
                        temp = "";
                        num = 0;
                    }
                }
            }
            
            // Items keep the order in which their pieces appeared.
            returnStr = new String[arrayList.size()];
            
            arrayList.toArray(returnStr);
            
            // Each item loses its trailing spaces, then one trailing quote, then its leading
            // spaces, then one leading quote, so a space-led "c" becomes c and "a,b" becomes a,b.
            for (int j = 0; j < returnStr.length; j++)
            {
                while (returnStr[j].length() > 0 && returnStr[j].lastIndexOf(" ") == returnStr[j].length() - 1)
                {
                    returnStr[j] = returnStr[j].substring(0, returnStr[j].length() - 1);
                }
                
                if (returnStr[j].length() > 0 && returnStr[j].lastIndexOf("\"") == returnStr[j].length() - 1)
                {
                    returnStr[j] = returnStr[j].substring(0, returnStr[j].length() - 1);
                }
                
                while (returnStr[j].indexOf(" ") == 0)
                {
                    returnStr[j] = returnStr[j].substring(1, returnStr[j].length());
                }
                
                if (returnStr[j].indexOf("\"") == 0)
                {
                    returnStr[j] = returnStr[j].substring(1, returnStr[j].length());
                }
            }
        }
        else
        {
            // Empty brackets yield null rather than an empty array.
            return null;
        }
        
        return returnStr;
    }
    
    /**
     * <按字段名截取报文体中各字段的值>
     * 
     * @param fields
     * @param str
     * @return
     */
    private static String[] getFieldBody(Field[] fields, String str)
    {
        // The result is parallel to fields, and entries stay null for names that are not found.
        String[] strs = new String[fields.length];
        
        // Null or empty input returns all nulls, so the caller changes no field.
        if (str == null || "".equals(str))
        {
            return strs;
        }
        
        // At most one trailing } and one leading { are removed before searching.
        if (str.lastIndexOf("}") == str.length() - 1)
        {
            str = str.substring(0, str.length() - 1);
        }
        
        if (str.indexOf("{") == 0)
        {
            str = str.substring(1, str.length());
        }
        
        // keyIndex collects the start of each found name=, num counts those starts, and m maps
        // each field name to its own start.
        int[] keyIndex = new int[fields.length];
        Map m = new HashMap();
        int num = 0;
        // 标记每一个字段的在该字符串里的位置，如果没有，则不记录
        for (Field f : fields)
        {
            // A match is accepted only at the very start or right after a space or comma, so a
            // search for B= skips the B= inside AB= and continues past it; only the first accepted
            // match of each name is used.
            String key = f.getName() + "=";
            int index = 0;
            while (true)
            {
                index = str.indexOf(key, index);
                if (index != -1)
                {
                    if (index != 0)
                    {
                        String str2 = str.substring(index - 1, index);
                        if (" ".equals(str2) || ",".equals(str2))
                        {
                            keyIndex[num] = index;
                            num++;
                        }
                        else
                        {
                            index = index + key.length();
                            continue;
                        }
                    }
                    else
                    {
                        keyIndex[num] = index;
                        num++;
                    }
                    m.put(f.getName(), index);
                    break;
                }
                break;
            }
        }
        
        // Only the first num slots hold positions, so the sort stops there; the unused zero slots
        // would otherwise sort ahead of the real positions.
        Arrays.sort(keyIndex, 0, num);
        
        for (int i = 0; i < fields.length; i++)
        {
            if (m.get(fields[i].getName()) == null)
            {
                continue;
            }
            else
            {
                String key = fields[i].getName() + "=";
                int index = ((Integer)m.get(fields[i].getName())).intValue();
                if (index != -1)
                {
                    int endindex = str.length();
                    // A value ends where the next recorded key starts, or at the end of the text.
                    // With braces removed, A=["x"], B=[p, q] has keys at 0 and 9, so A's slice
                    // runs from index 2 up to 9 and B's runs to the end as [p, q].
                    for (int j = 0; j < num; j++)
                    {
                        if (keyIndex[j] > index)
                        {
                            endindex = keyIndex[j];
                            break;
                        }
                    }
                    strs[i] = str.substring(index + key.length(), endindex);
                    // Trailing spaces and then one trailing comma are removed, which turns A's
                    // slice from ["x"], plus a space into ["x"].
                    while (strs[i].lastIndexOf(" ") == strs[i].length() - 1)
                    {
                        strs[i] = strs[i].substring(0, strs[i].length() - 1);
                    }
                    
                    if (strs[i].lastIndexOf(",") == strs[i].length() - 1)
                    {
                        strs[i] = strs[i].substring(0, strs[i].length() - 1);
                    }
                }
            }
        }
        return strs;
    }
    
    private static String[] getHttpField(Field[] fields, String str)
    {
        // Uses the same slicing algorithm as getFieldBody, applied to the HTTP text: for
        // A=["x"],B=["p, q"] it returns ["x"] for A and ["p, q"] for B.
        String[] strs = new String[fields.length];
        
        if (str == null || "".equals(str))
        {
            return strs;
        }
        
        if (str.lastIndexOf("}") == str.length() - 1)
        {
            str = str.substring(0, str.length() - 1);
        }
        
        if (str.indexOf("{") == 0)
        {
            str = str.substring(1, str.length());
        }
        
        int[] keyIndex = new int[fields.length];
        Map m = new HashMap();
        int num = 0;
        // 标记每一个字段的在该字符串里的位置，如果没有，则不记录
        for (Field f : fields)
        {
            String key = f.getName() + "=";
            int index = 0;
            while (true)
            {
                index = str.indexOf(key, index);
                if (index != -1)
                {
                    if (index != 0)
                    {
                        String str2 = str.substring(index - 1, index);
                        if (" ".equals(str2) || ",".equals(str2))
                        {
                            keyIndex[num] = index;
                            num++;
                        }
                        else
                        {
                            index = index + key.length();
                            continue;
                        }
                    }
                    else
                    {
                        keyIndex[num] = index;
                        num++;
                    }
                    m.put(f.getName(), index);
                    break;
                }
                break;
            }
        }
        
        Arrays.sort(keyIndex, 0, num);
        
        for (int i = 0; i < fields.length; i++)
        {
            if (m.get(fields[i].getName()) == null)
            {
                continue;
            }
            else
            {
                String key = fields[i].getName() + "=";
                int index = ((Integer)m.get(fields[i].getName())).intValue();
                if (index != -1)
                {
                    int endindex = str.length();
                    for (int j = 0; j < num; j++)
                    {
                        if (keyIndex[j] > index)
                        {
                            endindex = keyIndex[j];
                            break;
                        }
                    }
                    strs[i] = str.substring(index + key.length(), endindex);
                    while (strs[i].lastIndexOf(" ") == strs[i].length() - 1)
                    {
                        strs[i] = strs[i].substring(0, strs[i].length() - 1);
                    }
                    
                    if (strs[i].lastIndexOf(",") == strs[i].length() - 1)
                    {
                        strs[i] = strs[i].substring(0, strs[i].length() - 1);
                    }
                }
            }
        }
        return strs;
    }
    
    private static Object[] getHttpRespObjectArray(Class type, String fieldStr)
    {
        // Parses an object list written inside one pair of quotes; at most one trailing ], one
        // trailing quote, one leading [ and one leading quote are removed, in that order, before
        // splitting.
        if (null == fieldStr)
        {
            return null;
        }
        
        if (fieldStr.lastIndexOf("]") == fieldStr.length() - 1)
        {
            fieldStr = fieldStr.substring(0, fieldStr.length() - 1);
        }
        
        if (fieldStr.lastIndexOf("\"") == fieldStr.length() - 1)
        {
            fieldStr = fieldStr.substring(0, fieldStr.length() - 1);
        }
        
        if (fieldStr.indexOf("[") == 0)
        {
            fieldStr = fieldStr.substring(1, fieldStr.length());
        }
        
        if (fieldStr.indexOf("\"") == 0)
        {
            fieldStr = fieldStr.substring(1, fieldStr.length());
        }
        
        
        Object[] objArray;
        if (!"".equals(fieldStr))
        {
            // Pieces are split at "}," and each one is filled by convertHttpRespStrToObject, whose
            // getHttpField strips any outer braces that remain.
            String[] strs = fieldStr.split("},");
            objArray = (Object[])Array.newInstance(type, strs.length);
            for (int j = 0; j < strs.length; j++)
            {
                try
                {
                    Object object = type.newInstance();
                    convertHttpRespStrToObject(strs[j], object);
                    objArray[j] = object;
                }
                catch (Exception e)
                {
                    // A piece that fails to instantiate or fill leaves a null slot, and the array
                    // keeps its length.
                    continue;
                }
            }
        }
        else
        {
            // Empty content returns null rather than an empty array.
            return null;
        }
        
        return objArray;
    }
    
    private static String[] getHttpRespStringArray(String fieldStr)
    {
        // Strips the ["..."] wrapper and splits on every comma, trimming each item. Unlike
        // getBodyStringArray there is no quote-aware grouping, so ["p, q"] gives p and q, and a
        // comma inside an item always splits it.
        if (null == fieldStr)
        {
            return null;
        }
        
        if (fieldStr.lastIndexOf("]") == fieldStr.length() - 1)
        {
            fieldStr = fieldStr.substring(0, fieldStr.length() - 1);
        }
        
        if (fieldStr.lastIndexOf("\"") == fieldStr.length() - 1)
        {
            fieldStr = fieldStr.substring(0, fieldStr.length() - 1);
        }
        
        if (fieldStr.indexOf("[") == 0)
        {
            fieldStr = fieldStr.substring(1, fieldStr.length());
        }
        
        if (fieldStr.indexOf("\"") == 0)
        {
            fieldStr = fieldStr.substring(1, fieldStr.length());
        }
        
        String[] strs = null;
        if (!"".equals(fieldStr))
        {
            strs = fieldStr.split(",");
            if (strs != null && strs.length > 0)
            {
                for (int j = 0; j < strs.length; j++)
                {
                    strs[j] = strs[j].trim();

                }
            }
        }
        else
        {
            // Empty content returns null rather than an empty array.
            return null;
        }
        
        return strs;
    }
    
    /**
     * <Map转xml>
     * 
     * @param parameters 要转换为xml的Map映射关系
     * @return String
     */
    public static String mapToXml(Map<String, Object> parameters)
    {
        StringBuffer xml;
        xml = new StringBuffer();
        // A null or empty map gives an empty string.
        if (parameters != null && parameters.size() >= 1)
        {
            // Each entry becomes an element named by its key, in the map's iteration order, so a
            // HashMap gives no fixed order; keys and values are not escaped, and no root element
            // is added.
            for (String key : parameters.keySet())
            {
                Object value = parameters.get(key);
                xml.append("<" + key + ">");
                // A null value gives an element with no content between its open and close tags.
                if (value != null)
                {
                    xml.append(value.toString());
                }
                xml.append("</" + key + ">");
            }
            return xml.toString();
        }
        else
        {
            return xml.toString();
        }
    }
}
