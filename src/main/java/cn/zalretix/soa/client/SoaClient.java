package cn.zalretix.soa.client;

import cn.zalretix.ZalretixConstants;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.bs.Extend;
import cn.zalretix.bs.Head;
import cn.zalretix.core.ZalretixApplication;
import cn.zalretix.reflect.ReflectUtil;
import cn.zalretix.rmi.RmiCvo;
import cn.zalretix.rmi.RmiRvo;
import cn.zalretix.rmi.RmiService;
import cn.zalretix.soa.SoaConfig;
import cn.zalretix.soa.SoaException;
import cn.zalretix.soa.SoaUtils;
import cn.zalretix.util.DateHelper;
import cn.zalretix.util.Judgment;
import cn.zalretix.util.StringHelper;

import com.caucho.hessian.client.HessianProxyFactory;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.oro.text.regex.MatchResult;

/**
 * Entry point for calling Bs services by an RSSR string. All calls share one HessianProxyFactory,
 * so its timeouts apply to every Hessian proxy it creates.
 */
public class SoaClient implements ZalretixConstants{
	
	/**
	 * Shared by every thread and every call, so a timeout change here applies process-wide.
	 */
	private static HessianProxyFactory  hessianProxyFactory= new HessianProxyFactory();
	private static AtomicLong transCount = new AtomicLong();
	static{
		// Both timeouts are in milliseconds: 180000 ms is 180 s.
		setConnectionTimeout(180000);//默认180s
		setReadTimeout(180000);//默认180s
	}
	
	/**
	 * The value is in milliseconds and applies to the shared factory.
	 */
	public static void setConnectionTimeout(long millisecond){
		hessianProxyFactory.setConnectTimeout(millisecond);
	}
	
	public static void setReadTimeout(long millisecond){
		hessianProxyFactory.setReadTimeout(millisecond);
	}
	
	/**
	 * 通过RSSR字符串调用服务
	 * <pre>
	 * 1. RSSR字符串规则定义如下：
	 * 	协议(IP或网络WEB服务方式调用)
	 *  zalretix:soa				<br>
	 *  服务类型(默认取SoaConfig的配置，如果SoaConfig的配置也为空，则取hessian配置，为localhost，版本为2)<br>
	 *  :hessian				<br>
	 *  ://						<br>
	 *  服务地址(默认取SoaConfig的配置，如果SoaConfig的配置也为空，则取会抛出异常)<br>
	 *  192.168.0.200			<br>
	 *  :8080					<br>
	 *  /						<br>
	 *  服务名称(默认Remex2)	<br>
	 *  Zalretix2					<br>
	 *  /						<br>
	 *  请求的Bs名称(必须配置)	<br>
	 *  AitpQueryVehicleInfoBs	<br>
	 *  :						<br>
	 *  请求的BsCmd命令		<br>
	 *  execute					<br>
	 *  <br>
	 * 例如：
	 * zalretix:soa:hessian://127.0.0.1:11080/Zalretix2/AitpQueryVehicleInfoBs:execute
	 * </pre>
	 * @param rssr			Zalretix Soa Search Route
	 * @param body			请求业务数据对象
	 * @param extend		请求扩展数据对象(可空)
	 * @return BsRvo		请求返回对象
	 */
	public static BsRvo invokeService(String rssr, Object body, Extend extend){
		return invokeService(rssr, obtainHead(), body, extend, null, 0);
	}
	
	/**
	 * 通过RSSR字符串调用服务，默认使用Hessian调用方式
	 * <pre>
	 * 1. RSSR字符串规则定义如下：
	 * 	协议(IP或网络WEB服务方式调用)
	 *  zalretix:soa				<br>
	 *  服务类型(默认取SoaConfig的配置，如果SoaConfig的配置也为空，则取hessian配置，为localhost，版本为2)<br>
	 *  :hessian				<br>
	 *  ://						<br>
	 *  服务地址(默认取SoaConfig的配置，如果SoaConfig的配置也为空，则取会抛出异常)<br>
	 *  192.168.0.200			<br>
	 *  :8080					<br>
	 *  /						<br>
	 *  服务名称(默认Remex2)	<br>
	 *  Zalretix2					<br>
	 *  /						<br>
	 *  请求的Bs名称(必须配置)	<br>
	 *  AitpQueryVehicleInfoBs	<br>
	 *  :						<br>
	 *  请求的BsCmd命令		<br>
	 *  execute					<br>
	 *  <br>
	 * 例如：
	 * zalretix:soa:hessian://127.0.0.1:11080/Zalretix2/AitpQueryVehicleInfoBs:execute
	 * </pre>
	 * @param rssr			Zalretix Soa Search Route
	 * @param body			请求业务数据对象
	 * @param extend		请求扩展数据对象(可空)
	 * @param host			默认服务主机
	 * @param port			默认服务端口
	 * @return BsRvo		请求返回对象
	 */
	public static BsRvo invokeService(String rssr, Object body, Extend extend, String host, int port){
		return invokeService(rssr, obtainHead(), body, extend, host, port);
	}
	
	
	/**
	 * Builds a request head from the Head bean, overlays the configured head properties, then
	 * stamps the transaction time.
	 */
	public static Head obtainHead(){
		Head head = ZalretixApplication.getBean(Head.class);
		if(SoaConfig.isHasHeadConfig()){
			ReflectUtil.setProperties(head, SoaConfig.getHeadConfig());
		}
		// The transaction date is set last, so configured head properties cannot override it.
		head.setTransDate(DateHelper.getNow("yyyy-MM-dd HH:mm:ss"));
		return head;
	}
	
	public static void main(String[] args) {
		invokeService("zalretix:soa://AitpQueryVehicleInfoBs:execute", obtainHead(), null, null, null, 0);
	}
	
	/**
	 * 通过RSSR字符串调用服务
	 * <pre>
	 * 1. RSSR字符串规则定义如下：
	 * 	协议(IP或网络WEB服务方式调用)
	 *  zalretix:soa				<br>
	 *  服务类型(默认取SoaConfig的配置，如果SoaConfig的配置也为空，则取hessian配置，为localhost，版本为2)<br>
	 *  :hessian				<br>
	 *  ://						<br>
	 *  服务地址(默认取SoaConfig的配置，如果SoaConfig的配置也为空，则取会抛出异常)<br>
	 *  192.168.0.200			<br>
	 *  :8080					<br>
	 *  /						<br>
	 *  服务名称(默认/Zalretix2)	<br>
	 *  Zalretix2					<br>
	 *  /						<br>
	 *  请求的Bs名称(必须配置)	<br>
	 *  AitpQueryVehicleInfoBs	<br>
	 *  :						<br>
	 *  请求的BsCmd命令		<br>
	 *  execute					<br>
	 *  <br>
	 * 例如：
	 * zalretix:soa:hessian://127.0.0.1:11080/Zalretix2/AitpQueryVehicleInfoBs:execute
	 * </pre>
	 * @param rssr			Zalretix Soa Search Route
	 * @param body			请求业务数据对象
	 * @param extend		请求扩展数据对象(可空)
	 * @param host			默认服务主机
	 * @param port			默认服务端口
	 * @return BsRvo		请求返回对象
	 */
	public static BsRvo invokeService(String rssr, Head head, Object body, Extend extend, String host, int port){
		logger.info("检查服务RSSR字符串：" + rssr);
		MatchResult matchResult = StringHelper.match(rssr, "zalretix:soa(:(\\w+))?://(([\\w\\d\\-._]+)(:(\\d+))?/)?((\\w+)/)?(\\w+)(:(\\w+))?", "非法的Remex Soa Search Route");
		String rssrType = matchResult.group(2);
		String rssrHost = matchResult.group(4);
		String rssrPort = matchResult.group(6);
		String rssrApp = matchResult.group(8);
		String rssrBs = matchResult.group(9);
		String rssrBsCmd = matchResult.group(11);
		
		// A type given in the RSSR wins; otherwise the busServer "type" setting is used.
		String type = (String) (Judgment.nullOrBlank(rssrType)?SoaConfig.getBusServer().get("type"):rssrType);
		// Host and port from the RSSR override the arguments; the arguments only fill gaps.
		host = Judgment.nullOrBlank(rssrHost)?host:rssrHost;
		// The group is all digits, but a value beyond int range still throws
		// NumberFormatException.
		port = Judgment.nullOrBlank(rssrPort)?port:Integer.parseInt(rssrPort);
		String app = Judgment.nullOrBlank(rssrApp)?"Zalretix2":rssrApp;
		
		head.setBs(rssrBs);
		head.setBsCmd(Judgment.nullOrBlank(rssrBsCmd)?"execute":rssrBsCmd);
	
		//设置TransNo,该号码如果已被占用，则不能多次调用
		if( Judgment.nullOrBlank(head.getSessionId())){
			head.setSessionId("0");
		}
		if( Judgment.nullOrBlank(head.getFlowNo())){
			head.setFlowNo("0");
		}
		// TransNo is the hash of rssr plus operator, followed by the time in milliseconds and this
		// process's call count, so calls with the same RSSR and operator still differ.
		if( Judgment.nullOrBlank(head.getTransNo())){
			head.setTransNo( "" + ("" + rssr + head.getChannelOper()).hashCode() + System.currentTimeMillis() + transCount.incrementAndGet());
		}
		
		// If the local host cannot be resolved, TraderIP keeps its prior value and the call still
		// goes ahead.
		try {
			head.setTraderIP(InetAddress.getLocalHost().getHostAddress().toString());
		} catch (UnknownHostException e) {
			//do nothing ...
		}
		
		logger.info("准备发起服务请求：type="+type + ";host="+host +";port="+port +";app="+app + ";bs="+rssrBs+";bsCmd="+rssrBsCmd);
		
		// Any type other than xml or rmi, including null, is sent over Hessian.
		if("xml".equals(type)){
			return invokeXml(host, port, head, extend,body);
		}else if("hessian".equals(type)){
			return invokeHessian(host, port, app, head, extend,body);
		}else if("rmi".equals(type)){
			return invokeRmi(host, port, head, extend,body);
		}else{
			return invokeHessian(host, port, app, head, extend,body);
		}
	}

	
	/**
	 * 使用Hessian(远程调用)方式执行服务
	 * @param host
	 * @param port
	 * @param app
	 * @param head
	 * @param extend
	 * @param body
	 * @return
	 */
	private static BsRvo invokeHessian(String host, int port, String app, Head head, Extend extend,Object body) {
		RmiCvo rmiCvo = new RmiCvo();
		rmiCvo.setHead(head);
		rmiCvo.setBody(body);
		rmiCvo.setExtend(extend);
		
		RmiRvo rmiRvo = new RmiRvo();
		rmiRvo.setHead(new Head());
		
		// Without a host, the configured Hessian URL is used, and port and app are ignored.
		String url = Judgment.nullOrBlank(host)?SoaConfig.obtainHessianUrl():SoaConfig.obtainHessianUrl(host, port, app);
		logger.info("Hessian服务调用：" + "url="+url);
		try {
			// The request is saved before the call and the reply after it.
			SoaUtils.saveSoaXml(rmiCvo,true);
			RmiService api = (RmiService) hessianProxyFactory.create(RmiService.class, url);
			BsRvo bsRvo = api.invoke(rmiCvo,rmiRvo);
			SoaUtils.saveSoaXml(bsRvo,true);
			return bsRvo;
		} catch (MalformedURLException e) {
			throw new SoaException("Hessian服务URL错误,请在application.xml中的soaConfig 的 bsuServer Map中正确配置Hessian Url属性，hessianUrl = http://host:port/hs/SoaService",e);
		}
	}
	
	/**
	 * 使用BSU Xml报文(远程调用)方式执行服务
	 * @param host
	 * @param port
	 * @param head
	 * @param extend
	 * @param body
	 * @return
	 */
	private static BsRvo invokeXml(String host, int port, Head head, Extend extend,Object body) {
		throw new SoaException("系统暂不支持Xml方式调用Soa服务。");
	}
	
	/**
	 * 使用Rmi(远程调用)方式执行服务
	 * @param host
	 * @param port
	 * @param head
	 * @param extend
	 * @param body
	 * @return
	 */
	private static BsRvo invokeRmi(String host, int port, Head head, Extend extend,Object body) {
		RmiCvo rmiCvo = new RmiCvo();
		rmiCvo.setHead(head);
		rmiCvo.setBody(body);
		rmiCvo.setExtend(extend);
		
		RmiRvo rmiRvo = new RmiRvo();
		rmiRvo.setHead(new Head());
		
		// Without a host, the configured service URL is used and port is ignored.
		String url = Judgment.nullOrBlank(host)?SoaConfig.obtainServiceUrl():SoaConfig.obtainServiceUrl(host, port);
		RmiService rmis = SoaConfig.obtainRmiService(url);
		
		SoaUtils.saveSoaXml(rmiCvo,true);
		BsRvo bsRvo = rmis.invoke(rmiCvo,rmiRvo);
		SoaUtils.saveSoaXml(bsRvo,true);
		return bsRvo;
	}

}
