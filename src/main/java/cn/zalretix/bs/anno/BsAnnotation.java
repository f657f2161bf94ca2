/*
 * Declares a runtime annotation for a type or a method that names the body and extend classes of a
 * request cvo and a response rvo. Void.class and the base Extend class are the defaults when
 * nothing is given.
 */
package cn.zalretix.bs.anno;

import cn.zalretix.bs.Extend;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention is what lets these class values be read by reflection while the program runs.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
/**
 * SOA注解,可在类上、也可在方法上,用于声明请求cvo和返回rvo的body及extend类型.
 */
public @interface BsAnnotation {
	/**
	 * 请求cvo的body的class类型
	 */
	Class<?> bsCvoBodyClass() default Void.class;
	/**
	 * 请求cvo的extend类型
	 */
	Class<? extends Extend> bsCvoExtendClass() default Extend.class;
	/**
	 * 返回rvo的body的class类型
	 */
	Class<?> bsRvoBodyClass() default Void.class;
	/**
	 * 返回rvo的extend的class类型
	 */
	Class<? extends Extend> bsRvoExtendClass() default Extend.class;
}
