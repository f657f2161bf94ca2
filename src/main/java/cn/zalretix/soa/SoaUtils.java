/*
 * Serialises a request or response to XML and writes it under a base directory. The base is chosen
 * by operating system and by client or server side, and the subfolders and file name come from the
 * object's head fields. The target path is checked against the base before anything is written.
 */
package cn.zalretix.soa;

import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.Head;
import cn.zalretix.reflect.ReflectUtil;
import cn.zalretix.util.DateHelper;
import cn.zalretix.util.FileHelper;
import cn.zalretix.util.Judgment;
import cn.zalretix.util.XmlHelper;

import java.io.File;
import java.io.IOException;

/**
 * SOA工具类
 */
public class SoaUtils {

	/**
	 * 以UTF-8编码保存Soa报文,分解存储
	 * @param cvoOrRvo 请求或响应对象
	 * @param isClient 是否为客户端报文,决定保存的基本路径
	 */
	public static void saveSoaXml(Object cvoOrRvo, boolean isClient) {
		saveSoaXml(cvoOrRvo, "UTF-8", isClient);
	}

	/*
	 * 保存路径格式为 基本路径/交易渠道/执行机构/管理机构/日期yyyyMMdd/操作员-会话-流水号-时间-交易类型-交易编号-request|response.xml
	 */
	public static void saveSoaXml(Object cvoOrRvo, String charset, boolean isClient) {
		String curSystem = System.getProperty("os.name");
		String baseXmlFilePath = "";
		// Windows and Linux each have a client and a server path. On any other system the base
		// stays empty, so the built path starts at the separator.
		if (curSystem.toUpperCase().startsWith("WIN")) {
			baseXmlFilePath = isClient ? SoaConfig.getWinSoaClientXmlPath() : SoaConfig.getWinSoaXmlPath();//从配置读取前部路径
		} else if (curSystem.toUpperCase().startsWith("LINUX")) {
			baseXmlFilePath = isClient ? SoaConfig.getLinuxSoaClientXmlPath() : SoaConfig.getLinuxSoaXmlPath();//从配置读取前部路径
		}

		String fileContent = XmlHelper.marshall(cvoOrRvo,charset);
		// The object must have a head getter, because every path part below is read from that
		// head.
		Head head = (Head) ReflectUtil.invokeGetter("head", cvoOrRvo);//使用反射获取head对象
		// Blank fields get placeholders. For example, operator op1, no session, flow F9, no trans
		// type and trans no T7 give op1-NONS-F9-<yyyyMMddHHmmss>-NONTT-T7-request.xml. A missing
		// trans no becomes NONTN plus the current millis.
		String xmlFilePath = baseXmlFilePath + File.separatorChar//路径文件
				+ (Judgment.nullOrBlank(head.getTransChannel()) ? "MTC" : head.getTransChannel()) + File.separatorChar//交易渠道
				+ (Judgment.nullOrBlank(head.getExecCom()) ? "MEC" : head.getExecCom()) + File.separatorChar//执行机构
				+ (Judgment.nullOrBlank(head.getMangCom()) ? "MMC" : head.getMangCom()) + File.separatorChar//管理机构
				+ DateHelper.getNow("yyyyMMdd") + File.separatorChar//时间 年月日
				+ (Judgment.nullOrBlank(head.getChannelOper()) ? "MCO" : head.getChannelOper()) //操作员
				+ "-" + (Judgment.nullOrBlank(head.getSessionId()) ? "NONS" : head.getSessionId())//会话
				+ "-" + (Judgment.nullOrBlank(head.getFlowNo()) ? "NONF" : head.getFlowNo())	//流水		
				+ "-" + DateHelper.getNow("yyyyMMddHHmmss")//时间 时分秒
				+ "-" + (Judgment.nullOrBlank(head.getTransType()) ? "NONTT" : head.getTransType())//交易类型
				+ "-" + (Judgment.nullOrBlank(head.getTransNo()) ? ("NONTN" + System.currentTimeMillis()) : head.getTransNo())//交易编号
				+ "-" + (cvoOrRvo instanceof BsCvo ? "request" : "response") + ".xml";
		// Head values containing parts such as .. could place the file outside the base, so the
		// check runs before the write.
		ensureWithinBase(baseXmlFilePath, xmlFilePath);
		FileHelper.saveFileContent(xmlFilePath, fileContent, charset);
	}

	private static void ensureWithinBase(String baseXmlFilePath, String xmlFilePath) {
		try {
			String base = new File(baseXmlFilePath + File.separatorChar).getCanonicalPath();
			// Both paths are canonicalised so that .. is resolved. The trailing separator stops a
			// sibling directory such as base2 from matching base.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			if (!new File(xmlFilePath).getCanonicalPath().startsWith(prefix)) {
				throw new SoaException("报文保存路径超出基本路径：" + xmlFilePath);
			}
		} catch (IOException e) {
			// Resolution failures are wrapped, so callers only ever see a SoaException from this
			// check.
			throw new SoaException("报文保存路径无法解析：" + xmlFilePath, e);
		}
	}

}
