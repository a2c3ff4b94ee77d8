/*
 * Builds a one-section sales report with two data rows and runs it into each output form: PDF,
 * HTML, JRD, text, xlsx, dot-matrix printer text, pivot data and a snapshot comparison. Each
 * result is read back with the matching library. Values flow from SalesReport.executeReportDoc
 * through printSection into commands that the chosen printer lays out. Most tests go through run,
 * which wires the renderer, definition and ServerReportReader, writes through a file: operation
 * and waits on the Content latch for endReport. Tests that need a component host set the static
 * one and clear it in finally.
 */
package com.eltevan.reporting.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.platform.interfaces.ICachedHashTable;
import com.eltevan.recording.interfaces.ILbsTestErrorItem;
import com.eltevan.recording.interfaces.ILbsTestPlayerWrapper;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsReportTestParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.controls.pivottable.PivotCellValue;
import com.eltevan.controls.pivottable.PivotCellValues;
import com.eltevan.globalization.JLbsCurrenciesBase;
import com.eltevan.globalization.JLbsCurrencyInfo;
import com.eltevan.reporting.ILbsCurrencyRateManager;
import com.eltevan.reporting.JLbsReportCalcVariable;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.JLbsReportVariableValueList;
import com.eltevan.reporting.document.JLbsReportDocument;
import com.eltevan.reporting.render.dotmatrix.JLbsReportDotMatrixEmulator;
import com.eltevan.reporting.render.dotmatrix.LbsDotMatrixJobParams;
import com.eltevan.reporting.render.dotmatrix.ports.LbsDotMatrixFilePort;
import com.eltevan.reporting.render.pivot.ILbsReportExecutionHandler;
import com.eltevan.reporting.render.pdf.JLbsPDFDocument;
import com.eltevan.reporting.render.pivot.JLbsPivotReportPrinter;
import com.eltevan.reporting.render.rc.JLbsReportExecutor;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCPrintSectionCompCmd;
import com.eltevan.reporting.document.ILbsReportDocPageRenderer;
import com.eltevan.reporting.render.server.IReportRenderer;
import com.eltevan.reporting.render.server.ILbsReportPrinterContentListener;
import com.eltevan.reporting.render.server.JLbsReportClientRenderer;
import com.eltevan.reporting.render.server.ServerReportReader;
import com.eltevan.reporting.render.test.JLbsTestPrinter;
import com.eltevan.stubs.StubComponentHost;
import com.eltevan.transport.StdCompressor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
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
		/**
		 * Each row is a name, then an amount, the order executeReportDoc reads them in.
		 */
		private final Object[][] m_Rows;

		SalesReport(JLbsReportLayout layout, IReportRenderer renderer, Object[][] rows)
		{
			super(layout, renderer);
			m_Rows = rows;
			// the host's currencies, which WRNUM names the amount in
			setCurrencyManager(new ILbsCurrencyRateManager()
			{
				public JLbsCurrencyInfo getCurrencyInfo(String currencyCode)
				{
					// Currency details come from JLbsCurrenciesBase for each code asked for.
					return new JLbsCurrenciesBase().getCurrencyInfo(currencyCode);
				}

				public Number getCurrencyRate(Calendar date, int currencyIdx, int currencyType)
				{
					// No rate is given for any date or currency.
					return null;
				}
			});
		}

		/**
		 * For each row the two input variables are set before section 1 prints. Its calculated
		 * fields, Double and Words, are therefore evaluated from that row's amount.
		 */
		public boolean executeReportDoc(JLbsReportRunParams runParams)
		{
			for (Object[] row : m_Rows)
			{
				setVarValue("Name", row[0]);
				setVarValue("Amount", row[1]);
				// Advanced once per row, before the section prints.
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

	/**
	 * Keeps the bytes passed to endReport and opens the latch that run waits on; the other
	 * callbacks do nothing.
	 */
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

	private static void addField(JLbsReportControlList controls, int id, int left, int width, String variable)
	{
		JLbsRCField field = new JLbsRCField(controls);
		field.set_ControlID(id);
		// Every field sits 5 pixels below the section top and is 20 high; left and width come from
		// the caller.
		field.setBoundsD(new JLbsControlBounds(0, new Rectangle(left, 5, width, 20)));
		field.setVariableName(variable);
		// where the dot-matrix customizer places it: characters from column 12 * (id - 1)
		field.getDotMatrixPosition().setColumn(12 * (id - 1));
		// Ten characters wide, at columns 0, 12, 24 and 36 for ids 1 to 4, the layout the
		// dot-matrix lines show.
		field.getDotMatrixPosition().setWidth(10);
	}

	/**
	 * The expression text goes in as the field name, which the variable parses when it is
	 * calculated.
	 */
	private static void addCalculated(JLbsReportLayout layout, int id, String name, String expression)
	{
		JLbsReportCalcVariable var = new JLbsReportCalcVariable();
		var.setId(id);
		var.setName(name);
		var.setFieldName(expression);
		layout.getUserVariables().add(var);
	}

	private static JLbsReportLayout createLayout()
	{
		JLbsReportLayout layout = new JLbsReportLayout();
		JLbsReportSection section = layout.createSection();
		section.setSectionID(1);
		// The second row's fields land 30 pixels below the first, which is the top 35 the HTML
		// check expects.
		section.setHeight(30);
		JLbsReportControlList controls = section.acquireControlsList();
		addField(controls, 1, 10, 100, "Name");
		addField(controls, 2, 120, 100, "Amount");
		addField(controls, 3, 230, 100, "Double");
		addField(controls, 4, 340, 300, "Words");
		// Ids 1 to 4 are Name, Amount, Double and Words; the JRD test reads values back by these
		// ids.
		layout.getUserVariables().add(layout.getUserVariables().createNamedItem(1, "Name"));
		layout.getUserVariables().add(layout.getUserVariables().createNamedItem(2, "Amount"));
		addCalculated(layout, 3, "Double", "$Amount * 2;");
		// For 12.5 this gives twelve USD, the whole part in words with the currency code, as every
		// output shows.
		addCalculated(layout, 4, "Words", "WRNUM(\"ENUS\", $Amount, 1);");
		return layout;
	}

	/**
	 * Runs the report into the file and returns the file's bytes once the printer has written it.
	 */
	private static byte[] run(int outputType, File file, String password) throws Exception
	{
		return run(outputType, file, password, null);
	}

	/**
	 * When exec params are given, the run context is attached to them as well as passed on its
	 * own.
	 */
	private static byte[] run(int outputType, File file, String password, JLbsReportExecParams execParams) throws Exception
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
		// The operation names the target file, and the test reads the same file back.
		ctx.Operation = "file:" + file.getPath();
		ctx.Password = password;
		Content content = new Content();
		if (execParams != null)
			execParams.setCtxParams(ctx);
		// The call returns once the run has started and the output arrives later through Content,
		// so the latch waits up to 60 seconds.
		assertTrue(new JLbsReportExecutor().runReportWithParams(runParams, reader, execParams, ctx, content));
		assertTrue("no output", content.m_Done.await(60, TimeUnit.SECONDS));
		// the content is handed over just before or after the file is written
		for (int i = 0; i < 100 && file.length() != content.m_Data.length; i++)
			Thread.sleep(50);
		// The loop above allows 100 waits of 50 ms, 5 seconds in all, for the file length to reach
		// the number of bytes endReport received.
		byte[] data = Files.readAllBytes(file.toPath());
		assertTrue(data.length > 0);
		return data;
	}

	private static File tempFile(String ext) throws Exception
	{
		File file = File.createTempFile("sales", ext);
		// The file is removed when the JVM exits, not after each test.
		file.deleteOnExit();
		return file;
	}

	@Test
	public void rowsBecomePdfAndHtmlPages() throws Exception
	{
		File pdf = tempFile(".pdf");
		// Both rows fit on one page, and each line of extracted text holds one row's four fields.
		PdfReader reader = new PdfReader(run(4, pdf, null));
		assertEquals(1, reader.getNumberOfPages());
		assertEquals("Apple 12.5 25 twelve USD\nPear 7 14 seven USD", new PdfTextExtractor(reader).getTextFromPage(1).trim());

		File htm = tempFile(".htm");
		// ISO-8859-1 maps each byte to one character, so the pattern can match whatever the bytes
		// are. It checks absolute positions: left 10px from the Name field, top 5px for the first
		// row and 35px for the second.
		String html = new String(run(3, htm, null), StandardCharsets.ISO_8859_1);
		assertTrue(html, html.matches("(?s).*top:5px;left:10px;.*>\\s*Apple</span>.*>\\s*12\\.5</span>.*>\\s*25</span>.*>\\s*twelve&nbsp;USD</span>"
			+ ".*top:35px;left:10px;.*>\\s*Pear</span>.*>\\s*7</span>.*>\\s*14</span>.*"));
	}

	/**
	 * The password is set before deserialize; a missing or wrong one makes it throw
	 * InvalidParameterException, as the next test checks.
	 */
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
		// The JRD file is compressed; StdCompressor with this key unpacks it to a temp file, which
		// is then read.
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
		// Only print-section commands carry variable values here. The values keep their types: the
		// first row's Double is 25.0 from 12.5 * 2, and the second row's is 14 from the integer 7.
		// The PDF shows both without decimals.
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
	public void jrdIsReadWholeFromAStreamGivingFewBytesAtATime() throws Exception
	{
		File jrd = tempFile(".jrd");
		run(2, jrd, null);
		File uncompressed = new StdCompressor(-1162151169).uncompressToTemp(new FileInputStream(jrd));
		uncompressed.deleteOnExit();
		JLbsReportData data = new JLbsReportData();
		// a pipe or network stream may give fewer bytes than asked for
		try (InputStream in = new FilterInputStream(new FileInputStream(uncompressed))
		{
			public int read(byte[] b, int off, int len) throws IOException
			{
				// Caps every read at 3 bytes, so deserialize has to keep reading until it has all
				// it asked for. The command count must match a normal read.
				return super.read(b, off, Math.min(len, 3));
			}
		})
		{
			data.deserialize(in);
		}
		assertEquals(readJRD(uncompressed, null).getCommandList().size(), data.getCommandList().size());
	}

	@Test
	public void textOutputWithoutTextOptionsWritesEveryRow() throws Exception
	{
		File txt = tempFile(".txt");
		// the host's run context sets no text options
		run(5, txt, null, new JLbsReportExecParams());
		assertEquals("Apple,12.5,25,twelve USD|Pear,7,14,seven USD", String.join("|", Files.readAllLines(txt.toPath())).trim());
	}

	@Test
	public void upwardTextIsTurnedInRightToLeftPdfToo() throws Exception
	{
		// The rotation must not depend on the run direction.
		for (int direction : new int[] { PdfWriter.RUN_DIRECTION_LTR, PdfWriter.RUN_DIRECTION_RTL })
		{
			JLbsPDFDocument doc = new JLbsPDFDocument(null, direction);
			doc.open();
			// direction 2: the text reads upward in a 20 x 200 box
			doc.drawVerticalText("Total", new Font("Serif", Font.PLAIN, 12), 100, 100, 20, 200, Color.black, 0, 0, 2);
			// getData gives the finished PDF, and its first page's content stream is read as text.
			String content = new String(new PdfReader(doc.getData()).getPageContent(1), StandardCharsets.ISO_8859_1);
			// turned a quarter counter-clockwise: the matrix 0 1 -1 0
			assertTrue(direction + ": " + content, content.contains("0 1 -1 0 "));
		}
	}

	@Test
	public void pdfAndXlsxAreEncryptedWithThePasswordAndKeepNumbers() throws Exception
	{
		File pdf = tempFile(".pdf");
		// With a password the PDF is encrypted. Opening it without one throws
		// BadPasswordException, and with the password the second row's text reads back.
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
		// Output type 6 writes an encrypted workbook that WorkbookFactory refuses to open without
		// the password.
		run(6, xlsx, "s3cret");
		try
		{
			WorkbookFactory.create(xlsx).close();
			fail("workbook opened without its password");
		}
		catch (EncryptedDocumentException e)
		{
		}
		// Opened read-only with the password. Amounts stay numeric cells, 12.5 and 25, and the
		// sheet holds just the two data rows.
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

	@Test
	public void dotMatrixRowsGoAsPrinterTextToTheirColumns() throws Exception
	{
		File raw = tempFile(".prn");
		// A static switch; it stays false for the rest of the test run.
		LbsDotMatrixFilePort.USE_PRINT_SERVICE = false;
		JLbsReportClientRenderer renderer = new JLbsReportClientRenderer(96);
		SalesReport report = new SalesReport(createLayout(), renderer, new Object[][] { { "Apple", 12.5 }, { "Pear", 7 } });
		JLbsReportRunParams runParams = new JLbsReportRunParams();
		runParams.setOutputType(7);
		runParams.setSilent(true);
		ServerReportReader reader = new ServerReportReader(runParams);
		reader.setRenderer(renderer);
		reader.setReportDefinition(report);
		// as the executor prints to a dot-matrix port, here one that is a file
		LbsDotMatrixJobParams job = new LbsDotMatrixJobParams();
		job.PrinterName = raw.getPath();
		// The printer name and the port are both the file path.
		JLbsDotMatrixRunParams params = new JLbsDotMatrixRunParams(job, raw.getPath());
		runParams.setDotMatrixRunParams(params);
		JLbsReportDotMatrixEmulator printer = new JLbsReportDotMatrixEmulator();
		printer.setDotMatrixParameters(params);
		printer.setParams(runParams, null);
		printer.runReport(reader, true);

		String text = new String(Files.readAllBytes(raw.toPath()), "Cp857");
		// reset and set-up commands first, then a page of 60 rows of 90 characters and a form feed
		assertTrue(text.startsWith("\u001b@"));
		String[] lines = text.split("\r\n", -1);
		// Splitting on CR LF with limit -1 keeps the trailing piece: 60 printed lines plus the
		// form-feed piece make 61.
		assertEquals(61, lines.length);
		// The first line starts with the set-up escape codes, so only its end is checked. Columns
		// 0, 12, 24 and 36 come from addField: Apple plus seven spaces fills 12 characters, and
		// then 12.5 begins.
		assertTrue(lines[0].endsWith(String.format("%-90s", "Apple       12.5        25          twelve USD")));
		assertEquals(String.format("%-90s", "Pear        7           14          seven USD"), lines[1]);
		assertEquals(String.format("%90s", ""), lines[59]);
		assertEquals("\f\r", lines[60]);
	}

	@Test
	public void pivotOutputKeepsOneCellRowPerDataRow() throws Exception
	{
		// Sets the static component host for the run; finally clears it so other tests start
		// without one.
		JLbsComponentHelper.setHost(new StubComponentHost());
		final CountDownLatch shown = new CountDownLatch(1);
		final JLbsPivotReportPrinter[] pivot = new JLbsPivotReportPrinter[1];
		JLbsReportClientRenderer renderer = new JLbsReportClientRenderer(96);
		SalesReport report = new SalesReport(createLayout(), renderer, new Object[][] { { "Apple", 12.5 }, { "Pear", 7 } });
		JLbsReportRunParams runParams = new JLbsReportRunParams();
		runParams.setOutputType(9);
		runParams.setSilent(true);
		// Pivot output hands its printer to showPivot, and the latch lets the test wait for that
		// call from the run.
		runParams.setReportExecutionHandler(new ILbsReportExecutionHandler()
		{
			public void showPivot(JLbsPivotReportPrinter printer)
			{
				pivot[0] = printer;
				shown.countDown();
			}

			public JLbsReportExecutor createNewReportExecutor()
			{
				return new JLbsReportExecutor();
			}
		});
		ServerReportReader reader = new ServerReportReader(runParams);
		reader.setRenderer(renderer);
		reader.setReportDefinition(report);
		JLbsReportExecParams execParams = new JLbsReportExecParams();
		execParams.setRepName("Sales");
		JLbsRunContextParameters ctx = new JLbsRunContextParameters();
		// A file operation is given, but the result is read from the pivot printer.
		ctx.Operation = "file:" + tempFile(".xls").getPath();
		try
		{
			assertTrue(new JLbsReportExecutor().runReportWithParams(runParams, reader, execParams, ctx, null));
			assertTrue("pivot not shown", shown.await(60, TimeUnit.SECONDS));
		}
		finally
		{
			JLbsComponentHelper.setHost(null);
		}

		// One PivotCellValues per data row, keyed 0 and 1. The values are in field order and keep
		// their types: 25.0 from 12.5 * 2, and 14 from 7 * 2.
		ICachedHashTable<Integer, PivotCellValues> rows = pivot[0].getDataList();
		assertEquals(2, rows.size());
		StringBuilder cells = new StringBuilder();
		for (int row = 0; row < rows.size(); row++)
			for (PivotCellValue cell : rows.get(row).getArray())
				cells.append(cell.getValue()).append('|');
		assertEquals("Apple|12.5|25.0|twelve USD|Pear|7|14|seven USD|", cells.toString());
		// no header section: the columns are named by their index
		assertEquals(Arrays.asList("0", "1", "2", "3"), pivot[0].getColumnNames());
	}

	@Test
	public void testPrinterReportsEachDifferenceFromTheSnapshot() throws Exception
	{
		// The first run writes the snapshot with the second amount at 7; the second run, with 8,
		// is compared with it.
		File snapshot = tempFile(".jrd");
		run(2, snapshot, null);
		final File dir = snapshot.getParentFile();
		final List<ILbsTestErrorItem> errors = new ArrayList<ILbsTestErrorItem>();
		// The test player collects only the items reported for EXECUTE_REPORT. Snapshot overwrite
		// is off so the snapshot stays as written, and the reporting dir is the snapshot's folder.
		JLbsComponentHelper.setHost(new StubComponentHost()
		{
			public ILbsTestPlayerWrapper getTestPlayerWrapper()
			{
				return new ILbsTestPlayerWrapper()
				{
					public void addTestErrorItem(ILbsTestErrorItem item, int category, int actionID, String actionName, boolean show, boolean log)
					{
						if ("EXECUTE_REPORT".equals(actionName))
							errors.add(item);
					}

					public void setTestStatus(int status)
					{
					}

					public void resetTimer()
					{
					}

					public boolean isReportSnapshotOverwriteEnabled()
					{
						return false;
					}

					public boolean isReportFiltersSnapshotOverwriteEnabled()
					{
						return false;
					}

					public String getCurrentReportingDir()
					{
						return dir.getPath();
					}
				};
			}
		});
		try
		{
			// the same report again, with one amount changed, through the regression printer
			JLbsReportClientRenderer renderer = new JLbsReportClientRenderer(96);
			SalesReport report = new SalesReport(createLayout(), renderer, new Object[][] { { "Apple", 12.5 }, { "Pear", 8 } });
			JLbsReportRunParams runParams = new JLbsReportRunParams();
			// Output type 11 runs through JLbsTestPrinter, driven here directly instead of through
			// the executor.
			runParams.setOutputType(11);
			runParams.setSilent(true);
			ServerReportReader reader = new ServerReportReader(runParams);
			reader.setRenderer(renderer);
			reader.setReportDefinition(report);
			JLbsReportTestParams testParams = new JLbsReportTestParams();
			// The snapshot that the new run is compared with.
			testParams.SourceReportFile = snapshot.getPath();
			JLbsRunContextParameters ctx = new JLbsRunContextParameters();
			ctx.TestParams = testParams;
			JLbsReportExecParams execParams = new JLbsReportExecParams();
			execParams.setCtxParams(ctx);
			JLbsTestPrinter printer = new JLbsTestPrinter(null, testParams, false);
			// The new run writes to another temp file, so it does not write over the snapshot.
			printer.setFileName(tempFile(".jrd").getPath());
			// initialize must succeed before setParams and runReport.
			assertTrue(printer.initialize());
			printer.setParams(runParams, execParams);
			printer.runReport(reader, true);
		}
		finally
		{
			JLbsComponentHelper.setHost(null);
		}
		// a warning per changed variable (amount, its double, its words), then the changed command
		StringBuilder types = new StringBuilder();
		for (ILbsTestErrorItem error : errors)
			types.append(error.getType()).append(' ');
		assertEquals("205 205 205 203 ", types.toString());
		// The first warning ends with id 2's new value, 8. The command message lists 8 and then id
		// 3 at 16, which is 8 * 2.
		assertTrue(errors.get(0).getErrorMessage(), errors.get(0).getErrorMessage().endsWith("Test :[ID:2 IsLinked: false Value: 8]"));
		assertTrue(errors.get(3).getErrorMessage(), errors.get(3).getErrorMessage().contains("Value: 8, ID:3 IsLinked: false Value: 16"));
	}
}
