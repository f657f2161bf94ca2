/*
 * Answers a status query in provider mode: it logs the caller's message when the incoming extend
 * carries status false, and always replies true with OK.
 */
package cn.zalretix.soa.server.provider.bs;

import cn.zalretix.ZalretixConstants;
import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.bs.Extend;
import cn.zalretix.bs.anno.BsAnnotation;
import cn.zalretix.soa.SoaConfig;
import cn.zalretix.util.Assert;

/**
 * 服务提供者状态查询
 */
@BsAnnotation
public class SoaProviderStatusBs {
	
	@BsAnnotation(bsCvoExtendClass = Extend.class)
	public BsRvo obtainProviderInfo(BsCvo cvo, BsRvo rvo){
		// Any other mode fails this assertion.
		Assert.isTrue(SoaConfig.getMode().equals("provider"), "非服务提供模式不能接受ProviderStatus查询!");
		
		Extend extend = cvo.getExtend();
		
		if(!extend.isStatus()){
			ZalretixConstants.logger.info(extend.getMsg());
		}
		
		rvo.setExtend(new Extend(true,"OK"));
	
		return rvo;
	}
	
}
