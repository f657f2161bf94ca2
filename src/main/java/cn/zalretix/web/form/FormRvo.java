/*
 * Result value object for form requests that adds nothing to WebBsRvo.
 */
package cn.zalretix.web.form;

import cn.zalretix.web.WebBsRvo;

public class FormRvo extends WebBsRvo {

	private static final long serialVersionUID = 4460721981852931203L;

}
