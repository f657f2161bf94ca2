/*
 * Accepts a provider's registration on the bus: the ProviderRegisterInfo sent by
 * SoaProviderConfig.registerProvider is passed to SoaBusConfig.register, and the reply reports
 * success.
 */
package cn.zalretix.soa.server.bus.bs;

import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.bs.Extend;
import cn.zalretix.bs.anno.BsAnnotation;
import cn.zalretix.soa.SoaConfig;
import cn.zalretix.soa.server.bus.SoaBusConfig;
import cn.zalretix.soa.xmlbeans.ProviderRegisterInfo;
import cn.zalretix.util.Assert;

@BsAnnotation
public class SoaProviderRegisterBs {

	/**
	 * The annotation declares the body type, which reading the body below depends on.
	 */
	@BsAnnotation(bsCvoBodyClass = ProviderRegisterInfo.class)
	public BsRvo register(BsCvo cvo, BsRvo rvo){
		// Any mode other than bus fails this assertion, so nothing is registered.
		Assert.isTrue(SoaConfig.getMode().equals("bus"), "非总线模式不能接受服务注册!");
		
		ProviderRegisterInfo info = cvo.getBody();
		SoaBusConfig.register(info);
		
		rvo.setExtend(new Extend(true,"OK"));
		return rvo;
	}
	
}
