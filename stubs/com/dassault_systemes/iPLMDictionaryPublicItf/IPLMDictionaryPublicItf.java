/* Stand-in for the host platform: its type dictionary, each class with its parent ("" for the root). */
package com.dassault_systemes.iPLMDictionaryPublicItf;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import matrix.db.Context;

public class IPLMDictionaryPublicItf {
	private final Properties parents;

	IPLMDictionaryPublicItf(Properties parents) {
		this.parents = parents;
	}

	public IPLMDictionaryPublicEntityItf getClass(Context context, String name) {
		return new IPLMDictionaryPublicEntityItf(parents, name);
	}

	public List<String> getClassNames() {
		return new ArrayList<String>(parents.stringPropertyNames());
	}
}
