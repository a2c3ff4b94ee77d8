/*
 * STAND-IN: a host application that runs one of its reports (the project holds no such
 * application). It starts the stand-in reporting server, signs in a user with the run right on a
 * StubRunClientContext, registers its report (CsvReport: the layout's first detail section printed
 * once per row of a CSV file, whose header names the variables) and opens the run dialog through
 * JLbsReportExecutor.executeReport, as a host does.
 * Usage: StubRunHost report.jrf rows.csv [case.flt]   (the report is named after the layout file;
 * its filters are the layout's own; the layout's folder holds the template "New" starts from;
 * with a test case's filter file the report runs in test mode, its output written to case.pdf).
 */
package com.eltevan.stubs;

import com.eltevan.controls.JLbsComponentHelper;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.interfaces.IParameter;
import com.eltevan.platform.interfaces.IApplicationContext;
import com.eltevan.mail.MailSettings;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.remoteclient.JLbsReportOperationSettings;
import com.eltevan.remoteclient.JLbsReportTestParams;
import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.JLbsReportPreRunParameters;
import com.eltevan.reporting.render.JLbsReportDefinition;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.rc.JLbsReportExecutor;
import com.eltevan.reporting.render.server.IReportRenderer;
import com.eltevan.reporting.util.JLbsReportHelper;
import com.eltevan.transport.MultiBufferTransportClient;
import com.eltevan.util.JLbsFileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

public class StubRunHost
{
	/**
	 * The run's data: the CSV file the report reads, handed on with the run parameters.
	 */
	public static class RowsFile implements IParameter
	{
		public final String Path;

		public RowsFile(String path)
		{
			Path = path;
		}
	}

	/**
	 * The host's report: the first detail section once per row, the row's values in the
	 * variables its header names.
	 */
	public static class CsvReport extends JLbsReportDefinition
	{
		public CsvReport(JLbsReportLayout layout, IReportRenderer renderer)
		{
			super(layout, renderer);
		}

		public boolean executeReportDoc(JLbsReportRunParams runParams)
		{
			JLbsReportSection detail = null;
			JLbsReportSectionList sections = getSectionList();
			for (int i = 0; detail == null && i < sections.size(); i++)
				if (sections.getSection(i).getSectionType() == ST_REGULAR)
					detail = sections.getSection(i);
			try
			{
				List<String> lines = Files.readAllLines(new File(((RowsFile) runParams.getReportParameter()).Path).toPath(), StandardCharsets.UTF_8);
				String[] names = lines.get(0).split(",");
				for (String line : lines.subList(1, lines.size()))
				{
					if (line.trim().length() == 0)
						continue;
					String[] values = line.split(",", -1);
					for (int i = 0; i < names.length && i < values.length; i++)
						setVarValue(names[i].trim(), values[i].trim());
					m_RecordSetCounter++;
					printSection(detail);
				}
				return true;
			}
			catch (Exception e)
			{
				printError(e.toString());
				return false;
			}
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

	public static void main(String[] args) throws Exception
	{
		File layoutFile = new File(args[0]).getAbsoluteFile();
		String reportName = layoutFile.getName().replaceFirst("\\.[^.]*$", "");
		StubRunClientContext ctx = new StubRunClientContext(layoutFile.getParentFile(), "admin", 1, true);
		ctx.setExecuteRight(true);
		JLbsComponentHelper.setHost(new StubComponentHost());
		StubReportingServer server = new StubReportingServer(ctx);
		ClientReportingServices.registerReportEntry(ctx, reportName, CsvReport.class, layoutFile.getPath(), reportName);

		JLbsReportLayout layout = new JLbsReportLayout();
		JLbsReportHelper.XML2LayoutObject(JLbsFileUtil.readTextFile(layoutFile.getPath()), layout);
		JLbsReportPreRunParameters preRun = new JLbsReportPreRunParameters();
		preRun.setFilterList(layout.getUserFilters());
		preRun.setDescription(reportName);
		JLbsRunContextParameters runCtx = new JLbsRunContextParameters();
		runCtx.ClientContext = ctx;
		// the user's mail account, as set in the mail settings, for the e-mail output
		runCtx.OperationSettings = new JLbsReportOperationSettings(new MailSettings(ctx, true), true, true);
		if (args.length > 2)
		{
			// test mode: a test case's filter values; the test output is written beside them
			runCtx.TestMode = true;
			runCtx.TestParams = new JLbsReportTestParams();
			runCtx.TestParams.FilterListFile = new File(args[2]).getAbsolutePath();
		}
		JLbsReportExecParams exec = new JLbsReportExecParams();
		exec.setRepName(reportName);
		exec.setLanguage("EN");
		exec.setClient(new MultiBufferTransportClient(null, null, null, null));
		exec.setReportingURI(server.getURI());
		exec.setCtxParams(runCtx);
		exec.setReportParams(preRun);
		exec.setReportParameter(new RowsFile(new File(args[1]).getAbsolutePath()));
		SwingUtilities.invokeLater(() -> {
			try
			{
				new JLbsReportExecutor(ctx).executeReport(null, exec);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		});
	}
}
