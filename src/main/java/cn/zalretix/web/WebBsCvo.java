/*
 * Abstract base for web request objects, adding nothing to BsCvo.
 */
package cn.zalretix.web;

import cn.zalretix.bs.BsCvo;

/**
 * Web层各类请求参数的基类
 */
public abstract class WebBsCvo extends BsCvo {

	private static final long serialVersionUID = -6829452036592370932L;

}
