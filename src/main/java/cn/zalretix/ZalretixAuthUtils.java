package cn.zalretix;

import cn.zalretix.bs.BsCvo;
import cn.zalretix.core.ZalretixApplication;

import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Web请求的权限校验
 */
public class ZalretixAuthUtils {

	/**
	 * The CONFIG entry Web_AuthBs lists, comma separated, the Bs that web requests may run; without
	 * it every Bs may run.
	 */
	public static boolean authenticate(BsCvo bsCvo, HttpServletRequest request) {
		Map<?, ?> config = (Map<?, ?>) ZalretixApplication.getBean("CONFIG");
		Object authBs = null == config ? null : config.get("Web_AuthBs");
		return null == authBs || Arrays.asList(authBs.toString().trim().split("\\s*,\\s*")).contains(bsCvo.getHead().getBs());
	}
}
