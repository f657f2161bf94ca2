/*
 * Declares a runtime field annotation that gives a field a title and an optional code-table
 * reference.
 */
package cn.zalretix.bs.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
/**
 * 用于标记Bs字段的描述和参照逻辑.
 */
public @interface BsField {
	String title();
	// The default fills each required BsCodeRef member with an empty string, because only refBean
	// has a default of its own.
	BsCodeRef refCode() default @BsCodeRef(name = "",codeColumn = "", descColumn = "", typeColumn = "", typeValue = "");
}
