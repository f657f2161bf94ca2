/*
 * Base for startup hooks: Spring delivers ZalretixStartupEvent to onApplicationEvent, which
 * forwards it to the subclass's onZalretixStartupEvent.
 */
package cn.zalretix.core;

import org.springframework.context.ApplicationListener;

/**
 * 作为bean配置后,在ZalretixStartupEvent发出时执行初始化
 */
public abstract class ZalretixStartupListener implements ApplicationListener<ZalretixStartupEvent> {

	public abstract void onZalretixStartupEvent(ZalretixStartupEvent event);

	@Override
	public void onApplicationEvent(ZalretixStartupEvent event) {
		onZalretixStartupEvent(event);
	}
}
