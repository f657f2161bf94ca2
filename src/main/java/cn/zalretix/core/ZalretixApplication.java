/*
 * Keeps a static handle on the Spring context this bean is registered in, and turns each context
 * refresh it receives into a ZalretixStartupEvent for listeners. The static helpers read beans
 * through that handle. When no context has been captured yet, they bootstrap a classpath XML
 * context on first use. They can also register new bean definitions at run time.
 */
package cn.zalretix.core;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 持有唯一的Spring上下文. 作为设置中的第一个bean,它在其它bean创建前取得上下文,并在上下文启动后发出ZalretixStartupEvent.
 * <br>命令行启动:参数为Spring设置文件(classpath),缺省为applicationContext.xml
 */
public class ZalretixApplication implements ApplicationContextAware, ApplicationListener<ContextRefreshedEvent> {

	private static ApplicationContext context;

	public static void main(String[] args) {
		new ClassPathXmlApplicationContext(args.length == 0 ? new String[] { "applicationContext.xml" } : args);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		event.getApplicationContext().publishEvent(new ZalretixStartupEvent(event.getApplicationContext()));
	}

	/**
	 * Without a context yet, the default settings are started.
	 */
	public static ApplicationContext getContext() {
		// If the context started here does not itself declare this class as a bean, nothing sets
		// the field and null is returned.
		if (null == context) {
			main(new String[0]);
		}
		return context;
	}

	/**
	 * 获取bean,不存在时为null
	 */
	public static Object getBean(String name) {
		// Returns null for a missing name, where Spring's getBean would throw
		// NoSuchBeanDefinitionException.
		return getContext().containsBean(name) ? context.getBean(name) : null;
	}

	public static <T> T getBean(Class<T> clazz) {
		// Unlike the name lookup, a missing or ambiguous type throws from Spring.
		return getContext().getBean(clazz);
	}

	/**
	 * 注册bean定义
	 * @param properties 属性名、属性值成对给出
	 * @param refs 属性名、所引用的bean名成对给出
	 */
	public static void registerBeanDefinition(String id, Class<?> clazz, String scope, Object[] properties, String[] refs) {
		BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(clazz).setScope(scope);
		// Both arrays are read as name/value pairs; for example {"port", 8080} sets port to 8080,
		// and an odd length makes the i + 1 access throw ArrayIndexOutOfBoundsException.
		for (int i = 0; null != properties && i < properties.length; i += 2) {
			builder.addPropertyValue((String) properties[i], properties[i + 1]);
		}
		for (int i = 0; null != refs && i < refs.length; i += 2) {
			builder.addPropertyReference(refs[i], refs[i + 1]);
		}
		((BeanDefinitionRegistry) getContext().getAutowireCapableBeanFactory()).registerBeanDefinition(id, builder.getBeanDefinition());
	}

	public static <T> T getBean(String id, Class<?> clazz, String scope, Object[] properties, String[] refs) {
		registerBeanDefinition(id, clazz, scope, properties, refs);
		return (T) getBean(id);
	}
}
