package cn.zalretix.soa.server.provider;

import cn.zalretix.ZalretixConstants;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.bs.Extend;
import cn.zalretix.quartz.SchedulerJob;
import cn.zalretix.soa.SoaConfig;
import cn.zalretix.soa.client.SoaClient;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class SoaProviderAlivedJob extends SchedulerJob {

	/**
	 * Guards against a second registration starting while one is still running.
	 */
	private static boolean registering = false;
	/**
	 * Starts false, so the first run sends a heartbeat even if startup registration failed.
	 */
	private static boolean needRegister = false;
	
	@Override
	public void jobExecute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
		
		if(needRegister){
			if(!registering){
				registering = true;
				// Stays true on failure, so registration is retried on the next run, once a
				// minute.
				needRegister = !SoaProviderConfig.registerProvider();
				registering = false;
			}
		}
		else{
			try{
				// The body names this provider as the bus keys it, "address:port".
				BsRvo bsRvo = SoaClient.invokeService("zalretix:soa://SoaKeepAlivedBs:checkStatus", SoaConfig.getAddress() + ":" + SoaConfig.getPort() ,new Extend(true,"provider server"+ SoaConfig.getHostName() +" is alived!"));
				ZalretixConstants.logger.debug("SoaProvider状态检测消息:"+bsRvo.getExtend().getMsg());
				// A false status from the bus, which does not know this provider or has marked it
				// down, triggers re-registration on the next run.
				needRegister = !bsRvo.getExtend().isStatus();
			}
			catch(Exception e){
				// Any failure, including a null reply or extend, also triggers re-registration.
				needRegister = true;
				ZalretixConstants.logger.error("SoaProvider状态检测异常！", e);
			}
			
		}
	}

}
