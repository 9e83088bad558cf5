package com.dassault_systemes.knowledge_expert;

import java.util.List;

import matrix.db.Context;

/** The HTML fields of the rule editor's forms; values are escaped. */
public class PLMKwxRuleUI {

	/** The create form's name field. */
	public static String getName(String name) {
		return input("attrName", name, false);
	}

	public static String bodyUIElement(String body, boolean readonly) {
		// Readonly rather than disabled, so the body is still sent with the form; browsers do not
		// send disabled fields.
		return "<textarea name=\"attrBody\"" + (readonly ? " readonly=\"readonly\"" : "") + ">" + escape(body) + "</textarea>";
	}

	/**
	 * A table with a row per "name : Type" of the ';'-separated variables; a business rule's type is
	 * chosen in a select of the declared type, then the type names.
	 */
	public static String argumentListUIElement(Context context, String variables, boolean readOnly,
			boolean readOnlyForm, boolean isBusinessRule, List typeNames) {
		boolean disabled = readOnly || readOnlyForm;
		StringBuilder html = new StringBuilder("<table>");
		for (String declaration : variables.split(";")) {
			if (declaration.trim().isEmpty()) continue;
			// The limit 2 keeps any further ':' in the type; a declaration without ':' gets an
			// empty type.
			String[] parts = declaration.split(":", 2);
			String type = parts.length > 1 ? parts[1].trim() : "";
			html.append("<tr><td>").append(input("argName", parts[0].trim(), disabled)).append("</td><td>");
			if (isBusinessRule) {
				html.append("<select name=\"argType\"").append(disabled ? " disabled=\"disabled\"" : "").append(">");
				// The stored "Out " marker is not shown: "Validation : Out Boolean" selects
				// Boolean, which may appear again among the type names.
				html.append("<option selected=\"selected\">").append(escape(type.replaceFirst("^Out ", ""))).append("</option>");
				// Each element is cast to String; any other element throws ClassCastException.
				for (Object typeName : typeNames) {
					html.append("<option>").append(escape((String) typeName)).append("</option>");
				}
				html.append("</select>");
			} else {
				html.append(input("argType", type, disabled));
			}
			html.append("</td></tr>");
		}
		return html.append("</table>").toString();
	}

	private static String input(String name, String value, boolean disabled) {
		return "<input type=\"text\" name=\"" + name + "\" value=\"" + escape(value) + "\"" + (disabled ? " disabled=\"disabled\"" : "") + "/>";
	}

	private static String escape(String s) {
		// '&' goes first, else the '&' of every entity added after it would be escaped again;
		// "A<B" gives "A&lt;B".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
