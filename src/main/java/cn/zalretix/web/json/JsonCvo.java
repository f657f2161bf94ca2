/*
 * Request value object holding a raw JSON string; unpack passes that string, the target class and
 * the node name to JsonHelper to build each object.
 */
package cn.zalretix.web.json;

import cn.zalretix.util.JsonHelper;
import cn.zalretix.web.WebBsCvo;

public class JsonCvo extends WebBsCvo {

	private static final long serialVersionUID = 3686564210406477108L;

	private String pack;

	public JsonCvo(String pack) {
		this.pack = pack;
	}

	@Override
	protected <T> T unpack(Class<T> clazz, String nodeName) {
		return JsonHelper.toJavaObject(pack, clazz, nodeName);
	}

}
