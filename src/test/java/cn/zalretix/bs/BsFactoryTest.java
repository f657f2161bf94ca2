/*
 * Exercises BsFactory against a small Spring context that holds ZalretixApplication, JsonBs, an
 * annotated test bean and a plain StringBuilder. Each call builds a JsonCvo from JSON text and
 * checks which method ran. It also checks which body and extend classes the annotations made the
 * request unpack into. The tests cover method-over-class annotation precedence, passing the
 * response object through, rejection of unknown or non-Bs beans and methods, and the service
 * listing.
 */
package cn.zalretix.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.zalretix.bs.anno.BsAnnotation;
import cn.zalretix.core.ZalretixApplication;
import cn.zalretix.web.Person;
import cn.zalretix.web.bs.JsonBs;
import cn.zalretix.web.json.JsonCvo;
import cn.zalretix.web.json.JsonRvo;

import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

public class BsFactoryTest {

	/**
	 * A distinct Extend subtype lets the test see that the method annotation's extend class was
	 * used.
	 */
	public static class CodeExtend extends Extend {
		private static final long serialVersionUID = 1L;
	}

	@BsAnnotation(bsCvoBodyClass = HashMap.class)
	public static class AnnotatedBs {
		public BsRvo byClass(BsCvo cvo, BsRvo rvo) {
			rvo.setBody(cvo.getBody());
			return rvo;
		}

		@BsAnnotation(bsCvoBodyClass = Person.class, bsCvoExtendClass = CodeExtend.class)
		public BsRvo byMethod(BsCvo cvo, BsRvo rvo) {
			rvo.setBody(cvo.getBody());
			rvo.setExtend(cvo.getExtend());
			return rvo;
		}

		public String notBs(String s) {
			return s;
		}
	}

	@BeforeClass
	public static void start() {
		GenericApplicationContext ctx = new GenericApplicationContext();
		// Registering ZalretixApplication makes it capture this context in the static field that
		// BsFactory reads.
		ctx.registerBean(ZalretixApplication.class);
		ctx.registerBean("JsonBs", JsonBs.class);
		ctx.registerBean("AnnotatedBs", AnnotatedBs.class);
		// Neither implements Bs nor carries the annotation, so BsFactory must refuse it.
		ctx.registerBean("plain", StringBuilder.class);
		ctx.refresh();
	}

	private static BsRvo execute(String bs, String bsCmd) {
		JsonCvo cvo = new JsonCvo("{\"head\":{\"bs\":\"" + bs + "\",\"bsCmd\":\"" + bsCmd
				+ "\"},\"body\":{\"username\":\"u1\"},\"extend\":{\"status\":true,\"code\":\"c1\"}}");
		return BsFactory.executeBs(cvo, new JsonRvo());
	}

	@Test
	public void runsTheNamedMethodWithTheMethodAnnotationClasses() {
		BsRvo rvo = execute("AnnotatedBs", "byMethod");
		assertEquals("u1", ((Person) rvo.getBody()).getUsername());
		assertTrue(rvo.getExtend() instanceof CodeExtend);
		assertEquals("c1", rvo.getExtend().getCode());
	}

	@Test
	public void fallsBackToTheClassAnnotation() {
		assertEquals("u1", ((HashMap<?, ?>) execute("AnnotatedBs", "byClass").getBody()).get("username"));
	}

	@Test
	public void returnsWhatTheBsReturns() {
		JsonRvo rvo = new JsonRvo();
		JsonCvo cvo = new JsonCvo("{\"head\":{\"bs\":\"JsonBs\",\"bsCmd\":\"execute\"}}");
		assertSame(rvo, BsFactory.executeBs(cvo, rvo));
		// With no body node in the message, the request's body is still null after the call.
		assertNull(cvo.getBody());
	}

	@Test
	public void refusesAnUnknownBsOrCommand() {
		// Covers an absent bean, an absent method, a bean that is not a Bs, and a method without
		// the (BsCvo, BsRvo) signature.
		for (String[] bs : new String[][] { { "NoSuchBs", "execute" }, { "JsonBs", "noSuchCmd" }, { "plain", "toString" },
				{ "AnnotatedBs", "notBs" } }) {
			try {
				execute(bs[0], bs[1]);
				fail(bs[0] + ":" + bs[1]);
			} catch (BsNotFoundException e) {
				assertTrue(e.getMessage().contains(bs[0] + ":" + bs[1]));
			}
		}
		assertFalse(BsFactory.containsBs("plain"));
		assertFalse(BsFactory.containsBs(null));
	}

	@Test
	public void listsEveryBsCommand() {
		List<String> services = BsFactory.obtainServiceList();
		assertTrue(services.containsAll(java.util.Arrays.asList("JsonBs:execute", "JsonBs:store", "AnnotatedBs:byClass", "AnnotatedBs:byMethod")));
		// Exactly four: JsonBs's two methods plus the two annotated ones; notBs and the
		// StringBuilder bean add none.
		assertEquals(4, services.size());
	}
}
