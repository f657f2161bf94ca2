package cn.zalretix.soa.server.bus.bs;

import cn.zalretix.ZalretixConstants;
import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.bs.Extend;
import cn.zalretix.bs.anno.BsAnnotation;
import cn.zalretix.soa.SoaConfig;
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
		
		// Always answers true, so a provider receiving the reply does not re-register.
		rvo.setExtend(new Extend(true,"OK"));
	
		return rvo;
	}
	
}
