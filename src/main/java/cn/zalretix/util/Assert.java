/*
 * Argument checks that throw IllegalArgumentException with the given message; notNullAndEmpty
 * rejects null and the empty string but accepts whitespace.
 */
package cn.zalretix.util;

/**
 * 断言,不成立时以给定信息抛出IllegalArgumentException
 */
public class Assert {

	public static void isTrue(boolean expression, String message) {
		if (!expression) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void notNullAndEmpty(String text, String message) {
		isTrue(null != text && !text.isEmpty(), message);
	}
}
