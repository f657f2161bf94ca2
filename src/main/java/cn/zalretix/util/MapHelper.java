package cn.zalretix.util;

import cn.zalretix.reflect.ReflectUtil;

import java.util.Map;

/**
 * Builds a bean through its no-argument constructor, then copies in every map entry that names a
 * writable property.
 */
public class MapHelper {

	/**
	 * 以Map(如请求参数)的项生成clazz的实例
	 */
	public static <T> T toObject(Map<String, ?> map, Class<T> clazz) {
		T object = ReflectUtil.invokeNewInstance(clazz);
		ReflectUtil.setProperties(object, map);
		return object;
	}
}
