/*
 * One provider host as the bus tracks it: address, port and a mutable up/down flag that routing
 * consults.
 */
package cn.zalretix.soa.server.bus;

/**
 * 总线记录的服务提供主机及其状态
 */
public class ProviderInfo {

	private String address;
	private int port;
	private boolean status;

	public ProviderInfo(String address, int port, boolean status) {
		this.address = address;
		this.port = port;
		this.status = status;
	}

	public String getKey() {
		return address + ":" + port;
	}

	public String getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
