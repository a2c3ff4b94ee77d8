/*
 * STAND-IN: the application server's reporting endpoint (the project holds no such server). It
 * listens on this machine (port: the setting "stub.reporting.port", 0 for any free one) with the
 * JDK's HTTP server. A HEAD answers the reachability check; a POST carries the packed run
 * parameters as MultiBufferClientReportReader sends them. The report registered under their name
 * on the StubRunClientContext (its registered class, made with the registered layout or the chosen
 * customization's) runs through the project's ServerReportReader and JLbsReportClientRenderer,
 * whose chunks are written as MultiBufferTransportClient reads them. A server job (run at the
 * server, e-mail) is answered with its id only and printed here by the project's own printer
 * to the operation it carries; a scheduled one is kept (in memory) and printed at each of its
 * times, as the reporting service's getNextScheduledTime gives them.
 */
package com.eltevan.stubs;

import com.eltevan.remoteclient.JLbsRunContextParameters;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.render.JLbsReportDefinition;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.reporting.render.rc.JLbsReportExecutor;
import com.eltevan.reporting.render.rc.JRCStateCmd;
import com.eltevan.reporting.render.server.IReportClientStream;
import com.eltevan.reporting.render.server.IReportRenderer;
import com.eltevan.reporting.render.server.JLbsReportClientRenderer;
import com.eltevan.reporting.render.server.ServerReportInProgressList;
import com.eltevan.reporting.render.server.ServerReportReader;
import com.eltevan.reporting.util.JLbsReportHelper;
import com.eltevan.transport.TransportUtil;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsStringUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

public class StubReportingServer implements HttpHandler
{
	private final StubRunClientContext m_Context;
	private final HttpServer m_Server;
	private final Timer m_Timer = new Timer("Report schedules", true);
	/**
	 * The file extension of each output type the server writes (JRD, HTML, PDF, text, XLSX).
	 */
	private static final String[] EXTENSIONS = { "", "", ".jrd", ".htm", ".pdf", ".txt", ".xlsx" };

	public StubReportingServer(StubRunClientContext context) throws IOException
	{
		m_Context = context;
		m_Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("stub.reporting.port", 0)), 0);
		m_Server.createContext("/Reporting", this);
		m_Server.setExecutor(Executors.newCachedThreadPool());
		m_Server.start();
	}

	/**
	 * The reporting URI the host hands to the executor.
	 */
	public String getURI()
	{
		return "http://localhost:" + m_Server.getAddress().getPort() + "/Reporting";
	}

	public void stop()
	{
		m_Server.stop(0);
		m_Timer.cancel();
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			if (!"POST".equals(exchange.getRequestMethod()))
			{
				exchange.sendResponseHeaders(200, -1);
				return;
			}
			Object request = TransportUtil.deserializeObject(exchange.getRequestBody().readAllBytes());
			if (!(request instanceof JLbsReportRunParams))
			{
				// the client's abort of a running report
				if (request instanceof JRCStateCmd)
					ServerReportInProgressList.reportAborted(((JRCStateCmd) request).getOwnerID());
				exchange.sendResponseHeaders(200, -1);
				return;
			}
			JLbsReportRunParams runParams = (JLbsReportRunParams) request;
			exchange.sendResponseHeaders(200, 0);
			JLbsReportClientRenderer renderer = new JLbsReportClientRenderer(new ChunkStream(exchange.getResponseBody()), 96);
			if (runParams.isServerSidePrint() || runParams.getAlertDef() != null)
			{
				JRCStateCmd state = new JRCStateCmd();
				state.setOwnerID(System.currentTimeMillis());
				state.setClose(true);
				renderer.writeObject(state);
				if (runParams.getAlertDef() != null)
					schedule(runParams, null);
				else
					new Thread(() -> runJob(runParams), "Report job " + state.getOwnerID()).start();
				return;
			}
			ServerReportReader reader = createReader(runParams, renderer);
			// the client learns the report's id before its commands
			JRCStateCmd state = new JRCStateCmd();
			state.setOwnerID(reader.getReportID());
			renderer.writeObject(state);
			reader.readReport(null);
			ServerReportInProgressList.reportEnded(reader.getReportID());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			exchange.close();
		}
	}

	/**
	 * A reader over the registered report, its layout the chosen customization's when the run
	 * prints one.
	 */
	private ServerReportReader createReader(JLbsReportRunParams runParams, JLbsReportClientRenderer renderer) throws Exception
	{
		StubRunClientContext.ReportEntry entry = m_Context.getReportEntry(runParams.getReportName());
		if (entry == null)
			throw new IllegalArgumentException("No report registered as " + runParams.getReportName());
		String xml = null;
		if (runParams.isPrintCustomized() && runParams.getCustomReportLRef() > 0)
			xml = ClientReportingServices.getCustomLayout(m_Context, null, runParams.getReportName(), runParams.getCustomReportLRef());
		if (xml == null)
			xml = JLbsFileUtil.readTextFile(entry.Layout);
		JLbsReportLayout layout = new JLbsReportLayout();
		JLbsReportHelper.XML2LayoutObject(xml, layout);
		JLbsReportDefinition definition = (JLbsReportDefinition) entry.ReportClass.getConstructor(JLbsReportLayout.class, IReportRenderer.class)
				.newInstance(layout, renderer);
		ServerReportReader reader = new ServerReportReader(runParams);
		reader.setRenderer(renderer);
		reader.setReportDefinition(definition);
		reader.setReportID(ServerReportInProgressList.generateReportID(renderer));
		return reader;
	}

	/**
	 * Keeps a scheduled job and runs it at its next time after the given one, then again at the
	 * time after that, for as long as its schedule has runs.
	 */
	private void schedule(JLbsReportRunParams runParams, Calendar after) throws Exception
	{
		Calendar next = ClientReportingServices.getNextScheduledTime(m_Context, runParams.getAlertDef(), after);
		if (next == null)
			return;
		m_Timer.schedule(new TimerTask()
		{
			public void run()
			{
				runJob(runParams);
				try
				{
					schedule(runParams, next);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, next.getTime());
	}

	/**
	 * Prints a server job with the printer of its output type to the operation it carries; a job
	 * with none is saved in the run's server folder (the temporary folder when it names none).
	 */
	private void runJob(JLbsReportRunParams runParams)
	{
		try
		{
			JLbsReportClientRenderer renderer = new JLbsReportClientRenderer(96);
			ServerReportReader reader = createReader(runParams, renderer);
			JLbsRunContextParameters ctx = new JLbsRunContextParameters();
			ctx.Operation = runParams.getServerOperation();
			if (JLbsStringUtil.isEmpty(ctx.Operation) && runParams.getOutputType() != 1)
			{
				String folder = JLbsStringUtil.isEmpty(runParams.getServerFolderForReports()) ? System.getProperty("java.io.tmpdir")
						: runParams.getServerFolderForReports();
				ctx.Operation = "file:" + new File(folder, runParams.getReportName() + "_" + reader.getReportID()
						+ EXTENSIONS[runParams.getOutputType()]).getPath();
			}
			ctx.Silent = true;
			runParams.setSilent(true);
			System.out.println("Report job of " + runParams.getReportName() + ": " + ctx.Operation);
			if (!new JLbsReportExecutor(m_Context).runReportWithParams(runParams, reader, null, ctx, null))
				System.out.println("Report job of " + runParams.getReportName() + " not run");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The answer stream: each chunk its length (4 bytes, big-endian), then its bytes.
	 */
	private static class ChunkStream implements IReportClientStream
	{
		private final DataOutputStream m_Out;

		ChunkStream(OutputStream out)
		{
			m_Out = new DataOutputStream(out);
		}

		public void write(byte[] data, int offset, int length) throws IOException
		{
			m_Out.writeInt(length);
			m_Out.write(data, offset, length);
		}

		public void writePlain(byte[] data, int offset, int length) throws IOException
		{
			m_Out.write(data, offset, length);
		}

		public void writeInt(int value) throws IOException
		{
			m_Out.writeInt(value);
		}

		public void flush() throws IOException
		{
			m_Out.flush();
		}

		public void setReportID(long reportID, HashMap parameters)
		{
		}

		public void reportEnded(long reportID, int status)
		{
		}

		public boolean isAlive()
		{
			return true;
		}
	}
}
