/*
 * Exposes as the constant adapters the string-to-string map read from the ServiceAdapters bean
 * when the interface is initialized.
 */
package cn.zalretix.web;

import cn.zalretix.core.ZalretixApplication;

import java.util.Map;

/**
 * 消息适配器，取自名为ServiceAdapters的bean
 */
public interface ServiceAdapter {

	@SuppressWarnings("unchecked")
	public static final Map<String, String> adapters = (Map<String, String>) ZalretixApplication.getBean("ServiceAdapters");

}
