/*
 * Struts JSON result that runs the standard JSONResult serialization with RsqlCore's
 * setLocalAutoFecthObjectFiled set to false, when that class is present, and sets it back to true
 * afterwards.
 */
package cn.zalretix.web;

import cn.zalretix.reflect.ReflectUtil;

import com.opensymphony.xwork2.ActionInvocation;

import java.lang.reflect.Method;

import org.apache.struts2.json.JSONResult;

public class ActionServiceStrutsJsonResult extends JSONResult {

	private static Class _RsqlCore = null;
	private static Method _RsqlCore_setLocalAutoFecthObjectFiled = null;
	static {
		// Resolved once at class load. Without RsqlCore both fields stay null, and execute simply
		// delegates to the parent.
		try {
			_RsqlCore = Class.forName("cn.zalretix.db.rsql.RsqlCore");
			_RsqlCore_setLocalAutoFecthObjectFiled = _RsqlCore.getMethod("setLocalAutoFecthObjectFiled", boolean.class);
		} catch (Exception e) {
			System.out.println("没有加载Remex2-db模块，无需设置LocalAutoFecthObjectFiled。");
		}
	}

	private static final long serialVersionUID = -6223302092140648208L;

	@Override
	public void execute(ActionInvocation invocation) throws Exception {
		try {
			// Auto-fetching is turned off around the Struts JSON serialization and turned back on
			// afterwards, even when it fails.
			if (null != _RsqlCore_setLocalAutoFecthObjectFiled)
				ReflectUtil.invokeMethod(_RsqlCore_setLocalAutoFecthObjectFiled, _RsqlCore, false);
			// Serialization is done entirely by JSONResult, using its configured settings.
			super.execute(invocation);
		} finally {
			if (null != _RsqlCore_setLocalAutoFecthObjectFiled)
				ReflectUtil.invokeMethod(_RsqlCore_setLocalAutoFecthObjectFiled, _RsqlCore, true);
		}
	}

	protected String getEncoding() {
		return "UTF-8";
	}

}
