package cn.zalretix.util;

import cn.zalretix.reflect.ReflectUtil;

import java.util.Map;

/**
 * Reads one parameter, cutting a String array down to its first element; a missing name yields
 * null.
 */
public class RequestHelper {

	/**
	 * 请求参数的值,String[]取其第一项
	 */
	public static Object getParameter(String name, Map<String, ?> parameters) {
		return ReflectUtil.caseObject(Object.class, parameters.get(name));
	}
}
