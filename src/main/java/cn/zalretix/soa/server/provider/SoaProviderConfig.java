/*
 * Registers this provider with the bus. It builds a ProviderRegisterInfo from the configured
 * address and port and the BsFactory service list, sends it to SoaProviderRegisterBs.register
 * through SoaClient, and returns whether the bus accepted it.
 */
package cn.zalretix.soa.server.provider;

import cn.zalretix.ZalretixConstants;
import cn.zalretix.bs.BsFactory;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.soa.SoaConfig;
import cn.zalretix.soa.client.SoaClient;
import cn.zalretix.soa.xmlbeans.ProviderRegisterInfo;

public class SoaProviderConfig {
	public static boolean registerProvider(){
		
		ProviderRegisterInfo info = new ProviderRegisterInfo();
		info.setAddress(SoaConfig.getAddress());
		info.setPort(SoaConfig.getPort());
		info.setServices(BsFactory.obtainServiceList());
		try {
			BsRvo bsRvo = SoaClient.invokeService("zalretix:soa://SoaProviderRegisterBs:register" , info , null);
			if(!bsRvo.getExtend().isStatus()){
				ZalretixConstants.logger.error("向目标总线注册服务失败，提示信息："+bsRvo.getExtend().getMsg());
				return false;
			}
			else{
				ZalretixConstants.logger.error("=================向服务总线注册成功========================");
				return true;
			}
			
		} catch (Exception e) {
			ZalretixConstants.logger.error("！！！！！！！！！！！！！！向服务总线注册失败！！！！！！！！！！！！！！", e);
			return false;
		}
	}
}
