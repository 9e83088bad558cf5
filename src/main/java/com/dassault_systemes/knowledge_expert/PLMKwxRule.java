package com.dassault_systemes.knowledge_expert;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import com.dassault_systemes.vplm.dictionary.PLMDictionaryServices;
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.exception.PLMxModelerException;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.MatrixException;

/** A rule set, check or rule, read and written through a modeler session. */
public class PLMKwxRule {
	/**
	 * String.matches must cover the whole string, so "my name" (a space) and "1" (a leading digit)
	 * both fail.
	 */
	private static final String IDENTIFIER = "[A-Za-z_][A-Za-z0-9_]*";

	private final PLMCoreModelerSession session;
	private String id;
	private String type;

	/** The session may be null for checkInContext alone. */
	public PLMKwxRule(PLMCoreModelerSession session) {
		this.session = session;
	}

	/**
	 * The type is kept for attachChild, which builds the relationship name from it.
	 */
	public void create(String name, String type) throws MatrixException {
		this.id = DomainObject.createObject(session.getContext(), type, name);
		this.type = type;
	}

	/**
	 * Neither field changes when the read fails, so the object keeps its previous identity.
	 */
	public void open(String id) throws PLMxModelerException {
		try {
			this.type = object(id).getInfo(session.getContext(), "type");
			this.id = id;
		} catch (MatrixException e) {
			// Only the message is carried over to the modeler exception.
			throw new PLMxModelerException(e.getMessage());
		}
	}

	public String getId() {
		return id;
	}

	/** Connects the child by "<this type>.<the child's type at depth 2 of the dictionary>". */
	public void attachChild(PLMKwxRule child) throws MatrixException {
		// Needs create or open first: on a fresh instance both type and id are null.
		object(id).connectTo(session.getContext(), type + "." + PLMDictionaryServices.getPLMType(child.type, 2), object(child.id));
	}

	public void delete() throws MatrixException {
		object(id).deleteObject(session.getContext());
	}

	public String getBody() throws MatrixException {
		return object(id).getInfo(session.getContext(), "Body");
	}

	public void setBody(String body) throws MatrixException {
		object(id).setAttributeValue(session.getContext(), "Body", body);
	}

	public String getVariables() throws MatrixException {
		return object(id).getInfo(session.getContext(), "Variables");
	}

	public void setVariables(String variables) throws MatrixException {
		object(id).setAttributeValue(session.getContext(), "Variables", variables);
	}

	public String getVName() throws MatrixException {
		return object(id).getInfo(session.getContext(), "V_Name");
	}

	public void setVName(String name) throws MatrixException {
		object(id).setAttributeValue(session.getContext(), "V_Name", name);
	}

	/** True when both the body and the variables equal the stored ones. */
	public boolean compare(String body, String variables) throws MatrixException {
		// The variables are read only when the body already matches; a null argument throws.
		return body.equals(getBody()) && variables.equals(getVariables());
	}

	/**
	 * An error for each fault: a name that is no identifier, a declaration not of the form
	 * "identifier : Type", a Type that is no dictionary class (business rules may declare any), and
	 * a body whose brackets do not balance or whose double quotes do not close.
	 */
	public MapList checkInContext(Context context, String name, String body, String variables, boolean isBusinessRule) {
		MapList errors = new MapList();
		if (!name.matches(IDENTIFIER)) errors.add(error("The name '" + name + "' is not an identifier"));
		// Read even for business rules, which then ignore it.
		List<String> classes = PLMKwxRuleUtils.getTypeNames(context);
		// Blank declarations are skipped, so a trailing ';' as in "x : PLMRuleSet;" gives no
		// error.
		for (String declaration : variables.split(";")) {
			if (declaration.trim().isEmpty()) continue;
			// The limit -1 keeps empty parts: "x :" gives two parts with an empty type, which
			// fails the identifier test below.
			String[] parts = declaration.split(":", -1);
			// "y : Out Boolean" fails here because "Out Boolean" holds a space.
			if (parts.length != 2 || !parts[0].trim().matches(IDENTIFIER) || !parts[1].trim().matches(IDENTIFIER)) {
				errors.add(error("'" + declaration.trim() + "' is not of the form name : Type"));
			} else if (!isBusinessRule && !classes.contains(parts[1].trim())) {
				errors.add(error("'" + parts[1].trim() + "' is not a type of the dictionary"));
			}
		}
		Deque<Character> open = new ArrayDeque<Character>();
		boolean balanced = true;
		boolean inString = false;
		// A double quote toggles string mode and has no escape, so brackets inside quotes, as in
		// {"("}, are ignored; single quotes do not open a string.
		for (char c : body.toCharArray()) {
			if (c == '"') {
				inString = !inString;
			} else if (!inString && "([{".indexOf(c) >= 0) {
				open.push(c);
			} else if (!inString && ")]}".indexOf(c) >= 0) {
				// A close with nothing open, or of another kind ("(" then "]"), clears balanced;
				// the scan goes on to track the quotes.
				balanced &= !open.isEmpty() && "([{".indexOf(open.pop()) == ")]}".indexOf(c);
			}
		}
		// One error covers every bracket fault, unclosed openings included.
		if (!balanced || !open.isEmpty()) errors.add(error("The brackets of the body do not balance"));
		if (inString) errors.add(error("A double quote of the body does not close"));
		return errors;
	}

	/**
	 * Needs a session; checkInContext is the only method that works without one.
	 */
	private DomainObject object(String id) throws MatrixException {
		return DomainObject.newInstance(session.getContext(), id);
	}

	private static Map<String, String> error(String message) {
		return PLMKwxRuleUtils.makeError(message, "error");
	}
}
