/*
 * Static helpers built on one ObjectMapper created in the static initializer. They also set a
 * string field on an object node and dump a node tree to flat text through
 * JsonNodeVisitorForString.
 */
package ext.lib.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class JacksonUtil {

	public static enum NodeName {
		/**
		 * Its name is the starting path and node name that JsonNodeVisitor.parse(JsonNode) gives
		 * the root.
		 */
		root
		;
	}

	private static ObjectMapper objectMapper;

	static {
		objectMapper = new ObjectMapper();
	}

	private JacksonUtil() {
		objectMapper.getFactory().setCharacterEscapes(new JacksonCharacterEscapes());
	}

	public static ObjectMapper getObjectMapper() throws Exception {
		return objectMapper;
	}

	public static void put(JsonNode jsonNodeParent, String fieldName, String value) {
		// The cast throws ClassCastException when the parent is not an object node.
		ObjectNode objectNode = (ObjectNode) jsonNodeParent;
		objectNode.put(fieldName, value);
	}

	public static String toString(JsonNode jsonNode) throws Exception {
		// A new visitor is made on each call because the visitor keeps its output buffer in a
		// field.
		JsonNodeVisitorForString jsonNodeVisitor = new JsonNodeVisitorForString();
		return jsonNodeVisitor.toStringBuilder(jsonNode).toString();
	}

}
