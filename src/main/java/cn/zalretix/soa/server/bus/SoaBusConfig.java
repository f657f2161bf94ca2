/*
 * Keeps the bus registry of provider hosts and the services each one offers. providerHosts maps a
 * host key to one ProviderInfo. providerRegisterInfoConfig maps a service key to a TreeMap of
 * those same ProviderInfo objects, keyed by host. A status change made by SoaBusAlivedJob or
 * SoaBusController is therefore seen in both maps. register fills the maps, and
 * containsProviderService and obtainProviderInfo read them to route a call.
 */
package cn.zalretix.soa.server.bus;

import cn.zalretix.ZalretixConstants;
import cn.zalretix.bs.BsNotFoundException;
import cn.zalretix.core.ZalretixApplication;
import cn.zalretix.rmi.RmiService;
import cn.zalretix.rmi.RmiServiceImpl;
import cn.zalretix.soa.SoaConfig;
import cn.zalretix.soa.xmlbeans.ProviderRegisterInfo;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.remoting.rmi.RmiRegistryFactoryBean;
import org.springframework.remoting.rmi.RmiServiceExporter;

public class SoaBusConfig {
	
	//服务注册配置信息
	private static Map<String,TreeMap<String,ProviderInfo>> providerRegisterInfoConfig = new ConcurrentHashMap<String,TreeMap<String,ProviderInfo>>();
	//服务主机配置信息
	private static Map<String,ProviderInfo> providerHosts = new ConcurrentHashMap<String,ProviderInfo>();
	
	public static Map<String, TreeMap<String, ProviderInfo>> getProviderRegisterInfoConfig() {
		return providerRegisterInfoConfig;
	}
	public static void setProviderRegisterInfoConfig(
			Map<String, TreeMap<String, ProviderInfo>> providerRegisterInfoConfig) {
		SoaBusConfig.providerRegisterInfoConfig = providerRegisterInfoConfig;
	}
	
	public static Map<String, ProviderInfo> getProviderHosts() {
		return providerHosts;
	}
	/**
	 * Replacing either map drops every registration held in the old one.
	 */
	public static void setProviderHosts(Map<String, ProviderInfo> providerHosts) {
		SoaBusConfig.providerHosts = providerHosts;
	}
	
	/**
	 * Registration always marks the host up. A repeat registration keeps the existing
	 * ProviderInfo, so every service map holding that object sees the new status. Registration and
	 * lookup hold the class lock, since both change the service maps.
	 */
	public static synchronized void register(ProviderRegisterInfo registerInfo){
		//首先记录服务注册信息
		ProviderInfo providerInfo = new ProviderInfo(registerInfo.getAddress(), registerInfo.getPort(), true);
		//同一主机重复注册时，复用已有的服务提供信息
		String address_port = providerInfo.getKey();
		if(providerHosts.containsKey(address_port)){
			providerInfo = providerHosts.get(address_port);
		}
		providerInfo.setStatus(true);
		providerHosts.put(address_port,providerInfo);
		//以下进行按服务规则记录
		TreeMap<String,ProviderInfo> serviceProviderMap;
		ProviderInfo serviceRegisterInfo;
		// Each service key is stored exactly as given, while lookups build the key as bs name,
		// colon, command, so only keys in that form are ever found.
		for(String serviceKey: registerInfo.getServices()){
			serviceProviderMap = providerRegisterInfoConfig.get(serviceKey);
			if(null == serviceProviderMap){
				serviceProviderMap = new TreeMap<String, ProviderInfo>();
				providerRegisterInfoConfig.put(serviceKey, serviceProviderMap);
			}
			
			// A host already listed for this service keeps its existing entry, and only a warning
			// is logged.
			serviceRegisterInfo = serviceProviderMap.get(address_port);
			if(null == serviceRegisterInfo){
				serviceProviderMap.put(address_port, providerInfo);
			}else{
				ZalretixConstants.logger.warn("更新服务注册:"+serviceKey + "，服务地址："+address_port);
			}
 		}
	}
	
	/**
	 * This method is not synchronized because it only reads the concurrent outer map. It tells
	 * only whether the key was ever registered, not whether any of its hosts is up.
	 */
	public static boolean containsProviderService(String bsName,String bsCmd){
		return providerRegisterInfoConfig.containsKey(bsName + ":" + bsCmd);
	}
	
	/**
	 * Unconditionally builds the same RMI registry, service and exporter that SoaServerConfig
	 * builds for non-Hessian types, and logs instead of throwing on failure.
	 */
	public static void startSoaServer(){
		try {
			//启动RMI服务
			System.setProperty("java.rmi.server.hostname",SoaConfig.getHostName() );
			
			ZalretixApplication.registerBeanDefinition("registry", RmiRegistryFactoryBean.class,"singleton",
					new Object[] { "port", SoaConfig.getPort() },null);
			
			ZalretixApplication.registerBeanDefinition("service", RmiServiceImpl.class,"singleton",null,null);
			ZalretixApplication.registerBeanDefinition("serviceExporter", RmiServiceExporter.class,"singleton",
					new Object[] { "serviceName", "RmiService", "servicePort",SoaConfig.getServicePort(), "serviceInterface",RmiService.class},
					new String[] { "registry", "registry","service", "service" });
			
			ZalretixApplication.getBean("serviceExporter");
			ZalretixConstants.logger.info("RMI服务启动成功！");
		} catch (Exception e) {
			ZalretixConstants.logger.error("RMI服务启动失败！",e);
		}
	}
	
	/**
	 * Expects the service key to be registered, since a missing key gives a null map;
	 * SoaBusController checks containsProviderService first. Hosts are scanned in TreeMap key
	 * order and the first one marked up wins. With host A down and B up it returns B. With every
	 * host down, or none listed, it throws BsNotFoundException.
	 */
	public static synchronized ProviderInfo obtainProviderInfo(String bsName,String bsCmd){
		TreeMap<String, ProviderInfo> serviceInfo = providerRegisterInfoConfig.get(bsName+":"+bsCmd);
		ProviderInfo retInfo = null;
		ProviderInfo firstInfo = null;
		boolean isFirst = true;
		for(ProviderInfo info: serviceInfo.values()){
			if(info.isStatus()){
				retInfo = info;
				break;
			}
			if(isFirst){
				firstInfo = info;
				isFirst = false;
			}
		}
		
		if( firstInfo != null){
			serviceInfo.put(firstInfo.getKey(), serviceInfo.remove(firstInfo.getKey()));
		}
		
		if(null!=retInfo){
			return retInfo;
		}else{
			throw new BsNotFoundException("提供服务主机状态均不正常："+bsName+":"+bsCmd);
		}
	}
}
