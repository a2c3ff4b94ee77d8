/*
 * Writes a plain-text trace of a report run to standard output: document start and end, section
 * headings, page breaks, messages, and field values prefixed with their names. printReportControl
 * chooses what to show. A field bound to a variable with no operation prints the variable's value
 * from the report. Otherwise a field with a read value prints that value. Other captioned controls
 * print only when m_PrintVarsOnly is off.
 */
package com.eltevan.reporting.render.server;

import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.reporting.render.JLbsReportDefinition;
import com.eltevan.util.JLbsStringUtil;

/**
 * This is a basic renderer implementation, that print 
 * fields' values with their captions.
 */
public class JLbsReportDebugRenderer extends JLbsReportRendererBase {

	/**
	 * Defaults to true, so labels and other captioned controls stay silent until
	 * setPrintVarsOnly(false) is called.
	 */
	private boolean m_PrintVarsOnly = true;

	/**
	 * Prints text, if this is a basic console renderer.
	 */
	private void printText(String txt) {
		System.out.println(txt);
	}
	
	/**
	 * The control argument is ignored; only the tab-indented caption is printed.
	 */
	private void printCaptionedControl(JLbsRCCaptionedControl control, String caption) {
		printText("\t" + caption);
	}
	
	public boolean printMessageContent(int msgLevel, String message) {
		printText(messageTypeString(msgLevel) + " : " + message);
		return true;
	}
	
	public void printReportControl(JLbsReportDefinition report, JLbsReportSection section, JLbsReportControl control) {
		if (control instanceof JLbsRCField) {
			JLbsRCField field = (JLbsRCField) control;
			String varName = field.getVariableName();
			// A failed lookup is reported as a level-2 message, and the method still returns, so
			// the control is never printed as a plain caption.
			if (!JLbsStringUtil.isEmpty(varName) && field.getOperationType() == JLbsRCField.OP_NONE) {
				try {
					Object varValue = report.getVarValue(varName);
					printCaptionedControl(field, varName + " = " + formatFieldValue(varValue, field.getDisplayFormats()));
				}
				catch (Exception e) {
					printMessageContent(2, "The variable is not found !\n" + e.getLocalizedMessage());
				}
				return;
			}	
			else if (field.readFieldValue() != null) {
				printCaptionedControl(field, varName + " = " + formatFieldValue(field.readFieldValue(), field.getDisplayFormats()));
				return;
			}
		}
		// Fields with neither a usable variable nor a read value fall through to here and print
		// their caption when the flag is off.
		if (!m_PrintVarsOnly && control instanceof JLbsRCCaptionedControl) {
			JLbsRCCaptionedControl capCtrl = (JLbsRCCaptionedControl) control;
			printCaptionedControl(capCtrl, capCtrl.getCaption());
		}
	}


	public void printSectionBackground(JLbsReportDefinition layout, JLbsReportSection section) {
		String caption = "Section " + section.getCaption() + " [id = "
		+ section.getSectionID() + " ] ";
		printText(padString(caption, 60, '-'));
	}

	public boolean beginDocument(JLbsReportDefinition report) {
		String caption = "Report " + report.getDescription() + " has started. ";
		printText(caption);
		return true;
	}

	public boolean endDocument(JLbsReportDefinition report, int status) {
		String caption = "Report " + report.getDescription() + " has ended. ";
		printText(caption);
		return true;
	}
	/**
	 * @return the m_PrintVarsOnly
	 */
	public boolean isPrintVarsOnly() {
		return m_PrintVarsOnly;
	}

	/**
	 * @param varsOnly the m_PrintVarsOnly to set
	 */
	public void setPrintVarsOnly(boolean varsOnly) {
		m_PrintVarsOnly = varsOnly;
	}

	public boolean newPage() {
		// The same 20-character fill goes on both sides of the caption, which centres the marker.
		String fillStr = padString("", 20, '-');
		String caption = " New Page ";
		printText(fillStr + caption + fillStr);
		printText("");
		return true;
	}
	
	/**
	 * Falls back to output type 0 when no run parameters were applied.
	 */
	public int getOutputType() {
		return m_ReportParams != null ? m_ReportParams.getOutputType() : 0;
	}

	@Override
	public boolean logicalPartEnd(JLbsReportDefinition report) {
		String caption = "Report logical part" + report.getDescription()
				+ " has come. ";
		printText(caption);
		return true;
	}
}
