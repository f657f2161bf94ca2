/*
 * Builds the request and response objects for an XML call. The request body becomes an XmlCvo, and
 * request parameters of the same name can override its head fields bs, bsCmd and rt. The response
 * gets its own Head copied from the result. outBound leaves the exchange untouched.
 */
package cn.zalretix.web;

import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.bs.Head;
import cn.zalretix.reflect.ReflectUtil;
import cn.zalretix.util.Judgment;
import cn.zalretix.web.xml.AdapterAppBean;
import cn.zalretix.web.xml.XmlCvo;
import cn.zalretix.web.xml.XmlRvo;
import cn.zalretix.web.xml.XmlServiceAdapter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class XmlServiceDefaultAdapter implements XmlServiceAdapter{

	@Override
	public AdapterAppBean inBound(HttpServletRequest request,HttpServletResponse response) {
		XmlCvo bsCvo=new XmlCvo(ObtainFromRequest.getDataFromRequest(request));
		bsCvo.setParameters(request.getParameterMap());
		XmlRvo bsRvo=new XmlRvo();
		//<=============================处理Head================================>
		Head head=new Head();
		Head cvoHead=bsCvo.getHead();
		Object bs=bsCvo.getParameters().get("bs");
		// A null or blank parameter leaves the head value from the body in place.
		if(!Judgment.nullOrBlank(bs))cvoHead.setBs(ReflectUtil.caseObject(String.class,bs));
		Object bsCmd=bsCvo.getParameters().get("bsCmd");
		if(!Judgment.nullOrBlank(bsCmd))cvoHead.setBsCmd(ReflectUtil.caseObject(String.class,bsCmd));
		// Runs after the override, so "execute" applies only when neither the body nor the bsCmd
		// parameter gave a non-blank value.
		if(Judgment.nullOrBlank(cvoHead.getBsCmd()))cvoHead.setBsCmd("execute");
		Object rt=bsCvo.getParameters().get("rt");
		if(!Judgment.nullOrBlank(rt))cvoHead.setRt(ReflectUtil.caseObject(String.class,rt));
		// Copying into a separate Head after the overrides gives the Rvo the final values without
		// sharing the Cvo's Head object.
		ReflectUtil.copyProperties(head, cvoHead);//将Cvo的Head属性复制到新的Head
		bsRvo.setHead(head);	
		//<==========================================================================>
		return new AdapterAppBean(bsCvo, bsRvo);
	}

	/**
	 * Always returns false and does nothing else.
	 */
	@Override
	public boolean outBound(HttpServletRequest request,HttpServletResponse response, BsCvo bsCvo, BsRvo bsRvo) {
		//不做处理
		return false;
	}

}
