/*
 * Keeps SOA settings in static fields that any code reads through static getters, while most
 * setters are instance methods, so a configured instance writes the shared values. It builds the
 * RMI, XML-service and Hessian URLs from host and port, and caches the no-argument forms after
 * their first use. It also looks up or creates an RMI proxy for a given service URL. The
 * message-saving paths are read from the CONFIG map when the class is initialised, with built-in
 * fallbacks. Because the cached URLs are built only once, hostName and the ports must be set
 * before the first URL request, unless setBusServer overwrites the URLs afterwards.
 */
package cn.zalretix.soa;

import cn.zalretix.core.ZalretixApplication;
import cn.zalretix.rmi.RmiService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.remoting.rmi.RmiProxyFactoryBean;

public class SoaConfig {
	// ------default SOA config-----------------
	private static boolean hasZalretixSoaConfig;
	/**
	 * SoaController compares this with "bus" to choose bus routing; any other value, including
	 * this default, runs the Bs locally.
	 */
	private static String mode="client";
	private static String type="rmi";
	private static String hostName = "127.0.0.1";
	private static String address = "127.0.0.1";
	/**
	 * Used in the cached RMI and Hessian URLs, and as the fallback when the bus server config has
	 * no port.
	 */
	private static int port = 8088;
	
	
	private static int servicePort = 8089;
	/**
	 * Used in the cached XML service URL, and as the fallback when the bus server config has no
	 * xmlServicePort.
	 */
	private static int xmlServicePort = 7001;
	private static boolean hessianHasStarted = false;
	private static Map<String, Object> headConfig;
	private static boolean hasHeadConfig;
	/**
	 * Starts empty and is replaced as a whole, not merged, by setBusServer.
	 */
	private static Map<String, Object> busServer = new HashMap<String, Object>();
	
	/**
	 * This flag and cacheStub are passed as properties to each RMI proxy that obtainRmiService
	 * creates.
	 */
	private static boolean refreshStubOnConnectFailure = true;
	private static boolean cacheStub = true;
	/**
	 * Null means the next obtainServiceUrl call rebuilds it from hostName and port; setBusServer
	 * sets it directly.
	 */
	private static String serviceUrl = null;
	private static String xmlServiceUrl = null;
	private static String hessianUrl = null;
	/**
	 * Resolved once at class initialisation: if the CONFIG bean, read as a Map, holds the key, its
	 * value is used, otherwise the built-in default.
	 */
	public static String winSoaXmlPath = null != ZalretixApplication.getBean("CONFIG") && null != ((Map) ZalretixApplication.getBean("CONFIG")).get("Soa_XmlFilePath_Win")
			? (String) ((Map) ZalretixApplication.getBean("CONFIG")).get("Soa_XmlFilePath_Win") : "D:\\AppRoot\\Remex2\\SoaXmls\\";
	public static String linuxSoaXmlPath = null != ZalretixApplication.getBean("CONFIG") && null != ((Map) ZalretixApplication.getBean("CONFIG")).get("Soa_XmlFilePath_Linux")
			? (String) ((Map) ZalretixApplication.getBean("CONFIG")).get("Soa_XmlFilePath_Linux") : "/data/Remex2/SoaXmls/";
			
	/**
	 * The client-side paths follow the same lookup as the server-side ones, with their own keys
	 * and defaults.
	 */
	public static String winSoaClientXmlPath = null != ZalretixApplication.getBean("CONFIG") && null != ((Map) ZalretixApplication.getBean("CONFIG")).get("SoaClient_XmlFilePath_Win")
			? (String) ((Map) ZalretixApplication.getBean("CONFIG")).get("SoaClient_XmlFilePath_Win") : "D:\\AppRoot\\Remex2\\SoaClientXmls\\";
	public static String linuxSoaClientXmlPath = null != ZalretixApplication.getBean("CONFIG") && null != ((Map) ZalretixApplication.getBean("CONFIG")).get("SoaClient_XmlFilePath_Linux")
			? (String) ((Map) ZalretixApplication.getBean("CONFIG")).get("SoaClient_XmlFilePath_Linux") : "/data/Remex2/SoaClientXmls/";
	
	/**
	 * @return the winSoaXmlPath
	 */
	public static String getWinSoaXmlPath() {
		return winSoaXmlPath;
	}
	/**
	 * @param winSoaXmlPath the winSoaXmlPath to set
	 */
	public void setWinSoaXmlPath(String winSoaXmlPath) {
		SoaConfig.winSoaXmlPath = winSoaXmlPath;
	}
	/**
	 * @return the linuxSoaXmlPath
	 */
	public static String getLinuxSoaXmlPath() {
		return linuxSoaXmlPath;
	}
	/**
	 * @return the winSoaClientXmlPath
	 */
	public static String getWinSoaClientXmlPath() {
		return winSoaClientXmlPath;
	}
	public void setWinSoaClientXmlPath(String winSoaClientXmlPath) {
		SoaConfig.winSoaClientXmlPath = winSoaClientXmlPath;
	}
	/**
	 * @return the linuxSoaClientXmlPath
	 */
	public static String getLinuxSoaClientXmlPath() {
		return linuxSoaClientXmlPath;
	}
	public void setLinuxSoaClientXmlPath(String linuxSoaClientXmlPath) {
		SoaConfig.linuxSoaClientXmlPath = linuxSoaClientXmlPath;
	}
	/**
	 * @param linuxSoaXmlPath the linuxSoaXmlPath to set
	 */
	public void setLinuxSoaXmlPath(String linuxSoaXmlPath) {
		SoaConfig.linuxSoaXmlPath = linuxSoaXmlPath;
	}
	
	public static String obtainServiceUrl(String address,int port) {
		return "rmi://" + address + ":" + port+ "/RmiService";
	}
	public static String obtainServiceUrl() {
		// Built only on the first call, so later changes to hostName or port do not affect it
		// unless setBusServer replaces it.
		if (null ==serviceUrl) {
			serviceUrl = "rmi://" + hostName + ":" + port + "/RmiService";		
		}
		return serviceUrl;
	}
	public static String obtainXmlServiceUrl(String address,int port) {
		return "http://" + address + ":" + port+ "/web/XmlService";
	}	

	public static String obtainHessianUrl(String address,int port,String app) {
		return "http://" + address + ":" + port + "/"+app+"/hs/SoaService";
	}
	public static String obtainHessianUrl() {
		// After setBusServer this can be null again when the bus config has no hessianUrl; it is
		// then rebuilt from hostName and port.
		if (null ==hessianUrl) {
			hessianUrl = "http://" + hostName + ":" + port + "/hs/SoaService";
		}
		return hessianUrl;
	}
	public static String obtainXmlServiceUrl() {
		if (null ==xmlServiceUrl) {
			// Uses xmlServicePort rather than port; the value is cached the same way as the RMI
			// URL.
			xmlServiceUrl = "http://" + hostName + ":" + xmlServicePort + "/web/XmlService";		
		}
		return xmlServiceUrl;
	}
	/**
	 * 获取以serviceUrl为BeanID的RmiProxyFactoryBean代理,不存在时以多例模式创建
	 */
	public static RmiService obtainRmiService(String serviceUrl) {
		// A bean already registered under this URL is reused, so each URL gets its proxy bean only
		// once.
		if (ZalretixApplication.getContext().containsBean(serviceUrl)) {
			return (RmiService) ZalretixApplication.getBean(serviceUrl);
		}
		// The Object array alternates property names and values: serviceUrl, serviceInterface,
		// refreshStubOnConnectFailure and cacheStub.
		return ZalretixApplication.getBean(serviceUrl, RmiProxyFactoryBean.class, "prototype"
				, new Object[]{"serviceUrl", serviceUrl,"serviceInterface",RmiService.class
		,"refreshStubOnConnectFailure",refreshStubOnConnectFailure,"cacheStub",cacheStub}, new String[0]);
	}
	public void setBusServer(Map<String, Object> busServerConfig) {
		busServer = busServerConfig;
		// 根据总线服务器配置分别设置rmi、xml服务及hessian的地址
		serviceUrl = "rmi://" + busServerConfig.get("address") + ":" + (busServerConfig.get("port") == null ? port : busServerConfig.get("port")) + "/RmiService";
		xmlServiceUrl = "http://" + busServerConfig.get("address") + ":" + (busServerConfig.get("xmlServicePort") == null ? xmlServicePort : busServerConfig.get("xmlServicePort")) + "/web/XmlService";
		// Taken as given without any fallback; a null here lets obtainHessianUrl rebuild the URL
		// later.
		hessianUrl=(String) busServerConfig.get("hessianUrl");
	}
	
	public void setHeadConfig(Map<String, Object> headConfig) {
		SoaConfig.headConfig = headConfig;
		// The flag is true only for a non-null, non-empty map.
		hasHeadConfig = null != headConfig && headConfig.size() > 0;
	}

	
	/**
	 * @return the mode
	 */
	public static String getMode() {
		return mode;
	}
	/**
	 * @param mode the mode to set
	 */
	public void setMode(String mode) {
		SoaConfig.mode = mode;
	}
	
	/**
	 * @return the hostName
	 */
	public static String getHostName() {
		return hostName;
	}
	/**
	 * @param hostName the hostName to set
	 */
	public void setHostName(String hostName) {
		SoaConfig.hostName = hostName;
	}
	/**
	 * @return the address
	 */
	public static String getAddress() {
		return address;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		SoaConfig.address = address;
	}

	/**
	 * @return the port
	 */
	public static int getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		SoaConfig.port = port;
	}

	/**
	 * @return the servicePort
	 */
	public static int getServicePort() {
		return servicePort;
	}

	/**
	 * @param servicePort the servicePort to set
	 */
	public void setServicePort(int servicePort) {
		SoaConfig.servicePort = servicePort;
	}


	/**
	 * @return the xmlServicePort
	 */
	public static int getXmlServicePort() {
		return xmlServicePort;
	}
	/**
	 * @param xmlServicePort the xmlServicePort to set
	 */
	public static void setXmlServicePort(int xmlServicePort) {
		SoaConfig.xmlServicePort = xmlServicePort;
	}
	/**
	 * @return the headConfig
	 */
	public static Map<String, Object> getHeadConfig() {
		return headConfig;
	}
	/**
	 * @return the hasZalretixSoaConfig
	 */
	public static boolean isHasZalretixSoaConfig() {
		return hasZalretixSoaConfig;
	}
	/**
	 * @return the hasHeadConfig
	 */
	public static boolean isHasHeadConfig() {
		return hasHeadConfig;
	}

	/**
	 * @return the serviceUrl
	 */
	public static String getServiceUrl() {
		return serviceUrl;
	}
	
	/**
	 * @return the busServer
	 */
	public static Map<String, Object> getBusServer() {
		return busServer;
	}
	/**
	 * @return the type
	 */
	public static String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		SoaConfig.type = type;
	}
	/**
	 * @return the hessianHasStarted
	 */
	public static boolean isHessianHasStarted() {
		return hessianHasStarted;
	}
	/**
	 * @param hessianHasStarted the hessianHasStarted to set
	 */
	public void setHessianHasStarted(boolean hessianHasStarted) {
		SoaConfig.hessianHasStarted = hessianHasStarted;
	}
	
	
}
