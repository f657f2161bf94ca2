package cn.zalretix.rmi;

import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;

/**
 * RMI接口,用以完成远程RPC
 */
public interface RmiService{



	/**
	 * 本接口用以服务BsXml型接口,服务端收到调用后会处理请求并进行路由
	 */
	public BsRvo invoke (BsCvo bsCvo,BsRvo bsRvo);
	
}
