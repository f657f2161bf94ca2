/*
 * Status block carried in both requests and responses: a boolean outcome, a short message, and an
 * optional error code, text and detail. The no-argument constructor leaves status false and every
 * string null, so a freshly built Extend reads as a failure until it is set. Subclasses can be
 * named as the extend class in @BsAnnotation, which makes requests unpack into them.
 */
package cn.zalretix.bs;

import java.io.Serializable;

/**
 * 请求及返回的扩展信息:状态、提示,以及错误代码、文本和详情
 */
public class Extend implements Serializable {

	private static final long serialVersionUID = -1466006338412541453L;

	private boolean status;
	private String msg;
	private String code;
	private String text;
	private String detail;

	public Extend() {
	}

	public Extend(boolean status, String msg) {
		this.status = status;
		this.msg = msg;
	}

	public Extend(boolean status, String msg, String code, String text, String detail) {
		this(status, msg);
		this.code = code;
		this.text = text;
		this.detail = detail;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
