package cn.zalretix.util;

import cn.zalretix.exception.NestedException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.Writer;

/**
 * Converts between JSON text and Java objects through one shared, preconfigured Jackson
 * ObjectMapper, wrapping every parse or write failure in NestedException. On reading, unknown JSON
 * properties are ignored; on writing, beans without properties come out as empty objects instead
 * of failing. The node-reading overload parses the whole document as a tree and binds only the
 * named top-level child, returning null when that child is absent. For example, nodeName "body" on
 * {"body":{"username":"u1"}} binds just the inner object.
 */
public class JsonHelper {

	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

	public static <T> T toJavaObject(String json, Class<T> clazz) {
		try {
			return mapper.readValue(json, clazz);
		} catch (IOException e) {
			throw new NestedException("无法解析JSON：" + json, e);
		}
	}

	/**
	 * 将JSON中名为nodeName的节点转为clazz,节点不存在时为null
	 */
	public static <T> T toJavaObject(String json, Class<T> clazz, String nodeName) {
		try {
			JsonNode node = mapper.readTree(json).get(nodeName);
			return null == node ? null : mapper.treeToValue(node, clazz);
		} catch (IOException e) {
			throw new NestedException("无法解析JSON：" + json, e);
		}
	}

	public static void writJsonString(Writer writer, Object object) {
		try {
			mapper.writeValue(writer, object);
		} catch (IOException e) {
			throw new NestedException("无法输出JSON", e);
		}
	}

	public static String toJsonString(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (IOException e) {
			throw new NestedException("无法输出JSON", e);
		}
	}
}
