/*
 * Abstract BsRvo subtype that adds no members of its own.
 */
package cn.zalretix.web;

import cn.zalretix.bs.BsRvo;

/**
 * 用于专门生成嵌入式WebXmlService 的返回值
 */
public abstract class WebBsRvo extends BsRvo{
	private static final long serialVersionUID = -8868018105211410294L;
	
}
