/*
 * Request value object built from a form parameter map, which binds nodes and single values
 * straight from that map.
 */
package cn.zalretix.web.form;

import cn.zalretix.reflect.ReflectUtil;
import cn.zalretix.util.MapHelper;
import cn.zalretix.web.WebBsCvo;

import java.util.Map;

public class FormCvo extends WebBsCvo {

	private static final long serialVersionUID = 6592743119185825660L;

	private Map<String, Object> parameters;

	public FormCvo(Map<String, Object> parameters) {
		this.parameters = parameters;
	}

	@Override
	protected <T> T unpack(Class<T> clazz, String nodeName) {
		// nodeName is ignored here, so every node, head or body, is bound from the same flat
		// parameter map.
		return MapHelper.toObject(parameters, clazz);
	}

	/**
	 * 获取V参数
	 * 
	 * @param key
	 * @return
	 */
	@Override
	public <T> T $V(String key) {
		String value = super.$V(key);
		// When the superclass finds no value, this falls back to the raw parameter for key, cast
		// to String through ReflectUtil.caseObject.
		return null == value ? (T) ReflectUtil.caseObject(String.class, parameters.get(key)) : (T) value;
	}
}
