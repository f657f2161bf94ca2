/*
 * Request object for AJAX calls, holding the action's parameter map and the AjaxService that
 * created it. A node is read either from one JSON-valued parameter or from the whole map.
 */
package cn.zalretix.web.ajax;

import cn.zalretix.ZalretixConstants;
import cn.zalretix.util.JsonHelper;
import cn.zalretix.util.MapHelper;
import cn.zalretix.util.RequestHelper;
import cn.zalretix.web.WebBsCvo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class AjaxCvo extends WebBsCvo {

	private static final long serialVersionUID = -2689438107497506466L;
	
	private Map<String, Object> parameters;
	
	private AjaxService ajaxService;

	/**
	 * Keeps the given map reference, not a copy.
	 */
	public AjaxCvo(AjaxService ajaxService,Map<String, Object> parameters) {
		this.ajaxService=ajaxService;
		this.parameters = parameters;
	}
	
	public AjaxService getAjaxService(){
		return ajaxService;
	}

	/**
	 * If a parameter named nodeName exists, its value is URL-decoded as UTF-8 and parsed as JSON
	 * into clazz. Otherwise the whole parameter map is mapped onto clazz. Every JVM supports
	 * UTF-8, so the catch that returns null is not reached in practice.
	 */
	@Override
	protected <T> T unpack(Class<T> clazz, String nodeName) {
		Object beanString = RequestHelper.getParameter(nodeName, parameters);
		if (null != beanString) {
			try {
				return JsonHelper.toJavaObject(URLDecoder.decode(beanString.toString(), "UTF-8"), clazz);
			} catch (UnsupportedEncodingException e) {
				ZalretixConstants.logger.warn("无法完成解码", e);
			}
			return null;
		} else {
			return MapHelper.toObject(parameters, clazz);
		}
	}

}
