/*
 * Supplies a fixed one-page report whose layout is built from XML embedded in the class.
 * readReport sends the layout, prints section 1, starts a new page and ends the report, in that
 * order. The reader always reports its content as ready, allows re-reading, has no client context
 * and ignores stop.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.render.IReportReader;
import com.eltevan.reporting.render.IReportReaderListener;
import com.eltevan.reporting.util.JLbsReportHelper;
import com.eltevan.transport.TransportUtil;

class UsageReportReader implements IReportReader
{
	/**
	 * Re-reading is always allowed, since readReport rebuilds the same commands from the embedded
	 * XML each time.
	 */
	@Override
	public boolean isReReadEnabled()
	{
		return true;
	}

	/**
	 * Feeds the listener the whole report in one synchronous call and always returns true, even
	 * when the layout bytes are null.
	 */
	@Override
	public boolean readReport(IReportReaderListener listener)
	{
		// The layout command comes first, ahead of the section it defines.
		listener.processReportCommand(new JRCSetLayoutCmd(getXMLData()));
		// Section 1 matches the SectionID of the only section in the XML layout.
		listener.processReportCommand(new JRCPrintSectionCmd(1));
		// A new page and then the end command close the single page and the report.
		listener.processReportCommand(new JRCNewPageCmd());
		listener.processReportCommand(new JRCEndReportCmd());
		return true;
	}

	/**
	 * Parses the XML into a new JLbsReportLayout and serializes it to bytes for JRCSetLayoutCmd;
	 * any exception from parsing or serialization yields null instead of propagating.
	 */
	private byte[] getXMLData()
	{
		try
		{
			JLbsReportLayout layout = new JLbsReportLayout();
			JLbsReportHelper.XML2Layout(getXML(), layout, layout, true);
			return TransportUtil.serializeObjectPlain(layout);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Describes page settings and one printable section, SectionID 1 and 120 pixels high, holding
	 * a single rectangle control. The rectangle's caption is read from
	 * JLbsReportViewerDlg.ms_Messages[2] each time the string is built, so it follows that array's
	 * current contents.
	 */
	private static String getXML()
	{
		return "<?xml version='1.0' encoding='UTF-8'?><report>"
				+ "	<object type='com.eltevan.customization.report.design.JLbsReportDesignerWrapper'>"
				+ "		<prop type='Integer' value='0' name='PaperOrientation'/>"
				+ "		<prop type='Integer' value='0' name='MeasureUnit'/>"
				+ "		<prop type='Boolean' value='false' name='SnapToGrid'/>"
				+ "		<prop type='Double' value='1.0' name='MarginBottom'/>"
				+ "		<prop type='Double' value='1.0' name='MarginLeft'/>"
				+ "		<prop type='Double' value='1.0' name='MarginRight'/>"
				+ "		<prop type='Double' value='1.0' name='MarginTop'/>"
				+ "		<prop type='com.eltevan.filter.JLbsFilterList' name='UserFilters'/>"
				+ "		<prop type='String' value='Jane Roe' name='_Author'/>"
				+ "		<prop type='String' value='Example Co' name='_Company'/>"
				+ "		<prop type='String' value='Usage Report' name='_Description'/>"
				+ "		<prop type='String' value='Example Java Framework' name='_Project'/>"
				+ "		<prop type='String' value='1.0' name='_Version'/>"
				+ "		<prop type='Boolean' value='false' name='UsePrinterSettings'/>"
				+ "		<prop type='com.eltevan.customization.report.designer.JLbsPageSize' name='PageSize'/>"
				+ "		<prop type='Double' value='20.0' name='PageWidthInUnit'/>"
				+ "		<prop type='com.eltevan.reporting.JLbsResourceLink' value='0|0' name='_DescriptionResource'/>"
				+ "	</object>"
				+ "	<object type='com.eltevan.customization.report.designer.JLbsReportSection'>"
				+ "		<prop type='Integer' value='1' name='SectionID'/>"
				+ "		<prop type='Boolean' value='true' name='Header3D'/>"
				+ "		<prop type='String' value='Report Title' name='Caption'/>"
				+ "		<prop type='java.awt.Color' value='-1' name='BkColor'/>"
				+ "		<prop type='Boolean' value='true' name='DrawGrids'/>"
				+ "		<prop type='com.eltevan.reporting.JLbsResourceLink' value='0|0' name='CaptionResource'/>"
				+ "		<prop type='Boolean' value='true' name='Printable'/>"
				+ "		<prop type='Integer' value='5' name='SectionType'/>"
				+ "		<prop type='Boolean' value='false' name='ForceNewPage'/>"
				+ "		<prop type='Double' value='8.175' name='HeightInUnit'/>"
				+ "		<prop type='Integer' value='120' name='HeightInPixels'/>"
				+ "		<object type='com.eltevan.customization.report.controls.JLbsRCRectangle'>"
				+ "			<prop type='Boolean' value='false' name='Opaque'/>"
				+ "			<prop type='java.awt.Font' value='Tahoma|12|1' name='Font'/>"
				+ "			<prop type='String' value='" + JLbsReportViewerDlg.ms_Messages[2] + "' name='Caption'/>"
				+ "			<prop type='java.awt.Color' value='10526880' name='TextColor'/>"
				+ "			<prop type='Integer' value='0' name='AutoSize'/>"
				+ "			<prop type='java.awt.Color' value='-16777216' name='FrameColor'/>"
				+ "			<prop type='Integer' value='0' name='FrameWidth'/>"
				+ "			<prop type='Integer' value='0' name='HorzAlignment'/>"
				+ "			<prop type='Boolean' value='false' name='Shadowed'/>"
				+ "			<prop type='Integer' value='0' name='TextOrientation'/>"
				+ "			<prop type='Integer' value='1' name='VertAlignment'/>"
				+ "			<prop type='Boolean' value='true' name='WrapText'/>"
				+ "			<prop type='com.eltevan.reporting.JLbsResourceLink' value='0|0' name='CaptionResource'/>"
				+ "			<prop type='Boolean' value='true' name='Visible'/>"
				+ "			<prop type='Integer' value='22' name='Height'/>"
				+ "			<prop type='Integer' value='276' name='Width'/>"
				+ "			<prop type='Integer' value='1' name='_ControlID'/>"
				+ "			<prop type='Integer' value='202' name='Left'/>"
				+ "			<prop type='Integer' value='10' name='Top'/>"
				+ "			<prop type='java.awt.Color' value='-1' name='BkColor'/>"
				+ "			<prop type='com.eltevan.customization.report.designer.JLbsControlBounds' name='BoundsD'>"
				+ "				<prop type='Double' value='2.5821' name='Height'/>"
				+ "				<prop type='Double' value='9.3025' name='Width'/>"
				+ "				<prop type='Double' value='4.3446' name='Left'/>"
				+ "				<prop type='Double' value='4.2646' name='Top'/>"
				+ "			</prop>" + "		</object>" + "	</object>" + "</report>";
	}

	/**
	 * Content is ready at once because nothing is fetched.
	 */
	@Override
	public boolean isContentReady()
	{
		return true;
	}

	/**
	 * No client context belongs to this reader, so callers get null.
	 */
	@Override
	public IClientContext getContext()
	{
		return null;
	}

	/**
	 * readReport finishes within its call, so there is no running work to stop.
	 */
	@Override
	public void stop()
	{
		// Do nothing
	}
}
