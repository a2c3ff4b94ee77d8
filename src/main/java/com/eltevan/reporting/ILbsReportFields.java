package com.eltevan.reporting;

import com.eltevan.customization.report.customize.JLbsReportFieldInfoArray;
import com.eltevan.localization.LbsLocalizableException;

/**
 * Rapor kaynaklarının, excelreportbuilder ın alandaki verilerine ulaşmak için kullanacağı arayüz.
 */
public interface ILbsReportFields {
	/**
	 * Raporun alanlarının bilgileri
	 * @throws LbsLocalizableException
	 */
	public JLbsReportFieldInfoArray getFieldInfoArray() throws LbsLocalizableException ;
}
