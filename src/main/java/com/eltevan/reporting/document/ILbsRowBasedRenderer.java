/*
 * Exposes a renderer's page size as a row count and a column count.
 */
package com.eltevan.reporting.document;

public interface ILbsRowBasedRenderer {
	public int getPageRowCount();
	public double getPageColumnCount();
}
