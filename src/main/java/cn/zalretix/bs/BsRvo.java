/*
 * Response holder that a Bs fills and returns: a head, an untyped body and an Extend status block,
 * each null until set.
 */
package cn.zalretix.bs;

import java.io.Serializable;

/**
 * Bs的返回参数
 */
public class BsRvo implements Serializable {

	private static final long serialVersionUID = 3412907795412436542L;

	private Head head;
	private Object body;
	private Extend extend;

	public Head getHead() {
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}

	public Extend getExtend() {
		return extend;
	}

	public void setExtend(Extend extend) {
		this.extend = extend;
	}
}
