/*
 * Sample request body with username and password bean properties; the BsFactory tests unpack a
 * JSON body into it through @BsAnnotation.
 */
package cn.zalretix.web;

import java.io.Serializable;

/**
 * 示例Bs的请求body
 */
public class Person implements Serializable {

	private static final long serialVersionUID = -5204440224937440452L;

	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
