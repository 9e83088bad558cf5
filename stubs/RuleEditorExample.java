/* The start: does the host platform's part, calling the rule editor's program as its pages do, on an in-memory database. */
import java.util.HashMap;
import java.util.Map;

import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.db.JPO;

public class RuleEditorExample {
	public static void main(String[] args) throws Exception {
		Context context = new Context();
		emxPLMRuleEditor_mxJPO editor = new emxPLMRuleEditor_mxJPO(context, new String[0]);
		System.out.println("default names: " + editor.getPLMRuleSetName(context, null) + " "
				+ editor.getPLMCheckName(context, null) + " " + editor.getPLMRuleName(context, null));

		String ruleSetId = create(editor, context, "Naming", "type_PLMRuleSet", "");
		String checkId = create(editor, context, "NameCheck", "type_PLMCheck", ruleSetId);
		create(editor, context, "", "type_PLMCheck", ruleSetId);

		System.out.println("roots: " + editor.getRoot(context, JPO.packArgs(map("listTypeRoot", "PLMRuleSet"))));
		MapList children = editor.getChildren(context,
				JPO.packArgs(map("objectId", ruleSetId, "listTypeChildren", "PLMRuleSet,PLMCheck,PLMRule")));
		System.out.println("children: " + children);
		for (Map row : children) {
			row.put("id[level]", "0," + children.indexOf(row));
			row.put("id[parent]", ruleSetId);
		}
		System.out.println("name cells: " + editor.getName(context, JPO.packArgs(
				map("objectList", children, "columnMap", map("settings", map("Row Number", "1"))))));
		System.out.println("kinds: " + editor.isKindOf(context, JPO.packArgs(map("paramMap", map("objectId", ruleSetId))))
				+ " " + editor.isKindOf(context, JPO.packArgs(map("paramMap", map("objectId", checkId)))));

		for (String body : new String[] { "\"if (set.name == 'Draft'\"", "\"if (set.name == 'Draft') { Validation = false }\"" }) {
			System.out.println("check " + body + ": " + editor.check(context, JPO.packArgs(map("paramMap", map("attrBody", body,
					"attrVar", "set : PLMRuleSet", "objectId", checkId, "name", "NameCheck", "doSave", "1", "typeEdit", "PLMCheck")))));
		}
		Map<String, Object> form = map("paramMap", map("objectId", checkId), "requestMap", map("typeModel", "PLMCheck", "readonly", "false"));
		System.out.println("body field: " + editor.createBody(context, JPO.packArgs(form)));
		System.out.println("argument list field: " + editor.createArgumentList(context, JPO.packArgs(form)));

		System.out.println("selected: " + editor.selectEntity(context, new String[] { ruleSetId }));
		System.out.println("check deleted: " + editor.deleteEntity(context, new String[] { checkId }));
	}

	/** Creates an entity as the create form does, prints the result and gives the new id. */
	static String create(emxPLMRuleEditor_mxJPO editor, Context context, String name, String type, String parentId) throws Exception {
		MapList result = editor.createEntity(context, JPO.packArgs(map("paramMap",
				map("attrName", name, "attrTypeModel", type, "attrParentId", parentId))));
		System.out.println("create " + type + " '" + name + "': " + result);
		return (String) result.get(0).get("objectId");
	}

	/** A map of the keys and values given in turn, as the host packs them. */
	static HashMap<String, Object> map(Object... keysAndValues) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}
}
