/*
 * Servlet that reads a JSON request payload into a JsonCvo, checks authorization, runs the
 * business service through BsFactory, and writes the resulting Rvo back as JSON in UTF-8. When
 * authentication fails, no service runs. Instead the response echoes the request head, with an
 * Extend object that marks the call as failed and carries the error text.
 */
package cn.zalretix.web.json;

import cn.zalretix.ZalretixAuthUtils;
import cn.zalretix.bs.BsFactory;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.bs.Extend;
import cn.zalretix.util.JsonHelper;
import cn.zalretix.web.ObtainFromRequest;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JsonService extends HttpServlet {

	private static final long serialVersionUID = 2928576565417145110L;

	private JsonRvo bsRvo;
	private JsonCvo bsCvo;

	public JsonRvo getBsRvo() {
		return bsRvo;
	}

	public void setBsRvo(JsonRvo bsRvo) {
		this.bsRvo = bsRvo;
	}

	public JsonCvo getBsCvo() {
		return bsCvo;
	}

	public void setBsCvo(JsonCvo bsCvo) {
		this.bsCvo = bsCvo;
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		JsonCvo bsCvo = new JsonCvo(ObtainFromRequest.getDataFromRequest(request));
		BsRvo bsRvo = new JsonRvo();

		if (ZalretixAuthUtils.authenticate(bsCvo, request)) {
			// The returned Rvo replaces the local one, so whatever executeBs returns is what gets
			// written.
			bsRvo = BsFactory.executeBs(bsCvo, bsRvo);
		} else {
			//未授权
			bsRvo.setHead(bsCvo.getHead());
			bsRvo.setExtend(new Extend(false, "JsonService:您没有请求资源的访问权限", "errorCode", "权限不足", null));
		}

		// The encoding has to be set before getWriter is called, or the writer keeps the default
		// charset.
		response.setCharacterEncoding("UTF-8");
		JsonHelper.writJsonString(response.getWriter(), bsRvo);
		System.out.println(JsonHelper.toJsonString(bsRvo));
		System.out.println(bsRvo);
	}
}
