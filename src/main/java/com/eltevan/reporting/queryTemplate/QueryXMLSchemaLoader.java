/*
 * Loads the query schema definitions into the ApplicationSchema container stored under the key ""
 * and converts them into the QueryTemplateDefinition and QueryFieldDefinition lists the report
 * wizard displays. The static fields ms_Language and ms_ResourcePath, shared by every caller,
 * remember the dictionary settings. ensureLanguage reconfigures the default SchemaDictionary only
 * when the requested language differs from the cached one. Call loadQueries first: getQueryList
 * and getQueryColumnList read the same "" container and reuse the resource path it cached through
 * ensureLanguage.
 */
package com.eltevan.reporting.queryTemplate;

import com.eltevan.data.config.ApplicationSchema;
import com.eltevan.data.config.DBSchemaConfig;
import com.eltevan.data.config.SchemaContainer;
import com.eltevan.data.query.QueryColumn;
import com.eltevan.data.query.QueryColumns;
import com.eltevan.data.query.QuerySchema;
import com.eltevan.data.query.QuerySchemas;
import com.eltevan.data.query.QueryTableLink;
import com.eltevan.data.query.QueryTableLinks;
import com.eltevan.data.schema.SchemaDictionary;
import com.eltevan.util.JLbsConstants;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

/*
 * Bu class, Report Wizard icin gerekli olan Query Schema XML dosyalarini
 * yukleyip query ve alan listelerini uretir.
 * */


public class QueryXMLSchemaLoader {

	/**
	 * Passed to DBSchemaConfig.load together with schemaPath; it is built with the platform
	 * separator.
	 */
	public static String ms_DBSchemaFile = File.separator+"Config"+File.separator+"System"+File.separator+"DBSchema.xml";
	
	/**
	 * The last language and resource path given to the dictionary, cached across all calls.
	 */
	private static String ms_Language = "";
	private static String ms_ResourcePath = "";
	
    public static final int REQ_SECTIONS = 89;
	
	private static SchemaContainer internalGetSchemaContainer(String schemaPath, boolean bClearCache){
		SchemaContainer cont = ApplicationSchema.getContainer(schemaPath);
		// With bClearCache set, the cached container is removed and requested again so that a new
		// one is returned. Without it, the cached container is returned unchanged.
		if (bClearCache && cont != null){
			ApplicationSchema.removeContainer(cont);
			cont = null;
			System.gc();
			cont = ApplicationSchema.getContainer(schemaPath);
		}
		return cont;
	}

	private static void ensureLanguage(String resourcePath, String language) {
		// The comparison ignores case, so "enus" after "ENUS" does not reconfigure the dictionary
		// or replace the cached resource path.
		if (!ms_Language.equalsIgnoreCase(language)){
			SchemaDictionary.ENABLED = true;
			SchemaDictionary dict = SchemaDictionary.getDefaultDictionary();
        	dict.setDefaultLanguage(language);
        	dict.setBasePath(resourcePath);
        	if (JLbsConstants.DEBUG)
        		System.out.println("Dictionary base path : " + resourcePath + " Language : " + language);

			ms_Language = language;
			ms_ResourcePath = resourcePath;
		}
		
	}

	public static void loadQueries(String schemaPath, String resourcePath, String language, boolean bClearCache){
		// The container key is always "", whatever schemaPath is. Loading happens only when the
		// container has no select queries, so repeated calls reuse the loaded schemas unless
		// bClearCache empties the cache. Load errors are shown in a dialog rather than thrown.
		SchemaContainer cont = internalGetSchemaContainer("", bClearCache);
		if (cont.getSelectQueries() == null || (cont.getSelectQueries() != null && cont.getSelectQueries().size() == 0)) {
			try {
				ensureLanguage(resourcePath, language);
				DBSchemaConfig.load(cont, schemaPath, ms_DBSchemaFile, REQ_SECTIONS);
			} catch (Exception e) {
				JOptionPane.showConfirmDialog(null, e.getMessage(), "Error !", JOptionPane.YES_NO_OPTION);
			}
		}
	}
	
	public static List<QueryTemplateDefinition> getQueryList(String language) {
		SchemaContainer cont = ApplicationSchema.getContainer("");
		// Uses the resource path cached by an earlier loadQueries call, not a new one.
		ensureLanguage(ms_ResourcePath, language);
        return internalGetQueryList(cont);
	}
	
    private static List<QueryTemplateDefinition> internalGetQueryList(SchemaContainer cont) {
    	// Returns null when there is no container or it has no select queries. Otherwise only
    	// type-1 queries with a main table are listed, each carrying its main table name and
    	// dictionary description.
    	if(cont==null) return null;
    	
		QueryTemplateDefinition templateDef = null;
		QuerySchemas schemas = cont.getSelectQueries();
		List<QueryTemplateDefinition> result = null; 
		if (schemas != null) {
			QuerySchema schema = null;
			result = new LinkedList<QueryTemplateDefinition>();
			Iterator<QuerySchema> iterator = schemas.getIterator();
			while(iterator.hasNext()) {
				schema = iterator.next();
				if(schema.getQueryType()==1) {
					if(schema.getMainQueryTable().getTable()==null) continue; //Jump the ones without main tables
					templateDef = new QueryTemplateDefinition();
					templateDef.setName(schema.getName());
					templateDef.setMainTable(schema.getMainQueryTable().getTable().getName());
					templateDef.setDescription(getQueryMainTableDescription(schema));
					result.add(templateDef);
				}
			}
		}
		else {
			return result;
		}
		
		return result;
	}

	//Get the description of the main table of a query from the data dictionary.
	public static String getQueryMainTableDescription(QuerySchema schema) {
		// Any failure while reading the main table or the dictionary leaves the description as an
		// empty string.
		String result = ""; 
		
		if(schema!=null) {
			try {
				int listId = schema.getMainQueryTable().getTable().getListID();
				int stringTag = schema.getMainQueryTable().getTable().getStringTag();
				
				result = SchemaDictionary.getListItem(listId, stringTag);
			} catch (Exception e) {
				if(JLbsConstants.DEBUG)
					System.out.println(e.getMessage()); //Description could not be fetched.
			}
		}
		return result;
	}
	
	public static List<QueryFieldDefinition> getQueryColumnList(String queryName, String language) {
		SchemaContainer cont = ApplicationSchema.getContainer("");
		
		List<QueryFieldDefinition> result = null; 
		
		// Returns null without a container or select queries. Rows come only from a simple type-1
		// query: main table columns first, then each table link's columns in link order. Any other
		// query gives an empty list.
		if(cont==null) return result;
    	ensureLanguage(ms_ResourcePath, language);
		
		QuerySchemas schemas = cont.getSelectQueries();
		if (schemas != null) {
			result = new LinkedList<QueryFieldDefinition>();
			QuerySchema schema = schemas.find(queryName);
			QueryColumns columns = null;
			if(schema.getQueryType()==1&&schema.isSimple()) {
				columns = schema.getMainQueryTable().getColumns();
				for(int idx=0;idx<columns.size();idx++) {
					createFieldDefinition(result, columns, idx);
				}
				// ++ Table Links...
				QueryTableLinks links = schema.getTableLinks();
				// A query without table links yields only its main table columns.
				if(links==null) return result;
				QueryTableLink link = null;
				for(int i=0; i< links.size();i++) {
					link = links.get(i);
					columns = link.getColumns();
					for(int j=0; j< columns.size();j++) {
						createFieldDefinition(result, columns, j);
					}
				}
			}
		}
		return result;
		
	}

	/**
	 * Appends one row per column. The description comes from the dictionary using the field's list
	 * id and string tag, and the alias becomes the base of the wizard's variable names.
	 */
	private static void createFieldDefinition(List<QueryFieldDefinition> result,
			QueryColumns columns, int idx) {
		QueryFieldDefinition fieldDefinition = new QueryFieldDefinition();
		QueryColumn column;
		column = columns.item(idx);
		int listID = column.getField().getListID();
		int colStrTag = column.getField().getStringTag();
		fieldDefinition.setDescription(SchemaDictionary.getListItem(listID,colStrTag));
		fieldDefinition.setFieldName(column.getField().getName());
		fieldDefinition.setAlias(column.getAlias());
		result.add(fieldDefinition);
	}
}
