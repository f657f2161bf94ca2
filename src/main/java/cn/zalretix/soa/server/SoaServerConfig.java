/*
 * Starts the SOA server side for the configured protocol. For Hessian it only logs. For any other
 * type it defines an RMI registry, the RmiServiceImpl bean and an RmiServiceExporter in the
 * application context, then fetches the exporter so the service is exported at once.
 */
package cn.zalretix.soa.server;

import cn.zalretix.ZalretixConstants;
import cn.zalretix.core.ZalretixApplication;
import cn.zalretix.rmi.RmiService;
import cn.zalretix.rmi.RmiServiceImpl;
import cn.zalretix.soa.SoaConfig;

import org.springframework.remoting.rmi.RmiRegistryFactoryBean;
import org.springframework.remoting.rmi.RmiServiceExporter;

public class SoaServerConfig {
	public static void startSoaServer(){
		try {
			if( "hessian".equals(SoaConfig.getType())){
				ZalretixConstants.logger.info("===============SoaServer("+SoaConfig.getType()+"服务)配置为Hessian协议，如果不可访问请注意web.xml中springMVC的配置！===============");
				//无需处理
			}else{
				//启动RMI服务
				System.setProperty("java.rmi.server.hostname",SoaConfig.getHostName() );
				
				// The hostname property is set just above, before the registry and exporter exist,
				// so the RMI stubs they hand out carry the configured host.
				ZalretixApplication.registerBeanDefinition("registry", RmiRegistryFactoryBean.class,"singleton",
						new Object[] { "port", SoaConfig.getPort() },null);
				
				ZalretixApplication.registerBeanDefinition("service", RmiServiceImpl.class,"singleton",null,null);
				ZalretixApplication.registerBeanDefinition("serviceExporter", RmiServiceExporter.class,"singleton",
						new Object[] { "serviceName", "RmiService", "servicePort",SoaConfig.getServicePort(), "serviceInterface",RmiService.class},
						new String[] { "registry", "registry","service", "service" });
				
				// Fetching the singleton makes the context create the exporter now, which binds
				// RmiService in the registry.
				ZalretixApplication.getBean("serviceExporter");
				ZalretixConstants.logger.info("===============SoaServer("+SoaConfig.getType()+"服务)配置为RMI协议,并成功启动！===============");
			}
		} catch (Exception e) {
			// Failures are only logged, so the caller's startup carries on without a running
			// server.
			ZalretixConstants.logger.error("!!!!!!!!!!!!!!!SoaServer("+SoaConfig.getType()+"服务)启动失败！!!!!!!!!!!!!!!!",e);
		}
	}
	
}
