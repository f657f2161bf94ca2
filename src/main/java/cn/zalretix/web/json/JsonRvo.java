/*
 * Result value object for JSON requests that adds nothing to WebBsRvo.
 */
package cn.zalretix.web.json;

import cn.zalretix.web.WebBsRvo;

public class JsonRvo extends WebBsRvo {

	private static final long serialVersionUID = 1726419692179425808L;
}
