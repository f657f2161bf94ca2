/*
 * Tests SoaClient and SoaUtils: the routes the client must refuse, the head fields it fills in
 * before refusing, and where saveSoaXml writes request and reply messages. The refused xml route
 * lets invokeService stamp a caller's Head and then throw, so the transaction number can be read
 * back.
 */
package cn.zalretix.soa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.zalretix.bs.Head;
import cn.zalretix.rmi.RmiCvo;
import cn.zalretix.rmi.RmiRvo;
import cn.zalretix.soa.client.SoaClient;
import cn.zalretix.util.DateHelper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SoaRulesTest {

	@Test
	public void soaClientRefusesAnIllegalRouteAndTheXmlType() {
		// Each pair holds a route and the exact message its RuntimeException must carry. The first
		// has the wrong scheme prefix and the second names the xml transport.
		for (String[] c : new String[][] { { "remex:soa://XmlBs:store", "非法的Remex Soa Search Route" },
				{ "zalretix:soa:xml://127.0.0.1:7001/XmlBs:store", "系统暂不支持Xml方式调用Soa服务。" } }) {
			try {
				SoaClient.invokeService(c[0], null, null);
				fail(c[0]);
			} catch (RuntimeException e) {
				assertEquals(c[1], e.getMessage());
			}
		}
	}

	@Test
	public void soaClientStampsTheTimeAndADistinctTransNo() throws Exception {
		Head head = SoaClient.obtainHead();
		// transDate is expected in yyyy-MM-dd HH:mm:ss and within five seconds of now.
		long stamped = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(head.getTransDate()).getTime();
		assertTrue(head.getTransDate(), Math.abs(System.currentTimeMillis() - stamped) < 5000);
		Set<String> transNos = new HashSet<String>();
		for (int i = 0; i < 300; i++) {
			head = new Head();
			try {
				// The head must have its transNo before the xml route is refused. A call that did
				// not throw adds nothing, so the count of 300 distinct numbers would fail too.
				SoaClient.invokeService("zalretix:soa:xml://XmlBs:store", head, null, null, null, 0);
			} catch (SoaException e) {
				transNos.add(head.getTransNo());
			}
		}
		assertEquals(300, transNos.size());
	}

	@Test
	public void saveSoaXmlFilesUnderTheHeadFoldersAndRefusesToLeaveTheBase() throws Exception {
		Head head = new Head();
		head.setTransChannel("C1");
		head.setTransNo("T" + System.nanoTime());
		RmiCvo cvo = new RmiCvo();
		cvo.setHead(head);
		cvo.setBody("saved body");
		SoaUtils.saveSoaXml(cvo, false);
		RmiRvo rvo = new RmiRvo();
		rvo.setHead(head);
		SoaUtils.saveSoaXml(rvo, false);
		// Files are expected under the base path, then the head's transChannel, then MEC/MMC, then
		// today's yyyyMMdd folder.
		File dir = new File(SoaConfig.getLinuxSoaXmlPath(), "C1/MEC/MMC/" + DateHelper.getNow("yyyyMMdd"));
		// The unique transNo, wrapped in dashes, picks out exactly this run's request and reply.
		File[] files = dir.listFiles((d, name) -> name.contains("-" + head.getTransNo() + "-"));
		assertEquals(2, files.length);
		for (File f : files) {
			assertTrue(f.getName(), f.getName().startsWith("MCO-NONS-NONF-"));
			String xml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
			assertTrue(xml, f.getName().endsWith("-request.xml") ? xml.contains("saved body") : xml.contains("<cn.zalretix.rmi.RmiRvo>"));
		}

		// A channel made of ../ segments points above the base path, so saving must fail with the
		// expected message and create nothing there.
		head.setTransChannel("../../escaped");
		try {
			SoaUtils.saveSoaXml(cvo, false);
			fail();
		} catch (SoaException e) {
			assertTrue(e.getMessage().startsWith("报文保存路径超出基本路径"));
		}
		assertFalse(new File(SoaConfig.getLinuxSoaXmlPath(), "../../escaped").exists());
	}
}
