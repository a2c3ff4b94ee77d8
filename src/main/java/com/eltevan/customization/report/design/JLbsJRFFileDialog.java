/*
 * Shows the file chooser for opening and saving JRF report files. Both methods reuse one static
 * JFileChooser created on first use and reapply the report file filter, preview accessory and
 * title on every call. They clear the chooser's selected file after the dialog closes, so the next
 * call does not start from the previous choice. The captions are public static fields that callers
 * may replace before a dialog opens.
 */
package com.eltevan.customization.report.design;

import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;

import java.awt.Image;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

public class JLbsJRFFileDialog {
	
	public static String ms_OpenDialogCaption = "Open JRF File";
    public static String ms_SaveDialogCaption = "Save JRF File";
    public static String ms_AttachCaption = "Open Report";
    public static String ms_SaveCaption = "Save Report";
    public static String ms_ReportFilterCaption = "JRF Report Files";
    
    public static String ms_PreviewCaption = "Report Information";
    public static String ms_PreviewAuthor = "Author";
    public static String ms_PreviewCompany = "Company";
    public static String ms_PreviewProject = "Project";
    public static String ms_Description = "Descr.";
    public static String ms_PreviewVersion = "Version";
    
    /**
     * Shared by every instance and both methods, so chooser state such as the current directory
     * carries over from one call to the next.
     */
    private static JFileChooser ms_Chooser;
    
	protected Image m_EditImage;
    
	protected JLbsPropertyDescriptor m_PropDescriptor;
    
    
    public File openFile(String InitialPath, JComponent parent)
    {
        if (ms_Chooser == null) 
            ms_Chooser = new JFileChooser();
        ms_Chooser.addChoosableFileFilter(new ReportFileFilter());
        ms_Chooser.setAcceptAllFileFilterUsed(false);
        ms_Chooser.setAccessory(new ReportFilePreview(ms_Chooser));
        ms_Chooser.setDialogTitle(ms_OpenDialogCaption);

        // A null or empty caption leaves the mnemonic as it was; otherwise its first character
        // becomes the approve button mnemonic, and the same caption is the approve text passed to
        // showDialog.
        if (ms_AttachCaption != null && ms_AttachCaption.length() > 0)
        {
            ms_Chooser.setApproveButtonMnemonic(ms_AttachCaption.charAt(0));
        }
        
        // The starting folder changes only when the path names an existing directory; a file path
        // or a missing folder leaves the chooser where the last call left it.
        if (InitialPath != null)
        {
            File initPath = new File(InitialPath);
            if (initPath.isDirectory())
            {
                ms_Chooser.setCurrentDirectory(initPath);
            }     	
        }

        int returnVal = ms_Chooser.showDialog(parent, ms_AttachCaption);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File file = ms_Chooser.getSelectedFile();
            ms_Chooser.setSelectedFile(null);
            return file;
        }
        else
        {
            ms_Chooser.setSelectedFile(null);
            return null;
        }
    }
    
    public File saveFile(JComponent parent)
    {
        return saveFile(parent, null);
    }

    public File saveFile(JComponent parent, File initialFile)
    {
        
        if (ms_Chooser == null) 
            ms_Chooser = new JFileChooser();
        ms_Chooser.addChoosableFileFilter(new ReportFileFilter());
        ms_Chooser.setAcceptAllFileFilterUsed(false);
        ms_Chooser.setAccessory(new ReportFilePreview(ms_Chooser));
        ms_Chooser.setDialogTitle(ms_SaveDialogCaption);
        
        // Unlike openFile, here the caption is also set as approve button text, because
        // showSaveDialog takes no text argument.
        if (ms_SaveCaption != null && ms_SaveCaption.length() > 0)
        {
            ms_Chooser.setApproveButtonMnemonic(ms_SaveCaption.charAt(0));
            ms_Chooser.setApproveButtonText(ms_SaveCaption);
        }
        
        if(initialFile != null)
            ms_Chooser.setSelectedFile(initialFile);        
        int returnVal = ms_Chooser.showSaveDialog(parent);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File file = ms_Chooser.getSelectedFile();
            ms_Chooser.setSelectedFile(null);
            
            // The check is case-sensitive on the full path: reports/sales becomes
            // reports/sales.jrf, and sales.JRF becomes sales.JRF.jrf.
            if(!file.getPath().endsWith(".jrf"))
            {
                file = new File(file.getPath() + ".jrf");
            }            
            return file;
        }
        else
        {
            ms_Chooser.setSelectedFile(null);
            return null;
        }
    }   

}
