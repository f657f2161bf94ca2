/*
 * Unchecked wrapper for XML binding failures, keeping the underlying exception as its cause.
 */
package cn.zalretix.exception;

/**
 * XML编组、解组的异常
 */
public class JaxbException extends NestedException {

	private static final long serialVersionUID = -3446328893851624452L;

	public JaxbException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
