/* Stand-in for the host platform: starts a transaction by keeping a copy of the objects and relationships. */
package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import matrix.db.Context;

public class ContextUtil {
	public static void startTransaction(Context context, boolean update) {
		context.savedObjects = new LinkedHashMap<String, Map<String, String>>();
		for (Map.Entry<String, Map<String, String>> object : context.objects.entrySet()) {
			context.savedObjects.put(object.getKey(), new HashMap<String, String>(object.getValue()));
		}
		context.savedRelationships = new ArrayList<String[]>(context.relationships);
	}
}
