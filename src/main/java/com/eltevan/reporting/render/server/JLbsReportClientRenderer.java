/*
 * Server-side report renderer that turns each rendering step into a JRCCommand. It sends each
 * command either to an attached report reader listener or to an IReportClientStream. beginDocument
 * sends the serialized layout and sets up the header/footer key and the section control cache.
 * After that, printSection sends only the variables and controls that changed, diffed through
 * JLbsSectionDataCache. Every command leaves through writeObject, either collected into one
 * length-prefixed block or written as its own compressed chunk. Any write failure marks the
 * renderer aborted, and the next writeObject or printSection throws.
 */
package com.eltevan.reporting.render.server;

import com.eltevan.channel.ICompressor;
import com.eltevan.console.LbsConsole;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.reporting.JLbsReportLayout;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.reporting.JLbsReportVariableValueList;
import com.eltevan.reporting.JLbsSectionControlData;
import com.eltevan.reporting.JLbsSectionControlDataList;
import com.eltevan.reporting.JLbsSectionDataCache;
import com.eltevan.reporting.render.IReportReaderListener;
import com.eltevan.reporting.render.JLbsReportDefinition;
import com.eltevan.reporting.render.JLbsReportSerializers;
import com.eltevan.reporting.render.rc.JRCCommand;
import com.eltevan.reporting.render.rc.JRCEndReportCmd;
import com.eltevan.reporting.render.rc.JRCLogicalPartEnd;
import com.eltevan.reporting.render.rc.JRCNewPageCmd;
import com.eltevan.reporting.render.rc.JRCPrintMessageCmd;
import com.eltevan.reporting.render.rc.JRCPrintSectionCmd;
import com.eltevan.reporting.render.rc.JRCPrintSectionCompCmd;
import com.eltevan.reporting.render.rc.JRCResetPageCountCmd;
import com.eltevan.reporting.render.rc.JRCSetLayoutCmd;
import com.eltevan.reporting.render.rc.JRCUpdateHdrFtrCmd;
import com.eltevan.transport.StdCompressor;
import com.eltevan.transport.TransportUtil;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsStringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public class JLbsReportClientRenderer extends JLbsReportRendererBase implements IReportRendererServer
{
	/**
	 * Key built from the current header and footer section index lists, such as "1_2|9". It stays
	 * null until beginDocument records the first one.
	 */
	private String m_HdrFtrHash;
	private boolean m_Buffered = false;
    /**
     * Holds the last values sent for each section's variables and controls, so that updates carry
     * only the changes.
     */
    private JLbsSectionDataCache m_SectionVarCache;
    /**
     * When set, writeObject hands every command to this listener and never touches the stream.
     */
    private IReportReaderListener m_ReportReaderListener=null;
    /**
     * Commands waiting for flushBuffer. The list is cleared only after a successful flush, and it
     * is flushed once it reaches 120 entries.
     */
    private List<JRCCommand> m_Buffer = new ArrayList<JRCCommand>();
    protected IReportClientStream m_Stream;
    protected ICompressor m_Compressor;
    protected boolean m_SkipReadListener = false;
    private int m_Status;
    static {
    	// Registers the serializers once, when the class loads, before any command is serialized.
    	JLbsReportSerializers.registerSerializers();
    }

    /**
     * With no stream, writes through the stream path return false, so only a report reader
     * listener can receive commands.
     */
    public JLbsReportClientRenderer(int pixelPerInch)
    {
    	super();
    	m_Stream = null;
    	m_Compressor = null;
    	m_SectionVarCache = new JLbsSectionDataCache();
        m_ReportReaderListener = null;
        // Buffering is on only when the object is exactly this class. Any subclass, such as
        // JLbsReportDBRenderer, writes each command separately.
        m_Buffered = getClass().equals(JLbsReportClientRenderer.class);
    }
    public JLbsReportClientRenderer(IReportClientStream stream, int pixelPerInch)
    {
    	super();
    	m_Stream = stream;
    	// Every chunk written by writeChunk passes through this compressor.
    	m_Compressor = new StdCompressor(-1162151169);
	    m_SectionVarCache = new JLbsSectionDataCache();
        m_ReportReaderListener = null;
        m_Buffered = getClass().equals(JLbsReportClientRenderer.class);
    }

    /**
     * Compresses the whole array, writes it and flushes. Any exception, including one from
     * compression, marks the report aborted and returns false. With no stream it returns false.
     */
    protected boolean writeChunk(byte[] data)
    {
    	if (m_Stream != null)
    	{
    		try
    		{
    			data = m_Compressor.compress(data, 0, data.length);
    			m_Stream.write(data, 0, data.length);
    			m_Stream.flush();
    			return true;
    		}
    		catch (Exception nie)
    		{
    			setAborted(true);
	            return false;
    		}
    	}
    	return false;
    }

	/**
	 * Serializes the whole pending list as one object. It writes the byte length with writeInt and
	 * then the uncompressed bytes, so the reader can size the block before reading it. On failure
	 * the list is kept and the report is marked aborted.
	 */
	protected boolean flushBuffer() {
		if (m_Stream != null) {
			try {
				byte[] data = TransportUtil.serializeObject(m_Buffer);
				m_Stream.writeInt(data.length);
				m_Stream.writePlain(data, 0, data.length);
				m_Stream.flush();
				m_Buffer.clear();
				return true;
			}
			catch (Exception nie) {
				setAborted(true);
        		return false;
        	}
		}
		return false;
	}

	public boolean writeObject(JRCCommand cmd)
	{
		// Runs before the try block, so the exception it throws for an aborted report reaches the
		// caller instead of being caught below.
		checkForAbortion();
		if (m_ReportReaderListener != null)
		{
			// Send the data to be handled by the report reader listener.
			boolean ok = m_ReportReaderListener.processReportCommand(cmd);
			if(!ok && !(cmd instanceof JRCEndReportCmd))
				// The next write throws a NullPointerException through checkForAbortion.
				setAborted(true);
			return ok;
		}
		else
		{
			try
			{
				// JLbsConstants.BUFFERED_REPORT switches buffering on globally, and m_Buffered
				// narrows it to this exact class.
				if (JLbsConstants.BUFFERED_REPORT && m_Buffered) {
					int cmdCode = cmd.getCode();
					// These commands flush the buffer immediately
					boolean bFlush = cmdCode == JRCCommand.END_REPORT || cmdCode == JRCCommand.EXCEPTION || cmdCode == JRCCommand.SET_STATUS ||
							cmdCode == JRCCommand.PRINT_MESSAGE || cmdCode == JRCCommand.SET_IMAGE;
					m_Buffer.add(cmd);
					// Example: 119 section commands sit in the buffer, and the 120th sends all 120
					// in one block. Any flush-type command also sends the buffer at once, however
					// few commands it holds.
					if (bFlush || m_Buffer.size() >= 120) {
						return flushBuffer();
					}
					return true;
				}
				else {
				// Serialize the command and write it as a compressed chunk
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				DataOutputStream dataStream = new DataOutputStream(stream);

			    // WTS writes the command's fields to the data stream, and the resulting bytes go
			    // out as one compressed chunk.
			    cmd.WTS(dataStream);
			    return writeChunk(stream.toByteArray());
				}
			}
			catch (Exception ex)
			{
				// Serialization or stream errors fall through to return false after the report is
				// marked aborted.
				setAborted(true);

			}
		}

		return false;
	}

	@Override
	public boolean beginDocument(JLbsReportDefinition layout)
	{
		if (layout != null)
		{
			// Each document starts with an empty buffer, so commands left from an earlier run are
			// not sent with this one.
			m_Buffer.clear();
			JLbsReportLayout repLayout = layout.getLayout();
			if (repLayout != null)
			{
				try
				{
					// Update the header and footers for first run
					JLbsReportSectionList list = repLayout.acquireSectionList();
					if (list != null)
					{
						// With sendDiff false, this only records the starting header/footer key
						// and sends no command. Later register calls compare against this layout.
						updateHeadersAndFooters(list, false);
						// Load all section controls into the cache
						for (int i = 0; i < list.size(); i++)
						{
							JLbsReportSection section = list.getSection(i);
							if (section != null)
								{
									// Each section's controls are loaded into the cache here, so
									// later updateSectionControls calls in writeSectionUpdates
									// have a baseline to diff against.
									m_SectionVarCache.updateSectionControls(section, section.acquireControlsList(), true);
								}
							}
					}

					JLbsFilterList filters = m_ReportParams.getFilterList();
					// Also there are filters added at design time, also add them
					JLbsFilterList userFilters = repLayout.getUserFilters();

					if (userFilters != null)
					{
						// Run-time filters take precedence. With no run filters, the design-time
						// list is used as it is. Otherwise only design-time filters whose ID is
						// not yet present are appended, so run filters 1 and 2 plus user filters 2
						// and 3 give 1, 2, 3.
						if (filters == null || filters.size() == 0)
							filters = userFilters;
						else
						{
							JLbsFilterBase filter = null;
							for (int i = 0; i < userFilters.size(); i++)
							{
								filter = userFilters.getFilter(i);
								if (filters.getFilterByID(filter.getId()) == null)
									filters.add(filter);


							}
						}
					}
					// Serialize the layout without the user filters, then put the filters back
					repLayout.setUserFilters(null);
					byte[] data;
					try
					{
						data = TransportUtil.serializeObjectPlain(repLayout);
					}
					finally
					{
						// The merged list goes back on the layout even if serialization throws, so
						// the layout never keeps the null set above.
						repLayout.setUserFilters(filters);
					}
					repLayout.initializaAfterDeserialization();
					layout.initialize();
					JRCSetLayoutCmd setLayout = new JRCSetLayoutCmd(data);
					return writeObject(setLayout);
				}
				catch(Exception exc)
				{
					if (JLbsConstants.DEBUG)
						System.out.println("begin document: " + exc);
					// Failures while sending the layout are reported as failure.
					return false;
				}
			}
			// A definition without a layout is accepted without sending anything.
			return true;
		}
		return false;
	}

	@Override
	public boolean endDocument(JLbsReportDefinition layout, int status)
	{

		// The status is stored before the null check, so getStatus reports it even when no end
		// command is sent.
		m_Status = status;
		if (layout != null)
		{
			// JRCEndReportCmd is one of the flush-type commands, so in buffered mode it also sends
			// everything still pending.
			return writeObject(new JRCEndReportCmd());
		}
		return false;
	}

	@Override
	public boolean newPage(JLbsReportDefinition layout, boolean ignoreChanges)
	{
		// Page end adornments are printed before the base class moves to the next page, and then
		// the client is told to start a new page.
		if (layout != null)
			layout.printPageEndAdornments();
		super.newPage(layout, ignoreChanges);
		if (layout != null)
		{
			// Send command to start new page
			return writeObject(new JRCNewPageCmd());
		}
		return false;
	}

	/**
	 * Remotely reset the page number from the start of generation
	 */
	@Override
	public void resetPageCount()
	{
		super.resetPageCount();
		// Sends a reset command with its default flags. resetReportFields sets both flags
		// explicitly instead.
		writeObject(new JRCResetPageCountCmd());
	}
	public void resetReportFields(boolean resetPageCount, boolean resetHeaders)
	{
		super.resetPageCount();
		JRCResetPageCountCmd command = new JRCResetPageCountCmd();
		command.setResetPageCount(resetPageCount);
		command.setResetReportHeader(resetHeaders);
		writeObject(command);
	}
	/**
	 * Registers the footers and sends header/footer changes to the client
	 */
	@Override
	public boolean registerFooters(JLbsReportDefinition layout, JLbsReportSection[] footers)
	{
		// Both register methods return true even when the header/footer update could not be
		// written.
		super.registerFooters(layout, footers);

		if (layout != null)
			updateHeadersAndFooters(layout.getSectionList(), true);
		return true;
	}

	/**
	 * Sends header/footer changes to the client and registers the headers
	 */
	@Override
	public boolean registerHeaders(JLbsReportDefinition layout, JLbsReportSection[] headers)
	{

		if (layout != null)
			updateHeadersAndFooters(layout.getSectionList(), true);
		super.registerHeaders(layout, headers);
		return true;
	}

	@Override
	public boolean printSection(JLbsReportDefinition layout, JLbsReportSection section)
	{
		checkForAbortion();

		if (section == null || layout == null)
			return false;
		if (section.isPrintable())
			// No need to do anything here if section is only data update
			super.printSection(layout, section);
		// Printable sections also collect the changed header and footer variables. Data-only
		// sections send just their own changes.
		if (section.isPrintable())
			return writeSectionUpdates(layout, section, true);
		else
		// Section contains data updates only
			return writeSectionUpdates(layout, section, false);

	}

	/**
	 * Prints a message and sends it to the client
	 */
	@Override
	public boolean printMessageContent(int msgLevel, String message)
	{
		super.printMessageContent(msgLevel, message);
		return writeObject(new JRCPrintMessageCmd(msgLevel, message));
	}

	/**
	 * Joins the values with underscores, so {3, 5, 7} gives "3_5_7". A null or empty array gives
	 * an empty string.
	 */
	private String intArrayHash(int[] values)
    {
    	if (values == null || values.length == 0)
    		return "";
    	StringBuilder buffer = new StringBuilder();
    	buffer.append(values[0]);
    	for (int i = 1; i < values.length; i++)
    	{
    		buffer.append('_').append(values[i]);
    	}
    	return buffer.toString();
    }

    /**
     * Headers {1, 2} and footers {9} give "1_2|9". The bar keeps the two lists apart, so {1} with
     * {2} ("1|2") differs from {1, 2} with nothing ("1_2|").
     */
    private String calculateHdrFtrHash(int[] headers, int[] footers)
    {
    	StringBuilder buffer = new StringBuilder();
    	buffer.append(intArrayHash(headers));
    	buffer.append('|');
    	buffer.append(intArrayHash(footers));
    	return buffer.toString();
    }

    // This call sends the footer and headers update command to the client-side if there are any differences
    // from the current state
    private void updateHeadersAndFooters(JLbsReportSectionList secList, boolean sendDiff)
    {
    	// Type code 1 selects headers and 2 selects footers, the same codes writeSectionUpdates
    	// checks. A null section list leaves both arrays null, which gives the key "|".
    	int[] headers = secList != null ? secList.getSectionIndexList(1) : null;
    	int[] footers = secList != null ? secList.getSectionIndexList(2) : null;
    	String newHash = calculateHdrFtrHash(headers, footers);
    	// Unchanged lists send nothing, so repeated register calls with the same sections add no
    	// traffic.
    	if (JLbsStringUtil.areEqual(newHash, m_HdrFtrHash))
    		return;

    	if (sendDiff)
    		writeObject(new JRCUpdateHdrFtrCmd(headers, footers));
    	m_HdrFtrHash = newHash;
    }

    // Sends the changed variables and controls of the section to the client
    private boolean writeSectionUpdates(JLbsReportDefinition layout, JLbsReportSection section, boolean forceUpdateQuery)
    {
    	// The cache compares the prepared variables with what was last sent for this section and
    	// returns only the changed ones.
    	JLbsReportVariableList varList = layout.prepareSectionVariables(section);
    	// Get just the updates for the section and keep the all values in the cache
    	JLbsReportVariableList updVarList = m_SectionVarCache.updateSectionVariables(section, varList);

    	JLbsSectionControlData[] updCtrlList = null;
    	if (section != null)
    	{
    		updCtrlList = m_SectionVarCache.updateSectionControls(section, section.acquireControlsList(), false);
    	}

    	if (forceUpdateQuery)
    	{
    		// Also collect the updated variables of the header and footer sections
    		JLbsReportSectionList sectionList = layout.getSectionList();
    		if (sectionList != null)
    		{
    		for (int i = 0; i < sectionList.size(); i++)
    		{
    			JLbsReportSection s = sectionList.getSection(i);
    			// The list is created inside the loop. With forceUpdateQuery and a non-empty
    			// section list, the command therefore always carries a list, even an empty one.
    			if(updVarList == null)
    				updVarList=new JLbsReportVariableList();
    			int st = s != null ? s.getSectionType() : -1;
    			// Header or footer
    			if (s != section && (st == 1 || st == 2))
    			{
	    				JLbsReportVariableList varList2 = layout.getSectionVariables(s);
	    				// Header and footer variables are diffed against their own cache entries,
	    				// so values already sent are not repeated.
	    				JLbsReportVariableList updVarList2 = m_SectionVarCache.updateSectionVariables(s, varList2);

	    				if (updVarList2 != null)
	    				for (int j = 0; j < updVarList2.size(); j++) {
	    					JLbsReportVariable v = updVarList2.getVariable(j);
	    				// Add only the ones not added yet
	    					if (updVarList.getItemById(v.getId()) == null)
	    					{
	    						// When the printed section and a header or footer share a variable
	    						// ID, the printed section's value is kept.
	    						updVarList.add(v);
	    					}
	    				}
    			}
    		}
    		}
    	}
    	boolean result = false;

    	if (section != null)
    	{
    		JRCPrintSectionCompCmd cmd = new JRCPrintSectionCompCmd(section.getSectionID(), new JLbsReportVariableValueList(updVarList), new JLbsSectionControlDataList(updCtrlList));
    		result = writeObject(cmd);
    		// A section holding an image is flushed at once and its flag cleared, so the image
    		// does not wait in the buffer until 120 commands have collected.
    		if (JLbsConstants.BUFFERED_REPORT && section.hasImage()) {
    			flushBuffer();
    			section._setHasImage(false);
    		}
    	}
    	return result;
    }

	@Override
	public void clearVariableCache()
	{
		// Drops the cached values that writeSectionUpdates diffs against.
		if (m_SectionVarCache != null)
			m_SectionVarCache.clearAll();
	}

	/**
	 * This renderer never prints filters, and both filter methods just report success.
	 */
	@Override
	public boolean isSkipPrintFiltersInDefinition() {
		return true;
	}

	@Override
	public boolean printFilters(JLbsReportDefinition layout) {
		return true;
	}

	@Override
	public boolean endDataSections(JLbsReportDefinition layout) {
		JRCPrintSectionCmd cmd = new JRCPrintSectionCmd();
		// A print-section command carrying the ENDOFDATASECTION ID marks that the data sections
		// are over.
		cmd.setSectionID(JRCPrintSectionCmd.ENDOFDATASECTION);
		return writeObject(cmd);
	}

	@Override
	public boolean sendCommand(Object command, boolean dontCheckFlag)
	{
		if (command instanceof JRCCommand)
		{
			JRCCommand cmd = (JRCCommand) command;
			// Commands with code 64 or above always pass, and lower codes are sent only when
			// dontCheckFlag is true. For example, code 10 with dontCheckFlag false returns false
			// without writing. Objects that are not commands are rejected.
			if (dontCheckFlag || cmd.getCode() >= 64)
			{
				return writeObject(cmd);
			}
		}
		return false;
	}
	/**
	 * Once the report is aborted, this logs and throws a NullPointerException, which unwinds
	 * whatever rendering call is in progress. writeObject and printSection call it first.
	 */
	private void checkForAbortion()
	{
		if(isAborted()){
				String message = "Report aborted by user !";
			LbsConsole.getLogger(getClass()).error(message);
			throw new NullPointerException(message);
			}
	}
	@Override
	public void setReportReaderListener(IReportReaderListener listener) {
		m_ReportReaderListener = listener;
	}
	public IReportReaderListener getReportReaderListener()
	{
		return m_ReportReaderListener;
	}

	public int getOutputType() {
		// Returns 0 when no run parameters are set.
		return m_ReportParams != null ? m_ReportParams.getOutputType() : 0;
}
	public void setSkipReadListener(boolean skipReadListener)
	{
		m_SkipReadListener = skipReadListener;
	}
	@Override
	public boolean logicalPartEnd(JLbsReportDefinition layout) {
		if (layout != null)
		{
			return writeObject(new JRCLogicalPartEnd());
		}
		return false;
	}
	@Override
	public int getStatus() {
		// Returns the status passed to the last endDocument call, or 0 before any call.
		return m_Status;
	}
	@Override
	public boolean newPageStart(JLbsReportDefinition layout,boolean ignoreChanges) {

				// Follows the same steps as newPage but calls the base newPageStart.
				if (layout != null)
					layout.printPageEndAdornments();
				super.newPageStart(layout, ignoreChanges);
				if (layout != null)
				{
					// Send command to start new page
					return writeObject(new JRCNewPageCmd());
				}
				return false;

	}
}
