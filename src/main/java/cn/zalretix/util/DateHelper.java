package cn.zalretix.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the current time with a new SimpleDateFormat built on every call.
 */
public class DateHelper {

	/**
	 * 以pattern格式化当前时间
	 */
	public static String getNow(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
