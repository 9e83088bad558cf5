package com.dassault_systemes.knowledge_expert;

import matrix.util.StringList;

/** The rule editor's types, relationships and selects. */
public class PLMKwxRuleConstants {

	/** The types the editor handles, in the order that isKindOf tries them: a business rule is a PLMRule too. */
	public enum editorType {
		PLMRuleSet, PLMCheck, PLMBusinessRule, PLMRule;

		/** The dictionary type. */
		public String getType() {
			return name();
		}

		/** The database type. */
		public String getModeler() {
			return name();
		}

		/**
		 * PLMKwxRuleUtils.getType strips this "type_" prefix again.
		 */
		public String getGeneratorName() {
			return "type_" + name();
		}
	}

	/** The relationships from a rule set to its sub-rule sets and to its checks. */
	public enum editorRel {
		PLMRuleSet, PLMCheck;

		/**
		 * For example, PLMCheck gives "PLMRuleSet.PLMCheck".
		 */
		public String getModeler() {
			return "PLMRuleSet." + name();
		}
	}

	/**
	 * objectSelects2 holds the same three selects followed by "level" and "relationship".
	 */
	public static final StringList objectSelects = new StringList();
	public static final StringList objectSelects2 = new StringList();
	static {
		objectSelects.add("id");
		objectSelects.add("type");
		objectSelects.add("name");
		objectSelects2.addAll(objectSelects);
		objectSelects2.add("level");
		objectSelects2.add("relationship");
	}
}
