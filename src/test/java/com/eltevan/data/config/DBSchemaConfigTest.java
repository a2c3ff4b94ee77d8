/*
 * Builds a throwaway application folder holding a schema XML and a string list file, then loads it
 * three ways. The query loader lists the importable queries and their columns. The schema config
 * fills a given container with the chosen sections. A schema whose column names a field the table
 * lacks must be refused. Descriptions come from the string list, whose numbered lines match the
 * tables' and fields' stringTag values, and after removeContainer the same name yields an empty
 * container.
 */
package com.eltevan.data.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltevan.data.database.DatabaseSchemaException;
import com.eltevan.reporting.queryTemplate.QueryFieldDefinition;
import com.eltevan.reporting.queryTemplate.QueryTemplateDefinition;
import com.eltevan.reporting.queryTemplate.QueryXMLSchemaLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class DBSchemaConfigTest
{
	/**
	 * Four queries: ItemList with a link plus an aliased and an unaliased column, ItemCount whose
	 * only column is an expression, Totals with an empty main table, and UpdateItems with a type
	 * attribute. The assertions count on exactly these shapes.
	 */
	private static final String SCHEMA = "<DBSchema>\n"
			+ " <Tables>\n"
			+ "  <Table name='ITEMS' listId='500' stringTag='1'>\n"
			+ "   <Field name='CODE' listId='500' stringTag='2'/>\n"
			+ "   <Field name='NAME' listId='500' stringTag='3'/>\n"
			+ "  </Table>\n"
			+ "  <Table name='UNITS' listId='500' stringTag='4'>\n"
			+ "   <Field name='CODE' listId='500' stringTag='5'/>\n"
			+ "  </Table>\n"
			+ " </Tables>\n"
			+ " <SelectQueries>\n"
			+ "  <Query name='ItemList'>\n"
			+ "   <MainTable table='ITEMS'><Column field='CODE' alias='ItemCode'/><Column field='NAME'/></MainTable>\n"
			+ "   <TableLink name='Units' table='UNITS'><Column field='CODE' alias='UnitCode'/></TableLink>\n"
			+ "  </Query>\n"
			+ "  <Query name='ItemCount'>\n"
			+ "   <MainTable table='ITEMS'><Column expression='COUNT(*)' alias='Cnt'/></MainTable>\n"
			+ "  </Query>\n"
			+ "  <Query name='Totals'><MainTable/></Query>\n"
			+ "  <Query name='UpdateItems' type='2'><MainTable table='ITEMS'/></Query>\n"
			+ " </SelectQueries>\n"
			+ "</DBSchema>\n";

	/**
	 * Places DBSchema.xml under Config/System inside a new temp directory, with 500.slist at the
	 * root matching the listId 500. The returned root path is what the loaders take.
	 */
	private static File folder(String schema) throws Exception
	{
		File root = Files.createTempDirectory("schema").toFile();
		File system = new File(root, "Config" + File.separator + "System");
		system.mkdirs();
		Files.write(new File(system, "DBSchema.xml").toPath(), schema.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(root, "500.slist").toPath(),
				"1=Items\n2=Item code\n3=Item name\n4=Units\n5=Unit code\n".getBytes(StandardCharsets.UTF_8));
		return root;
	}

	@Test
	public void feedsTheQueryImportWizard() throws Exception
	{
		File root = folder(SCHEMA);
		QueryXMLSchemaLoader.loadQueries(root.getPath(), root.getPath(), "ENUS", true);

		// only select queries with a main table are offered, described by the dictionary
		List<QueryTemplateDefinition> queries = QueryXMLSchemaLoader.getQueryList("ENUS");
		// Totals drops out for its empty main table and UpdateItems for its type, leaving ItemList
		// and ItemCount in file order.
		assertEquals(2, queries.size());
		assertEquals("ItemList", queries.get(0).getName());
		assertEquals("ITEMS", queries.get(0).getMainTable());
		assertEquals("Items", queries.get(0).getDescription());
		assertEquals("ItemCount", queries.get(1).getName());

		// main table columns, then the columns of each link
		List<QueryFieldDefinition> fields = QueryXMLSchemaLoader.getQueryColumnList("ItemList", "ENUS");
		// Two main-table columns plus the one column of the Units link make three.
		assertEquals(3, fields.size());
		assertEquals("ItemCode", fields.get(0).getAlias());
		assertEquals("Item code", fields.get(0).getDescription());
		// An unaliased column falls back to its field name as its alias.
		assertEquals("NAME", fields.get(1).getAlias());
		// The linked column's description comes from UNITS.CODE (tag 5, Unit code), not from the
		// ITEMS field of the same name.
		assertEquals("Unit code", fields.get(2).getDescription());
		assertEquals("CODE", fields.get(2).getFieldName());

		// a query with a computed column is not simple, so it lists no fields
		assertTrue(QueryXMLSchemaLoader.getQueryColumnList("ItemCount", "ENUS").isEmpty());
	}

	@Test
	public void loadsOnlyTheRequestedSections() throws Exception
	{
		File root = folder(SCHEMA);
		SchemaContainer tablesOnly = new SchemaContainer("t");
		DBSchemaConfig.load(tablesOnly, root.getPath(), File.separator + "Config" + File.separator + "System" + File.separator + "DBSchema.xml",
				DBSchemaConfig.SECTION_TABLES);
		// Tag 4 is read from the UNITS table attribute, showing that tables load even though the
		// queries section is skipped.
		assertEquals(4, tablesOnly.getTable("UNITS").getStringTag());
		assertEquals(0, tablesOnly.getSelectQueries().size());

		SchemaContainer all = ApplicationSchema.getContainer("all");
		// With this section argument all four queries load, including Totals and UpdateItems,
		// which the query list above leaves out.
		DBSchemaConfig.load(all, root.getPath(), "/Config/System/DBSchema.xml", 89);
		assertEquals(4, all.getSelectQueries().size());
		assertEquals(2, all.getSelectQueries().find("UpdateItems").getQueryType());
		// An empty MainTable element loads with a null table instead of failing.
		assertNull(all.getSelectQueries().find("Totals").getMainQueryTable().getTable());
		assertFalse(all.getSelectQueries().find("ItemCount").isSimple());

		// a dropped container comes back new and empty
		ApplicationSchema.removeContainer(all);
		assertEquals(0, ApplicationSchema.getContainer("all").getSelectQueries().size());
	}

	@Test(expected = DatabaseSchemaException.class)
	public void refusesUnknownFields() throws Exception
	{
		// Only the ItemList column matches the replaced text, so one column now names a field
		// ITEMS does not declare.
		File root = folder(SCHEMA.replace("field='NAME'", "field='PRICE'"));
		DBSchemaConfig.load(new SchemaContainer("x"), root.getPath(), "/Config/System/DBSchema.xml", 89);
	}
}
