/*
 * Response object for AJAX calls, adding nothing to WebBsRvo but a serial id.
 */
package cn.zalretix.web.ajax;

import cn.zalretix.web.WebBsRvo;

public class AjaxRvo extends WebBsRvo {

	private static final long serialVersionUID = -1389699349265610217L;

}
