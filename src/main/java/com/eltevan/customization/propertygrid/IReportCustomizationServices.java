/*
 * Declares lookups for a combo-box value by type, prefix and subtype field, and for a project
 * resource value by computer and user. It also declares a blob read from a table field by record
 * id through a query factory, which may throw.
 */
package com.eltevan.customization.propertygrid;

import com.eltevan.data.query.IQueryFactory;

public interface IReportCustomizationServices {
	public String getComboBoxValue(String strComboType, String strComboPrefix, String strSubtypeFieldName, String strSubtypeFieldValue, int nPlatformIndependent );

	public String getProjectResourceValue(String strProjectName, int nComputerID, int nUser, String strResourceFile);

	public byte[] getBlobData(IQueryFactory queryFactory, String strFieldName, String strTableName, int recordId) throws Exception;
}
