/*
 * Declares a runtime field annotation describing a code-table reference: the bean holding the
 * codes, and the columns and type value used to look them up.
 */
package cn.zalretix.bs.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
/**
 * 辅助注解,声明字段参照的代码表(默认SysCode)及其类型列、类型值、代码列和描述列
 */
public @interface BsCodeRef {
	String name();
	// refBean is the only member with a default, so every other member must be given.
	String refBean() default "SysCode";
	String typeColumn();
	String typeValue();
	String codeColumn();
	String descColumn();
}
