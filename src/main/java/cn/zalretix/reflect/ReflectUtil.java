/*
 * Thin reflection helpers over Spring's bean utilities and java.lang.reflect, turning checked
 * reflection failures into NestedException. Property reads and writes go through a BeanWrapper and
 * skip names that cannot be read or written, rather than failing. Values that arrive as
 * request-parameter String arrays are cut down to their first element before conversion.
 */
package cn.zalretix.reflect;

import cn.zalretix.exception.NestedException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.SimpleTypeConverter;

/**
 * 反射工具
 */
public class ReflectUtil {

	/**
	 * 将source的属性复制到target
	 */
	public static void copyProperties(Object target, Object source) {
		// Spring takes source first and target second, the reverse of this method's order.
		BeanUtils.copyProperties(source, target);
	}

	/**
	 * 以Map的项设置bean的可写属性;请求参数的String[]取其第一项
	 */
	public static void setProperties(Object bean, Map<String, ?> properties) {
		BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(bean);
		for (Map.Entry<String, ?> entry : properties.entrySet()) {
			if (bw.isWritableProperty(entry.getKey())) {
				bw.setPropertyValue(entry.getKey(), caseObject(Object.class, entry.getValue()));
			}
		}
	}

	/**
	 * 读取bean的属性,不可读时为null
	 */
	public static Object invokeGetter(String property, Object bean) {
		BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(bean);
		return bw.isReadableProperty(property) ? bw.getPropertyValue(property) : null;
	}

	public static <T> T invokeNewInstance(Class<T> clazz) {
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new NestedException("无法实例化：" + clazz.getName(), e);
		}
	}

	public static <T> T invokeNewInstance(String className) {
		try {
			return (T) invokeNewInstance(Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new NestedException("找不到类：" + className, e);
		}
	}

	/**
	 * 调用方法,方法抛出的运行时异常原样抛出
	 */
	public static Object invokeMethod(Method method, Object target, Object... args) {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Unwrapping lets a Bs's own runtime exceptions, such as BsNotFoundException, reach
			// callers unchanged; checked ones are wrapped together with their cause.
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new NestedException("方法执行异常：" + method, e.getCause());
		} catch (IllegalAccessException e) {
			throw new NestedException("无法访问方法：" + method, e);
		}
	}

	/**
	 * 将值转换为clazz类型,请求参数的String[]取其第一项
	 */
	public static <T> T caseObject(Class<T> clazz, Object value) {
		// Example: {"a","b"} becomes "a", an empty array becomes null, and any other value passes
		// through; converting to Object.class returns the value as is.
		Object v = value instanceof String[] ? (((String[]) value).length == 0 ? null : ((String[]) value)[0]) : value;
		return new SimpleTypeConverter().convertIfNecessary(v, clazz);
	}

	public static String hashCode(Class<?>... classes) {
		// Produces a text key such as [class java.lang.String, class java.lang.Integer], not a
		// numeric hash.
		return Arrays.toString(classes);
	}
}
