/*
 * Defines the response object for RMI calls, adding only its serialVersionUID to BsRvo.
 */
package cn.zalretix.rmi;

import cn.zalretix.bs.BsRvo;

/**
 * RMI的返回参数类
 */
public class RmiRvo extends BsRvo {

	private static final long serialVersionUID = -2551821134396698188L;

}
