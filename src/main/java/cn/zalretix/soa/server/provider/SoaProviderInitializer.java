/*
 * Starts a provider-mode node once: it starts the SOA server, registers with the bus, then
 * schedules SoaProviderAlivedJob under Quartz cron 0 * * ? * *, at second zero of every minute.
 */
package cn.zalretix.soa.server.provider;

import cn.zalretix.core.ZalretixStartupEvent;
import cn.zalretix.core.ZalretixStartupListener;
import cn.zalretix.quartz.SchedulerHandler;
import cn.zalretix.quartz.SchedulerTask;
import cn.zalretix.soa.SoaConfig;
import cn.zalretix.soa.SoaException;
import cn.zalretix.soa.server.SoaServerConfig;

public class SoaProviderInitializer extends ZalretixStartupListener{

	private static boolean isStarted = false;
	@Override
	public void onZalretixStartupEvent(ZalretixStartupEvent event) {
		//防止重复初始化
		if(isStarted)
			return;
		
		if(!"provider".equals(SoaConfig.getMode()))
			throw new SoaException("服务模式设置异常，此时应指定SoaConfig.mode=provider！");
		
		//1、启动服务端
		SoaServerConfig.startSoaServer();
		
		//2、目标总线注册
		SoaProviderConfig.registerProvider();
		
		//3、启动心跳检测定时任务
		SchedulerHandler sh = SchedulerHandler.getSchedulerHandler("SoaProvider");
		sh.addJob(new SchedulerTask(SoaProviderAlivedJob.class, "provideralivedJon", "provideralivedJon_trg", "0 * * ? * *"));
		sh.start();
		
		// Set only after every step has run, so a startup that threw can be retried on the next
		// event.
		isStarted = true;
	}

}
