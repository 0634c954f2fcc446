/*
 * Collects the same per-leaf lines that JsonNodeVisitor logs, appending them to a StringBuilder
 * with no separator between them. Each toStringBuilder call replaces sb before walking the tree.
 * Because sb is instance state, one instance serves one traversal at a time.
 */
package ext.lib.json;

import com.fasterxml.jackson.databind.JsonNode;

class JsonNodeVisitorForString extends JsonNodeVisitor {

	StringBuilder sb;

	public JsonNodeVisitorForString() {
		super();
	}

	public StringBuilder toStringBuilder(JsonNode jsonNode) throws Exception {
		sb = new StringBuilder();
		parse(jsonNode);
		return sb;
	}

	@Override
	protected void accept(JsonNode jsonNode, String path, int arrayIndex, String name, String parentName, JsonNode jsonNodeParent) throws Exception {
		String message = "path=" + path + " arrayIndex=" + arrayIndex + " text=" + jsonNode.asText() + " name=" + name + " parentName="
			+ parentName + " parentText=" + (jsonNodeParent == null ? null : jsonNodeParent.asText());
		sb.append(message);
	}

}
