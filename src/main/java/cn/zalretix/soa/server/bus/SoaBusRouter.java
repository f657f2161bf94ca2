package cn.zalretix.soa.server.bus;

import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;

/**
 * Soa服务总线内部路由器
 */
public class SoaBusRouter {
	/**
	 * 进站路由处理
	 * @param cvo
	 * @param rvo
	 */
	public static void inbound(BsCvo cvo,BsRvo rvo){
		
	}
	
	/**
	 * 出站路由处理
	 * @param cvo
	 * @param rvo
	 */
	public static void outbound(BsCvo cvo,BsRvo rvo){
		
	}
}
