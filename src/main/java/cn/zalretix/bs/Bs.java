/*
 * Single entry point of a service, taking and returning the value objects.
 */
package cn.zalretix.bs;

/**
 * 业务服务,其方法以(BsCvo, BsRvo)为参数并返回BsRvo,由Head的bsCmd指定
 */
public interface Bs {
	public BsRvo execute(BsCvo bsCvo, BsRvo bsRvo);
}
