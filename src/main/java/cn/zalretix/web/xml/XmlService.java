/*
 * Servlet that serves XML business calls through an adapter chosen by request path. The adapter's
 * inBound builds the Cvo and Rvo, and BsFactory runs the service. The adapter's outBound may then
 * write the response itself. Otherwise the servlet writes it according to the head's rt value.
 */
package cn.zalretix.web.xml;

import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsFactory;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.reflect.ReflectUtil;
import cn.zalretix.web.ServiceAdapter;
import cn.zalretix.web.WebXmlHelper;
import cn.zalretix.web.XmlServiceDefaultAdapter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class XmlService extends HttpServlet {

	private static final long serialVersionUID = 2928576565417145110L;

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {

		// 根据应用模块获取数据适配器,如果应用没有自定义适配器则采用默认适配器
		String adapterKey = request.getRequestURI().substring(request.getContextPath().length());
		// The key is the URI with the context path removed: /app/svc/order under context /app
		// gives /svc/order. A path with no registered adapter class uses the default adapter.
		String adapterClass = ServiceAdapter.adapters.get(adapterKey);
		XmlServiceAdapter adapter = null;
		if (null == adapterClass) {
			adapter = new XmlServiceDefaultAdapter();
		} else {
			// A new adapter instance is created for each request from the registered class name.
			adapter = ReflectUtil.invokeNewInstance(adapterClass);
		}

		// 1)数据入站(初始化Cvo,Rvo)
		AdapterAppBean adapterAppBean = adapter.inBound(request, response);

		BsCvo bsCvo = adapterAppBean.getBsCvo();
		BsRvo bsRvo = adapterAppBean.getBsRvo();

		// 2)调用执行方法(执行Bs)
		bsRvo = BsFactory.executeBs(bsCvo, bsRvo);

		// 3)响应数据(输出Rvo)
		if (!adapter.outBound(request, response, bsCvo, bsRvo)) {
			response.setCharacterEncoding("UTF-8");
			String rt = bsRvo.getHead().getRt();
			// textStream writes the body's toString as it is, and writes nothing when the body is
			// null.
			if ("textStream".equals(rt)) {
				Object body = bsRvo.getBody();
				if (null != body) {
					response.getWriter().write(body.toString());
				}
			} else if ("xmlBody".equals(rt) && null != bsRvo.getBody()) {
				// xmlBody marshals the body as a node named by the head's rv; with a null body the
				// whole Rvo is marshalled, as below.
				response.getWriter().write(WebXmlHelper.marshall(bsRvo.getBody(), bsRvo.getBody().getClass(), null, bsRvo.getHead().getRv(),
						null, null));
			} else {
				// Fallback for any other rt, null included: the whole Rvo is marshalled as XML.
				response.getWriter().write(WebXmlHelper.marshall(bsRvo, null, null));
			}
		}
	}
}
