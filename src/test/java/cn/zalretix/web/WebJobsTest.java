/*
 * Starts the web application in an embedded Jetty once per class and calls its JsonService,
 * XmlService, FormService, AjaxService and Hessian endpoints over HTTP. EchoBs is registered as a
 * bean after startup so tests can pick a Bs whose replies they control. System.out is captured so
 * tests can check what the called Bs printed. Parent-first class loading means the web app shares
 * these beans, the CONFIG map and RsqlCore's static flag with the tests. Captured output is never
 * cleared, so each test uses its own user names and passwords.
 */
package cn.zalretix.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zalretix.bs.Bs;
import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.core.ZalretixApplication;
import cn.zalretix.db.rsql.RsqlCore;
import cn.zalretix.rmi.RmiRvo;
import cn.zalretix.soa.SoaConfig;
import cn.zalretix.soa.client.SoaClient;
import cn.zalretix.web.form.FormRvo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web app as web.xml and struts.xml join it, in Jetty on a free loopback port.
 */
public class WebJobsTest {

	private static Server server;
	private static String base;
	/**
	 * Collects everything written to System.out from the end of start onward, shared by all tests.
	 */
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/**
	 * Each command shapes the reply body one way; execute returns the rvo as it came.
	 */
	public static class EchoBs implements Bs {
		public BsRvo execute(BsCvo cvo, BsRvo rvo) {
			return rvo;
		}

		public BsRvo text(BsCvo cvo, BsRvo rvo) {
			rvo.setBody("hello " + cvo.getBody(Person.class).getUsername());
			return rvo;
		}

		public BsRvo bytes(BsCvo cvo, BsRvo rvo) {
			rvo.setBody(new byte[] { 1, 2, 3 });
			return rvo;
		}

		public BsRvo person(BsCvo cvo, BsRvo rvo) {
			rvo.setBody(cvo.getBody(Person.class));
			return rvo;
		}

		/**
		 * Returns a new FormRvo with the same head, to show that services send back the object the
		 * Bs returned rather than the one they passed in.
		 */
		public BsRvo fresh(BsCvo cvo, BsRvo rvo) {
			BsRvo fresh = new FormRvo();
			fresh.setHead(rvo.getHead());
			fresh.setBody("fresh");
			return fresh;
		}

		/**
		 * The body's only getter throws, so any writer that reads its properties fails.
		 */
		public BsRvo broken(BsCvo cvo, BsRvo rvo) {
			rvo.setBody(new Broken());
			return rvo;
		}
	}

	public static class Broken {
		public String getName() {
			throw new IllegalStateException("broken");
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext webApp = new WebAppContext("src/main/webapp", "/Zalretix2");
		webApp.setParentLoaderPriority(true);
		server.setHandler(webApp);
		server.start();
		// No port was set, so the connector bound a free one, which can only be read after start.
		base = "http://127.0.0.1:" + connector.getLocalPort() + "/Zalretix2";
		ZalretixApplication.registerBeanDefinition("EchoBs", EchoBs.class, "singleton", null, null);
		System.setOut(new PrintStream(printed, true, "UTF-8"));
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/** code, content type, Content-Disposition, body */
	private static String[] call(String path, String data) throws Exception {
		// Without data the request is a GET; writing data makes HttpURLConnection send a POST.
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		if (null != data) {
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream()) {
				out.write(data.getBytes("UTF-8"));
			}
		}
		int code = con.getResponseCode();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Codes of 400 and above come with an error stream instead, which may be null, hence the
		// null check in the loop.
		try (InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream()) {
			for (int b; null != in && (b = in.read()) >= 0;) {
				body.write(b);
			}
		}
		return new String[] { "" + code, con.getContentType(), con.getHeaderField("Content-Disposition"), body.toString("UTF-8") };
	}

	private static String printed() throws Exception {
		return printed.toString("UTF-8");
	}

	@Test
	public void jsonServiceRunsAnAllowedBsAndRefusesOthers() throws Exception {
		String[] r = call("/web/JsonService", "{\"head\":{\"bs\":\"JsonBs\",\"bsCmd\":\"store\"},\"body\":{\"username\":\"ju1\",\"password\":\"jp1\"}}");
		assertEquals("200", r[0]);
		assertTrue(r[3].startsWith("{\"head\""));
		// The username must be printed while the password must not.
		assertTrue(printed().contains("ju1") && !printed().contains("jp1"));

		// JsonService must refuse EchoBs: the reply names it, carries status false and the
		// permission message, and EchoBs must not have run.
		r = call("/web/JsonService", "{\"head\":{\"bs\":\"EchoBs\",\"bsCmd\":\"text\"},\"body\":{\"username\":\"ju2\"}}");
		assertTrue(r[3], r[3].contains("\"bs\":\"EchoBs\"") && r[3].contains("\"status\":false") && r[3].contains("JsonService:您没有请求资源的访问权限"));
		assertFalse(printed().contains("hello ju2"));
	}

	private static final String XML = "<Request>\n<head><bs>XmlBs</bs><bsCmd>store</bsCmd><rv>person</rv></head>\n<body><username>xu1</username></body>\n</Request>";

	@Test
	public void xmlServiceAnswersByRt() throws Exception {
		String[] r = call("/web/XmlService", XML);
		assertTrue(r[3], r[3].contains("<Response>") && r[3].contains("<bs>XmlBs</bs>"));
		assertTrue(printed().contains("xu1"));

		// The query's bs, bsCmd and rt win over the XML head, so EchoBs's text command answers
		// with plain text.
		assertEquals("hello xu1", call("/web/XmlService?bs=EchoBs&bsCmd=text&rt=textStream", XML)[3]);
		r = call("/web/XmlService?bs=EchoBs&bsCmd=person&rt=xmlBody", XML);
		assertTrue(r[3], r[3].contains("<person>") && r[3].contains("<username>xu1</username>"));
		// With no body, bs and bsCmd from the query alone are enough to get an XML reply.
		r = call("/web/XmlService?bs=XmlBs&bsCmd=execute", null);
		assertTrue(r[3], r[3].contains("<bsCmd>execute</bsCmd>"));
	}

	@Test
	public void formServiceWritesTheRvoAsJson() throws Exception {
		String[] r = call("/FormService.action?bs=JsonBs&bsCmd=store&username=fu1&password=fp1", null);
		assertTrue(r[1], r[1].startsWith("application/json-rpc;charset=UTF-8"));
		assertTrue(r[3], r[3].contains("\"bs\":\"JsonBs\""));
		assertTrue(printed().contains("fu1") && !printed().contains("fp1"));
	}

	@Test
	public void ajaxServiceTakesParametersOrAJsonNodeAndRefusesOthers() throws Exception {
		call("/AjaxService.action?bs=AjaxBs&bsCmd=store&username=au1&password=ap1", null);
		assertTrue(printed().contains("au1") && !printed().contains("ap1"));
		// Encoded twice: the container removes one layer, and the action receives a value that
		// still carries the other.
		String body = URLEncoder.encode(URLEncoder.encode("{\"username\":\"au2\",\"password\":\"ap2\"}", "UTF-8"), "UTF-8");
		String[] r = call("/AjaxService.action?bs=AjaxBs&bsCmd=store&body=" + body, null);
		assertTrue(r[3], r[3].contains("\"bs\":\"AjaxBs\""));
		assertTrue(printed().contains("au2") && !printed().contains("ap2"));

		// AjaxService refuses EchoBs too, with status false and its own name in the message.
		r = call("/AjaxService.action?bs=EchoBs&bsCmd=text&username=au3", null);
		assertTrue(r[3], r[3].contains("\"status\":false") && r[3].contains("AjaxService:"));
	}

	@Test
	public void servicesReplyWithTheRvoTheBsReturns() throws Exception {
		Map<String, Object> config = (Map<String, Object>) ZalretixApplication.getBean("CONFIG");
		// Making EchoBs the auth Bs lets its fresh command through. put returns the previous
		// value, possibly null, which finally restores for later tests.
		Object authBs = config.put("Web_AuthBs", "EchoBs");
		try {
			assertTrue(call("/AjaxService.action?bs=EchoBs&bsCmd=fresh", null)[3].contains("\"body\":\"fresh\""));
			assertTrue(call("/web/JsonService", "{\"head\":{\"bs\":\"EchoBs\",\"bsCmd\":\"fresh\"}}")[3].contains("\"body\":\"fresh\""));
		} finally {
			config.put("Web_AuthBs", authBs);
		}
	}

	@Test
	public void jsonResultsSwitchAutoFetchingBackOnWhenWritingFails() throws Exception {
		for (String rt : new String[] { "json", "strutsJson" }) {
			String[] r = call("/FormService.action?bs=EchoBs&bsCmd=broken&rt=" + rt, null);
			// The failed write must leave the extend field out of the reply.
			assertFalse(r[3], r[3].contains("\"extend\""));
			// the reply may be closed before the result's last lines have run
			for (int i = 0; i < 100 && !RsqlCore.localAutoFecthObjectFiled; i++) {
				Thread.sleep(10);
			}
			// The loop above gives the result up to one second (100 × 10 ms) to set RsqlCore's
			// auto-fetch flag back to true.
			assertTrue(rt, RsqlCore.localAutoFecthObjectFiled);
		}
	}

	@Test
	public void streamResultsByRt() throws Exception {
		String[] r = call("/FormService.action?bs=EchoBs&bsCmd=text&rt=textStream&username=su1", null);
		assertTrue(r[1].startsWith("text/plain"));
		assertEquals("hello su1", r[3]);
		// Each rt is paired with the content type its reply must start with.
		String[][] types = { { "byteArrayStream", "application/octet-stream" }, { "jpg", "image/jpeg" }, { "png", "image/png" },
				{ "download", "application/octet-stream" } };
		for (String[] t : types) {
			r = call("/FormService.action?bs=EchoBs&bsCmd=bytes&rt=" + t[0], null);
			assertEquals(t[0], "200", r[0]);
			assertTrue(r[1], r[1].startsWith(t[1]));
			// 1, 2 and 3 are single-byte UTF-8 characters, so the round trip through the String in
			// call keeps them.
			assertArrayEquals(new byte[] { 1, 2, 3 }, r[3].getBytes("UTF-8"));
		}
		// After the loop r holds the download reply, the one that must come as an attachment.
		assertEquals("attachment", r[2]);
		// execute sets no byte body, so the png result has nothing to write and the request must
		// end in 500.
		assertEquals("500", call("/FormService.action?bs=EchoBs&bsCmd=execute&rt=png", null)[0]);
	}

	@Test
	public void strutsJsonResultWritesTheRvo() throws Exception {
		String[] r = call("/FormService.action?bs=EchoBs&bsCmd=text&rt=strutsJson&username=sj1", null);
		assertTrue(r[3], r[3].contains("\"body\":\"hello sj1\"") && r[3].contains("\"rt\":\"strutsJson\""));
	}

	@Test
	public void hessianEndpointServesSoaClient() throws Exception {
		Person p = new Person();
		p.setUsername("hu1");
		BsRvo rvo = SoaClient.invokeService("zalretix:soa:hessian://" + base.substring(7, base.lastIndexOf('/')) + "/XmlBs:store", p, null);
		assertTrue(rvo instanceof RmiRvo);
		assertTrue(printed().contains("hu1"));
		// The call must leave both message folders, client side and server side, in place.
		assertTrue(new File(SoaConfig.getLinuxSoaClientXmlPath()).isDirectory() && new File(SoaConfig.getLinuxSoaXmlPath()).isDirectory());
	}
}
