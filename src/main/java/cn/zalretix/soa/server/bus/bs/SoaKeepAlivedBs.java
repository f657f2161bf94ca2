package cn.zalretix.soa.server.bus.bs;

import cn.zalretix.ZalretixConstants;
import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.bs.Extend;
import cn.zalretix.bs.anno.BsAnnotation;
import cn.zalretix.soa.SoaConfig;
import cn.zalretix.soa.server.bus.ProviderInfo;
import cn.zalretix.soa.server.bus.SoaBusConfig;
import cn.zalretix.util.Assert;

/**
 * 供服务提供者进行心跳检测
 */
@BsAnnotation
public class SoaKeepAlivedBs {
	
	/**
	 * Only reachable in bus mode; getMode() must be non-null here, or equals throws before the
	 * assert.
	 */
	@BsAnnotation(bsCvoExtendClass = Extend.class)
	public BsRvo checkStatus(BsCvo cvo, BsRvo rvo){
		Assert.isTrue(SoaConfig.getMode().equals("bus"), "非总线模式不能接受服务心跳检测!");
		
		Extend extend = cvo.getExtend();
		
		// A provider signals trouble with a false status; its message is only logged.
		if(!extend.isStatus()){
			ZalretixConstants.logger.info(extend.getMsg());
		}
		
		// The body is the provider's "address:port". A provider that is not registered, or is marked
		// down, is answered false, so that it registers again.
		ProviderInfo info = SoaBusConfig.getProviderHosts().get(cvo.getBody());
		boolean alived = null != info && info.isStatus();
		rvo.setExtend(new Extend(alived, alived ? "OK" : "服务提供者未注册或状态异常，需重新注册"));
	
		return rvo;
	}
	
}
