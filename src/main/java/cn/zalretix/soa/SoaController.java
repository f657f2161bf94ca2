/*
 * Routes an incoming request in one of two ways: in bus mode it goes to the bus controller,
 * otherwise to the Bs registered under the head's bs name. It saves the request before routing and
 * the response after it as server-side XML, and logs the elapsed time at info level.
 */
package cn.zalretix.soa;

import cn.zalretix.ZalretixConstants;
import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsFactory;
import cn.zalretix.bs.BsNotFoundException;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.soa.server.bus.SoaBusController;

/**
 * SOA服务的总控中心,负责服务的路由和执行.
 * <br>总线模式下转交SoaBusController处理,否则由BsFactory执行对应的Bs.
 */
public class SoaController {
	/**
	 * 本接口用以服务BsXml型接口,服务端收到调用后会保存请求及响应报文并进行路由
	 */
	public static BsRvo invokeService(BsCvo bsCvo,BsRvo bsRvo){
		String bsName = bsCvo.getHead().getBs();
		String bsCmd = bsCvo.getHead().getBsCmd();
		long startTime = System.currentTimeMillis();
		BsRvo rvo = null;
		SoaUtils.saveSoaXml(bsCvo, false);//临时保存xml
		if ("bus".equals(SoaConfig.getMode())) {
			rvo =  SoaBusController.invokeService(bsCvo,bsRvo);
		} else {
			// Checked before execution, so an unknown name fails with a BsNotFoundException naming
			// both the bs and the command.
			if (!BsFactory.containsBs(bsName)) {
				throw new BsNotFoundException("没有找到服务："+bsName+":"+bsCmd);
			}
			rvo = BsFactory.executeBs(bsCvo, bsRvo);
		}
		// Reached only when routing returns normally; if it throws, the response is not saved and
		// nothing is logged.
		SoaUtils.saveSoaXml(rvo, false);//临时保存xml
		if (ZalretixConstants.logger.isInfoEnabled()) {
			// The time measured includes saving the request XML.
			ZalretixConstants.logger.info("SoaController.invokeService() executed [ " + (System.currentTimeMillis()-startTime) + "ms ] for " + bsName+":"+bsCmd);
		}
		return rvo;

	}
	
	
}
