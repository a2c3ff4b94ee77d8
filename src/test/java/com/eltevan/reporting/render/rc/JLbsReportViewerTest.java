/*
 * Writes a two-page report to a .jrd file with JLbsReportJRDPrinter, then reads it back the way
 * the viewer does and checks the pages in the preview. The layout is parsed from inline XML and
 * serialized into a JRCSetLayoutCmd. Section prints, a page break and an end command follow it in
 * the command list. The test uncompresses the file, deserializes it into JLbsReportData and
 * replays its commands in a JLbsReportPreviewDlg. findPreview finds the preview control so the
 * document's pages can be checked; captionOn reads the caption on each page.
 */
package com.eltevan.reporting.render.rc;

import static org.junit.Assert.assertEquals;

import com.eltevan.customization.report.controls.JLbsRCRectangle;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.document.JLbsReportDocPage;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.JLbsReportCommandReader;
import com.eltevan.reporting.render.JLbsReportData;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.JLbsReportSerializers;
import com.eltevan.reporting.util.JLbsReportHelper;
import com.eltevan.transport.StdCompressor;
import com.eltevan.transport.TransportUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A report saved as .jrd is opened as the viewer opens it: uncompressed, read into report data and
 * shown page by page in the preview.
 */
public class JLbsReportViewerTest
{
	/**
	 * This is one section with SectionID 1, which JRCPrintSectionCmd(1) prints. It holds one
	 * rectangle captioned "Quarterly totals", the text the test looks for on each page.
	 */
	private static final String LAYOUT = "<?xml version='1.0' encoding='UTF-8'?><report>"
			+ "<object type='com.eltevan.customization.report.design.JLbsReportDesignerWrapper'>"
			+ "<prop type='Double' value='20.0' name='PageWidthInUnit'/></object>"
			+ "<object type='com.eltevan.customization.report.designer.JLbsReportSection'>"
			+ "<prop type='Integer' value='1' name='SectionID'/><prop type='Integer' value='5' name='SectionType'/>"
			+ "<prop type='Integer' value='60' name='HeightInPixels'/>"
			+ "<object type='com.eltevan.customization.report.controls.JLbsRCRectangle'>"
			+ "<prop type='String' value='Quarterly totals' name='Caption'/>"
			+ "<prop type='java.awt.Font' value='Tahoma|12|1' name='Font'/>"
			+ "<prop type='java.awt.Color' value='0' name='TextColor'/><prop type='java.awt.Color' value='0' name='FrameColor'/>"
			+ "<prop type='Integer' value='1' name='_ControlID'/><prop type='Integer' value='10' name='Left'/>"
			+ "<prop type='Integer' value='10' name='Top'/><prop type='Integer' value='200' name='Width'/>"
			+ "<prop type='Integer' value='20' name='Height'/>"
			+ "<prop type='com.eltevan.customization.report.designer.JLbsControlBounds' name='BoundsD'>"
			+ "<prop type='Double' value='0.5' name='Height'/><prop type='Double' value='5.0' name='Width'/>"
			+ "<prop type='Double' value='0.3' name='Left'/><prop type='Double' value='0.3' name='Top'/></prop>"
			+ "</object></object></report>";

	@Test
	public void savedReportOpensWithItsPagesAndText() throws Exception
	{
		JLbsReportSerializers.registerSerializers();
		JLbsReportLayout layout = new JLbsReportLayout();
		JLbsReportHelper.XML2Layout(LAYOUT, layout, layout, true);
		// The page command between the two section prints is what makes the expected page count 2;
		// the layout travels serialized inside the first command.
		List<JRCCommand> commands = Arrays.asList(new JRCSetLayoutCmd(TransportUtil.serializeObjectPlain(layout)),
				new JRCPrintSectionCmd(1), new JRCNewPageCmd(), new JRCPrintSectionCmd(1), new JRCEndReportCmd());
		File file = File.createTempFile("viewer", ".jrd");
		file.deleteOnExit();
		JLbsReportRunParams runParams = new JLbsReportRunParams();
		runParams.setSilent(true);
		JLbsReportJRDPrinter printer = new JLbsReportJRDPrinter();
		printer.setParams(runParams, new JLbsReportExecParams());
		printer.setFileName(file.getAbsolutePath());
		// The reader is given an ArrayList copy of the fixed-size list that Arrays.asList returns.
		printer.runReport(new JLbsReportCommandReader(new ArrayList<JRCCommand>(commands)), false);

		// The saved file is uncompressed into a temporary file before it can be deserialized.
		File uncompressed = new StdCompressor(-1162151169).uncompressToTemp(new FileInputStream(file));
		uncompressed.deleteOnExit();
		JLbsReportData repData = new JLbsReportData();
		// The stream is buffered with 65,536 bytes.
		repData.deserialize(new BufferedInputStream(new FileInputStream(uncompressed), 65536));
		JLbsReportPreviewDlg preview = new JLbsReportPreviewDlg(new JLbsReportRunParams(), new JLbsReportExecParams());
		preview.show(new JLbsReportCommandReader(repData.getCommandList()));
		try
		{
			// This waits up to about ten seconds, in 100 ms steps, for the preview to finish
			// reading the commands before its document is examined.
			for (int i = 0; i < 100 && !preview.isTerminated(); i++)
				Thread.sleep(100);
			// The preview control is found by walking the dialog's component tree from its root
			// pane.
			JLbsReportDocument doc = findPreview(preview.getRootPane()).getDocument();
			assertEquals(2, doc.getPageCount());
			// The first page is kept in the page buffer; painting it must not use it up.
			BufferedImage image = new BufferedImage(800, 1100, BufferedImage.TYPE_INT_RGB);
			// Page 0 is drawn at scale 1 onto an 800 by 1100 image before the captions are
			// checked, so page 0's check runs after painting.
			doc.printPage(doc.getPage(0), image.getGraphics(), 1, 1);
			for (int page = 0; page < 2; page++)
				assertEquals("page " + page, "Quarterly totals", captionOn(doc, doc.getPage(page)));
		}
		finally
		{
			preview.dispose();
		}
	}

	private static String captionOn(JLbsReportDocument doc, JLbsReportDocPage page)
	{
		// A page may hold its controls directly; when it does not, they are taken from the
		// document's page buffer for that page.
		JLbsReportControlList controls = page.getControlList();
		if (controls == null)
			controls = (JLbsReportControlList) doc.getPageBuffer().getObject(page);
		// This returns the caption of the first control whose class is exactly JLbsRCRectangle, so
		// subclasses are skipped. It gives null when there are no controls or no match.
		for (int i = 0; controls != null && i < controls.size(); i++)
			if (controls.getControl(i).getClass() == JLbsRCRectangle.class)
				return ((JLbsRCRectangle) controls.getControl(i)).getCaption();
		return null;
	}

	private static JLbsReportPreviewControl findPreview(Component c)
	{
		// The search is depth-first in component order and returns the first match, or null when
		// the tree has none.
		if (c instanceof JLbsReportPreviewControl)
			return (JLbsReportPreviewControl) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
			{
				JLbsReportPreviewControl found = findPreview(child);
				if (found != null)
					return found;
			}
		return null;
	}
}
