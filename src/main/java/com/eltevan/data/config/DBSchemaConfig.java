/*
 * Parses a schema XML file into a SchemaContainer: table definitions with their fields, then
 * select queries that refer to those tables by name. load parses the file with the JDK's DOM
 * parser and walks only the sections whose bits are set. loadTable builds each TableSchema, while
 * loadQuery resolves the query's main table and table links against the container, so any table a
 * query uses must already be in the container when the query is read. The attribute helpers turn
 * an empty attribute into -1, null or an exception, and children and first look only at direct
 * child elements.
 */
package com.eltevan.data.config;

import com.eltevan.data.database.DatabaseSchemaException;
import com.eltevan.data.query.QueryColumn;
import com.eltevan.data.query.QuerySchema;
import com.eltevan.data.query.QueryTable;
import com.eltevan.data.query.QueryTableLink;
import com.eltevan.data.schema.FieldSchema;
import com.eltevan.data.schema.TableSchema;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Loads the database schema file of an application (Config/System/DBSchema.xml):
 *
 * <pre>
 * &lt;DBSchema&gt;
 *   &lt;Tables&gt;
 *     &lt;Table name="ITEMS" listId="100" stringTag="1"&gt;
 *       &lt;Field name="CODE" listId="100" stringTag="2"/&gt;
 *     &lt;/Table&gt;
 *   &lt;/Tables&gt;
 *   &lt;SelectQueries&gt;
 *     &lt;Query name="ItemList" type="1"&gt;
 *       &lt;MainTable table="ITEMS"&gt;
 *         &lt;Column field="CODE" alias="ItemCode"/&gt;
 *         &lt;Column expression="COUNT(*)" alias="ItemCount"/&gt;
 *       &lt;/MainTable&gt;
 *       &lt;TableLink name="Units" table="UNITS"&gt; ...columns... &lt;/TableLink&gt;
 *     &lt;/Query&gt;
 *   &lt;/SelectQueries&gt;
 * &lt;/DBSchema&gt;
 * </pre>
 *
 * listId and stringTag locate the description in the schema dictionary; a query type defaults
 * to 1 (select); a MainTable without a table attribute reads no table.
 */
public class DBSchemaConfig
{
	/** Section bits of load: the tables, the select queries. Other bits are not read here. */
	public static final int SECTION_TABLES = 0x01;
	public static final int SECTION_SELECT_QUERIES = 0x08;

	/**
	 * Reads the sections of schemaPath + schemaFile selected by the bits of reqSections into the
	 * container. A missing file or a reference to an unknown table or field throws.
	 */
	public static void load(SchemaContainer container, String schemaPath, String schemaFile, int reqSections) throws Exception
	{
		// The two strings are joined as they are, so schemaPath must end with a separator, e.g.
		// "Config/System/" + "DBSchema.xml".
		File file = new File(schemaPath + schemaFile);
		if (!file.isFile())
			throw new DatabaseSchemaException("The schema file " + file.getPath() + " does not exist.");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		Element root = doc.getDocumentElement();
		// Tables are added before queries are read, so reqSections 0x09 can load queries that use
		// tables from the same file; with 0x08 alone the tables must already be in the container.
		// Every Tables element is read, not just the first.
		if ((reqSections & SECTION_TABLES) != 0)
			for (Element tables : children(root, "Tables"))
				for (Element table : children(tables, "Table"))
					container.addTable(loadTable(table));
		if ((reqSections & SECTION_SELECT_QUERIES) != 0)
			for (Element queries : children(root, "SelectQueries"))
				for (Element query : children(queries, "Query"))
					container.getSelectQueries().add(loadQuery(container, query));
	}

	private static TableSchema loadTable(Element element) throws DatabaseSchemaException
	{
		// A missing listId or stringTag is stored as -1.
		TableSchema table = new TableSchema(required(element, "name"), intAttr(element, "listId"), intAttr(element, "stringTag"));
		for (Element field : children(element, "Field"))
			table.addField(new FieldSchema(required(field, "name"), intAttr(field, "listId"), intAttr(field, "stringTag")));
		return table;
	}

	private static QuerySchema loadQuery(SchemaContainer container, Element element) throws DatabaseSchemaException
	{
		String name = required(element, "name");
		String type = element.getAttribute("type");
		Element main = first(element, "MainTable");
		// Without a MainTable, or with an empty table attribute, the QueryTable wraps null, and
		// any Column with a field attribute under it then throws in loadColumns.
		QueryTable mainTable = new QueryTable(main != null ? findTable(container, name, main.getAttribute("table")) : null);
		if (main != null)
			loadColumns(name, main, mainTable);
		// A missing type gives QuerySchema.TYPE_SELECT; type=" 2 " gives 2 because parseInt trims
		// the value.
		QuerySchema query = new QuerySchema(name, type.length() > 0 ? parseInt(element, "type", type) : QuerySchema.TYPE_SELECT, mainTable);
		for (Element linkElement : children(element, "TableLink"))
		{
			TableSchema table = findTable(container, name, required(linkElement, "table"));
			String linkName = linkElement.getAttribute("name");
			// A link without a name takes its table's name, e.g. table="UNITS" gives a link named
			// UNITS.
			QueryTableLink link = new QueryTableLink(linkName.length() > 0 ? linkName : table.getName(), table);
			loadColumns(name, linkElement, link);
			query.getTableLinks().add(link);
		}
		return query;
	}

	private static void loadColumns(String queryName, Element element, QueryTable table) throws DatabaseSchemaException
	{
		for (Element column : children(element, "Column"))
		{
			String fieldName = column.getAttribute("field");
			FieldSchema field = null;
			if (fieldName.length() > 0)
			{
				// The field is looked up only in this table, so a field name needs a resolved
				// table or the load fails.
				field = table.getTable() != null ? table.getTable().getField(fieldName) : null;
				if (field == null)
					throw new DatabaseSchemaException("Query " + queryName + ": the table has no field " + fieldName + ".");
			}
			String alias = column.getAttribute("alias");
			// The alias falls back to the field name; a column with neither attribute gets an
			// empty alias and a null field.
			table.getColumns().add(new QueryColumn(field, alias.length() > 0 ? alias : fieldName));
		}
	}

	private static TableSchema findTable(SchemaContainer container, String queryName, String tableName) throws DatabaseSchemaException
	{
		// Only the MainTable path can reach this with an empty name, because TableLink reads its
		// table through required.
		if (tableName.length() == 0)
			return null;
		TableSchema table = container.getTable(tableName);
		if (table == null)
			throw new DatabaseSchemaException("Query " + queryName + " reads the unknown table " + tableName + ".");
		return table;
	}

	private static String required(Element element, String attr) throws DatabaseSchemaException
	{
		String value = element.getAttribute(attr);
		if (value.length() == 0)
			throw new DatabaseSchemaException("A " + element.getTagName() + " element has no " + attr + " attribute.");
		return value;
	}

	private static int intAttr(Element element, String attr) throws DatabaseSchemaException
	{
		String value = element.getAttribute(attr);
		// -1 tells a missing number apart from an explicit 0.
		return value.length() > 0 ? parseInt(element, attr, value) : -1;
	}

	private static int parseInt(Element element, String attr, String value) throws DatabaseSchemaException
	{
		try
		{
			// A value such as "12x" throws a DatabaseSchemaException that names both the attribute
			// and the element.
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			throw new DatabaseSchemaException("The " + attr + " attribute of a " + element.getTagName() + " element is not a number: " + value);
		}
	}

	private static Element first(Element parent, String name)
	{
		// Returns the first matching direct child, so any later MainTable in the same query is
		// ignored.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && name.equals(node.getNodeName()))
				return (Element) node;
		return null;
	}

	private static List<Element> children(Element parent, String name)
	{
		List<Element> result = new ArrayList<Element>();
		// Matches are kept in document order, which sets the order of tables, fields, queries,
		// links and columns.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && name.equals(node.getNodeName()))
				result.add((Element) node);
		return result;
	}
}
