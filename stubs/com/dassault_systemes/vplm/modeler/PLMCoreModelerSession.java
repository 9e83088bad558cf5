/* Stand-in for the host platform: its modeler session, working in the Context's open transaction. */
package com.dassault_systemes.vplm.modeler;

import java.util.Map;

import com.dassault_systemes.vplm.modeler.exception.PLMxModelerException;

import matrix.db.Context;

public class PLMCoreModelerSession {
	private final Context context;

	private PLMCoreModelerSession(Context context) {
		this.context = context;
	}

	public static PLMCoreModelerSession getPLMCoreModelerSessionFromContext(Context context) {
		return new PLMCoreModelerSession(context);
	}

	/** The session works on the Context's transaction, which the caller has started: nothing more to open. */
	public void openSession() {
	}

	public Context getContext() {
		return context;
	}

	/** Ends the transaction; when an object created in it has an empty name, undoes it and throws. */
	public void commitSession(boolean closeSession) throws PLMxModelerException {
		String fault = null;
		for (Map<String, String> object : context.objects.values()) {
			if (!context.savedObjects.containsKey(object.get("id")) && object.get("name").isEmpty()) {
				fault = "A new " + object.get("type") + " has no name";
			}
		}
		if (fault != null) {
			context.objects = context.savedObjects;
			context.relationships = context.savedRelationships;
		}
		context.savedObjects = null;
		context.savedRelationships = null;
		if (fault != null) throw new PLMxModelerException(fault);
	}
}
