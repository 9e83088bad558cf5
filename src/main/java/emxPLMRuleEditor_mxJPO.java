/*
 * Backs a rule editor whose screens call these methods with either a raw id string in args[0] or
 * packed maps unpacked by getArg, getRequestMap and getParamMap. It lists root and child objects
 * for a tree, renders tree cells as HTML, and reports type kinds. It creates, deletes, checks and
 * saves rule-set, check and rule objects. Reads and writes go through a modeler session from
 * getPLMSession, which starts a transaction when none is active and then opens the session. Writes
 * take effect only when commitSession runs; its modeler exceptions become error maps in the
 * returned list.
 */
import com.dassault_systemes.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.dassault_systemes.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.dassault_systemes.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.dassault_systemes.knowledge_expert.PLMKwxRule;
import com.dassault_systemes.knowledge_expert.PLMKwxRuleConstants;
import com.dassault_systemes.knowledge_expert.PLMKwxRuleUI;
import com.dassault_systemes.knowledge_expert.PLMKwxRuleUtils;
import com.dassault_systemes.vplm.dictionary.PLMDictionaryServices;
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.exception.PLMxModelerException;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * Holds no fields, so each call works only from its context and args.
 */
public class emxPLMRuleEditor_mxJPO {

	public emxPLMRuleEditor_mxJPO(Context context, String[] args) throws Exception {
	}

	  /**
	   * args[0] is a plain semicolon-separated id list, not packed args. A rule set yields its
	   * direct checks as "checkId|ruleSetId" and the checks of its child rule sets as bare ids. A
	   * check yields its own id, and any other type yields nothing. Example: "A;B", where A holds
	   * check C1 and child set S with check C2, and B is a check, gives "C1|A;C2;B;" in some
	   * order.
	   */
	  public String selectEntity(matrix.db.Context context, String[] args) throws matrix.util.MatrixException {
	    String ids = args[0];
	    // A HashSet drops repeated ids, but the output order is not fixed.
	    Set<String> result = new HashSet<String>();
	    IPLMDictionaryPublicFactory dico =  new IPLMDictionaryPublicFactory();
	    IPLMDictionaryPublicItf dicoItf = dico.getDictionary();
	    String resultat = "";
	    
	    for (String objectId : ids.split(";")){
	    	DomainObject DObj = DomainObject.newInstance( context, objectId );  
	    	// get the type system of the object we are on 
	        IPLMDictionaryPublicEntityItf IPLMTypeItf = dicoItf.getClass(context, PLMKwxRuleUtils.getType(DObj.getInfo(context, "type"))); 
	        if(IPLMTypeItf.isKindOf(context, PLMKwxRuleConstants.editorType.PLMRuleSet.getType())){
	        	// Expands from the rule set to its checks; the "id" key read below must be one of
	        	// objectSelects.
	        	for(Object o1 : DObj.getRelatedObjects(
	    	    		context, 
	    				PLMKwxRuleConstants.editorRel.PLMCheck.getModeler(), 
	    				PLMKwxRuleConstants.editorType.PLMCheck.getModeler(),
	    				PLMKwxRuleConstants.objectSelects, 
	    				null, // relationship selects
	    				false, //expand to direction
	    				true, //expand from direction
	    				(short)0, // recursion level
	    				null, // object where clause
	    				null,
	    				0)
	    	    	){
	                Map<String, String> map1 = (Map<String, String>)o1;
	                // TODO il faudrait l'identifier de la ruleSet pour que quand les 2 Check side by side ont le meme nom on sache qui est la ruleSet
	               	result.add(map1.get("id")+"|"+objectId);
	        	}
	        	
	        	// Second pass over the child rule sets, whose checks are then gathered one level
	        	// further down.
	        	for(Object o : DObj.getRelatedObjects(
				    	        context, 
				    	        PLMKwxRuleConstants.editorRel.PLMRuleSet.getModeler(), 
				    	        PLMKwxRuleConstants.editorType.PLMRuleSet.getModeler(),
				    	        PLMKwxRuleConstants.objectSelects, 
				    	        null, // relationship selects
				    	        false, //expand to direction
				    	        true, //expand from direction
				    	        (short)0, // recursion level
				    	        null, // object where clause
				    	        null,
				    	        0)
				    ){
					DomainObject DOChild = DomainObject.newInstance( context, (String) ((Map)o).get("id")); 
					for(Object o1 : DOChild.getRelatedObjects(
		    	    	        context, 
		    	    	        PLMKwxRuleConstants.editorRel.PLMCheck.getModeler(), 
		    	    	        PLMKwxRuleConstants.editorType.PLMCheck.getModeler(),
		    	    	        PLMKwxRuleConstants.objectSelects, 
		    	    	        null, // relationship selects
		    	    	        false, //expand to direction
		    	    	        true, //expand from direction
		    	    	        (short)0, // recursion level
		    	    	        null, // object where clause
		    	    	        null,
		    	    	        0)
		    	    	){
		    	                Map<String, String> map1 = (Map<String, String>)o1;
		    	               	// Unlike direct checks, these ids carry no rule-set suffix.
		    	               	result.add(map1.get("id"));
		   	        	}
	        	}
	        }else if(IPLMTypeItf.isKindOf(context, PLMKwxRuleConstants.editorType.PLMCheck.getType())){
	        	result.add(objectId);
	        }
	        
	    }
	    
	    
	    // Each id, including the last, is followed by ";".
	    for (String id : result){
	    	resultat = resultat + id + ";";
	    }
	    
	    return resultat;
	  }
	
	
	
	  /**
	   * Column program that returns one HTML cell per row of objectList, in the same order. Each
	   * cell shows a type icon and a link. Checks and rules call link(rowNumber, id, "",
	   * parentId), while rule sets and unknown types call toggle(levelId) so the row expands.
	   */
	  public Vector<String> getName(matrix.db.Context context, String[] args) throws Exception {
			Vector<String> returnVector = new Vector<String>();
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			MapList objectList = (MapList) programMap.get("objectList");
			HashMap columnMap = (HashMap) programMap.get("columnMap");
		    HashMap settings =(HashMap)columnMap.get("settings");
			String rowNumber = (String) settings.get("Row Number");
			// Falls back to "1" when the column has no "Row Number" setting.
			if(rowNumber == null) rowNumber = "1";
	
			// Parcours des objets pour qu'ils soient selectionnables (clicables) ou depliables
			for (Iterator iterator = objectList.iterator(); iterator.hasNext();) {
		 
				java.util.Map objectMap = (java.util.Map) iterator.next();
				String objectId = (String)objectMap.get("id");
				String objectType = PLMKwxRuleUtils.getType((String) objectMap.get("type"));
				// The dictionary is fetched again for every row.
				IPLMDictionaryPublicFactory factory = new IPLMDictionaryPublicFactory();
				IPLMDictionaryPublicItf dico = factory.getDictionary();
				IPLMDictionaryPublicEntityItf IPLMTypeItf = dico.getClass(context, objectType); 
				String levelId = (String) objectMap.get("id[level]");
				// Empty defaults keep the literal "null" out of the generated script calls.
				if(levelId == null) levelId = "";
				String parentId = (String) objectMap.get("id[parent]");
				if(parentId == null) parentId = "";
				String name = (String) objectMap.get("name");
				boolean isUnfoldable = false;
				String image ="";
				// The first matching kind wins, so an object that is kind of several editor types
				// gets the check icon first, then the rule icon.
				if(IPLMTypeItf.isKindOf(context, PLMKwxRuleConstants.editorType.PLMCheck.getType())){
					image = "I_Kwe2_ExpertCheck.png";
				}else if(IPLMTypeItf.isKindOf(context, PLMKwxRuleConstants.editorType.PLMRule.getType())){
					image = "I_Kwe2_ExpertRule.png";
				}else if(IPLMTypeItf.isKindOf(context, PLMKwxRuleConstants.editorType.PLMRuleSet.getType())){
					image = "I_Kwe2_ExpertRuleSet.png";
					isUnfoldable = true;
				}else{
					image = "I_Kwe2_ExpertUnknow.png";
					isUnfoldable = true;
				}
	
				
				// Dans la boucle pour pouvoir gerer le type à afficher (applique uniquement aux types PLM)
				StringBuilder construct = new StringBuilder();
				       // The type and name pass through escapeHtml; a null name comes back null
				       // and is appended as the text "null".
				       construct.append("<img border='0' title='" + escapeHtml(objectType) + "' width='12' height='12' src='../images/" + image + "' /> ");
				       
				       // La ligne est sélectionnable ou pas
				       if (!isUnfoldable) {
				    	   construct.append("<a href='javascript:link(\"" + rowNumber + "\",\"" + objectId + "\",\"\",\""+ parentId +"\")' class=\"object\">" +   escapeHtml(name) + "</a>");
				       } else {
				    	   construct.append("<a href=\"javascript:toggle('"+ levelId +"')\" class=\"object\">" +   escapeHtml(name) + "</a>");
				       }
			   returnVector.add(construct.toString());
			}
			
				return returnVector;
		}
	    
	    
	    /**
	     * Returns exactly two entries: the object's own type, then the first editor type, in enum
	     * declaration order, that it is kind of. If it is kind of none, the own type appears a
	     * second time. Example: type X that is kind of PLMRule gives [X, PLMRule's type].
	     */
	    public StringList isKindOf(matrix.db.Context context, String[] args) throws Exception {

	    	StringList result = new StringList();
	    	String objectId = getParamMap(args, "objectId");
	    	DomainObject DObj = DomainObject.newInstance( context, objectId );  
	    	// get the type system of the object we are on 
	    	String objectType = PLMKwxRuleUtils.getType(DObj.getInfo(context, "type"));
	        IPLMDictionaryPublicFactory factory = new IPLMDictionaryPublicFactory();
	        IPLMDictionaryPublicItf dico = factory.getDictionary();
	        IPLMDictionaryPublicEntityItf IPLMTypeItf = dico.getClass(context, objectType);

	        result.add(objectType);
	        
	        boolean noEditorType = true;
        	// break stops at the first match, so enum order decides which editor type is reported.
        	for(PLMKwxRuleConstants.editorType type : PLMKwxRuleConstants.editorType.values()){
	        	if(IPLMTypeItf.isKindOf(context, type.getType())){
	        		result.add(type.getType());
	        		noEditorType = false;
	        		break;
	        	}
	        }

        	if(noEditorType)
        		result.add(objectType);

	        return result;
	    }
	
	    
	    
	    /**
	     * listTypeRoot is a comma-separated type list. For each type, every object of that type is
	     * checked, and it is kept unless it has a parent of the same type whose name differs from
	     * its own. An object with no such parent is a root.
	     */
	    public MapList getRoot(matrix.db.Context context, String[] args) throws Exception {

	    	MapList result = new MapList();
	    	String listType = getArg(args, "listTypeRoot");
	    	String[] listTypeRoot = listType.split(",");
			if(listTypeRoot != null){
				for(String typeRoot : listTypeRoot){
			    	for(Object o : DomainObject.findObjects(
			    			context,			//ctx, 
			    			typeRoot,			// type, 
			    			"*",				// name, 
			    			null,				// revision, 
			    			PLMKwxRuleConstants.objectSelects)){	// objectSelects
			    		// Copies only the objectSelects keys, so each row holds just those values.
			    		HashMap hMap = 	new HashMap<String, String>();
						java.util.Map objectMap = (java.util.Map) o;
						for (Iterator iterator1 = PLMKwxRuleConstants.objectSelects.iterator(); iterator1.hasNext();) {
							String key = (String) iterator1.next();
							hMap.put(key, (String)objectMap.get(key));
						}
						DomainObject DObj = DomainObject.newInstance( context, (String)objectMap.get("id") );
						String objectName = (String)objectMap.get("name");
						boolean isRoot = true;
				        // Expands in the "to" direction, toward parents, restricted to the current
				        // type.
				        for(Object o1 : DObj.getRelatedObjects(
				    	        context, 
				    	        "*", 
				    	        typeRoot,
				    	        PLMKwxRuleConstants.objectSelects, 
				    	        null, // relationship selects
				    	        true, //expand to direction
				    	        false, //expand from direction
				    	        (short)0, // recursion level
				    	        null, // object where clause
				    	        null,
				    	        0)
				    	){
				                Map<String, String> map1 = (Map<String, String>)o1;
				               	// A parent with the same name does not disqualify the object; any
				               	// differently named parent does.
				               	if(!map1.get("name").equals(objectName)){
				               		isRoot=false;
				               		break;
				               	}
				        	}
				        if(isRoot){
							result.add(hMap);
				        }
				    }
				}
			}

	    	return result;
	    }
	
	    
	    

	    /**
	     * Returns the children of objectId for each type in the comma-separated listTypeChildren.
	     * It keeps only rows at level 1 whose relationship name ends with the modeler type derived
	     * from the child's own type. objectSelects2 must supply "level", "relationship" and
	     * "type".
	     */
	    public MapList getChildren(matrix.db.Context context, String[] args) throws Exception {

	    	MapList result = new MapList();
	    	String listType = getArg(args, "listTypeChildren");
	    	String[] listTypeChildren = listType.split(",");
	    	
			if(listTypeChildren != null){
				String objectId = getArg(args, "objectId");
				DomainObject DOparent = DomainObject.newInstance( context, objectId); // parent
				for (String type : listTypeChildren){
			        for(Object o1 : DOparent.getRelatedObjects(
				    	        context, 
				    			"*", 						// relationshipPattern, 
				    			type,						// objectPattern, 
				    			PLMKwxRuleConstants.objectSelects2, 
				    			null, 						// relationship selects
				    			false, 						//expand to direction
				    			true, 						//expand from direction
				    			(short)0, 					// recursion level
				    			null, 						// object where clause
				    	        null,
				    	        0)
				    	){
		                Map<String, String> map1 = (Map<String, String>)o1;
		                // A row without a numeric "level" value throws NumberFormatException.
		                int lvl = Integer.parseInt(map1.get("level"));
		                String rel = map1.get("relationship");
		                String customType = map1.get("type");
		                String modelerType = PLMDictionaryServices.getPLMType(PLMDictionaryServices.getCustoFromType(PLMKwxRuleUtils.getType(customType)), 2);
		                if(lvl == 1 && rel.endsWith(modelerType)){
					    	HashMap hMap = new HashMap();
					    	
					    	// The output keeps only the objectSelects keys, not the extra ones
					    	// read above.
					    	for (Iterator iterator1 = PLMKwxRuleConstants.objectSelects.iterator(); iterator1.hasNext();) {
					    		String key = (String) iterator1.next();
					    		hMap.put(key, map1.get(key));
					    	}
					    	result.add(hMap);
				    	}
		        	}
		    	}
			}

	    	return result;
	    }
	    
	    
	    
	    /**
	     * Reads attrName, attrTypeModel and attrParentId from paramMap. attrParentId must be
	     * present; an empty value creates a root, and any other value attaches the new entity
	     * under that parent. On success it returns one map with objectId, objectName and, for
	     * non-roots, parentId.
	     */
	    public MapList createEntity(matrix.db.Context context, String[] args) throws Exception {
	    	MapList result = new MapList();
	    	
	    	String attrName = getParamMap(args, "attrName");
	    	String attrTypeModel = PLMKwxRuleUtils.getType(getParamMap(args, "attrTypeModel"));
	    	String attrParentId = getParamMap(args, "attrParentId");
	    	boolean isRoot = true;
	    	if(attrParentId.length() > 0) isRoot = false;
	    	
	    	
	        PLMCoreModelerSession session = getPLMSession(context);
	        
    		PLMKwxRule newEntity = new PLMKwxRule(session);
    		// create, open and attachChild sit outside the try, so their failures propagate
    		// instead of becoming error entries.
    		newEntity.create(attrName,attrTypeModel);
    		
    		PLMKwxRule parentEntity = null;
    		if(!isRoot){
    			parentEntity = new PLMKwxRule(session);
	        	parentEntity.open(attrParentId);
	        	parentEntity.attachChild(newEntity);
    		}
	        
	        try {
	        	Map<String, String> elt = new HashMap<String, String>();
	        	// The ids are read after the commit.
	        	session.commitSession(true);
	        	elt.put("objectId", newEntity.getId());
	        	elt.put("objectName", attrName);
	        	if(!isRoot){
	        		elt.put("parentId", parentEntity.getId());
	        	}
	        	result.add(elt);
	        } catch(PLMxModelerException me) {
	        	// A failed commit returns a single error map in place of the result map.
	        	result.add(PLMKwxRuleUtils.makeError(me.getMessage(), "exception"));
	        }
		
		return result;
	    }
	    
	    // Display name built from the name produced by the type's auto-name generator
	    public String getPLMCheckName(matrix.db.Context context, String[] args) throws Exception {
	    	return PLMKwxRuleUI.getName(DomainObject.getAutoGeneratedName(context, PLMKwxRuleConstants.editorType.PLMCheck.getGeneratorName(), null));
	    }
	    /**
	     * Same as getPLMCheckName, using the rule-set generator.
	     */
	    public String getPLMRuleSetName(matrix.db.Context context, String[] args) throws Exception {
	    	return PLMKwxRuleUI.getName(DomainObject.getAutoGeneratedName(context, PLMKwxRuleConstants.editorType.PLMRuleSet.getGeneratorName(), null));
	    }
	    /**
	     * Same again, using the rule generator.
	     */
	    public String getPLMRuleName(matrix.db.Context context, String[] args) throws Exception {
	    	return PLMKwxRuleUI.getName(DomainObject.getAutoGeneratedName(context, PLMKwxRuleConstants.editorType.PLMRule.getGeneratorName(), null));
	    }
	    
	    /**
	     * args[0] is a raw object id. The result is true only if open, delete and commit all
	     * succeed; any exception is printed and false is returned.
	     */
	    public Boolean deleteEntity(matrix.db.Context context, String[] args){
	    	String id = args[0];
	    	Boolean result = false;
			try {
				
				PLMCoreModelerSession session = getPLMSession(context);
		        
		        PLMKwxRule entityToDelete = new PLMKwxRule(session);
		        entityToDelete.open(id);
		        entityToDelete.delete();
				
		        session.commitSession(false);
		        result = true;
			}catch(Exception exc) {
				exc.printStackTrace();
	        }
			return result;
	    }
	    
	    /**
	     * Each call opens the session again, and every caller that writes must commit on the
	     * returned session.
	     */
	    private PLMCoreModelerSession getPLMSession(Context context) throws Exception {

	        // Reuses the caller's transaction when one is already active instead of starting a
	        // nested one.
	        if (!context.isTransactionActive())
	            ContextUtil.startTransaction(context, true);

	        // The application is set before the session is taken from the context.
	        context.setApplication("VPLM");
	        PLMCoreModelerSession session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
	        session.openSession();

	        return session;
	    }

	    
	    /**
	     * The variable list is editable only when typeModel from requestMap equals the
	     * business-rule type, and only then is the list of type names passed to the UI. typeModel
	     * must be present. A missing "readonly" parses as false.
	     */
	    public String createArgumentList(matrix.db.Context context, String[] args) throws Exception {
	    	List theList = null;
			String typeModel = getRequestMap(args, "typeModel");
			String variables = getVariables(context, getParamMap(args, "objectId"));
			PLMKwxRuleUtils.printTrace("BusinessRulesEditorTraces", "variables of the rule to edit : "+variables);
			boolean readOnly = true;
			boolean readOnlyForm = Boolean.parseBoolean(getRequestMap(args, "readonly"));
			boolean isBusinessRule = false;
			if (typeModel.equals(PLMKwxRuleConstants.editorType.PLMBusinessRule.getType())){
				PLMKwxRuleUtils.printTrace("BusinessRulesEditorTraces", "This rule is a business rule");
				readOnly = false;
				isBusinessRule = true;
				
			}
			if(isBusinessRule) theList = PLMKwxRuleUtils.getTypeNames(context);
	    	return PLMKwxRuleUI.argumentListUIElement(context, variables, readOnly, readOnlyForm , isBusinessRule, theList);
	    }
	    
	    public String createBody(matrix.db.Context context, String[] args) throws Exception {
 	    	// getBody falls back to "" for a missing id or any failure, so the form still renders.
 	    	String body = getBody(context, getParamMap(args, "objectId"));
			PLMKwxRuleUtils.printTrace("BusinessRulesEditorTraces", "body of the rule to edit : "+body);
	    	return PLMKwxRuleUI.bodyUIElement(body, Boolean.parseBoolean(getRequestMap(args, "readonly")));
	    }
	    
	    private String getBody(Context context, String id) {
	    	   try {
	    		   if(id==null)return "";
	    	    	PLMKwxRule rule = new PLMKwxRule(getPLMSession(context));
	    	    	rule.open(id);
			        return rule.getBody();
	    	   } catch (Exception exc) {
	    		   exc.printStackTrace();
	    		   return "";
	    	   }
	    }

	    /**
	     * Validates a body and its variables, then saves depending on doSave. With 1 it saves only
	     * if the check returned no errors, with 2 it always saves, and with other values it only
	     * checks. A null attrBody returns an empty list with nothing checked or saved.
	     */
	    public MapList check(matrix.db.Context context, String[] args) throws Exception{
	    	MapList returnMap = new MapList();
	    	String attrBody = getParamMap(args, "attrBody");
	    	boolean isBusinessRule = false;
	    	if (attrBody != null){
	    		// Strips one wrapping character at each end and turns single quotes into double
	    		// quotes. For example, "x == 'y'" (10 chars) becomes x == "y". Bodies of 2 chars
	    		// or fewer become empty.
	    		if(attrBody.length() > 2){
	    			attrBody = attrBody.substring(1, attrBody.length()-1);
	    			attrBody = attrBody.replaceAll("'", "\"");
	    		}else{
	    			attrBody = "";
	    		}
	    		String attrVar = getParamMap(args, "attrVar");
	    		String objectId = getParamMap(args, "objectId");
	    		String name = getParamMap(args, "name");
	    		// doSave must be present and numeric, or Integer.valueOf throws.
	    		int doTheSave = Integer.valueOf(getParamMap(args, "doSave"));
	    		// This rule object is used only for checking, so it gets no session.
	    		PLMKwxRule rule= new PLMKwxRule(null);
	    		String typeEdit = getParamMap(args, "typeEdit");
	    		PLMKwxRuleUtils.printTrace("BusinessRulesEditorTraces", "Check :: "+typeEdit+" "+name+" "+objectId+"; Variables : "+attrVar+"; Body : "+attrBody);
	    		if(typeEdit.equals("PLMBusinessRule")) isBusinessRule = true;
	    		// Business rules are checked under their real name; other types are checked under
	    		// a fixed placeholder name.
	    		if (isBusinessRule){
	    			returnMap = rule.checkInContext(context, name, attrBody, attrVar,isBusinessRule);
	    		}else{
	    			returnMap = rule.checkInContext(context, "dumb", attrBody, attrVar,isBusinessRule);
	    		}
	    		if ((returnMap.size() == 0 && doTheSave ==1) || (doTheSave ==2)){
	    			context.setApplication("VPLM");
	    			PLMCoreModelerSession session = getPLMSession(context);
	    			PLMKwxRule mEdit = new PLMKwxRule(session);
					mEdit.open(objectId);
					try{
						// Nothing is written or committed when compare reports the stored body and
						// variables as matching.
						if (!mEdit.compare(attrBody,attrVar)){
							mEdit.setBody(attrBody);
							if(isBusinessRule){
								// replace rewrites every "Boolean" in the variable string, not
								// just the first.
								if(attrVar.contains("Boolean")) attrVar = attrVar.replace("Boolean","Out Boolean");
								// Renames the object only when the name has changed.
								if(!name.equals(mEdit.getVName())) {
									mEdit.setVName(name);
								}
							}
							mEdit.setVariables(attrVar);
							session.commitSession(true);
							PLMKwxRuleUtils.printTrace("BusinessRulesEditorTraces", "Modification was validated");
						}
					}catch(PLMxModelerException me){
						returnMap.add(PLMKwxRuleUtils.makeError(me.getMessage(), "exception"));
					}
	    		}
	    	}
	    	return returnMap;
	    }
	    
	    
	    private String getVariables(Context context, String id) {
	    	   try {
	    		   // Like getBody, it returns "" for a missing id or on any exception.
	    		   if(id==null)return "";
	    	    	PLMKwxRule rule = new PLMKwxRule(getPLMSession(context));
	    	    	rule.open(id);
			        return rule.getVariables();
	    	   } catch (Exception exc) {
	    		   exc.printStackTrace();
	    		   return "";
	    	   }
	    }

	    /**
	     * Get a value from the top level of the packed args
	     * @param args packedArgs
	     * @param name key of the value
	     * @return the value
	     * @throws Exception If operation fails
	     */
	    private String getArg(String[] args, String name) throws Exception {
			// Unpacks args again on every call; the packed form is not cached.
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			return (String)programMap.get(name);
		}
	    /**
	     * Get a value from the requestMap of the packed args
	     * @param args packedArgs
	     * @param name key of the value
	     * @return the value
	     * @throws Exception If operation fails
	     */
	    private String getRequestMap(String[] args, String name) throws Exception {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			// Throws NullPointerException if the packed args hold no "requestMap".
			HashMap requestMap = (HashMap) programMap.get("requestMap");
			return (String)requestMap.get(name);
		}
	    /**
	     * Get a value from the paramMap of the packed args
	     * @param args packedArgs
	     * @param name key of the value
	     * @return the value
	     * @throws Exception If operation fails
	     */
	    private String getParamMap(String[] args, String name) throws Exception {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			// Throws NullPointerException if the packed args hold no "paramMap".
			HashMap paramMap = (HashMap) programMap.get("paramMap");
			return (String)paramMap.get(name);
		}

	    /**
	     * Replaces &, <, >, " and ' with entities so text is safe inside both attribute values and
	     * element content. A null input returns null rather than an empty string.
	     */
	    private static String escapeHtml(String s) {
			if (s == null) return null;
			StringBuilder sb = new StringBuilder(s.length());
			for (char c : s.toCharArray()) {
				switch (c) {
					case '&': sb.append("&amp;"); break;
					case '<': sb.append("&lt;"); break;
					case '>': sb.append("&gt;"); break;
					case '"': sb.append("&quot;"); break;
					case '\'': sb.append("&#39;"); break;
					default: sb.append(c);
				}
			}
			return sb.toString();
		}
	    
}
