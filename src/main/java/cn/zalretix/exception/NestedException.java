/*
 * Root of the framework's unchecked exceptions, with an optional cause for wrapping checked
 * failures.
 */
package cn.zalretix.exception;

/**
 * 框架异常的基类,不需显式捕获,可携带原始异常
 */
public class NestedException extends RuntimeException {

	private static final long serialVersionUID = 5157395640464745155L;

	public NestedException(String msg) {
		super(msg);
	}

	public NestedException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
