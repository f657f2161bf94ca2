/*
 * Event whose source is the refreshed context, published by ZalretixApplication after each refresh
 * it receives.
 */
package cn.zalretix.core;

import org.springframework.context.ApplicationEvent;

/**
 * Spring上下文启动完成后由ZalretixApplication发出
 */
public class ZalretixStartupEvent extends ApplicationEvent {

	private static final long serialVersionUID = 6427062441233862432L;

	public ZalretixStartupEvent(Object source) {
		super(source);
	}
}
