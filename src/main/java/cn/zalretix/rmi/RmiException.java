/*
 * Unchecked error of the RMI service layer, carrying only a message.
 */
package cn.zalretix.rmi;

import cn.zalretix.exception.NestedException;

/**
 * RMI服务的异常
 */
public class RmiException extends NestedException {

	private static final long serialVersionUID = 2040420163125213454L;

	public RmiException(String msg) {
		super(msg);
	}
}
