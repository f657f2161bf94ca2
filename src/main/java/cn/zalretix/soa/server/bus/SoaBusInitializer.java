/*
 * On application startup, once per class load, starts the bus server and schedules
 * SoaBusAlivedJob.
 */
package cn.zalretix.soa.server.bus;

import cn.zalretix.core.ZalretixStartupEvent;
import cn.zalretix.core.ZalretixStartupListener;
import cn.zalretix.quartz.SchedulerHandler;
import cn.zalretix.quartz.SchedulerTask;
import cn.zalretix.soa.SoaConfig;
import cn.zalretix.soa.SoaException;
import cn.zalretix.soa.server.SoaServerConfig;

public class SoaBusInitializer extends ZalretixStartupListener {

	private static boolean isStarted = false;
	@Override
	public void onZalretixStartupEvent(ZalretixStartupEvent event) {
		if(isStarted){
			return;
		}else{
			if("bus".equals(SoaConfig.getMode())){
				//启动服务
				SoaServerConfig.startSoaServer();
			}else{
				// Any mode other than bus fails the startup event, and isStarted stays false, so a
				// later event tries again.
				throw new SoaException("服务模式设置异常，此时应指定SoaConfig.mode=bus！");
			}
			SchedulerHandler sh = SchedulerHandler.getSchedulerHandler("SoaProvider");
			sh.addJob(new SchedulerTask( SoaBusAlivedJob.class,
				"BusAlivedJob", "BusAlivedJob_trg", "0 * * ? * *"));
			sh.start();
			isStarted = true;
		}
		
	}

}
