/* Stand-in for the host platform: a connection to its database, here a new, empty in-memory one. */
package matrix.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Context {
	/** The objects by id, each a map of its "id", "type", "name" and attributes. */
	public Map<String, Map<String, String>> objects = new LinkedHashMap<String, Map<String, String>>();
	/** The relationships, each {name, from id, to id}. */
	public List<String[]> relationships = new ArrayList<String[]>();
	/** The name generators' counters, and the last object id given. */
	public Map<String, Integer> counters = new HashMap<String, Integer>();
	public int lastId;
	/** The objects and relationships as they stood when the open transaction began; null when none is open. */
	public Map<String, Map<String, String>> savedObjects;
	public List<String[]> savedRelationships;
	public String application;

	public boolean isTransactionActive() {
		return savedObjects != null;
	}

	public void setApplication(String application) {
		this.application = application;
	}
}
