/*
 * Exercises WebXmlHelper's marshall and unmarshall on a class annotated with XmlRootElement and on
 * plain classes, then checks that ZalretixRewritUrl turns a URL into an opaque form and back.
 */
package cn.zalretix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zalretix.web.xml.XmlRvo;

import javax.xml.bind.annotation.XmlRootElement;

import org.junit.Test;

public class WebXmlHelperTest {

	@XmlRootElement(name = "card")
	public static class Card {
		public String number;
	}

	@Test
	public void jaxbForXmlRootElementClasses() {
		Card card = new Card();
		card.number = "42";
		String xml = WebXmlHelper.marshall(card, null, null);
		assertTrue(xml, xml.contains("<card>") && xml.contains("<number>42</number>"));
		// The element name argument plays no part for this annotated class.
		assertEquals("42", WebXmlHelper.unmarshall(Card.class, "ignored", xml).number);
	}

	@Test
	public void xstreamForOtherClasses() {
		// The root name must match "body", and the unknown other element must be skipped without
		// error.
		Person p = WebXmlHelper.unmarshall(Person.class, "body", "<body><username>u</username><other>x</other></body>");
		assertEquals("u", p.getUsername());
		XmlRvo rvo = new XmlRvo();
		rvo.setBody(p);
		String xml = WebXmlHelper.marshall(rvo, null, null);
		// Expected: an XML declaration, Response as root, and no class attributes.
		assertTrue(xml, xml.startsWith("<?xml") && xml.contains("<Response>") && xml.contains("<username>u</username>") && !xml.contains("class="));
	}

	@Test(expected = IllegalArgumentException.class)
	public void xstreamRefusesAnEmptyMessage() {
		WebXmlHelper.unmarshall(Person.class, "body", "");
	}

	@Test
	public void rewritUrlRoundTrip() {
		// Holds /, ?, = and ~, so the round trip covers characters the encoded form must not show.
		String url = "/XmlService?bs=WxServiceBs&a=b~";
		String encoded = ZalretixRewritUrl.encodeUrl(url);
		assertTrue(encoded.startsWith("RWU") && !encoded.contains("=") && !encoded.contains("/"));
		assertTrue(ZalretixRewritUrl.isZalretixWebEncodeUrl("/" + encoded));
		assertEquals(url, ZalretixRewritUrl.decodeUrl("/" + encoded));
		// A URL that was never encoded comes back unchanged.
		assertEquals(url, ZalretixRewritUrl.decodeUrl(url));
	}
}
