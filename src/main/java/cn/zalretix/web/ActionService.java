/*
 * Struts action that holds a service call's request (bsCvo) and result (bsRvo) and turns the
 * result body into a stream for stream-type results, choosing how by the request head's rt value.
 */
package cn.zalretix.web;

import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.util.Assert;

import com.opensymphony.xwork2.ActionSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ActionService extends ActionSupport {
	private InputStream stream;
	private BsRvo bsRvo;
	private BsCvo bsCvo;
	private static final long serialVersionUID = 434428138615490982L;

	public InputStream getStream() {
		// textStream uses the bytes of the body's toString. byteArrayStream, jpg, png and download
		// accept a ByteArrayOutputStream or byte[] body. Any other rt leaves the stream field
		// unchanged, which is null unless setStream ran.
		Object rt = bsCvo.getHead().getRt();
		if ("textStream".equals(rt)) {
			stream = new ByteArrayInputStream(bsRvo.getBody().toString().getBytes());
		} else if ("byteArrayStream".equals(rt) || "jpg".equals(rt) || "png".equals(rt) || "download".equals(rt)) {
			Object body = bsRvo.getBody();
			if (body instanceof ByteArrayOutputStream) {
				stream = new ByteArrayInputStream(((ByteArrayOutputStream) body).toByteArray());
			} else {
				Assert.isTrue(null != bsRvo.getBody() && byte[].class.isAssignableFrom(bsRvo.getBody().getClass()), "当结果为为ByteArray类型时，bsRvo.getBody()不能为空，且必须为byte[] / ByteArrayOutputStream类型。");
				stream = new ByteArrayInputStream((byte[]) bsRvo.getBody());
			}
		}
		return stream;
	}

	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	public BsRvo getBsRvo() {
		return bsRvo;
	}

	public void setBsRvo(BsRvo bsRvo) {
		this.bsRvo = bsRvo;
	}

	public BsCvo getBsCvo() {
		return bsCvo;
	}

	public void setBsCvo(BsCvo bsCvo) {
		this.bsCvo = bsCvo;
	}

}
