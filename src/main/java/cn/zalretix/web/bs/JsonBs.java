/*
 * Business service: execute prints a marker and returns the result unchanged, while store logs the
 * head's bs value, the bound Person's username and a password mask.
 */
package cn.zalretix.web.bs;

import cn.zalretix.bs.Bs;
import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.web.Person;

public class JsonBs implements Bs {

	@Override
	public BsRvo execute(BsCvo bsCvo, BsRvo bsRvo) {
		System.out.println("a");
		return bsRvo;
	}

	public BsRvo store(BsCvo bsCvo, BsRvo bsRvo) {
		System.out.println(bsCvo.getHead().getBs());
		Person p = bsCvo.getBody(Person.class);
		System.out.println(p.getUsername());
		System.out.println(null == p.getPassword() ? null : "******");
		return bsRvo;
	}
}
