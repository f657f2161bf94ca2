/*
 * Serializable registration payload that a provider sends to the bus. It says where the provider
 * listens and which services it offers, each a bs:bsCmd string such as XmlBs:store. Every field is
 * a plain bean property that stays null or zero until set.
 */
package cn.zalretix.soa.xmlbeans;

import java.io.Serializable;
import java.util.List;

/**
 * 服务提供者向总线注册的信息:地址、端口及其服务(bs:bsCmd)
 */
public class ProviderRegisterInfo implements Serializable {

	private static final long serialVersionUID = 2985310406541187364L;

	private String address;
	private int port;
	private List<String> services;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public List<String> getServices() {
		return services;
	}

	public void setServices(List<String> services) {
		this.services = services;
	}
}
