/*
 * Request value object for XML payloads: unpack finds an element in the raw XML with a regular
 * expression and unmarshals it. When no element is found, the head can instead be bound from a
 * parameter map. Element names come from a class's XStreamAlias or its simple name. They are
 * matched in four spellings: exact, first letter upper, all upper and all lower.
 */
package cn.zalretix.web.xml;

import cn.zalretix.util.Judgment;
import cn.zalretix.util.MapHelper;
import cn.zalretix.util.StringHelper;
import cn.zalretix.web.WebBsCvo;
import cn.zalretix.web.WebXmlHelper;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Map;

import org.apache.oro.text.regex.MatchResult;

public class XmlCvo extends WebBsCvo {

	private static final long serialVersionUID = -5945791165016264396L;

	/**
	 * Optional; it is read only for the head node, and only when the XML has no matching element.
	 */
	private Map<String, Object> parameters;
	private String pack;

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;
	}

	public XmlCvo(String pack) {
		this.pack = pack;
	}

	public XmlCvo() {
	}

	public String obtainXmlNode(String xml, Class<?> clazz) {
		XStreamAlias xsa = clazz.getAnnotation(XStreamAlias.class);
		if (null != xsa) {
			return obtainXmlNode(xml, xsa.value());
		} else {
			return obtainXmlNode(xml, StringHelper.getClassSimpleName(clazz));
		}
	}

	public String obtainXmlNode(String xml, String className) {
		if (Judgment.nullOrBlank(xml) || Judgment.nullOrBlank(className)) {
			return null;
		}

		String fu = StringHelper.upperFirstLetter(className);
		String uc = className.toUpperCase();
		String lc = className.toLowerCase();
		String eflag = "(</" + className + ">)|(</" + fu + ">)|(</" + uc + ">)|(</" + lc + ">)";

		// Opening and closing tags are matched independently, so <Order>…</ORDER> also matches.
		// The greedy (.*) runs to the last closing tag, and group 1 keeps the enclosing tags.
		String s = "(((<" + className + ">)|(<" + fu + ">)|(<" + uc + ">)|(<" + lc + ">)){1}" + "(.*)" + "(" + eflag
				+ "){1})";
		MatchResult mr = StringHelper.match(xml, s, null);
		String returnXml = null == mr ? null : mr.group(1);
		System.out.println(returnXml);
		return returnXml;
	}

	@Override
	protected <T> T unpack(Class<T> clazz, String nodeName) {
		String xml = null;
		if (clazz != null
				&& (null != (xml = obtainXmlNode(pack, clazz)) || null != (xml = obtainXmlNode(pack, nodeName)))) {
			return WebXmlHelper.unmarshall(clazz, nodeName, xml);
		} else if (null == xml && null != parameters && "head".equals(nodeName)) {
			return MapHelper.toObject(parameters, clazz);
		}
		return null;
	}
}
