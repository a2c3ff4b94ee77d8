/*
 * An empty public class in the query template package that declares no fields, constructors or
 * methods.
 */
package com.eltevan.reporting.queryTemplate;

public class CustomQuerySchemaLoader {
}
