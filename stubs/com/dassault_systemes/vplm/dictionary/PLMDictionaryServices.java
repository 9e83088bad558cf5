/* Stand-in for the host platform: its dictionary services, on the stand-in dictionary. */
package com.dassault_systemes.vplm.dictionary;

import com.dassault_systemes.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.dassault_systemes.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;

public class PLMDictionaryServices {
	/** No customization is deployed here: a type is its own customization. */
	public static String getCustoFromType(String type) {
		return type;
	}

	/** The type's ancestor at that depth of the dictionary (1 = the root), the type itself when it is not that deep. */
	public static String getPLMType(String type, int level) {
		IPLMDictionaryPublicItf dictionary = new IPLMDictionaryPublicFactory().getDictionary();
		for (String name : dictionary.getClassNames()) {
			if (dictionary.getClass(null, type).isKindOf(null, name) && depth(dictionary, name) == level) return name;
		}
		return type;
	}

	/** The number of classes that the class is a kind of, itself included. */
	private static int depth(IPLMDictionaryPublicItf dictionary, String name) {
		int depth = 0;
		for (String other : dictionary.getClassNames()) {
			if (dictionary.getClass(null, name).isKindOf(null, other)) depth++;
		}
		return depth;
	}
}
