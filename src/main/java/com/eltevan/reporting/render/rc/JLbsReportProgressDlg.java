/*
 * A modal progress dialog shown while a report printer runs, with a bold centred message above
 * right-aligned Ok and Cancel buttons. Callers drive it through updateMessage, which wraps the
 * text, sets which buttons are enabled and sets the title from the operation state. Pressing Ok
 * disposes at once. Pressing Cancel asks for confirmation, then marks the printer aborted and
 * disposes. Captions are localized before any widget is built, because every label and title is
 * read from the caption array.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JLbsReportProgressDlg extends JLbsDialog implements ILbsLocalizable, ActionListener
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Resource list id passed to the localizer, whose entries overwrite m_Captions starting at
	 * index 0.
	 */
	private int m_ResID = -20019;
	/**
	 * Indexed by position: 0-2 are the titles for the three OP_ states, 3-4 the button texts, 5
	 * the initial message and 6 the abort question, so reordering breaks every use.
	 */
	private String[] m_Captions = 
	{
		"In Progress",  
		"Completed",  
		"Failed",
		"Ok", 
		"Cancel", 
		"Please wait...",
		"Terminate report ?",
	};
	private JButton m_BtnOk = null;  
	private JButton m_BtnCancel = null;  
	private JLbsLabel m_Message;
	private JLbsReportFilePrinter m_Printer;
	private Font m_Font = new Font("Tahoma",Font.BOLD,12);
	/**
	 * True makes checkAndClose just dispose; false makes it offer to abort the printer.
	 */
	private boolean m_Result = false;

	/**
	 * Codes for setButtonState; any other value leaves both buttons unchanged.
	 */
	public static final int ALL_ENABLED=0;
	public static final int OK_ENABLED=1;
	public static final int CANCEL_ENABLED=2;
	public static final int ALL_DISABLED=3;
	
	public static final int OP_IN_PROGRESS=0;
    public static final int OP_COMPLETED=1;
    public static final int OP_FAILED=2;

    public JLbsReportProgressDlg(JLbsReportFilePrinter aPrinter)
    {
        super();
        
        // Must run before the captions are read below, or the built-in English texts are shown.
        this.localize();
        
        this.setResizable(false);
        this.setTitle( m_Captions[0] );
        
        Container contentPane = this.getContentPane();
        contentPane.setLayout( new BorderLayout() );

        JPanel panel = new JPanel();
        panel.setLayout( new FlowLayout(FlowLayout.RIGHT) );
        
        this.m_Printer = aPrinter;
        // The action command, not the visible text, is what actionPerformed dispatches on, so
        // localized captions do not affect it.
        m_BtnOk = new JButton("ok");  
        m_BtnOk.setActionCommand("ok");
        m_BtnOk.addActionListener(this);
        m_BtnOk.setText( m_Captions[3] );
        m_BtnOk.setPreferredSize( new Dimension(80, 21) );
        panel.add( m_BtnOk );
        
        m_BtnCancel = new JButton("cancel");
        m_BtnCancel.setActionCommand("cancel");
        m_BtnCancel.addActionListener(this);
        m_BtnCancel.setText( m_Captions[4] );
        m_BtnCancel.setPreferredSize( new Dimension(80, 21) );
        panel.add( m_BtnCancel );
        	         
        m_Message = new JLbsLabel();
        m_Message.setHorizontalAlignment( SwingConstants.CENTER );
        m_Message.setFont( m_Font );
        m_Message.setText( m_Captions[5] );
        contentPane.add( m_Message, BorderLayout.CENTER);
        contentPane.add( panel, BorderLayout.SOUTH );
        
        this.setSize(500, 130);
        this.setModal( true);
        // While the report runs only Cancel is enabled, so aborting is the only user action.
        this.setButtonState( CANCEL_ENABLED );
        this.centerScreen();
        
    }
    
	public boolean localize()
	{
		JLbsStringList captions = JLbsLocalizer.getStringList( this.m_ResID, true);
		if (captions != null)
		{
			JLbsLocalizer.localizeStringArray( captions, 0, this.m_Captions);
		}
		// Returns true even when no localized list was found and the defaults were kept.
		return true;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		String cmd = e.getActionCommand();  
        if( cmd.equals( "ok" ) )
        {          	
        	m_Result = true;
        	checkAndClose();
        }
        else if( cmd.equals( "cancel" ) )
        {
        	m_Result = false;
        	checkAndClose();            
        }
	}
	
	/**
	 * The Ok path disposes unconditionally. The cancel path disposes only when a printer exists,
	 * it is not already aborted and the user confirms; otherwise the dialog stays open.
	 */
	private void checkAndClose()
	{
		if( m_Result )
        {
        	this.dispose();
        }
        else
        {
        	if( m_Printer!= null &&
        		!m_Printer.isAborted() &&
        		ILbsOptionPane.confirm(this, m_Captions[6]))
        	{
        		// Turns off the abort message in the run parameters before aborting, because the
        		// user has just confirmed here.
        		m_Printer.getRunParams().setShowAbortMessage(false);
        		m_Printer.setAborted( true, 2);
        		this.dispose();
        	}
        }
	}
	private void setButtonState( int state )
	{
		switch (state)
		{
			case ALL_ENABLED :
				m_BtnOk.setEnabled(true);
	            m_BtnCancel.setEnabled(true);
				break;
			case OK_ENABLED :
				m_BtnOk.setEnabled(true);
	            m_BtnCancel.setEnabled(false);
				break;
			case CANCEL_ENABLED :
				m_BtnOk.setEnabled(false);
	            m_BtnCancel.setEnabled(true);
				break;
			case ALL_DISABLED :
				m_BtnOk.setEnabled(false);
	            m_BtnCancel.setEnabled(false);
				break;
		
		}
	}
	
	 public void windowClosing(WindowEvent arg0) 
		{
		 // Closing the window acts as Ok when Ok is enabled (completed or failed), and otherwise
		 // as Cancel, which asks whether to abort.
		 if (this.m_BtnOk.isEnabled())
		 {
			 this.m_Result = true; 
		 }
		 else
		 {
			 this.m_Result = false;
			 
		 }
		 checkAndClose();
		}

	 /**
	  * useDefaultButtons is true only when the caller gave no explicit button state: in progress
	  * enables only Cancel, while completed and failed enable only Ok. Unknown states change
	  * nothing.
	  */
	 private void setOperationState(int state, boolean useDefaultButtons)
	 {
		switch (state)
		 {
			case JLbsReportProgressDlg.OP_IN_PROGRESS :
				setTitle( m_Captions[0] );
				if (useDefaultButtons)
				{
					setButtonState( CANCEL_ENABLED );
				}
				break;
			case JLbsReportProgressDlg.OP_COMPLETED :
				setTitle( m_Captions[1] );
				if (useDefaultButtons)
				{
					setButtonState( OK_ENABLED );
				}
				break;
			case JLbsReportProgressDlg.OP_FAILED :
				setTitle( m_Captions[2] );
				if (useDefaultButtons)
				{
					setButtonState( OK_ENABLED );
				}
				break;
		}
	 }
	 
	 public void updateMessage(String newMessage, int buttonState, int opState ) 
     {
        // With the global skip flag set, a completed report closes the dialog at once as if Ok
        // were pressed, and the message is ignored.
        if (JLbsConstants.SKIP_REPORT_COMPLETED_MESSAGE && opState == JLbsReportProgressDlg.OP_COMPLETED)
        {
        	m_Result = true;
        	checkAndClose();
        }
        else
        {
        	// An empty message keeps the previous text; other text is broken into lines of 50
        	// characters before it is shown.
        	if( !JLbsStringUtil.isEmpty(newMessage) )
        	{
        		newMessage = JLbsStringUtil.breakIntoLines(newMessage, 50);
        		m_Message.setText( newMessage );
       		
        	}  	
        	// Any negative value keeps the current buttons, but only -1 lets setOperationState
        	// choose defaults, so -2 leaves the buttons entirely untouched.
        	if (buttonState >= 0)
        	{
        		setButtonState( buttonState );
        	}
        	setOperationState( opState, buttonState == -1);
        	this.repaint();
        	this.doLayoutInternal();
        }
      }
	 
	 /**
	  * Passes -1, so the buttons follow opState: updateMessage("Done", OP_COMPLETED) sets title
	  * caption 1 and enables only Ok.
	  */
	 public void updateMessage(String newMessage, int opState ) 
	 {
	    this.updateMessage(newMessage, -1, opState);      
	 }
   
}
