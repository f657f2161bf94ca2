package cn.zalretix.util;

import java.util.Map;

public class RequestHelper {

	/**
	 * 请求参数的值,String[]取其第一项
	 */
	public static Object getParameter(String name, Map<String, ?> parameters) {
		Object value = parameters.get(name);
		return value instanceof String[] ? (((String[]) value).length == 0 ? null : ((String[]) value)[0]) : value;
	}
}
