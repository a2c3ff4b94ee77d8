package com.eltevan.customization.report.misc;

import com.eltevan.util.JLbsConstants;

import java.io.IOException;

/**
 * Static methods for operating systems regarding hyper link report cell processes.
 */
public class JLbsReportLinkHelper{
	private static final String WIN_ID = "Windows";
	private static final String WIN_PATH = "rundll32";
	private static final String WIN_FLAG = "url.dll,FileProtocolHandler";
	private static final String UNIX_PATH = "netscape";
	private static final String UNIX_FLAG = "-remote openURL";

	/**
	 * Checks if the operating systems is windows.
	 */
	public static boolean isWindowsPlatform(){
		String os = System.getProperty("os.name");
		// Any os.name starting with "Windows" counts; a missing property counts as non-Windows.
		if(os != null && os.startsWith(WIN_ID)){
			return true;
		}else{
			return false;
		}
	}

	/** Displays the given url. 
	* 
	    @param url target address */
	public static void displayURL(String url){
		boolean windows = isWindowsPlatform();
		String[] cmd = null;
		try{
			if(windows){
				// the url is passed as a single argument so it cannot add further arguments
				cmd = new String[] { WIN_PATH, WIN_FLAG, url };
				Runtime.getRuntime().exec(cmd);
			}else{
				// First asks a running browser instance to open the url; a nonzero exit code falls
				// back to starting the browser with the url.
				cmd = new String[] { UNIX_PATH, "-remote", "openURL(" + url + ")" };
				Process p = Runtime.getRuntime().exec(cmd);
				try{
					int exitCode = p.waitFor();
					if(exitCode != 0){
						cmd = new String[] { UNIX_PATH, url };
						Runtime.getRuntime().exec(cmd);
					}
				}catch(InterruptedException x){
					if (JLbsConstants.DEBUG) {
						System.out.println("Error while opening [" + url + "] with message :" + x.getMessage());
					}								
				}
			}
		}catch(IOException x){
			if (JLbsConstants.DEBUG) {
				System.out.println("Error while opening [" + url + "] with message :" + x.getMessage());
			}			
		}
	}
}
