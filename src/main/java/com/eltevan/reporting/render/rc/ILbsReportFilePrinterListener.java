package com.eltevan.reporting.render.rc;

public interface ILbsReportFilePrinterListener
{
	/**
	 * Notification of the available content so it can be saved/printed/mailed
	 * @param printer
	 * @param contents
	 */
	public boolean saveContents(JLbsReportFilePrinter printer,String contentType,byte[] contents);
	
    /** Notification for additional content, for example attached to parent batch. providing
     * always same subPrinterUniqueClientKey parameter.
     * 
     * @param printer The source printer
     * @param subPrinterUniqueClientKey sub printer unique key
     * @param contentType
     * @param contents
     */
    public boolean saveSubContents(JLbsReportFilePrinter printer, Object subPrinterUniqueClientKey, String contentType, byte[] contents);
}
