package cn.zalretix.web.xml;

import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.web.ServiceAdapter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 当客户有自己的服务调用标准,WebService层支持以适配器拦截的方式无缝整合到remex框架中来. <br>
 * Service适配器,需要处理入站消息和出站消息. <br>
 * 未配置自定义适配器时使用XmlServiceDefaultAdapter
 */
public interface XmlServiceAdapter extends ServiceAdapter {

	/**
	 * Service被调用后,由该方法将请求数据转换为CVO
	 * 
	 * @param request
	 * @param response
	 * @return 返回AdapterAppBean,必须实例化bsCvo,bsRvo.
	 */
	public AdapterAppBean inBound(HttpServletRequest request, HttpServletResponse response);

	/**
	 * 由于不了解客户的响应数据的标准,因此由用户自行处理Service返回之后的信息,本方法将被调用.<br>
	 * outBound返回false将执行默认的响应<br>
	 * outBound返回true则不进行数据响应,但是可以根据BsCvo,BsRvo来记录Service运行日志等
	 * 
	 * @param request
	 * @param response
	 * @param bsCvo
	 * @param bsRvo
	 * @return true表示已自行处理响应
	 */
	public boolean outBound(HttpServletRequest request, HttpServletResponse response, BsCvo bsCvo, BsRvo bsRvo);

}
