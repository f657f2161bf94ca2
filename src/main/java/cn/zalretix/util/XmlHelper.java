package cn.zalretix.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

/**
 * Serializes whole objects to XML with one shared XStream; the charset appears only in the
 * prefixed declaration, and the result is still a Java string.
 */
public class XmlHelper {

	private static final XStream xStream = new XStream(new DomDriver());

	/**
	 * 将对象整体转为XML文本
	 */
	public static String marshall(Object object, String charset) {
		return "<?xml version=\"1.0\" encoding=\"" + charset + "\" ?>\n" + xStream.toXML(object);
	}
}
