/*
 * Drives the rule editor program through the same packed-argument calls the host pages make,
 * against the in-memory Context, and asserts on the rows, HTML and flags it returns. Helpers
 * create entities through RuleEditorExample.create, pack parameter maps with JPO.packArgs, and
 * compare row ids as sets, so the order of rows does not matter. The first group checks the
 * editor's jobs: tree listing, name cells, kinds, default names, create, delete, select, form
 * fields and save. The second group checks the rules they rest on: rollback of a nameless create,
 * the three doSave modes, one error per fault, same-name parents and unknown ids.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.db.JPO;

public class emxPLMRuleEditorTest {
	/**
	 * JUnit 4 builds a new instance for each test method, so every test starts with an empty
	 * database and fresh name counters; defaultNamesCountPerType relies on this to expect 0000001.
	 */
	private final Context context = new Context();
	private final emxPLMRuleEditor_mxJPO editor;

	public emxPLMRuleEditorTest() throws Exception {
		editor = new emxPLMRuleEditor_mxJPO(context, new String[0]);
	}

	// The jobs

	@Test
	public void getRootListsRuleSetsWithoutParentRuleSet() throws Exception {
		String top = create("Top", "type_PLMRuleSet", "");
		create("Nested", "type_PLMRuleSet", top);
		create("Check", "type_PLMCheck", top);
		// Only the top rule set has no parent; the nested set and the check both hang under it.
		assertEquals(set(top), ids(roots()));
	}

	@Test
	public void getChildrenListsDirectChildrenOnly() throws Exception {
		String top = create("Top", "type_PLMRuleSet", "");
		String nested = create("Nested", "type_PLMRuleSet", top);
		create("Deeper", "type_PLMRuleSet", nested);
		create("DeeperCheck", "type_PLMCheck", nested);
		String check = create("Check", "type_PLMCheck", top);
		String rule = create("Rule", "type_PLMBusinessRule", top);
		// Deeper and DeeperCheck sit two levels down, so only the three direct children are
		// expected.
		assertEquals(set(nested, check, rule), ids(children(top)));
	}

	@Test
	public void getNameLinksChecksAndRulesAndTogglesRuleSets() throws Exception {
		MapList rows = new MapList();
		// The rows carry "id[level]" and "id[parent]" as the host table would; the name "Set<1>"
		// checks escaping, and the "type_" prefix on one row and not the other checks that both
		// give the bare type as the title.
		rows.add(map("id", "7", "type", "type_PLMRuleSet", "name", "Set<1>", "id[level]", "0,1"));
		rows.add(map("id", "8", "type", "PLMBusinessRule", "name", "Rule", "id[level]", "0,1,0", "id[parent]", "7"));
		// The "Row Number" setting of "3" becomes the first argument of link; the rule set's cell
		// instead toggles its level "0,1".
		Object cells = editor.getName(context, JPO.packArgs(map("objectList", rows,
				"columnMap", map("settings", map("Row Number", "3")))));
		assertEquals(Arrays.asList(
				"<img border='0' title='PLMRuleSet' width='12' height='12' src='../images/I_Kwe2_ExpertRuleSet.png' /> "
						+ "<a href=\"javascript:toggle('0,1')\" class=\"object\">Set&lt;1&gt;</a>",
				"<img border='0' title='PLMBusinessRule' width='12' height='12' src='../images/I_Kwe2_ExpertRule.png' /> "
						+ "<a href='javascript:link(\"3\",\"8\",\"\",\"7\")' class=\"object\">Rule</a>"), cells);
	}

	@Test
	public void isKindOfGivesTheFirstEditorType() throws Exception {
		String rule = create("Rule", "type_PLMBusinessRule", "");
		// PLMBusinessRule comes before PLMRule in editorType, so a business rule is expected to
		// report itself as PLMBusinessRule and not as PLMRule.
		assertEquals(Arrays.asList("PLMBusinessRule", "PLMBusinessRule"),
				editor.isKindOf(context, JPO.packArgs(map("paramMap", map("objectId", rule)))));
	}

	@Test
	public void defaultNamesCountPerType() throws Exception {
		// Each type keeps its own counter, padded to seven digits: the second check name gives
		// 0000002 while the first rule set name still gives 0000001.
		assertEquals("<input type=\"text\" name=\"attrName\" value=\"PLMCheck-0000001\"/>", editor.getPLMCheckName(context, null));
		assertEquals("<input type=\"text\" name=\"attrName\" value=\"PLMCheck-0000002\"/>", editor.getPLMCheckName(context, null));
		assertEquals("<input type=\"text\" name=\"attrName\" value=\"PLMRuleSet-0000001\"/>", editor.getPLMRuleSetName(context, null));
		assertEquals("<input type=\"text\" name=\"attrName\" value=\"PLMRule-0000001\"/>", editor.getPLMRuleName(context, null));
	}

	@Test
	public void createEntityAtTheRootAndUnderAParent() throws Exception {
		// An empty parent id creates a root; its result row has no "parentId" key, which the
		// child's row adds.
		MapList root = createEntity("Set", "type_PLMRuleSet", "");
		String setId = (String) root.get(0).get("objectId");
		assertEquals(map("objectId", setId, "objectName", "Set"), root.get(0));
		MapList child = createEntity("Check", "type_PLMCheck", setId);
		String checkId = (String) child.get(0).get("objectId");
		assertEquals(map("objectId", checkId, "objectName", "Check", "parentId", setId), child.get(0));
		assertEquals(set(checkId), ids(children(setId)));
	}

	@Test
	public void deleteEntityRemovesItFromItsParent() throws Exception {
		String set = create("Set", "type_PLMRuleSet", "");
		String check = create("Check", "type_PLMCheck", set);
		// deleteEntity takes the raw id, not packed arguments, and returns true on success.
		assertTrue(editor.deleteEntity(context, new String[] { check }));
		assertEquals(set(), ids(children(set)));
	}

	@Test
	public void selectEntityGivesTheChecksOfRuleSetsAndTheChecksNamed() throws Exception {
		String top = create("Top", "type_PLMRuleSet", "");
		String direct = create("Direct", "type_PLMCheck", top);
		String nested = create("Nested", "type_PLMRuleSet", top);
		String deeper = create("Deeper", "type_PLMRuleSet", nested);
		String deep = create("Deep", "type_PLMCheck", deeper);
		create("Rule", "type_PLMRule", top);
		String alone = create("Alone", "type_PLMCheck", "");
		// The ids go in one ';'-separated string. A check directly under a selected set is
		// expected as "check|set", a check found deeper as its bare id, and a check selected
		// itself as its bare id; the PLMRule is left out. String.split drops the trailing empty
		// piece after the final ';'.
		String selected = editor.selectEntity(context, new String[] { top + ";" + alone });
		assertTrue(selected.endsWith(";"));
		assertEquals(set(direct + "|" + top, deep, alone), set(selected.split(";")));
	}

	@Test
	public void createArgumentListOffersBusinessRuleTypes() throws Exception {
		String rule = create("Rule", "type_PLMBusinessRule", "");
		// The variables are saved first with doSave "1" so the form can read them back.
		check(rule, "PLMBusinessRule", "Rule", "Validation = true", "Validation : Boolean", "1");
		assertEquals("<table><tr><td><input type=\"text\" name=\"argName\" value=\"Validation\"/></td><td>"
				+ "<select name=\"argType\"><option selected=\"selected\">Boolean</option><option>PLMBusinessRule</option>"
				+ "<option>PLMCheck</option><option>PLMEntity</option><option>PLMRule</option><option>PLMRuleSet</option>"
				+ "</select></td></tr></table>", editor.createArgumentList(context, form(rule, "PLMBusinessRule", "false")));
		// The form is not readonly, yet a check's argument fields are expected disabled.
		String check = create("Check", "type_PLMCheck", "");
		check(check, "PLMCheck", "Check", "", "set : PLMRuleSet", "1");
		assertEquals("<table><tr><td><input type=\"text\" name=\"argName\" value=\"set\" disabled=\"disabled\"/></td><td>"
				+ "<input type=\"text\" name=\"argType\" value=\"PLMRuleSet\" disabled=\"disabled\"/></td></tr></table>",
				editor.createArgumentList(context, form(check, "PLMCheck", "false")));
	}

	@Test
	public void createBodyShowsTheStoredBody() throws Exception {
		String check = create("Check", "type_PLMCheck", "");
		// The stored body uses single quotes; the field is expected to show them as escaped double
		// quotes, and readonly "true" adds the readonly attribute.
		check(check, "PLMCheck", "Check", "if (set.name == 'A<B') { Validation = false }", "set : PLMRuleSet", "1");
		assertEquals("<textarea name=\"attrBody\" readonly=\"readonly\">if (set.name == &quot;A&lt;B&quot;) { Validation = false }</textarea>",
				editor.createBody(context, form(check, "PLMCheck", "true")));
	}

	@Test
	public void checkSavesABusinessRuleWithItsOutputAndName() throws Exception {
		String rule = create("Rule", "type_PLMBusinessRule", "");
		// An empty list means no errors. The declared variable is expected back with "Out" added,
		// and V_Name takes the name argument "Naming", not the object's name "Rule".
		assertEquals(new MapList(), check(rule, "PLMBusinessRule", "Naming", "Validation = true", "Validation : Boolean", "1"));
		DomainObject saved = DomainObject.newInstance(context, rule);
		assertEquals("Validation = true", saved.getInfo(context, "Body"));
		assertEquals("Validation : Out Boolean", saved.getInfo(context, "Variables"));
		assertEquals("Naming", saved.getInfo(context, "V_Name"));
	}

	// The rules the jobs rest on

	@Test
	public void createEntityWithoutNameLeavesNothing() throws Exception {
		String set = create("Set", "type_PLMRuleSet", "");
		// commitSession, as defined for this Context, undoes the transaction when a new object has
		// an empty name; the test expects one "exception" row and the parent and roots unchanged.
		MapList result = createEntity("", "type_PLMCheck", set);
		assertEquals(1, result.size());
		assertEquals("exception", result.get(0).get("kind"));
		assertEquals(set(), ids(children(set)));
		assertEquals(set(set), ids(roots()));
	}

	@Test
	public void checkSavesAsDoSaveSays() throws Exception {
		String check = create("Check", "type_PLMCheck", "");
		// doSave "0" never saves, so the new check's body stays empty.
		check(check, "PLMCheck", "Check", "valid", "", "0");
		assertEquals("", body(check));
		// With "1" a body with an unclosed bracket is not saved; with "2" it is saved anyway and
		// its one error is still returned.
		check(check, "PLMCheck", "Check", "(faulty", "", "1");
		assertEquals("", body(check));
		assertEquals(1, check(check, "PLMCheck", "Check", "(faulty", "", "2").size());
		assertEquals("(faulty", body(check));
		check(check, "PLMCheck", "Check", "valid", "", "1");
		assertEquals("valid", body(check));
	}

	@Test
	public void checkReportsEachFault() throws Exception {
		String check = create("Check", "type_PLMCheck", "");
		// The name "my name" counts only for a business rule; the "(" inside quotes is skipped,
		// and the empty piece after the final ';' is ignored.
		assertEquals(0, check(check, "PLMCheck", "my name", "f(x[0], {\"(\"})", "x : PLMRuleSet;", "0").size());
		assertEquals(1, check(check, "PLMBusinessRule", "my name", "", "", "0").size());
		// "x Integer" has no colon, "1" is no identifier and "Out Boolean" contains a space;
		// checkInContext reports at most one error per declaration.
		assertEquals(3, check(check, "PLMCheck", "Check", "", "x Integer; 1 : PLMRule; y : Out Boolean", "0").size());
		assertEquals(1, check(check, "PLMCheck", "Check", "", "x : Integer", "0").size());
		// Integer is no dictionary class, which a check rejects and a business rule allows.
		assertEquals(0, check(check, "PLMBusinessRule", "Rule", "", "x : Integer", "0").size());
		// A mismatched pair, an extra closer and an unclosed quote each give exactly one error,
		// since the bracket faults share one message.
		assertEquals(1, check(check, "PLMCheck", "Check", "f(x]", "", "0").size());
		assertEquals(1, check(check, "PLMCheck", "Check", "f(x))", "", "0").size());
		assertEquals(1, check(check, "PLMCheck", "Check", "\"x", "", "0").size());
	}

	@Test
	public void getRootKeepsAnObjectUnderAParentOfTheSameName() throws Exception {
		String top = create("Same", "type_PLMRuleSet", "");
		String nested = create("Same", "type_PLMRuleSet", top);
		// A nested set with its parent's name is still expected among the roots.
		assertEquals(set(top, nested), ids(roots()));
	}

	@Test
	public void deleteEntityOfAnUnknownIdFails() throws Exception {
		// An unknown id is expected to give false, not an exception.
		assertFalse(editor.deleteEntity(context, new String[] { "404" }));
	}

	private String create(String name, String type, String parentId) throws Exception {
		return RuleEditorExample.create(editor, context, name, type, parentId);
	}

	private MapList createEntity(String name, String type, String parentId) throws Exception {
		return editor.createEntity(context, JPO.packArgs(map("paramMap",
				map("attrName", name, "attrTypeModel", type, "attrParentId", parentId))));
	}

	private MapList roots() throws Exception {
		return editor.getRoot(context, JPO.packArgs(map("listTypeRoot", "PLMRuleSet")));
	}

	private MapList children(String id) throws Exception {
		// The list names PLMRule but not PLMBusinessRule, yet getChildrenListsDirectChildrenOnly
		// expects a business rule among the children.
		return editor.getChildren(context, JPO.packArgs(map("objectId", id, "listTypeChildren", "PLMRuleSet,PLMCheck,PLMRule")));
	}

	/** Checks the body, sent quoted as the edit form does, with doSave "0", "1" or "2". */
	private MapList check(String id, String typeEdit, String name, String body, String variables, String doSave) throws Exception {
		// typeEdit is passed apart from the object's own type, so checkReportsEachFault can check
		// one PLMCheck object as a business rule.
		return editor.check(context, JPO.packArgs(map("paramMap", map("attrBody", "\"" + body + "\"",
				"attrVar", variables, "objectId", id, "name", name, "doSave", doSave, "typeEdit", typeEdit))));
	}

	private String body(String id) throws Exception {
		// Reads the attribute straight from the database, bypassing the editor's own getters.
		return DomainObject.newInstance(context, id).getInfo(context, "Body");
	}

	private String[] form(String id, String typeModel, String readonly) throws Exception {
		// The object id goes in paramMap, while typeModel and readonly, as the strings "true" or
		// "false", go in requestMap.
		return JPO.packArgs(map("paramMap", map("objectId", id),
				"requestMap", map("typeModel", typeModel, "readonly", readonly)));
	}

	private static HashMap<String, Object> map(Object... keysAndValues) {
		return RuleEditorExample.map(keysAndValues);
	}

	private static Set<String> ids(MapList rows) {
		Set<String> ids = new HashSet<String>();
		// MapList rows are raw maps, hence the cast; collecting into a set also merges any
		// duplicate ids.
		for (Map row : rows) ids.add((String) row.get("id"));
		return ids;
	}

	private static Set<String> set(String... values) {
		return new HashSet<String>(Arrays.asList(values));
	}
}
