/*
 * Business service whose execute passes the result through unchanged, and whose store logs the
 * head's bs value and the bound Person.
 */
package cn.zalretix.web.bs;

import cn.zalretix.bs.Bs;
import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.web.Person;

public class AjaxBs implements Bs {

	@Override
	public BsRvo execute(BsCvo bsCvo, BsRvo bsRvo) {
		return bsRvo;
	}

	public BsRvo store(BsCvo bsCvo, BsRvo bsRvo) {
		System.out.println(bsCvo.getHead().getBs());
		Person p = bsCvo.getBody(Person.class);
		System.out.println(p.getUsername());
		// Masks the password: prints null when it is absent, and asterisks otherwise.
		System.out.println(null == p.getPassword() ? null : "******");
		return bsRvo;
	}
}
