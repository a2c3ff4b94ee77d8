package com.eltevan.reporting.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.JLbsReportCalcVariable;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.JLbsReportVariableValueList;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.rc.JLbsReportExecutor;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCPrintSectionCompCmd;
import com.eltevan.reporting.document.ILbsReportDocPageRenderer;
import com.eltevan.reporting.render.server.IReportRenderer;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;
import com.eltevan.reporting.render.server.JLbsReportClientRenderer;
import com.eltevan.reporting.render.server.ServerReportReader;
import com.eltevan.transport.StdCompressor;

import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.InvalidParameterException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;

/**
 * A report runs as the host runs it: the application's definition with a client renderer behind a
 * ServerReportReader, handed to the executor with an output type and a file operation; the printer
 * lays the commands out in pages and writes the file.
 */
public class JLbsReportRunTest
{
	/**
	 * The application's part: one detail section printed per data row.
	 */
	private static class SalesReport extends JLbsReportDefinition
	{
		private final Object[][] m_Rows;

		SalesReport(JLbsReportLayout layout, IReportRenderer renderer, Object[][] rows)
		{
			super(layout, renderer);
			m_Rows = rows;
		}

		public boolean executeReportDoc(JLbsReportRunParams runParams)
		{
			for (Object[] row : m_Rows)
			{
				setVarValue("Name", row[0]);
				setVarValue("Amount", row[1]);
				m_RecordSetCounter++;
				printSection(1);
			}
			return true;
		}

		public boolean canPrintSections()
		{
			return true;
		}

		public IApplicationContext getContext()
		{
			return null;
		}
	}

	private static class Content implements ILbsReportPrinterContentListener
	{
		final CountDownLatch m_Done = new CountDownLatch(1);
		byte[] m_Data;

		public void endReport(byte[] content, JLbsReportRunParams params)
		{
			m_Data = content;
			m_Done.countDown();
		}

		public void addCommand(ILbsReportDocPageRenderer pc, JRCCommand cmd)
		{
		}

		public byte[] getContent(JLbsReportDocument doc)
		{
			return null;
		}

		public void cancelReport(JLbsReportRunParams params)
		{
		}

		public void reportStarted(JLbsReportRunParams params)
		{
		}

		public void abortReport(JLbsReportRunParams params)
		{
		}
	}

	private static void addField(JLbsReportControlList controls, int id, int left, String variable)
	{
		JLbsRCField field = new JLbsRCField(controls);
		field.set_ControlID(id);
		field.setBoundsD(new JLbsControlBounds(0, new Rectangle(left, 5, 100, 20)));
		field.setVariableName(variable);
	}

	private static JLbsReportLayout createLayout()
	{
		JLbsReportLayout layout = new JLbsReportLayout();
		JLbsReportSection section = layout.createSection();
		section.setSectionID(1);
		section.setHeight(30);
		JLbsReportControlList controls = section.acquireControlsList();
		addField(controls, 1, 10, "Name");
		addField(controls, 2, 120, "Amount");
		addField(controls, 3, 230, "Double");
		layout.getUserVariables().add(layout.getUserVariables().createNamedItem(1, "Name"));
		layout.getUserVariables().add(layout.getUserVariables().createNamedItem(2, "Amount"));
		JLbsReportCalcVariable doubled = new JLbsReportCalcVariable();
		doubled.setId(3);
		doubled.setName("Double");
		doubled.setFieldName("$Amount * 2;");
		layout.getUserVariables().add(doubled);
		return layout;
	}

	/**
	 * Runs the report into the file and returns the file's bytes once the printer has written it.
	 */
	private static byte[] run(int outputType, File file, String password) throws Exception
	{
		JLbsReportClientRenderer renderer = new JLbsReportClientRenderer(96);
		SalesReport report = new SalesReport(createLayout(), renderer, new Object[][] { { "Apple", 12.5 }, { "Pear", 7 } });
		JLbsReportRunParams runParams = new JLbsReportRunParams();
		runParams.setOutputType(outputType);
		runParams.setSilent(true);
		ServerReportReader reader = new ServerReportReader(runParams);
		reader.setRenderer(renderer);
		reader.setReportDefinition(report);
		JLbsRunContextParameters ctx = new JLbsRunContextParameters();
		ctx.Operation = "file:" + file.getPath();
		ctx.Password = password;
		Content content = new Content();
		assertTrue(new JLbsReportExecutor().runReportWithParams(runParams, reader, null, ctx, content));
		assertTrue("no output", content.m_Done.await(60, TimeUnit.SECONDS));
		// the content is handed over just before or after the file is written
		for (int i = 0; i < 100 && file.length() != content.m_Data.length; i++)
			Thread.sleep(50);
		byte[] data = Files.readAllBytes(file.toPath());
		assertTrue(data.length > 0);
		return data;
	}

	private static File tempFile(String ext) throws Exception
	{
		File file = File.createTempFile("sales", ext);
		file.deleteOnExit();
		return file;
	}

	@Test
	public void rowsBecomePdfAndHtmlPages() throws Exception
	{
		File pdf = tempFile(".pdf");
		PdfReader reader = new PdfReader(run(4, pdf, null));
		assertEquals(1, reader.getNumberOfPages());
		assertEquals("Apple 12.5 25\nPear 7 14", new PdfTextExtractor(reader).getTextFromPage(1).trim());

		File htm = tempFile(".htm");
		String html = new String(run(3, htm, null), StandardCharsets.ISO_8859_1);
		assertTrue(html, html.matches("(?s).*top:5px;left:10px;.*>\\s*Apple</span>.*>\\s*12\\.5</span>.*>\\s*25</span>"
			+ ".*top:35px;left:10px;.*>\\s*Pear</span>.*>\\s*7</span>.*>\\s*14</span>.*"));
	}

	private static JLbsReportData readJRD(File uncompressed, String password) throws Exception
	{
		JLbsReportData data = new JLbsReportData();
		data.Password = password;
		InputStream in = new BufferedInputStream(new FileInputStream(uncompressed));
		try
		{
			data.deserialize(in);
		}
		finally
		{
			in.close();
		}
		return data;
	}

	@Test
	public void jrdOpensOnlyWithItsPassword() throws Exception
	{
		File jrd = tempFile(".jrd");
		run(2, jrd, "s3cret");
		File uncompressed = new StdCompressor(-1162151169).uncompressToTemp(new FileInputStream(jrd));
		uncompressed.deleteOnExit();
		for (String wrong : new String[] { null, "secret" })
		{
			try
			{
				readJRD(uncompressed, wrong);
				fail("read with password " + wrong);
			}
			catch (InvalidParameterException e)
			{
			}
		}
		StringBuilder values = new StringBuilder();
		for (Object cmd : readJRD(uncompressed, "s3cret").getCommandList())
			if (cmd instanceof JRCPrintSectionCompCmd)
			{
				JLbsReportVariableValueList vars = ((JRCPrintSectionCompCmd) cmd).getVarList();
				for (int i = 1; i <= 3; i++)
					values.append(vars.getVarValueById(i).getValue()).append(i < 3 ? " " : "\n");
			}
		assertEquals("Apple 12.5 25.0\nPear 7 14\n", values.toString());
	}

	@Test
	public void pdfAndXlsxAreEncryptedWithThePasswordAndKeepNumbers() throws Exception
	{
		File pdf = tempFile(".pdf");
		byte[] data = run(4, pdf, "s3cret");
		try
		{
			new PdfReader(data);
			fail("PDF opened without its password");
		}
		catch (BadPasswordException e)
		{
		}
		assertTrue(new PdfTextExtractor(new PdfReader(data, "s3cret".getBytes())).getTextFromPage(1).contains("Pear 7 14"));

		File xlsx = tempFile(".xlsx");
		run(6, xlsx, "s3cret");
		try
		{
			WorkbookFactory.create(xlsx).close();
			fail("workbook opened without its password");
		}
		catch (EncryptedDocumentException e)
		{
		}
		Workbook book = WorkbookFactory.create(xlsx, "s3cret", true);
		Sheet sheet = book.getSheetAt(0);
		assertEquals("Apple", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals(12.5, sheet.getRow(0).getCell(1).getNumericCellValue(), 0);
		assertEquals(25, sheet.getRow(0).getCell(2).getNumericCellValue(), 0);
		assertEquals("Pear", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals(14, sheet.getRow(1).getCell(2).getNumericCellValue(), 0);
		assertEquals(2, sheet.getPhysicalNumberOfRows());
		book.close();
	}
}
