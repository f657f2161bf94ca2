/*
 * On framework startup, starts the SOA server for a node in isolation mode; any other configured
 * mode throws a SoaException before the server starts.
 */
package cn.zalretix.soa.server.isolation;

import cn.zalretix.core.ZalretixStartupEvent;
import cn.zalretix.core.ZalretixStartupListener;
import cn.zalretix.soa.SoaConfig;
import cn.zalretix.soa.SoaException;
import cn.zalretix.soa.server.SoaServerConfig;

public class SoaIsolationInitializer extends ZalretixStartupListener{

	public void onZalretixStartupEvent(ZalretixStartupEvent event){
		if(!"isolation".equals(SoaConfig.getMode()))
			throw new SoaException("服务模式设置异常，此时应指定SoaConfig.mode=provider！");
		
		SoaServerConfig.startSoaServer();
	}
	
}
