/*
 * Runs a scheduled heartbeat over every provider host known to the bus. Each host still marked up
 * is asked for its provider info through SoaBusController. The result is written back to the
 * shared ProviderInfo, and that status decides whether SoaBusConfig.obtainProviderInfo will route
 * calls to the host.
 */
package cn.zalretix.soa.server.bus;

import cn.zalretix.ZalretixConstants;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.bs.Extend;
import cn.zalretix.bs.Head;
import cn.zalretix.quartz.SchedulerJob;
import cn.zalretix.rmi.RmiCvo;
import cn.zalretix.rmi.RmiRvo;
import cn.zalretix.soa.client.SoaClient;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class SoaBusAlivedJob extends SchedulerJob {

	@Override
	public void jobExecute(JobExecutionContext cxt) throws JobExecutionException {
		for(ProviderInfo info: SoaBusConfig.getProviderHosts().values()){
			// Hosts already marked down are only logged. Only a new registration sets them up again:
			// SoaKeepAlivedBs answers their next heartbeat false, and they register.
			if(!info.isStatus()){
				ZalretixConstants.logger.warn(info.getAddress() +":" + info.getPort() + "服务提供状态异常,目前尚未恢复！"
						);
				continue;
			}
			boolean isBad = false;
			try {
				RmiCvo rmiCvo = new RmiCvo();
				Head head = SoaClient.obtainHead();

				head.setBs("SoaProviderStatusBs");
				head.setBsCmd("obtainProviderInfo");
				rmiCvo.setHead(head);
				rmiCvo.setBody(null);
				rmiCvo.setExtend(new Extend(true,"OK"));
				//准备返回对象
				RmiRvo rmiRvo = new RmiRvo();
				rmiRvo.setHead(new Head());
				
				// needSearchCall is false, so a host whose RMI stub can't be obtained raises
				// SoaException here instead of the call going to another provider.
				BsRvo rvo = SoaBusController.invokeService(info, false,head.getBs(),head.getBsCmd(),rmiCvo,rmiRvo);
				// A null extend throws and lands in the catch below, so it also counts as down.
				isBad = !(rvo.getExtend().isStatus());
			} catch (Exception e) {
				isBad = true;
				ZalretixConstants.logger.error("服务提供状态异常："+info.getKey(),e);
			}
			info.setStatus(!isBad);
		}
	}

}
