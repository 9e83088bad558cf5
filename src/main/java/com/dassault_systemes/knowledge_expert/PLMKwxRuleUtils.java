package com.dassault_systemes.knowledge_expert;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.dassault_systemes.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;

import matrix.db.Context;

/**
 * Helpers shared by the rule editor.
 */
public class PLMKwxRuleUtils {

	/** The type less a symbolic "type_" prefix. */
	public static String getType(String type) {
		// "type_PLMCheck" gives "PLMCheck"; a type without the prefix comes back unchanged.
		return type.startsWith("type_") ? type.substring("type_".length()) : type;
	}

	/**
	 * A row of a result list; kind is "error" for check faults.
	 */
	public static HashMap<String, String> makeError(String message, String kind) {
		HashMap<String, String> error = new HashMap<String, String>();
		error.put("message", message);
		error.put("kind", kind);
		return error;
	}

	/** Prints the message when the system property named trace is true. */
	public static void printTrace(String trace, String message) {
		if (Boolean.getBoolean(trace)) System.out.println(trace + ": " + message);
	}

	/** The dictionary's class names, sorted. */
	public static List<String> getTypeNames(Context context) {
		List<String> names = new IPLMDictionaryPublicFactory().getDictionary().getClassNames();
		// Natural String order, so upper-case names sort before lower-case ones.
		Collections.sort(names);
		return names;
	}
}
