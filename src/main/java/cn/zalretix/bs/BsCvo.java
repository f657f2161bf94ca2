/*
 * Request parameters for a Bs, which decode their head, body and extend nodes from the subclass's
 * message on first access and then keep them. getHead always unpacks a Head lazily. getBody and
 * getExtend unpack only after a target class has been recorded, either through the setters or the
 * class-taking overloads; until then they return whatever was set directly, or null. Once a node
 * is held, changing its class later does not unpack it again. $V reads one key from the body,
 * whether the body is a Map or a bean.
 */
package cn.zalretix.bs;

import cn.zalretix.reflect.ReflectUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * Bs的请求参数,head、body及extend由子类从各自的报文中解包(节点head、body、extend)
 */
public abstract class BsCvo implements Serializable {

	private static final long serialVersionUID = -6402713839596185620L;

	protected Head head;
	protected Object body;
	protected Extend extend;
	/**
	 * Recorded by BsFactory or by getBody(Class)/getExtend(Class); they only steer the local unpack.
	 */
	private transient Class<?> bodyClass;
	private transient Class<? extends Extend> extendClass;

	/**
	 * 从报文中解出名为nodeName的节点
	 */
	protected abstract <T> T unpack(Class<T> clazz, String nodeName);

	public Head getHead() {
		if (null == head) {
			head = unpack(Head.class, "head");
		}
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public <T> T getBody() {
		// The result is cast unchecked to the caller's T, so a wrong T fails only where the caller
		// assigns it.
		if (null == body && null != bodyClass) {
			body = unpack(bodyClass, "body");
		}
		return (T) body;
	}

	public <T> T getBody(Class<T> bodyClass) {
		setBodyClass(bodyClass);
		return getBody();
	}

	public void setBody(Object body) {
		this.body = body;
	}

	public <T extends Extend> T getExtend() {
		if (null == extend && null != extendClass) {
			extend = unpack(extendClass, "extend");
		}
		return (T) extend;
	}

	public <T extends Extend> T getExtend(Class<T> extendClass) {
		setExtendClass(extendClass);
		return getExtend();
	}

	public void setExtend(Extend extend) {
		this.extend = extend;
	}

	public void setBodyClass(Class<?> bodyClass) {
		this.bodyClass = bodyClass;
	}

	public void setExtendClass(Class<? extends Extend> extendClass) {
		this.extendClass = extendClass;
	}

	/**
	 * 获取body中名为key的值(Map的项或bean的属性),没有时为null
	 */
	public <T> T $V(String key) {
		Object b = getBody();
		return (T) (b instanceof Map ? ((Map<?, ?>) b).get(key) : null == b ? null : ReflectUtil.invokeGetter(key, b));
	}
}
