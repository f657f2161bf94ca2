/*
 * Unchecked error raised when no Bs bean or matching command method resolves.
 */
package cn.zalretix.bs;

import cn.zalretix.exception.NestedException;

/**
 * 找不到所请求的Bs或BsCmd
 */
public class BsNotFoundException extends NestedException {

	private static final long serialVersionUID = -1975006349637393473L;

	public BsNotFoundException(String msg) {
		super(msg);
	}
}
