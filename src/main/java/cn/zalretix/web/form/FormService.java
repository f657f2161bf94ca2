package cn.zalretix.web.form;

import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsFactory;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.bs.Head;
import cn.zalretix.reflect.ReflectUtil;
import cn.zalretix.web.ActionService;

import com.opensymphony.xwork2.ActionContext;

/**
 * A Struts Action to pack http request parameters to a Cvo and then put the
 * Cvo to a Bs.<br>
 * To make this Service useful, add this in your struts.xml<br>
 * 
 * <pre>
 * &lt;action name="servicename" class="cn.zalretix.web.form.FormService" method="execute"&gt;
 *      &lt;result name="json"&gt;/WEB-INF/pages/web.jsp&lt;/result&gt;
 *      &lt;result name="html"&gt;/WEB-INF/pages/web.html&lt;/result&gt;
 *      &lt;result name="jsp"&gt;/WEB-INF/pages/web.jsp&lt;/result&gt;
 * &lt;/action&gt;
 * </pre>
 */

public class FormService extends ActionService {

	private static final long serialVersionUID = 434428138615490982L;

	@Override
	public String execute() throws Exception {
		BsCvo bsCvo = new FormCvo(ActionContext.getContext().getParameters());
		BsRvo bsRvo = new FormRvo();
		Head head = new Head();
		// The response gets its own Head, filled from the request head's properties, not the
		// request's instance.
		ReflectUtil.copyProperties(head, bsCvo.getHead());
		bsRvo.setHead(head);

		// The Rvo returned by executeBs is the one kept and exposed.
		bsRvo = BsFactory.executeBs(bsCvo, bsRvo);

		setBsRvo(bsRvo);
		setBsCvo(bsCvo);
		// The head's rt names the Struts result; with none set, the "json" result is used.
		return null != bsRvo.getHead().getRt() ? bsRvo.getHead().getRt() : "json";
	}
}
