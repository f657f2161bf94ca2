/*
 * Defines the error for SOA failures, with an optional cause; SoaUtils throws it when a save path
 * leaves its base or cannot be resolved.
 */
package cn.zalretix.soa;

import cn.zalretix.exception.NestedException;

/**
 * SOA服务相关的异常
 */
public class SoaException extends NestedException {

	public SoaException(String msg) {
		super(msg);
	}

	public SoaException(String msg, Throwable cause) {
		super(msg, cause);
	}

	private static final long serialVersionUID = -8133612204598964412L;

}
