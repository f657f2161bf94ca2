/*
 * Implements the request object for RMI calls, keeping body and extend as plain fields rather than
 * unpacking them from a message. The typed getters first record the requested class and then check
 * the held value against it.
 */
package cn.zalretix.rmi;

import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.Extend;

/**
 * RMI的请求参数类
 */
public class RmiCvo extends BsCvo {

	private static final long serialVersionUID = -499901598241323139L;
	
	@Override
	protected <T> T unpack(Class<T> clazz, String nodeName) {
		return null;
	}
	@Override
	public void setBody(Object body) {
		this.body=body;
	}
	@Override
	public void setExtend(Extend extend) {
		this.extend=extend;
	}
	@Override
	public <T> T getBody() {
		return (T) body;
	}
	@Override
	public <T> T getBody(Class<T> bodyClass) {
		setBodyClass(bodyClass);
		// A null body passes this check and null is returned. For example, an Integer body
		// requested as Number passes, but requested as String it throws RmiException.
		if (null!=getBody() && !bodyClass.isAssignableFrom(getBody().getClass())) {
			throw new RmiException("RMI 服务中Body类型与所需类型不符,所需类型为："+ bodyClass.getName() + "实际类型为："+ getBody().getClass());
		}
		return getBody();
	}
	@Override
	public <T extends Extend> T getExtend() {
		return (T) extend;
	}
	@Override
	public <T extends Extend> T getExtend(Class<T> extendClass) {
		setExtendClass(extendClass);
		// Same rule as for the body: a null extend passes, and a held extend that is not an
		// instance of extendClass throws.
		if (null!=getExtend() && !extendClass.isAssignableFrom(getExtend().getClass())) {
			throw new RmiException("RMI 服务中Body类型与所需类型不符,所需类型为："+ extendClass.getName() + "实际类型为："+ getExtend().getClass());
		}
		return getExtend();
	}
}
