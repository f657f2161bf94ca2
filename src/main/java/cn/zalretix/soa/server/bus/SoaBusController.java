/*
 * Routes a bus call either to a registered remote provider over RMI or to a local Bs. The first
 * invokeService picks a provider through SoaBusConfig and hands off to the second. When the second
 * can't reach that provider, it marks it down and, if asked, calls the first again, which then
 * skips that host.
 */
package cn.zalretix.soa.server.bus;

import cn.zalretix.ZalretixConstants;
import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsFactory;
import cn.zalretix.bs.BsNotFoundException;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.rmi.RmiService;
import cn.zalretix.soa.SoaConfig;
import cn.zalretix.soa.SoaException;

public class SoaBusController {
	
	/**
	 * 远程服务调用
	 * @param bsCvo
	 * @param bsRvo
	 * @return
	 */
	public static BsRvo invokeService(BsCvo bsCvo, BsRvo bsRvo) {
		String bsName = bsCvo.getHead().getBs();
		String bsCmd = bsCvo.getHead().getBsCmd();
		
		if(SoaBusConfig.containsProviderService(bsName,bsCmd)){
			//从服务注册表中已经确认该服务还在提供中
			ProviderInfo info = SoaBusConfig.obtainProviderInfo(bsName,bsCmd);
			bsRvo = invokeService(info,true,bsName,bsCmd,bsCvo,bsRvo);
		}else{
			//如果服务注册表中没有该服务，但是本地有，则调用
			if(BsFactory.containsBs(bsName)){
				bsRvo = BsFactory.executeBs(bsCvo, bsRvo);
			}else{
				throw new BsNotFoundException("没有提供该服务的主机："+bsName+":"+bsCmd);
			}
		}
		return bsRvo;
	}

	public static BsRvo invokeService(ProviderInfo info,boolean needSearchCall,String bs,String bsCmd,BsCvo bsCvo, BsRvo bsRvo) {
		RmiService rmis = null;
		try {
			rmis = SoaConfig.obtainRmiService(SoaConfig.obtainServiceUrl(info.getAddress(),info.getPort()));
		} catch (Exception e) {
			//说明该主机已经不再提供服务了。
			info.setStatus(false);
			ZalretixConstants.logger.error("服务提供状态异常："+info.getKey(),e);
			// The retry ends because the failed host is now down: once every host is down,
			// obtainProviderInfo throws BsNotFoundException.
			if(needSearchCall){
				//只能重新发起查找服务
				return invokeService(bsCvo,bsRvo);
			}else{
				throw new SoaException("提供该服务的主机异常：",e);
			}

		}
		// Errors thrown by the remote call itself are not caught here, so the provider keeps its
		// status.
		return rmis.invoke(bsCvo,bsRvo);
	}
}
