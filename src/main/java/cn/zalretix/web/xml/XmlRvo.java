/*
 * Result value object for XML responses, marshalled under the element name Response.
 */
package cn.zalretix.web.xml;

import cn.zalretix.web.WebBsRvo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Response")
public class XmlRvo extends WebBsRvo {

	private static final long serialVersionUID = 6298598629243199183L;
}
