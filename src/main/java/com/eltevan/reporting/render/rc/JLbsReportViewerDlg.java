/*
 * Runs as a standalone viewer that opens a compressed report file named on the command line and
 * shows it in the preview dialog. main sets the culture and localization from the optional second
 * argument and localizes the messages. It then uncompresses the file to a temporary file and
 * deserializes it into JLbsReportData, prompting for a password until deserializing succeeds or
 * the user cancels. The data's command list is fed through a reader to the dialog. Without a file
 * argument a usage reader is shown instead, and closing the viewer ends the process.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.globalization.JLbsCultureInfoBase;
import com.eltevan.localization.ReportingLocalizationServices;
import com.eltevan.remoteclient.JLbsReportExecParams;
import com.eltevan.reporting.JLbsReportingParams;
import com.eltevan.reporting.render.IReportReader;
import com.eltevan.reporting.render.JLbsBasicReportRunParams;
import com.eltevan.reporting.render.JLbsReportCommandReader;
import com.eltevan.reporting.render.JLbsReportData;
import com.eltevan.reporting.render.JLbsReportRunParams;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.transport.StdCompressor;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsFrame;
import com.eltevan.util.JLbsInternalFrame;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.VersionUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.InvalidParameterException;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class JLbsReportViewerDlg extends JLbsReportPreviewDlg {
	/**
	 * Keeps the look and feel from being set more than once per JVM; a failed attempt leaves it
	 * false, so a later call tries again.
	 */
	private static boolean ms_ThemeChanged = false;
	private static final String RESOURCEPATHRELATIVE = new StringBuilder("resources").append(File.separator).toString();
	/**
	 * The relative path "resources", then "Database", each followed by the platform separator; it
	 * is appended to the home directory.
	 */
	private static final String RESOURCEDATABASEPATHRELATIVE = new StringBuilder(RESOURCEPATHRELATIVE).append("Database").append(File.separator).toString();
	/**
	 * Warning text shown by stlocalize, replaced by a culture resource string when the culture
	 * supports it.
	 */
	private static String WARNING = "Report Viewer is already running. Please use open button on Report Viewer to view an another report."; 
	public JLbsReportViewerDlg(JLbsReportRunParams runParams, JLbsReportExecParams execParams) {
		super(runParams, execParams);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setVersionInfo(execParams);		
	}
	/**
	 * The title is the implementation version, dialog text 8 and the report name in brackets, such
	 * as "V Viewer [Sales]". Only the three window types checked get a title.
	 */
	private void setVersionInfo(JLbsReportExecParams execParams) {
		String repName = execParams != null ? execParams.getRepName() : "";
		String title = VersionUtil.getImplementationVersion() + " " + m_DialogTexts[8] + " [" + repName + "]"; 
		if (m_Form instanceof JLbsFrame) {
			JLbsFrame frame = (JLbsFrame) m_Form;
			frame.setTitle(title);
		} else if (m_Form instanceof JLbsDialog) {
			JLbsDialog dialog = (JLbsDialog) m_Form;
			dialog.setTitle(title);
		} else if (m_Form instanceof JLbsInternalFrame) {
			JLbsInternalFrame frame = (JLbsInternalFrame) m_Form;
			frame.setTitle(title);
		}
	}
	private static boolean changeTheme( String newThemeClass) {
		if( ms_ThemeChanged )
			return true;
		try
		{
			UIManager.setLookAndFeel( newThemeClass );
			ms_ThemeChanged = true;
		}
		catch( Exception e )
		{
			return false;
		}
		return true;
	}
	/**
	 * Overwrites ms_Messages in place: index i takes list item i+1, or keeps its current text when
	 * that item is missing. A missing list leaves all defaults. A RuntimeException shows the
	 * warning and ends the process with status 0.
	 */
	private static void stlocalize()
	{
		try
		{
			JLbsStringList list = JLbsLocalizer.getStringList( -20013, true );
			if( list == null )
				return;
			for( int i = 0; i < ms_Messages.length; i++ )
				ms_Messages[ i ] = JLbsLocalizer.getStringDef( list, i + 1, ms_Messages[ i ] );
		}
		catch( RuntimeException e )
		{
			if(JLbsReportingParams.getCulture() instanceof JLbsCultureInfoBase) {
				JLbsCultureInfoBase cultureInfo = (JLbsCultureInfoBase)JLbsReportingParams.getCulture();
				WARNING = cultureInfo.getCultureResStr(1032);
			}
			JOptionPane.showMessageDialog( null, WARNING , "Warning", JOptionPane.WARNING_MESSAGE );
			System.exit( 0 );
		}
	}
	/**
	 * Returns the directory of the code source holding the class: the jar's parent directory, or
	 * the class directory itself. Returns null for non-file URLs, missing paths or any error. URL
	 * decoding turns escapes such as %20 back into characters.
	 */
	protected static String getHomeDirectory() {
		try {
			URL url = JLbsReportPreviewDlg.class.getProtectionDomain().getCodeSource().getLocation();
			if (url.getProtocol().compareTo("file") != 0)
				return null;
			String path = URLDecoder.decode(url.getPath(), "UTF-8");
			File f = new File(path);
			if (!f.exists())
				return null;
			if (!f.isDirectory())
				f = f.getParentFile();
			return f.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}
	
	public static String getResourceDBDirectory() {
		String basePath = getHomeDirectory();
		if (!JLbsStringUtil.isEmpty(basePath))
			return JLbsFileUtil.appendPath(getHomeDirectory(), JLbsReportViewerDlg.RESOURCEDATABASEPATHRELATIVE);
		else
			return null;
	}
	/**
	 * Installs a localization service that reads from the resource database directory. It is
	 * skipped when that directory is unknown, and failures are ignored.
	 */
	protected static void setLocalizer(String langPrefix) {
	    String dbPath = JLbsReportViewerDlg.getResourceDBDirectory();
	    if (dbPath != null) {
	       try {
	    	   ReportingLocalizationServices repLclService = new ReportingLocalizationServices(langPrefix);
	    	   repLclService.setLocalizationDBDirectory(dbPath);	    	   
	    	   JLbsLocalizer.setReportingLocalizationService(repLclService);	    	   
	       }
	       catch(Exception exc) {
	           //could not make localization support don't bother
	       }
	    }
	}
	/**
	 * Disposing the viewer always ends the whole process.
	 */
	public void dispose() {
		super.dispose();
		System.exit(0);
	}
	
	@SuppressWarnings("javadoc")
	public static void main( String []args )
	{
		try
		{			
			String fileName = null;
			if( args != null  && args.length > 0 )
				fileName = args[ 0 ];
			// Used when no second argument is given.
			String langPrefix = "TRTR";
			if (args != null && args.length > 1)
				langPrefix = args[1];
			JLbsReportingParams.setCulture(JLbsCultureInfoBase.createInstance(langPrefix));
			// Points the Derby error log at the client root directory.
			System.setProperty("derby.stream.error.file", JLbsFileUtil.getClientRootDirectory() + File.separator + "derby.log");
			IReportReader reader = null;
			JLbsReportData repData = null;
			JLbsConstants.ms_FromReportViewerDlg = true;
			// Runs before stlocalize, which reads its strings through JLbsLocalizer.
			setLocalizer(langPrefix);
			stlocalize();			
			if( fileName != null )
			{
				try
				{
					File repFile = new File( fileName );
					// A missing or unreadable file becomes message 0 with the file name, shown by
					// the catch below before exiting with status 1.
					if( !repFile.exists() || !repFile.canRead() )
						throw new Exception( JLbsStringUtil.format( ms_Messages[ 0 ], fileName ) );
					changeTheme("com.eltevan.laf.mac.LookAndFeel");
					
					InputStream is = new FileInputStream( repFile );
					StdCompressor comp = new StdCompressor( -1162151169 );
					// The whole file is decompressed to a temporary file first, behind a progress
					// monitor; that file is deleted when the JVM exits.
					File uncompressed = comp.uncompressToTemp( new ProgressMonitorInputStream( null, new StringBuilder( "Uncompressing " ).append( repFile.getName()).toString(), is) );
            		is.close();
            		uncompressed.deleteOnExit();					
					repData = new JLbsReportData();

					boolean done = false;
					// Each attempt re-reads the uncompressed file from the start. An
					// InvalidParameterException leads to a password prompt, with message 5 shown
					// first when a password was already tried. Cancelling the prompt exits with
					// status 0.
					while (!done)
						try
						{
							FileInputStream stream = new FileInputStream( uncompressed );
							InputStream in;
							try{			
								in = new BufferedInputStream( new ProgressMonitorInputStream( null, new StringBuilder( "Processing " ).append( repFile.getName()).toString(), stream), 65536 );			
								repData.deserialize( in);
							}finally {
								stream.close();
							}
							
							done = true;
						}  catch( InvalidParameterException e ) {
							if (repData.Password != null)
								ILbsOptionPane.warn( null, ms_Messages[ 5 ] );
							JLbsReportPasswordDlg dlg = new JLbsReportPasswordDlg();
							String pass = dlg.getPassword();
							if (pass == null)
								System.exit( 0 );
							repData.Password = pass;
						}
					reader = new JLbsReportCommandReader( repData.getCommandList() );					
				}catch (InterruptedIOException ioe) {
					System.exit(1);
				}
				catch(Exception e)
				{
					JOptionPane.showMessageDialog( null, e.getMessage() );
					System.exit( 1 );
				}
			}
			else
			{
				// With no file, a usage reader is shown under message 1 as the report name.
				reader = new UsageReportReader();
				repData = new JLbsReportData();
				repData.ReportName = ms_Messages[ 1 ];
			}
			if( reader != null && repData != null )
			{
				JLbsReportExecParams execParams = new JLbsReportExecParams();
				execParams.setRepName(repData.ReportName);
				
				JLbsReportRunParams params = new JLbsReportRunParams();
				// Run params take the file's output and debug options, then the file's basic run
				// params are copied onto them with assign.
				params.setOutputOptions( repData.OutputOptions );		    	
				params.setDebugOptions( repData.DebugOptions );
				JLbsBasicReportRunParams basicRunParams = repData.getBasicRunParams();
				if (basicRunParams != null)
					basicRunParams.assign(params);				
				
				JLbsReportViewerDlg dlg = new JLbsReportViewerDlg( params, execParams);
				// Replaces the DISPOSE_ON_CLOSE set in the constructor.
				dlg.setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );
				dlg.show( reader );
			}
			else
				System.exit( 0 );
		}
		catch( Exception e )
		{
			System.err.println( e );
			System.exit( 1 );
		}
	} 		
}
