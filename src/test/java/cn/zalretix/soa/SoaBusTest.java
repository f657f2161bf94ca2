/*
 * Tests the SOA bus's routing, registration and both keep-alive jobs against real RMI services
 * exported in this JVM on free loopback ports. Each peer records every call it receives, as
 * name>bs:bsCmd, in the shared calls list. It answers with its name as the body and a test-chosen
 * Extend, so assertions can see which provider served a request and in what order jobs contacted
 * the bus. Before each test the mode is set to bus and the host and registration tables are
 * replaced with empty maps, so providers from one test never reach the next.
 */
package cn.zalretix.soa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.zalretix.bs.BsNotFoundException;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.bs.Extend;
import cn.zalretix.bs.Head;
import cn.zalretix.core.ZalretixApplication;
import cn.zalretix.rmi.RmiCvo;
import cn.zalretix.rmi.RmiRvo;
import cn.zalretix.rmi.RmiService;
import cn.zalretix.soa.server.bus.ProviderInfo;
import cn.zalretix.soa.server.bus.SoaBusAlivedJob;
import cn.zalretix.soa.server.bus.SoaBusConfig;
import cn.zalretix.soa.server.bus.SoaBusController;
import cn.zalretix.soa.server.bus.bs.SoaKeepAlivedBs;
import cn.zalretix.soa.server.provider.SoaProviderAlivedJob;
import cn.zalretix.soa.xmlbeans.ProviderRegisterInfo;
import cn.zalretix.util.Assert;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.remoting.rmi.RmiServiceExporter;

/**
 * The bus's routing and both alive jobs, against peers exported on free loopback ports in this JVM.
 */
public class SoaBusTest {

	/** bs:bsCmd of each call a peer took */
	private static final List<String> calls = new ArrayList<String>();

	@BeforeClass
	public static void startContext() {
		// Makes exported stubs advertise the loopback address, so calls from this JVM reach the
		// peers on 127.0.0.1.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		ZalretixApplication.getContext();
	}

	@Before
	public void asBus() {
		new SoaConfig().setMode("bus");
		SoaBusConfig.setProviderHosts(new ConcurrentHashMap<String, ProviderInfo>());
		SoaBusConfig.setProviderRegisterInfoConfig(new ConcurrentHashMap<String, TreeMap<String, ProviderInfo>>());
		calls.clear();
	}

	private static int freePort() throws Exception {
		// Binding port 0 yields a port the OS considers free, which is then released; if nothing
		// is later exported there, it stands for a dead provider.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** a peer at a free port that records each call and answers with answer's result */
	private static int peer(final String name, final BiFunction<RmiCvo, BsRvo, Extend> answer) throws Exception {
		int port = freePort();
		RmiServiceExporter exporter = new RmiServiceExporter();
		exporter.setServiceName("RmiService");
		exporter.setServiceInterface(RmiService.class);
		// Each peer gets its own RMI registry on its port, with the service bound there as
		// RmiService.
		exporter.setRegistryPort(port);
		exporter.setService((RmiService) (cvo, rvo) -> {
			calls.add(name + ">" + cvo.getHead().getBs() + ":" + cvo.getHead().getBsCmd());
			rvo.setBody(name);
			// The call is recorded before answer runs, so a call whose answer throws still appears
			// in calls.
			rvo.setExtend(answer.apply((RmiCvo) cvo, rvo));
			return rvo;
		});
		exporter.afterPropertiesSet();
		return port;
	}

	private static void register(int port, String... services) {
		register("127.0.0.1", port, services);
	}

	private static void register(String address, int port, String... services) {
		ProviderRegisterInfo info = new ProviderRegisterInfo();
		info.setAddress(address);
		info.setPort(port);
		info.setServices(Arrays.asList(services));
		SoaBusConfig.register(info);
	}

	private static BsRvo call(String bs, String bsCmd) {
		RmiCvo cvo = new RmiCvo();
		Head head = new Head();
		head.setBs(bs);
		head.setBsCmd(bsCmd);
		cvo.setHead(head);
		return SoaBusController.invokeService(cvo, new RmiRvo());
	}

	private static ProviderInfo host(int port) {
		return SoaBusConfig.getProviderHosts().get("127.0.0.1:" + port);
	}

	@Test
	public void routesToAProviderThatIsUp() throws Exception {
		int a = peer("A", (cvo, rvo) -> null), b = peer("B", (cvo, rvo) -> null);
		// "127.0.0.1:…" sorts before "localhost:…", so A comes first
		register(a, "XmlBs:store");
		register("localhost", b, "XmlBs:store");
		assertEquals("A", call("XmlBs", "store").getBody());

		// Clearing A's flag in the shared host table is enough for the bus to skip A and route to
		// B.
		host(a).setStatus(false);
		assertEquals("B", call("XmlBs", "store").getBody());

		SoaBusConfig.getProviderHosts().get("localhost:" + b).setStatus(false);
		try {
			call("XmlBs", "store");
			fail();
		} catch (BsNotFoundException e) {
			assertTrue(e.getMessage().contains("提供服务主机状态均不正常"));
		}
		// Registering A again marks it up, so routing returns to the first host.
		register(a, "XmlBs:store");
		assertEquals("A", call("XmlBs", "store").getBody());
	}

	@Test
	public void anUnreachableProviderIsMarkedDownAndTheCallRoutedOn() throws Exception {
		// No registry listens on dead's port, so the RMI call to it fails.
		int dead = freePort(), live = peer("L", (cvo, rvo) -> null);
		// "127.0.0.1:…" sorts before "localhost:…", so the dead one is tried first
		register(dead, "XmlBs:store");
		register("localhost", live, "XmlBs:store");
		assertEquals("L", call("XmlBs", "store").getBody());
		assertFalse(host(dead).isStatus());
		assertTrue(SoaBusConfig.getProviderHosts().get("localhost:" + live).isStatus());
	}

	@Test
	public void runsALocalBsWhenNoProviderHasIt() throws Exception {
		RmiRvo rvo = new RmiRvo();
		RmiCvo cvo = new RmiCvo();
		Head head = new Head();
		head.setBs("JsonBs");
		head.setBsCmd("execute");
		cvo.setHead(head);
		// No provider offers JsonBs, yet the call succeeds and no peer records a call, so the bus
		// ran the bean in this JVM.
		assertSame(rvo, SoaBusController.invokeService(cvo, rvo));
		try {
			call("NobodysBs", "execute");
			fail();
		} catch (BsNotFoundException e) {
			assertTrue(e.getMessage().contains("没有提供该服务的主机"));
		}
		assertTrue(calls.isEmpty());
	}

	@Test
	public void busAlivedJobMarksDeadProvidersDown() throws Exception {
		int up = peer("U", (cvo, rvo) -> new Extend(true, "OK")), refusing = peer("R", (cvo, rvo) -> new Extend(false, "busy")),
				dead = freePort();
		register(up, "XmlBs:store");
		register(refusing, "XmlBs:store");
		register(dead, "XmlBs:store");
		// The job asks each registered provider for its status through
		// SoaProviderStatusBs:obtainProviderInfo; a false status or a failed call marks the host
		// down.
		new SoaBusAlivedJob().jobExecute(null);
		assertTrue(host(up).isStatus());
		assertFalse(host(refusing).isStatus());
		assertFalse(host(dead).isStatus());
		assertTrue(calls.contains("U>SoaProviderStatusBs:obtainProviderInfo"));

		calls.clear();
		// R, marked down by the first run, is not polled again; only U records a call.
		new SoaBusAlivedJob().jobExecute(null);
		assertEquals(Arrays.asList("U>SoaProviderStatusBs:obtainProviderInfo"), calls);
	}

	private static boolean heartbeat(String provider) {
		RmiCvo cvo = new RmiCvo();
		cvo.setBody(provider);
		cvo.setExtend(new Extend(true, "alived"));
		// The body is the provider's address:port key, and the status in the answer's Extend says
		// whether the bus still knows that provider as up.
		return new SoaKeepAlivedBs().checkStatus(cvo, new RmiRvo()).getExtend().isStatus();
	}

	@Test
	public void keepAlivedBsAsksAnUnknownOrDownProviderToRegister() throws Exception {
		// Nothing is exported on 8188; the answer comes from the bus's host table alone: true when
		// known and up, false when unknown or marked down.
		register(8188, "XmlBs:store");
		assertTrue(heartbeat("127.0.0.1:8188"));
		assertFalse(heartbeat("127.0.0.1:8189"));
		host(8188).setStatus(false);
		assertFalse(heartbeat("127.0.0.1:8188"));
	}

	@Test
	public void providerAlivedJobRegistersAgainAfterAFailedHeartbeat() throws Exception {
		final List<ProviderRegisterInfo> registered = new ArrayList<ProviderRegisterInfo>();
		final List<Object> heartbeats = new ArrayList<Object>();
		// [0] bus up, [1] heartbeat answered true
		final boolean[] bus = { false, false };
		int port = peer("bus", (cvo, rvo) -> {
			// While bus[0] is false, Assert throws inside the peer, so each call reaches the bus
			// and is recorded but fails.
			Assert.isTrue(bus[0], "bus down");
			if (cvo.getBody() instanceof ProviderRegisterInfo) {
				registered.add((ProviderRegisterInfo) cvo.getBody());
			} else {
				heartbeats.add(cvo.getBody());
			}
			// Once the bus is up, registration is always accepted, while a heartbeat succeeds only
			// when bus[1] is set.
			return new Extend(cvo.getBody() instanceof ProviderRegisterInfo || bus[1], "");
		});
		Map<String, Object> busServer = new HashMap<String, Object>();
		busServer.put("address", "127.0.0.1");
		busServer.put("port", port);
		busServer.put("type", "rmi");
		// Points this JVM's provider side at the peer above as its bus, then switches to provider
		// mode.
		new SoaConfig().setBusServer(busServer);
		new SoaConfig().setMode("provider");

		String heartbeat = "bus>SoaKeepAlivedBs:checkStatus", register = "bus>SoaProviderRegisterBs:register";
		SoaProviderAlivedJob job = new SoaProviderAlivedJob();
		// Trace of the seven runs: runs 1 and 2 fail while the bus is down, first a heartbeat and
		// then a registration. Run 3 registers. Run 4's heartbeat is answered false, so run 5
		// registers again. Runs 6 and 7 heartbeat successfully. A failed heartbeat or registration
		// makes the next run register, and a success makes it heartbeat.
		job.jobExecute(null);
		job.jobExecute(null);
		bus[0] = true;
		job.jobExecute(null);
		// The registration lists this JVM's own services, including XmlBs:store, together with its
		// configured port.
		assertTrue(registered.get(0).getServices().contains("XmlBs:store"));
		assertEquals(SoaConfig.getPort(), registered.get(0).getPort());
		job.jobExecute(null);
		job.jobExecute(null);
		bus[1] = true;
		job.jobExecute(null);
		job.jobExecute(null);
		assertEquals(Arrays.asList(heartbeat, register, register, heartbeat, register, heartbeat, heartbeat), calls);
		// The first heartbeat kept is run 4's, because run 1 failed before its body was added;
		// that body is this provider's address:port.
		assertEquals(SoaConfig.getAddress() + ":" + SoaConfig.getPort(), heartbeats.get(0));
	}
}
