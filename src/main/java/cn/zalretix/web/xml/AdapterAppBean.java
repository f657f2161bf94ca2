/*
 * Mutable pair that carries the Cvo and Rvo built by an XmlServiceAdapter's inBound, so XmlService
 * can hand both to BsFactory.
 */
package cn.zalretix.web.xml;

import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;

public class AdapterAppBean {

	private BsCvo bsCvo;
	private BsRvo bsRvo;

	public AdapterAppBean(BsCvo bsCvo, BsRvo bsRvo) {
		this.bsCvo = bsCvo;
		this.bsRvo = bsRvo;
	}

	public BsCvo getBsCvo() {
		return bsCvo;
	}

	public void setBsCvo(BsCvo bsCvo) {
		this.bsCvo = bsCvo;
	}

	public BsRvo getBsRvo() {
		return bsRvo;
	} 

	public void setBsRvo(BsRvo bsRvo) {
		this.bsRvo = bsRvo;
	}
}
