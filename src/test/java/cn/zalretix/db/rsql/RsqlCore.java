package cn.zalretix.db.rsql;

/**
 * Test stand-in for the optional db module that the JSON results look up: it only records the flag
 * they set.
 */
public class RsqlCore {

	public static volatile boolean localAutoFecthObjectFiled = true;

	public static void setLocalAutoFecthObjectFiled(boolean value) {
		localAutoFecthObjectFiled = value;
	}
}
