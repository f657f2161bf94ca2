/*
 * Struts result that writes the action's BsRvo as JSON to the response, with content type
 * application/json-rpc and UTF-8 encoding. When the optional RsqlCore class is present, its
 * setLocalAutoFecthObjectFiled is set to false for the write and back to true afterwards.
 */
package cn.zalretix.web;

import cn.zalretix.reflect.ReflectUtil;
import cn.zalretix.util.JsonHelper;

import com.opensymphony.xwork2.ActionInvocation;

import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.StrutsResultSupport;

public class ActionServiceJsonResult extends StrutsResultSupport {

	private static Class _RsqlCore = null;
	private static Method _RsqlCore_setLocalAutoFecthObjectFiled = null;
	private static final long serialVersionUID = -6223302092140648208L;
	static {
		try {
			_RsqlCore = Class.forName("cn.zalretix.db.rsql.RsqlCore");
			_RsqlCore_setLocalAutoFecthObjectFiled = _RsqlCore.getMethod("setLocalAutoFecthObjectFiled", boolean.class);
		} catch (Exception e) {
			System.out.println("没有加载Remex2-db模块，无需设置LocalAutoFecthObjectFiled。");
		}
	}

	public ActionServiceJsonResult() {
		super();
	}

	public ActionServiceJsonResult(String location) {
		super(location);
	}

	@Override
	protected void doExecute(String finalLocation, ActionInvocation invocation) throws Exception {

		// The cast requires an ActionService; any other action throws ClassCastException before
		// the response is touched.
		ActionService action = (ActionService) invocation.getAction();
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			response.setContentType("application/json-rpc;charset=" + getEncoding());
			PrintWriter printWriter = response.getWriter();
			if (null != _RsqlCore_setLocalAutoFecthObjectFiled)
				ReflectUtil.invokeMethod(_RsqlCore_setLocalAutoFecthObjectFiled, _RsqlCore, false);
			JsonHelper.writJsonString(printWriter, action.getBsRvo());
		} finally {
			// Restored to true after the JSON has been written, or has failed.
			if (null != _RsqlCore_setLocalAutoFecthObjectFiled)
				ReflectUtil.invokeMethod(_RsqlCore_setLocalAutoFecthObjectFiled, _RsqlCore, true);
		}
	}

	protected String getEncoding() {
		return "UTF-8";
	}

}
