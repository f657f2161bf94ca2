/*
 * Message header shared by requests and responses; every field is a plain string bean property. bs
 * and bsCmd form the routing pair. BsFactory uses bs as the bean name and bsCmd as the method
 * name, and ZalretixAuthUtils checks bs against its allow list. The other fields only carry
 * transaction details: channel, organisations, operator, session, serial number, type, number,
 * time and client IP.
 */
package cn.zalretix.bs;

import java.io.Serializable;

/**
 * 请求及返回的报文头
 */
public class Head implements Serializable {

	private static final long serialVersionUID = 8030413593218652254L;

	/** Bs名称 */
	private String bs;
	/** Bs命令 */
	private String bsCmd;
	/** 返回类型 */
	private String rt;
	/** 返回节点名 */
	private String rv;
	/** 交易渠道 */
	private String transChannel;
	/** 执行机构 */
	private String execCom;
	/** 管理机构 */
	private String mangCom;
	/** 操作员 */
	private String channelOper;
	/** 会话 */
	private String sessionId;
	/** 流水号 */
	private String flowNo;
	/** 交易类型 */
	private String transType;
	/** 交易编号 */
	private String transNo;
	/** 交易时间 */
	private String transDate;
	/** 交易IP */
	private String traderIP;

	/**
	 * A null bs makes BsFactory find no bean and throw BsNotFoundException.
	 */
	public String getBs() {
		return bs;
	}

	public void setBs(String bs) {
		this.bs = bs;
	}

	/**
	 * Must match a public method name exactly, case included, because BsFactory resolves it with
	 * getMethod.
	 */
	public String getBsCmd() {
		return bsCmd;
	}

	public void setBsCmd(String bsCmd) {
		this.bsCmd = bsCmd;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getRv() {
		return rv;
	}

	public void setRv(String rv) {
		this.rv = rv;
	}

	public String getTransChannel() {
		return transChannel;
	}

	public void setTransChannel(String transChannel) {
		this.transChannel = transChannel;
	}

	public String getExecCom() {
		return execCom;
	}

	public void setExecCom(String execCom) {
		this.execCom = execCom;
	}

	public String getMangCom() {
		return mangCom;
	}

	public void setMangCom(String mangCom) {
		this.mangCom = mangCom;
	}

	public String getChannelOper() {
		return channelOper;
	}

	public void setChannelOper(String channelOper) {
		this.channelOper = channelOper;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getFlowNo() {
		return flowNo;
	}

	public void setFlowNo(String flowNo) {
		this.flowNo = flowNo;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public String getTraderIP() {
		return traderIP;
	}

	public void setTraderIP(String traderIP) {
		this.traderIP = traderIP;
	}
}
