/*
 * Runs a bus, a provider and an isolation server as child JVMs and drives them from this JVM
 * through SoaClient, reading each server's log file to see what it did. The servers start once per
 * class, in that order. The tests run in name order because later ones depend on earlier state; e
 * stops and restarts the provider, so it comes last.
 */
package cn.zalretix.soa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.zalretix.bs.BsNotFoundException;
import cn.zalretix.soa.client.SoaClient;
import cn.zalretix.web.Person;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The bus, a provider and an isolation server, each its own process started as the README says,
 * with their shipped settings; this JVM is the client (applicationContext.xml).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoaServersTest {

	private static final File dir = new File("target/soa-servers");
	/**
	 * Keyed by mode, and start replaces the entry, so stopServers destroys a restarted provider
	 * rather than the dead one.
	 */
	private static final Map<String, Process> servers = new HashMap<String, Process>();

	private static void start(String mode, String startedLine) throws Exception {
		File log = new File(dir, mode + ".log");
		// Deleting the old log keeps text from an earlier run, or from the provider's earlier
		// life, from satisfying waitFor.
		log.delete();
		// Same java binary and classpath as the test. user.home points at the server's own folder,
		// which keeps its saved files apart, and zalretix-<mode>.xml picks the role.
		servers.put(mode, new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + new File(dir, mode).getAbsolutePath(), "cn.zalretix.core.ZalretixApplication", "zalretix-" + mode + ".xml")
				.redirectErrorStream(true).redirectOutput(log).start());
		waitFor(mode, startedLine, 60);
	}

	private static String log(String mode) throws Exception {
		return new String(Files.readAllBytes(new File(dir, mode + ".log").toPath()), "UTF-8");
	}

	private static void waitFor(String mode, String line, int seconds) throws Exception {
		// Polls every 200 ms until the line shows. It fails with the whole log once the deadline
		// passes or the process has exited, so a crashed server fails at once.
		for (long end = System.currentTimeMillis() + seconds * 1000L; !log(mode).contains(line); Thread.sleep(200)) {
			assertTrue(mode + " did not log " + line + ":\n" + log(mode), System.currentTimeMillis() < end && servers.get(mode).isAlive());
		}
	}

	@BeforeClass
	public static void startServers() throws Exception {
		dir.mkdirs();
		// The bus comes first because the provider counts as started only when it logs a
		// successful registration with the bus.
		start("bus", "成功启动");
		start("provider", "向服务总线注册成功");
		start("isolation", "成功启动");
	}

	@AfterClass
	public static void stopServers() {
		for (Process p : servers.values()) {
			p.destroy();
		}
	}

	private static Person person(String username) {
		Person p = new Person();
		p.setUsername(username);
		return p;
	}

	private static long savedFiles(String folder, String text) throws Exception {
		// Walks the folder recursively and counts .xml files whose UTF-8 text contains the given
		// text; a file that cannot be read counts as no match.
		try (Stream<java.nio.file.Path> files = Files.walk(new File(folder).toPath())) {
			return files.filter(f -> f.toString().endsWith(".xml")).filter(f -> {
				try {
					return new String(Files.readAllBytes(f), "UTF-8").contains(text);
				} catch (Exception e) {
					return false;
				}
			}).count();
		}
	}

	@Test
	public void a_busRoutesToTheRegisteredProvider() throws Exception {
		assertTrue(log("bus").contains("SoaProviderRegisterBs:register"));
		// The default route goes through the bus, which must forward the call to the registered
		// provider.
		assertTrue(null != SoaClient.invokeService("zalretix:soa://XmlBs:store", person("routed1"), null));
		assertTrue(log("provider").contains("routed1"));
		try {
			// No provider offers this Bs, so the bus must answer with a BsNotFoundException naming
			// the route.
			SoaClient.invokeService("zalretix:soa://NobodysBs:execute", null, null);
			fail();
		} catch (BsNotFoundException e) {
			assertTrue(e.getMessage().contains("NobodysBs:execute"));
		}
	}

	@Test
	public void b_isolationServerAnswersDirectly() throws Exception {
		// The rmi route with a host and port reaches the isolation server directly, so the
		// provider must never see the call.
		SoaClient.invokeService("zalretix:soa:rmi://127.0.0.1:8288/JsonBs:store", person("isolated1"), null);
		assertTrue(log("isolation").contains("isolated1"));
		assertTrue(!log("provider").contains("isolated1"));
	}

	@Test
	public void c_requestsAndRepliesAreSavedOnBothSides() throws Exception {
		// The nanoTime suffix makes the text unique, so each side (client, bus and provider) must
		// hold exactly one request containing it.
		String saved = "saved" + System.nanoTime();
		SoaClient.invokeService("zalretix:soa://XmlBs:store", person(saved), null);
		assertEquals(1, savedFiles(SoaConfig.getLinuxSoaClientXmlPath(), saved));
		assertEquals(1, savedFiles(dir + "/bus/Zalretix2/SoaXmls", saved));
		assertEquals(1, savedFiles(dir + "/provider/Zalretix2/SoaXmls", saved));
		assertTrue(savedFiles(dir + "/provider/Zalretix2/SoaXmls", "<cn.zalretix.rmi.RmiRvo>") > 0);
	}

	@Test
	public void d_heartbeatAndHealthCheckRunEachMinute() throws Exception {
		// 75 seconds leaves room beyond one minute for the scheduled checks to log.
		waitFor("bus", "for SoaKeepAlivedBs:checkStatus", 75);
		waitFor("provider", "for SoaProviderStatusBs:obtainProviderInfo", 75);
	}

	@Test
	public void e_aStoppedProviderIsMarkedDownAndRegistersAgain() throws Exception {
		servers.get("provider").destroy();
		// Waiting for the exit makes sure the provider is gone before the bus is asked to route to
		// it.
		servers.get("provider").waitFor();
		try {
			SoaClient.invokeService("zalretix:soa://XmlBs:store", person("down1"), null);
			fail();
		} catch (BsNotFoundException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("提供服务主机状态均不正常"));
		}
		// Restarting also deletes the old log, so again1 can only come from the new process.
		start("provider", "向服务总线注册成功");
		SoaClient.invokeService("zalretix:soa://XmlBs:store", person("again1"), null);
		assertTrue(log("provider").contains("again1"));
	}
}
