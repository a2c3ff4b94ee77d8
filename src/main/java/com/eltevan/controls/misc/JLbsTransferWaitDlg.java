/*
 * Shows a small dialog with an animation and a message while a task runs on a background thread.
 * show(task, listener) stores the task and listener, displays the dialog and starts a thread on
 * this object. The thread's run method executes the task, disposes the dialog and reports the
 * outcome to the listener. dispose also stops the animation, and the user cannot close the dialog,
 * so it stays up until the task ends or dispose is called.
 */
package com.eltevan.controls.misc;

import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class JLbsTransferWaitDlg 
extends JLbsDialog 
implements Runnable 
{
    private JLabel m_LblMessage;
    private JLbsAnimPanel m_AnimPanel;
    private Runnable m_Runnable;
    private ActionListener m_Listener;

    public JLbsTransferWaitDlg() {
        this(null);
    }

    public JLbsTransferWaitDlg( Window parent ) {
        super(parent);
        
        JPanel pnlContent = new JPanel();
        pnlContent.setLayout(new BorderLayout());
        
        // The image "transferanim.png" is loaded relative to this class. The 44x44 preferred size
        // minus the 8-pixel border on each side leaves 28x28 for the animation.
        m_AnimPanel = new JLbsAnimPanel(JLbsControlHelper.getImageIcon(getClass(), "transferanim.png"), 4);
        m_AnimPanel.setPreferredSize( new Dimension(44, 44) );
        m_AnimPanel.setBorder( new EmptyBorder(8, 8, 8, 8) );
        pnlContent.add( m_AnimPanel, BorderLayout.WEST );
        
        m_LblMessage = new JLabel();
        m_LblMessage.setFont( new Font( JLbsConstants.APP_FONT, Font.PLAIN, JLbsConstants.APP_FONT_SIZE ) );
        m_LblMessage.setBorder( new EmptyBorder(8, 8, 8, 8) );
        pnlContent.add( m_LblMessage, BorderLayout.CENTER );
        
        setContentPane(pnlContent);
        // The close box does nothing; the dialog goes away only through dispose, which run calls
        // when the task ends.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
    
    //-----------------------------------------------------------------------
    
    public void show()
    {
      // pack runs first so the size is known before centering. The dialog is made non-modal so
      // super.show returns at once, and the animation starts before the dialog becomes visible.
      pack();
      centerScreen();
      setModal(false);
      setResizable(false);
      m_AnimPanel.startAnim();
      super.show();
    }
    
    //-----------------------------------------------------------------------
    
    public void show(Runnable task, ActionListener listener)
    {
      m_Runnable = task;
      m_Listener = listener;
      setModal(true);
      // show does not block (it turns modality off), so the worker is started once the dialog
      // is visible; its dispose then always comes after show.
      show();
      Thread thread = new Thread(this);
      thread.start();
    }
    
    //-----------------------------------------------------------------------
    
    public void dispose()
    {
      // The animation is stopped before the window is released. When called from run, this happens
      // on the worker thread, not the event dispatch thread.
      m_AnimPanel.stopAnim();
      super.dispose();
    }
    
    //-----------------------------------------------------------------------
    
    public void setMessage(String s)
    {
      m_LblMessage.setText(s);
    }
    
    //-----------------------------------------------------------------------
    // Implementation of Runnable interface.
    //-----------------------------------------------------------------------
    
    @Override
	public void run()
    {
      // error becomes the ActionEvent id: 0 when the task finished normally, 1 when it threw an
      // Exception. In the second case cmd carries the exception message, which may be null.
      int error = 0;
      String cmd = null;
      try
      {
        if (m_Runnable != null)
          m_Runnable.run();
      } catch(Exception e)
      {
        error = 1;
        cmd = e.getMessage();
      }
      finally
      {
          // finally closes the dialog and notifies the listener on both outcomes; the listener
          // runs on this worker thread.
          dispose();
          if (m_Listener != null)
            m_Listener.actionPerformed(new ActionEvent(this, error, cmd));
      }
    }
    
    //-----------------------------------------------------------------------
}
