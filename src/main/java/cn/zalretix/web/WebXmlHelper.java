/*
 * Converts Java objects to XML strings and back. A class annotated with XmlRootElement goes
 * through JAXB, using one JAXBContext cached per class; any other class goes through XStream.
 * Reading caches one XStream per target class, set up with a type whitelist before first use.
 * Writing caches one per pair of body and extend classes, each aliasing those classes to the body
 * and extend node names. All caches are static and shared by every thread.
 */
package cn.zalretix.web;

import cn.zalretix.exception.JaxbException;
import cn.zalretix.reflect.ReflectUtil;
import cn.zalretix.util.Assert;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;

@SuppressWarnings("unchecked")
public final class WebXmlHelper{

	/**
	 * One JAXBContext per class, built on first request and then reused.
	 */
	private final static Map<Class<?>, JAXBContext> JAXBCONTEXTS = new ConcurrentHashMap<Class<?>, JAXBContext>();
	
	private static final String xmlPrefix ="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
	
	/**
	 * Looks up first and builds only on a miss. The check and the put are separate steps, so two
	 * threads that miss at once may each build a context, and the one put last stays in the map. A
	 * build failure is rethrown as JaxbException naming the class.
	 */
	private static JAXBContext getJAXBContext(Class<?> clazz) {
		JAXBContext curJaxbContext;
		if (JAXBCONTEXTS.containsKey(clazz)) {
			curJaxbContext = JAXBCONTEXTS.get(clazz);
		} else {
			try {
				curJaxbContext = JAXBContext.newInstance(clazz);
				JAXBCONTEXTS.put(clazz, curJaxbContext);
			} catch (JAXBException e) {
				throw new JaxbException("无法生成JaxbContext实例，目标类为：" + clazz.getName(),e);
			}
		}
		return curJaxbContext;
	}
	
	private static <T> String useJaxbMarshall(Class<T> clazz,Object xmlObject,String charset){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		JAXBContext curJaxbContext = getJAXBContext(clazz);
		try {
			Marshaller marshaller = curJaxbContext.createMarshaller();
			// FRAGMENT false keeps the XML declaration in the output. The encoding property sets
			// both the declared encoding and the bytes written, and the bytes are decoded with the
			// same charset, so the string matches its declaration.
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.FALSE);
			marshaller.setProperty(Marshaller.JAXB_ENCODING, charset);
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(xmlObject, baos);
			return baos.toString(charset);
		} catch (Exception e) {
			throw new JaxbException("解组报文失败,异常原因是：", e);
		}
	}
	
	/**
	 * The string is encoded in charset before unmarshalling. On failure the message carries
	 * the whole input XML.
	 */
	private static <T> T useJaxbUnmarshall(Class<T> clazz,String responseXml,String charset){
		JAXBContext curJaxbContext = getJAXBContext(clazz);
		T ret = null;
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(responseXml.getBytes(charset));
			Unmarshaller curUnmarshaller = curJaxbContext.createUnmarshaller();
			ret = (T) curUnmarshaller.unmarshal(inputStream);
			inputStream.close();
		} catch (Exception e) {
			throw new JaxbException("解组报文失败，报文内容是：" + responseXml + ",异常原因是：", e);
		}
		return ret;
	}

	/**
	 * xml->Java object
	 * @param c        xml root node definition class
	 * @param nodeName xml root node name
	 * @param xml      xml
	 * @return the object read from the xml
	 */
    public static <T> T unmarshall(Class<T> c,String nodeName,String xml) {
		// The two overloads take their arguments in a different order: here nodeName comes before
		// xml, while the four-argument form takes xml first. UTF-8 is assumed.
		return unmarshall(c, xml, nodeName, "UTF-8");
	}
    
    private static Map<Class<?>,XStream> _UnmarshallXStreamMap=new ConcurrentHashMap<Class<?>,XStream>();
    
	/**
	 * sourceCharset is used only on the JAXB path, to turn the string into bytes; the XStream path
	 * parses the string as it is.
	 */
	public static <T> T unmarshall(Class<T> c,String xml,String nodeName,String sourceCharset) {
		if (c.isAnnotationPresent(XmlRootElement.class)) {
			return useJaxbUnmarshall(c, xml, sourceCharset);
		} else {
			XStream xStream = _UnmarshallXStreamMap.get(c);
			if (null == xStream) {
				// XmlFriendlyNameCoder("-_","_") writes a dollar sign in a name as "-_" and keeps
				// underscores single instead of doubling them, so a field user_id maps to the
				// element user_id.
				xStream = new XStream(new DomDriver("UTF-8",new XmlFriendlyNameCoder("-_","_")));
				xStream.processAnnotations(c);
				xStream.ignoreUnknownElements();// 忽略未知的节点
				xStream.aliasSystemAttribute(null, "class");// 不使用class属性
				// The cache key is the class alone, so the node name given on the first call for c
				// stays the alias for every later call with c.
				xStream.alias(nodeName, c);
				// NONE clears all permissions first. The lines after it then allow only null,
				// primitives, arrays, the listed value types, collections, maps and c's hierarchy.
				xStream.addPermission(NoTypePermission.NONE);
				xStream.addPermission(NullPermission.NULL);
				xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
				xStream.addPermission(ArrayTypePermission.ARRAYS);
				xStream.allowTypes(new Class[] { String.class, Date.class, BigDecimal.class, BigInteger.class });
				xStream.allowTypeHierarchy(Collection.class);
				xStream.allowTypeHierarchy(Map.class);
				xStream.allowTypeHierarchy(c);
				// Besides the listed types, collections, maps and subtypes of c, any type under
				// cn.zalretix may be created.
				xStream.allowTypesByWildcard(new String[] { "cn.zalretix.**" });
				_UnmarshallXStreamMap.put(c,xStream);
			}
			// The check runs after caching, so a null or empty xml is rejected while the cached
			// XStream stays in place.
			Assert.notNullAndEmpty(xml,"XStream不能将null字符串或者empty字符串根据xml标准转化为对象。");
			return (T) xStream.fromXML(xml);
		}
	}
	
	public static String marshall(Object object,Class<? extends Object> body,Class<? extends Object> extend) {
		return marshall(object, body,extend, "body", "extend", "UTF-8");
	}
	
	private static Map<String,XStream> _MarshallXStreamMap=new ConcurrentHashMap<String,XStream>();
	private static HashMap<Class<?>,XStream> _MarshallDefinXStreamMap=new HashMap<Class<?>,XStream>();
	
	public static <T> String marshall(Object bsRvo,Class<? extends Object> bodyClass,Class<? extends Object> extendClass,String bodyNode,String extendNode,String sourceCharset) {
		if(bsRvo.getClass().isAnnotationPresent(XmlRootElement.class)){
			return useJaxbMarshall(bsRvo.getClass(), bsRvo, sourceCharset);
		}else{
			// Null classes become Void.class, so the cache key and the alias calls below always
			// get a class.
			extendClass=(extendClass==null)?Void.class:extendClass;
			bodyClass=(bodyClass==null)?Void.class:bodyClass;
			String hashKey=ReflectUtil.hashCode(extendClass,bodyClass);
			XStream xStream = _MarshallXStreamMap.get(hashKey);
			if (null == xStream) {
				xStream = new XStream(new DomDriver("UTF-8",new XmlFriendlyNameCoder("-_","_")));
				// Annotations of the first object's class are read at once. Autodetect reads those
				// of types met later, including objects of other classes marshalled with the same
				// cached XStream.
				xStream.processAnnotations(bsRvo.getClass());
				xStream.autodetectAnnotations(true);
				xStream.aliasSystemAttribute(null, "class");// 不输出class属性
				xStream.aliasSystemAttribute(null, "reference");// 不输出reference属性
				if (extendClass != null)// 如果传出的第二个类为空的话，那么默认不使用<extend>标签
					xStream.alias(extendNode, extendClass);
				if (bodyClass != null)// 如果传出的第一个类为空的话，那么默认也不使用<body>标签
					xStream.alias(bodyNode, bodyClass);
				final XStream curXstream=xStream;
				// 不转换任何类型，只用于忽略CGLIB代理类的附加字段
				xStream.registerConverter(new Converter() {
	                public void marshal(Object source, HierarchicalStreamWriter writer,
	        	            MarshallingContext context) {}
	                public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {return null;}
	                public boolean canConvert(Class type) {
	                	if(!_MarshallDefinXStreamMap.containsKey(type)){
	                		if(type.getName().indexOf("$$EnhancerByCGLIB$$") > 0){
							   curXstream.omitField(type, "CGLIB$BOUND");
							   curXstream.omitField(type, "CGLIB$CALLBACK_0");
							}	
	                	}
					    return false;
	                }
				});
				_MarshallXStreamMap.put(hashKey, xStream);
			}
			// XStream output has no XML declaration, so the fixed UTF-8 one is prepended. The converter
			// above changes the cached XStream while it marshals, so one thread at a time uses it.
			synchronized (xStream) {
				return new StringBuffer().append(xmlPrefix)
										 .append(xStream.toXML(bsRvo))
										 .toString();
			}
		}
	}
}
