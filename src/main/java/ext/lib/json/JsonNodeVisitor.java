/*
 * Walks a Jackson tree depth-first and calls accept for each leaf, meaning any node that is
 * neither an object nor an array. Each call gets a dotted path such as root.items[2].id, plus the
 * leaf's name, its parent's name and the parent node. Empty objects and arrays produce no accept
 * calls. The default accept logs at debug level, and subclasses override it to collect results.
 */
package ext.lib.json;

import com.fasterxml.jackson.databind.JsonNode;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;

import java.util.Iterator;

public class JsonNodeVisitor extends BcLoggableObject {

	public void parse(JsonNode jsonNode, String path, int arrayIndex, String name, String parentName, JsonNode jsonNodeParent) throws Exception {
		if (jsonNode.isObject()) {
			Iterator<String> iter = jsonNode.fieldNames();
			while (iter.hasNext()) {
				String fieldName = iter.next();
				JsonNode jsonNodeChild = jsonNode.get(fieldName);
				// An object field keeps the enclosing arrayIndex: the field name becomes name and
				// the current name becomes parentName.
				parse(jsonNodeChild, path + "." + fieldName, arrayIndex, fieldName, name, jsonNode);
			}
			return;
		} else if (jsonNode.isArray()) {
			Iterator<JsonNode> iter = jsonNode.elements();
			int index = 0;
			while (iter.hasNext()) {
				JsonNode jsonNodeChild = iter.next();
				// Array elements reuse the array's own name and parentName. For example,
				// {"a":[5,6]} yields leaves root.a[0] and root.a[1], each with name "a",
				// parentName "root" and arrayIndex 0 or 1.
				parse(jsonNodeChild, path + String.format("[%s]", index), index, name, parentName, jsonNode);
				index++;
			}
			return;
		} else {
			accept(jsonNode, path, arrayIndex, name, parentName, jsonNodeParent);
			return;
		}
	}

	public void parse(JsonNode jsonNode) throws Exception {
		// The root starts with arrayIndex -1 and no parent, so a scalar root is reported as a
		// single leaf with path "root".
		parse(jsonNode, JacksonUtil.NodeName.root.name(), -1, JacksonUtil.NodeName.root.name(), null, null);
	}

	protected void accept(JsonNode jsonNode, String path, int arrayIndex, String name, String parentName, JsonNode jsonNodeParent) throws Exception {
		String message = "path=" + path + " arrayIndex=" + arrayIndex + " text=" + jsonNode.asText() + " name=" + name + " parentName="
			+ parentName + " parentText=" + (jsonNodeParent == null ? null : jsonNodeParent.asText());
		BcLogUtil.debug(message);
	}

}
