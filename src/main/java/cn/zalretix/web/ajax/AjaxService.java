/*
 * Action that serves an AJAX call. It wraps the action parameters in an AjaxCvo and creates an
 * AjaxRvo holding a copy of the request head. The business service runs only if authentication
 * passes. The result name comes from the response head's rt.
 */
package cn.zalretix.web.ajax;

import cn.zalretix.ZalretixAuthUtils;
import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsFactory;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.bs.Extend;
import cn.zalretix.bs.Head;
import cn.zalretix.reflect.ReflectUtil;
import cn.zalretix.web.ActionService;

import com.opensymphony.xwork2.ActionContext;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class AjaxService extends ActionService {

	private static final long serialVersionUID = 434428138615490982L;

	public String execute() throws Exception {
		BsCvo bsCvo = new AjaxCvo(this,
				ActionContext.getContext().getParameters());
		BsRvo bsRvo = new AjaxRvo();
		// Set before authentication, so the action already exposes an Rvo if a later step throws.
		setBsRvo(bsRvo);
		Head head = new Head();
		ReflectUtil.copyProperties(head, bsCvo.getHead());// 将Cvo的Head属性复制到新的Head
		bsRvo.setHead(head);
		HttpServletRequest request = ServletActionContext.getRequest();
		if (ZalretixAuthUtils.authenticate(bsCvo, request)) {
			setBsRvo(bsRvo = BsFactory.executeBs(bsCvo, bsRvo));
		} else {
			// On denial the Rvo gets the Cvo's own Head instead of the copy, and the Extend
			// records the refusal.
			bsRvo.setHead(bsCvo.getHead());
			bsRvo.setExtend(new Extend(false,
					"AjaxService:您没有请求资源的访问权限", "errorCode", "权限不足", null));
		}

		setBsCvo(bsCvo);
		// The Rvo returned by executeBs is the one kept and exposed. The result name is its head's rt,
		// or "json" when rt is null.
		return bsRvo.getHead().getRt() == null ? "json" : bsRvo.getHead()
				.getRt();
	}
}
