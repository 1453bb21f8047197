/*
 * Interface for objects that hand out a Jackson JSON node on request.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;

public interface NodeSupplier {
	public JsonNode getNode();
}
