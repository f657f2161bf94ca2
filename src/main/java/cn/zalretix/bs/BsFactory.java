/*
 * Resolves and runs service methods on beans in the shared application context. A bean name counts
 * as a Bs only if the context holds it and its type implements Bs or carries @BsAnnotation.
 * executeBs then looks up the public method named by the head's bsCmd, with exactly (BsCvo, BsRvo)
 * parameters. It records on the request the body and extend classes the annotations declare, then
 * invokes the method on the bean. obtainServiceList lists the same kind of methods for every bean
 * definition.
 */
package cn.zalretix.bs;

import cn.zalretix.bs.anno.BsAnnotation;
import cn.zalretix.core.ZalretixApplication;
import cn.zalretix.reflect.ReflectUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Bs的工厂:Bs是ZalretixApplication中以Bs名称为id、实现Bs或带有@BsAnnotation的bean
 */
public class BsFactory {

	private static Class<?> obtainBsClass(String bsName) {
		Class<?> clazz = null == bsName || !ZalretixApplication.getContext().containsBean(bsName) ? null
				: ZalretixApplication.getContext().getType(bsName, false);
		return null != clazz && (Bs.class.isAssignableFrom(clazz) || clazz.isAnnotationPresent(BsAnnotation.class)) ? clazz : null;
	}

	private static boolean isBsMethod(Method method) {
		Class<?>[] types = method.getParameterTypes();
		return types.length == 2 && types[0] == BsCvo.class && types[1] == BsRvo.class;
	}

	public static boolean containsBs(String bsName) {
		return null != obtainBsClass(bsName);
	}

	/**
	 * 执行Head中bs所指Bs的bsCmd方法,执行前将@BsAnnotation(方法上优先,其次类上)声明的body、extend类型记录到cvo
	 */
	public static BsRvo executeBs(BsCvo bsCvo, BsRvo bsRvo) {
		String bsName = bsCvo.getHead().getBs();
		String bsCmd = bsCvo.getHead().getBsCmd();
		Class<?> clazz = obtainBsClass(bsName);
		Method method = null;
		try {
			method = null == clazz ? null : clazz.getMethod(bsCmd, BsCvo.class, BsRvo.class);
		} catch (NoSuchMethodException e) {
			// handled below
		}
		if (null == method) {
			throw new BsNotFoundException("没有找到服务：" + bsName + ":" + bsCmd);
		}
		BsAnnotation ma = method.getAnnotation(BsAnnotation.class);
		BsAnnotation ca = clazz.getAnnotation(BsAnnotation.class);
		// The class annotation is applied first and the method annotation second, so any class a
		// method declares overwrites the class's choice; Void and Extend mean "not declared". For
		// example, AnnotatedBs.byMethod, with HashMap on the class and Person on the method,
		// unpacks a Person.
		for (BsAnnotation anno : new BsAnnotation[] { ca, ma }) {
			if (null != anno && Void.class != anno.bsCvoBodyClass()) {
				bsCvo.setBodyClass(anno.bsCvoBodyClass());
			}
			if (null != anno && Extend.class != anno.bsCvoExtendClass()) {
				bsCvo.setExtendClass(anno.bsCvoExtendClass());
			}
		}
		return (BsRvo) ReflectUtil.invokeMethod(method, ZalretixApplication.getBean(bsName), bsCvo, bsRvo);
	}

	/**
	 * 列出所有可执行的服务,格式为 bs:bsCmd
	 */
	public static List<String> obtainServiceList() {
		List<String> list = new ArrayList<String>();
		for (String bsName : ZalretixApplication.getContext().getBeanDefinitionNames()) {
			Class<?> clazz = obtainBsClass(bsName);
			for (Method method : null == clazz ? new Method[0] : clazz.getMethods()) {
				if (isBsMethod(method)) {
					list.add(bsName + ":" + method.getName());
				}
			}
		}
		return list;
	}
}
