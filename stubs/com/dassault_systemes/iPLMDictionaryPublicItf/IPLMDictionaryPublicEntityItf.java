/* Stand-in for the host platform: a class of its type dictionary. */
package com.dassault_systemes.iPLMDictionaryPublicItf;

import java.util.Properties;

import matrix.db.Context;

public class IPLMDictionaryPublicEntityItf {
	private final Properties parents;
	private final String name;

	IPLMDictionaryPublicEntityItf(Properties parents, String name) {
		this.parents = parents;
		this.name = name;
	}

	/** True when this class is the type or derives from it. */
	public boolean isKindOf(Context context, String type) {
		for (String ancestor = name; ancestor != null && !ancestor.isEmpty(); ancestor = parents.getProperty(ancestor)) {
			if (ancestor.equals(type)) return true;
		}
		return false;
	}
}
