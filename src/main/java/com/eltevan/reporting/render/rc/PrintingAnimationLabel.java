/*
 * Shows print job progress as an animated label icon and a job list window. Jobs come from a
 * PrintingAnimationController: addJob, the 10-second timer and window creation all go through
 * updateJobList, which merges the controller's job array into TaskContainer rows by job ID and
 * keeps the print icon on while any job has status 0 or 1. A left double click on the animating
 * label, or a modal job, opens the list as a modal dialog, a plain frame, or an internal frame on
 * the desktop in DESKTOP_MODE. setContext must come before desktop-mode windows are built, since
 * their centering and placement read the desktop manager from the context.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.ClientReportingServices;
import com.eltevan.unity.main.ILbsDesktopManager;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsFrame;
import com.eltevan.util.JLbsInternalFrame;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class PrintingAnimationLabel extends JLabel implements
		ILbsLocalizable {
	// selected gradient color
    private static final Color COLOR_SELECTED = new Color(200, 210, 255);
    /**
     * Text colours for finished rows: COLOR_STATUS_OK for statuses 2, 3 and 5, COLOR_STATUS_FAIL
     * for any other status of 2 or more.
     */
    private static final Color COLOR_STATUS_OK = new Color(40, 120, 40);
    private static final Color COLOR_STATUS_FAIL = new Color(120, 40, 40);
	
	private boolean m_Animating;
	/**
	 * Set before the first load of print.gif so a missing image is looked up only once; m_Icon
	 * then stays null and the label shows no icon.
	 */
	private boolean m_IconLoded;
	private ImageIcon m_Icon;
	private JFrame m_Frame;
	private JDialog m_Dialog;
	private JLbsInternalFrame m_InternalFrame;
	private JButton m_ButtonClose;
	private JButton m_ButtonClear;
	/**
	 * m_JobsPanel and the two buttons are replaced by each createContentPanel call, so they refer
	 * to the newest window; showPrintJobStatus puts them back after a modal dialog closes.
	 */
	private JPanel m_JobsPanel;
	private ImageIcon m_StopIcon;
	private ImageIcon m_RefreshIcon;
	private PrintingAnimationController m_Controller;
	private Timer m_Timer;
	/**
	 * Captions by index: 0 window title, 1 clear button, 2 close button, 3 and 4 row button
	 * tooltips, 5 preview button, 6 text appended for finished mail jobs. localize overwrites them
	 * by index, so the localized list must keep this order.
	 */
	private String[] m_Captions = { "Report Status", "Clear C&ompleted",
			"&Close", "Stop", "Refresh", "&Preview",
			"E-Posta ile g\u00f6nderilmi\u015f rapor ve formlar i\u00e7in \u00f6nizleme yap\u0131lamamaktad\u0131r." };
	private IClientContext m_Context;
	private boolean m_Localized;

	/**
	 * Resource list id passed to the localization service in localize.
	 */
	private static final int RES_ID = -12000;
	
	public PrintingAnimationLabel(PrintingAnimationController controller) {
		this.m_Controller = controller;
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a left double click while jobs are running opens the status window; when
				// not animating the label has no icon to click.
				if (e.getClickCount() > 1 && e.getButton() == MouseEvent.BUTTON1 && m_Animating)
					showPrintJobStatus();
			}
		});
		m_StopIcon = getImageIcon(JLbsConstants.DESKTOP_MODE ? "stop.png" : "stop.gif");
		m_RefreshIcon = getImageIcon(JLbsConstants.DESKTOP_MODE ? "refresh.png" : "refresh.gif");
		
		// Fires every 10 seconds, first tick 10 seconds after start; setAnimating starts and stops
		// it, so polling runs only while some job counts as running. Ticks while the label is
		// hidden do not refresh.
		m_Timer = new Timer(10 * 1000, new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(isVisible()) {
					updateJobList(true);				
				} else {
					System.out.println("skip");
				}
			}
		});
		m_Timer.setInitialDelay(10 * 1000);
	}
	
	public PrintingAnimationLabel() {
		this(null);
	}
	
	public void refresh() {
		updateJobList(true);
	}
	
	/**
	 * Registers the job with the controller, then refreshes so its row appears and the icon
	 * starts. A job whose isModal is true opens the list as a modal dialog, so this call returns
	 * only after that dialog closes. Without a controller nothing happens.
	 */
	public void addJob(PrintingAnimationJob job) {
		if (m_Controller == null)
			return;
		this.m_Controller.addJob(job);
		updateJobList(true);

		showPrintJobStatus(job.isModal());
	}
	
	/**
	 * Drops the job from the controller and asks the reporting services to delete its printed PDF
	 * by job ID; any failure of that deletion is ignored. The row stays in the panel;
	 * clearCompletedJobs removes it.
	 */
	public void removeJob(PrintingAnimationJob job) {
		if (m_Controller == null)
			return;
		this.m_Controller.removeJob(job);
		try
		{
			ClientReportingServices.removePrintedPDF(m_Context, job.getID());
		}catch(Exception e)
		{
		}
	}
	
	public boolean isAnimating() {
		return m_Animating;
	}
	
	public void setAnimating(boolean animating) {
		// Returns early when unchanged, so the repeated calls from each refresh do not restart the
		// timer.
		if (m_Animating == animating)
			return;
		this.m_Animating = animating;
		if (animating) {
			m_Timer.start();
			if (m_Icon == null && !m_IconLoded) {
				try {
					m_IconLoded = true;
					m_Icon = getImageIcon("print.gif");
				} catch (Exception e) {
				}
			}
			setIcon(m_Icon);
		} else {
			m_Timer.stop();
			setIcon(null);
		}
	}
	
	/**
	 * Centers on the whole screen: a 600x250 window on a 1920x1080 screen goes to (660, 415).
	 */
	public void centerScreen(Window window) {			
		if (window == null)
			return;
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (scrSize.width - window.getWidth()) / 2;
		int y = (scrSize.height - window.getHeight()) / 2;
		window.setLocation(x, y);
	}
	
	public void centerScreen(JLbsInternalFrame frame) {
		if (frame == null)
			return;
		// Needs m_Context from setContext; the active desktop's size is used when a desktop
		// manager is registered, otherwise the screen size.
		ILbsDesktopManager desktopManager = (ILbsDesktopManager)m_Context.getVariable("CLI-DESKTOPMANAGER");
		Dimension scrSize = null;
		if(desktopManager != null)
			scrSize = desktopManager.getActiveDesktop().getSize();
		if(scrSize == null)
			scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (scrSize.width - frame.getWidth()) / 2;
		int y = (scrSize.height - frame.getHeight()) / 2;
		frame.setLocation(x, y);
	}
	
	public void showPrintJobStatus() {
		showPrintJobStatus(false);
	}
	
	/**
	 * Builds a window only when the one needed is missing or disposed: a modal JDialog when
	 * isModal, otherwise a JFrame outside DESKTOP_MODE or an internal frame in it. Each branch
	 * builds the content panel first, because that replaces m_ButtonClose and m_ButtonClear and
	 * the close, clear and Escape handlers must attach to the new buttons. A window that is still
	 * displayable is only shown again.
	 */
	public void showPrintJobStatus(boolean isModal) {
		this.setAnimating(true);
		// Saves the current panel and buttons so that after a modal dialog closes the fields point
		// back at the non-modal window's controls, which the timer keeps updating.
		JPanel jobsPanel = this.m_JobsPanel;
		JButton buttonClose = this.m_ButtonClose;
		JButton buttonClear = this.m_ButtonClear;
		if (isModal
				&& (this.m_Dialog == null || !this.m_Dialog.isDisplayable())) {
			this.m_Dialog = new JDialog();
			this.m_Dialog.setModal(isModal);
			if (JLbsFrame.ms_ApplicationIconDesktop != null)
				this.m_Dialog.setIconImage(JLbsFrame.ms_ApplicationIconDesktop.getImage());
			this.m_Dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.m_Dialog.setTitle(m_Captions[0]);
			JPanel contents = createContentPanel();
			this.m_Dialog.setContentPane(contents);
			this.m_Dialog.setSize(600, 250);
			centerScreen(this.m_Dialog);
			m_ButtonClose
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (m_Dialog != null)
								m_Dialog.dispose();
							m_Dialog = null;
						}
					});
			m_ButtonClear
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							clearCompletedJobs();
						}
					});
			// Closing by the title bar also clears the field, so the next call builds a fresh
			// dialog.
			this.m_Dialog.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					m_Dialog = null;
				}
			});
	        //handle ESCAPE key
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
			AbstractAction action = new AbstractAction() {
				private static final long serialVersionUID = 1L;
				@Override
				public void actionPerformed(ActionEvent ae) {
					m_Dialog.dispose();
					m_Dialog = null;
				}
			};
			JRootPane rPane = m_Dialog.getRootPane();
			rPane.getInputMap().put(ks, "escAction");
			rPane.getActionMap().put("escAction", action);
			rPane.registerKeyboardAction(action, ks,
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		} else if (!JLbsConstants.DESKTOP_MODE
				&& (this.m_Frame == null || !this.m_Frame.isDisplayable())) {
			this.m_Frame = new JFrame();
			if (JLbsFrame.ms_ApplicationIconDesktop != null)
				this.m_Frame.setIconImage(JLbsFrame.ms_ApplicationIconDesktop.getImage());
			this.m_Frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.m_Frame.setTitle(m_Captions[0]);
			JPanel contents = createContentPanel();
			this.m_Frame.setContentPane(contents);
			this.m_Frame.setSize(600, 250);
			centerScreen(this.m_Frame);
			m_ButtonClose
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (m_Frame != null)
								m_Frame.dispose();
							m_Frame = null;
						}
					});
			m_ButtonClear
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							clearCompletedJobs();
						}
					});
			this.m_Frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					m_Frame = null;
				}
			});
	        //handle ESCAPE key
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
			AbstractAction action = new AbstractAction() {
				private static final long serialVersionUID = 1L;
				@Override
				public void actionPerformed(ActionEvent ae) {
					m_Frame.dispose();
					m_Frame = null;
				}
			};
			JRootPane rPane = m_Frame.getRootPane();
			rPane.getInputMap().put(ks, "escAction");
			rPane.getActionMap().put("escAction", action);
			rPane.registerKeyboardAction(action, ks,
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		} 
		else if(JLbsConstants.DESKTOP_MODE && (this.m_InternalFrame == null || !this.m_InternalFrame.isDisplayable())){
			this.m_InternalFrame = new JLbsInternalFrame();
			m_InternalFrame.setClosable( true );
			m_InternalFrame.setMaximizable( true );
			m_InternalFrame.setIconifiable( true );
			m_InternalFrame.setResizable(true);
			this.m_InternalFrame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.m_InternalFrame.setTitle(m_Captions[0]);
			JPanel contents = createContentPanel();
			this.m_InternalFrame.setContentPane(contents);
			this.m_InternalFrame.setSize(600, 250);
			centerScreen(this.m_InternalFrame);
			m_ButtonClose
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (m_InternalFrame != null)
								m_InternalFrame.dispose();
							m_InternalFrame = null;
						}
					});
			m_ButtonClear
			.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					clearCompletedJobs();
				}
			});
	        this.m_InternalFrame.addInternalFrameListener(new InternalFrameAdapter() {
	            @Override
	            public void internalFrameClosed(InternalFrameEvent e) {
	            	m_InternalFrame = null;            	
	            }
	        });
	        //handle ESCAPE key
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
			AbstractAction action = new AbstractAction() {
				private static final long serialVersionUID = 1L;
				@Override
				public void actionPerformed(ActionEvent ae) {
					m_InternalFrame.dispose();
					m_InternalFrame = null;
				}
			};
			JRootPane rPane = m_InternalFrame.getRootPane();
			rPane.getInputMap().put(ks, "escAction");
			rPane.getActionMap().put("escAction", action);
			rPane.registerKeyboardAction(action, ks,
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			// Placement needs a desktop manager in the context; without one the internal frame is
			// built but added to no desktop.
			ILbsDesktopManager desktopManager = (ILbsDesktopManager)m_Context.getVariable("CLI-DESKTOPMANAGER");
			if(desktopManager != null)
				desktopManager.getActiveDesktop().add(this.m_InternalFrame);
		}
		// setVisible on a modal dialog blocks until it closes, so the saved fields are restored
		// only after the dialog is gone.
		if(isModal) {			
			this.m_Dialog.setVisible(true);	
			this.m_JobsPanel = jobsPanel;
			this.m_ButtonClose = buttonClose;
			this.m_ButtonClear = buttonClear;
		}
		else {
			if(JLbsConstants.DESKTOP_MODE) {
				try
				{
					this.m_InternalFrame.setVisible(true);				
					this.m_InternalFrame.toFront();
					// setSelected can be vetoed by a listener; the veto is printed and the frame
					// stays shown.
					this.m_InternalFrame.setSelected(true);
				}catch (PropertyVetoException e) {
					e.printStackTrace();
				}				
			}
			else {
				this.m_Frame.setVisible(true);
				this.m_Frame.show();				
			}
		}
	}
	
	/**
	 * Builds a scrolling jobs panel with clear and close buttons below it, replacing the shared
	 * panel and button fields, then fills the new panel from the controller through updateJobList.
	 */
	private JPanel createContentPanel() {
		JPanel contents = new JPanel();
		contents.setLayout(new BorderLayout());
		this.m_JobsPanel = new JPanel();
		// With 100 rows fixed, up to 100 jobs stack in one column; a 101st makes GridLayout
		// compute (101 + 99) / 100 = 2 columns.
		m_JobsPanel.setLayout(new GridLayout(100, 1));
		m_JobsPanel.setBackground(Color.white);
		JScrollPane scrollPane = new JScrollPane(this.m_JobsPanel);
		contents.add(scrollPane, BorderLayout.CENTER);
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.m_ButtonClear = new javax.swing.JButton();
		UIHelperUtil.setCaption(this.m_ButtonClear, m_Captions[1]);
		this.m_ButtonClose = new javax.swing.JButton();
		UIHelperUtil.setCaption(this.m_ButtonClose, m_Captions[2]);
		btnPanel.add(this.m_ButtonClear);
		btnPanel.add(this.m_ButtonClose);
		contents.add(btnPanel, BorderLayout.SOUTH);
		// The panel is still empty, so every job the controller returns becomes a new row; with
		// the test controller only jobs still below status 2 come back.
		updateJobList(true);
		return contents;
	}

	/**
	 * Removes every row whose stop button is disabled, that is whose job was not running at its
	 * last update, from both the controller and the panel.
	 */
	protected void clearCompletedJobs() {
		if (this.m_JobsPanel == null)
			return;
		Component[] comps = this.m_JobsPanel.getComponents();
		int size = comps != null ? comps.length : 0;
		// Walks a copy of the components from the end; the panel changes during the loop but this
		// array does not.
		for (int i = size - 1; i >= 0; i--) {
			Component c = comps[i];
			if (c instanceof TaskContainer) {
				TaskContainer tc = (TaskContainer) c;
				if (tc.isRunning() == false) {
					PrintingAnimationJob job = tc.getJob();
					removeJob(job);
					this.m_JobsPanel.remove(tc);
				}
			}
		}
		this.m_JobsPanel.revalidate();
	}

	/**
	 * Loads an image stored beside this class; a missing resource or a load error gives null,
	 * which callers treat as no icon.
	 */
	private ImageIcon getImageIcon(String path) {
		try {
			java.net.URL res = getClass().getResource(path);
			if (res == null)
				return null;
			return new ImageIcon(res);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Collects the jobs shown in the panel and, when refreshController is true, replaces them with
	 * the controller's updated array and merges each into the panel. With false, only the
	 * animation is recomputed from the rows already shown. Exceptions from the controller are
	 * swallowed and leave the animation as it was.
	 */
	private void updateJobList(boolean refreshController) {
		if (this.m_Controller == null)
			return;
		try {
			PrintingAnimationJob[] newJobs = getCurrentJobs();
			if(refreshController)
				newJobs = this.m_Controller.updateJobStatus(newJobs);
			if (newJobs == null)
				return;
			boolean running = false;
			for (int i=0; i<newJobs.length; i++) {
				PrintingAnimationJob job = newJobs[i];
				if (job != null) {
					int status = job.getStatus();
					// Statuses 0 and 1 count as running; for statuses 2, 1, 4 the single 1 makes
					// running true and the icon stays on.
					running |= (status >= 0 && status < 2);
					if (m_JobsPanel != null && refreshController)
						updateJob(job);
				}
			}			
			setAnimating(running);
		} catch (Exception ex) {
		}
		if (this.m_JobsPanel != null)
			this.m_JobsPanel.revalidate();
	}

	/**
	 * Matches rows by job ID; a match gets the new job object, otherwise a row is inserted at
	 * index 0 so the newest job is listed first.
	 */
	private void updateJob(PrintingAnimationJob job) {
		Component[] comps = this.m_JobsPanel.getComponents();
		int size = comps != null ? comps.length : 0;
		for (int i=0; i<size; i++) {
			Component c = comps[i];
			if (c instanceof TaskContainer) {
				TaskContainer tc = (TaskContainer) c;
				PrintingAnimationJob j = tc.getJob();
				if (j != null && j.getID() == job.getID()) {
					tc.setJob(job);
					return;
				}
			}
		}
		TaskContainer tc = new TaskContainer();
		tc.setJob(job);
		this.m_JobsPanel.add(tc, 0);
	}
	
	/**
	 * Returns null when no window has been built, and that null is passed on to the controller;
	 * otherwise the non-null jobs of the rows, top to bottom.
	 */
	private PrintingAnimationJob[] getCurrentJobs() {
		if (this.m_JobsPanel == null)
			return null;
		Component[] comps = this.m_JobsPanel.getComponents();
		int size = comps != null ? comps.length : 0;
		ArrayList result = new ArrayList();
		for (int i = 0; i < size; i++) {
			Component c = comps[i];
			if (c instanceof TaskContainer) {
				TaskContainer tc = (TaskContainer) c;
				PrintingAnimationJob job = tc.getJob();
				if(job != null)
					result.add(job);
			}
		}		
		return (PrintingAnimationJob[]) result.toArray(new PrintingAnimationJob[result.size()]);
	}
	
	/**
	 * One row per job: caption, stop and refresh buttons and an indeterminate progress bar while
	 * running, replaced by a coloured status message and possibly a preview button once the status
	 * reaches 2.
	 */
	class TaskContainer extends JPanel {
		private javax.swing.JLabel m_Label;
		private javax.swing.JProgressBar m_Progress;
		private javax.swing.JButton m_BtnStop;
		private javax.swing.JButton m_BtnRefresh;
		private PrintingAnimationJob m_Job;
		private javax.swing.JLabel m_StatusLabel;
		public TaskContainer() {
			setBackground(Color.white);
			setForeground(COLOR_SELECTED);
			setBorder(new EmptyBorder(4, 4, 4, 4));
			setLayout(new GridBagLayout());
			// Shows the current time until setJob puts the job caption in.
			m_Label = new javax.swing.JLabel(Calendar.getInstance().getTime()
					.toString());
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(0, 2, 2, 2);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridwidth = 3;
			c.weightx = 1;
			add(m_Label, c);
			m_BtnStop = createButton(m_StopIcon, m_Captions[3]);
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			// Stop and refresh sit at columns 4 and 5 of row 0, right of the caption spanning
			// three columns; row 1 holds the progress bar across five columns.
			c.gridx = 4;
			add(m_BtnStop, c);
			m_BtnRefresh = createButton(m_RefreshIcon, m_Captions[4]);
			c.gridx = 5;
			add(m_BtnRefresh, c);
			c.gridy = 1;
			c.gridx = 0;
			c.gridwidth = 5;
			m_Progress = new javax.swing.JProgressBar();
			m_Progress.setIndeterminate(true);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			add(m_Progress, c);
			m_Label.setFont(m_BtnRefresh.getFont());
			m_BtnRefresh.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (m_Job != null) {
						try {
							// A refresh is honoured only for a JLbsReportPreviewJob whose
							// getTimeDuration exceeds 2500 (1000 * 2.5); for other job types the
							// cast throws and the click does nothing.
							long duration = ((JLbsReportPreviewJob)m_Job).getTimeDuration();
							if (duration > 1000 * 2.5){
								m_Job.refreshStatus();
								updateJobData();
								// false keeps the controller out of this refresh; only this row
								// and the label icon are updated.
								updateJobList(false);
							}
						} catch (Exception ex) {
						}
					}
				}
			});
			m_BtnStop.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (m_Job != null) {
						try {
							m_Job.stop();
							updateJobData();
							updateJobList(false);
						} catch (Exception ex) {
						}
					}
				}
			});
		}

		/**
		 * Sizes the button to the icon plus 4 pixels, so a 16x16 icon gives 20x20, the same size
		 * used when the icon is missing.
		 */
		private JButton createButton(ImageIcon icon, String tooltip) {
			JButton btn = new JButton();
			btn.setIcon(icon);

			if (icon != null) {
				btn.putClientProperty("JToolBar.isToolbarButton", Boolean.TRUE);
			}

			if (icon != null) {
				btn.setPreferredSize(new Dimension(icon.getIconWidth() + 4,
						icon.getIconHeight() + 4));
			} else {
				btn.setPreferredSize(new Dimension(20, 20));
			}

			btn.setToolTipText(tooltip);
			return btn;
		}

		/**
		 * Fills the row with a vertical gradient from the white background at the top to
		 * COLOR_SELECTED, set as foreground, at the bottom.
		 */
		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			Rectangle r = getBounds();

			GradientPaint paint = new GradientPaint(0, 0, getBackground(), 0,
					r.height, getForeground());
			g2.setPaint(paint);

			g2.fillRect(0, 0, r.width, r.height);
		}

		public PrintingAnimationJob getJob() {
			return m_Job;
		}

		public void setJob(PrintingAnimationJob job) {
			this.m_Job = job;
			updateJobData();
		}

		/**
		 * Reads the stop button, which updateJobData enables only for statuses 0 and 1, so this
		 * reflects the status at the row's last update.
		 */
		public boolean isRunning() {
			if (m_BtnStop != null && m_BtnStop.isEnabled())
				return true;
			return false;
		}

		/**
		 * Switches the row between its running and finished look from the job's status; a missing
		 * job counts as status -1.
		 */
		public void updateJobData() {
			int status = (m_Job != null) ? m_Job.getStatus() : -1;
			boolean running = (status >= 0 && status < 2);
			m_BtnStop.setEnabled(running);
			m_BtnRefresh.setEnabled(running);
			if (status == -1){
				remove(m_Progress);
			}
			else if(status >= 2){
				// From status 2 on, the progress bar and both buttons go, and a single status
				// label is added at row 1 the first time.
				remove(m_Progress);
				if (m_StatusLabel == null) {
					m_StatusLabel = new javax.swing.JLabel();
					GridBagConstraints c = new GridBagConstraints();
					c.insets = new Insets(0, 2, 2, 2);
					c.gridx = 0;
					c.gridy = 1;
					this.add(m_StatusLabel, c);
				}
				// 2, 3 and 5 count as success; in the test job 3 is Cancelled and 4, set by stop,
				// shows in the failure colour.
				boolean isOk = status == 2
						|| status == 5
						|| status == 3;
				m_StatusLabel
						.setForeground(isOk ? COLOR_STATUS_OK : COLOR_STATUS_FAIL);
				m_StatusLabel.setText(m_Job.getStatusMsg());
				this.remove(m_BtnStop);
				this.remove(m_BtnRefresh);
				// Successful jobs are cast to JLbsReportPreviewJob; status 5 and mail jobs get no
				// preview button, and mail jobs get caption 6 appended to their message.
				if(isOk){
					JLbsReportPreviewJob job = (JLbsReportPreviewJob) m_Job;
					boolean isMail = job.isMail();
					if(!isMail && m_Job.getStatus() != 5){
						javax.swing.JButton btnOpen = new javax.swing.JButton();
						UIHelperUtil.setCaption(btnOpen, m_Captions[5]);
						GridBagConstraints cx = new GridBagConstraints();
						cx.gridx = 2;
						cx.gridy = 1;
						cx.gridheight = 1;
						cx.anchor = GridBagConstraints.EAST;
						this.add(btnOpen, cx);
						btnOpen.addActionListener(new java.awt.event.ActionListener() {
							public void actionPerformed(ActionEvent e) {
								try {
									m_Job.openPreview();
								} catch (Exception ex) {
								}
							}
						});
					}
					else if(isMail){
						m_StatusLabel.setText(m_Job.getStatusMsg() + "  - " + m_Captions[6]);
					}
					try
					{
						// An open-on-finish request opens the preview once, then clears the flag
						// so later updates of this row do not open it again.
						if(m_Job.isOpenDocument()){
							m_Job.openPreview();
							m_Job.setOpenDocument(false);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			m_Label.setText(m_Job.getCaption());
			// doLayout and repaint make the added and removed children show at once in this row.
			doLayout();
			repaint();
		}
	}

	/**
	 * Lets main attach the test controller after the no-argument constructor.
	 */
	private void setController(PrintingAnimationController controller) {
		this.m_Controller = controller;
	}
	
	public PrintingAnimationController getController() {
		return this.m_Controller;
	}
	
	/**
	 * Demo: a frame with the label and an Add Job button that adds a job with a random ID and 8
	 * test steps.
	 */
	public static void main(String[] args) {
        try {
            try {
                UIManager.setLookAndFeel("com.eltevan.laf.mac.LookAndFeel");
            } catch (Exception e2) {
            }
            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            JPanel contentPane = (JPanel) frame.getContentPane();
            contentPane.setLayout(new FlowLayout());
            frame.setSize(new Dimension(400, 300));
            frame.setTitle("Testing...");
            
            final PrintingAnimationLabel imageLabel = new PrintingAnimationLabel();
            TestPrintingAnimationController controller = new TestPrintingAnimationController();
            imageLabel.setController(controller);
            contentPane.add(imageLabel);
            
    		JButton btnAnimate = new JButton();
			btnAnimate.setText("Add Job");
			contentPane.add(btnAnimate);
    		btnAnimate.addActionListener(new ActionListener() {
    			Random r = new Random();
    			public void actionPerformed(ActionEvent e) {
    				int id = r.nextInt();
    				imageLabel.addJob(new TestPrintingJob(id, "Report " + id, 8));
    			}
    		});
    		frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
	
	/**
	 * Demo controller keeping its jobs in a list guarded by its own lock, seeded with two jobs.
	 */
	static class TestPrintingAnimationController implements PrintingAnimationController {
		private ArrayList m_Jobs = new ArrayList();
		public TestPrintingAnimationController() {
			m_Jobs.add(new TestPrintingJob(1, "Malzeme Listesi", 8));
			m_Jobs.add(new TestPrintingJob(2, "Cari Hesap Extresi", 8));
		}
		
		/**
		 * Copies the list under the lock, drops jobs with status 2 or more, and advances each
		 * remaining job one step; oldJobs is not used.
		 */
		public PrintingAnimationJob[] updateJobStatus(PrintingAnimationJob[] oldJobs)
				throws Exception {
			ArrayList runningJobs = new ArrayList();
			// clone jobs for thread safety
			synchronized (this) {
				runningJobs.addAll(m_Jobs);
			}
			for (int i = runningJobs.size() - 1; i >= 0; i--) {
				PrintingAnimationJob j = (PrintingAnimationJob) runningJobs.get(i);
				if (j.getStatus() >= 2)
					runningJobs.remove(i);
			}
			PrintingAnimationJob[] result = (PrintingAnimationJob[]) runningJobs.toArray(new PrintingAnimationJob[runningJobs.size()]);
			for (int i=0; i<result.length; i++) {
				result[i].refreshStatus();			
			}
			return result;
		}

		public void addJob(PrintingAnimationJob job) {
			synchronized (this) {
				m_Jobs.add(job);
			}
		}
		
		public void removeJob(PrintingAnimationJob job) {
			synchronized (this) {
				m_Jobs.remove(job);
			}
		}
		
		/**
		 * Hands the context to each held job.
		 */
		public void updateJobs(IClientContext context) {
			if(m_Jobs != null){
				for (int i = 0; i < m_Jobs.size(); i++) {
					PrintingAnimationJob job = (PrintingAnimationJob) m_Jobs.get(i);
					job.setContext(context);
				}
			}
		}
	}
	
	/**
	 * Demo job whose status advances one step on each refreshStatus call.
	 */
	static class TestPrintingJob implements PrintingAnimationJob {
		private String m_Caption;
		private String m_StatusMsg;
		private long m_ID;
		private int m_Status;
		private int m_TestDuration;
		public TestPrintingJob(long id, String caption, int testDuration) {
			this.m_Caption = caption;
			this.m_ID = id;
			this.m_TestDuration = testDuration;
			this.m_Status = 0;
		}

		public String getCaption() {
			return m_Caption;
		}

		public long getID() {
			return m_ID;
		}

		public int getStatus() {
			synchronized (this) {
				return m_Status;
			}
		}	

		public void setStatus(int status) {
			synchronized (this) {
				m_Status = status;
			}
		}
		
		public String getStatusMsg() {
			synchronized (this) {
				if (m_Status == 2)
					return "Completed :) Click open to view report contents.";
				if (m_Status == 3)
					return "Cancelled";
				if (m_Status == 4)
					return "Failed :(";
				return m_StatusMsg + " " + m_Status;
			}
		}

		public void setStatusMsg(String msg) {
			synchronized (this) {
				m_StatusMsg = msg;
			}
		}

		/**
		 * With testDuration 8, calls one to eight bring it from 7 down to 0 and set status 1; the
		 * ninth makes it -1 and sets status 2. Jobs already at 2 or more are left alone.
		 */
		public void refreshStatus() throws Exception {
			if (getStatus() < 2) {
				m_TestDuration--;
				if (m_TestDuration < 0)
					setStatus(2);
				else 
					setStatus(1);
			}
		}

		/**
		 * Status 4 is not in the success set, so updateJobData shows it in COLOR_STATUS_FAIL.
		 */
		public void stop() throws Exception {			
			setStatus(4);
		}

		public void openPreview() throws Exception {
			ILbsOptionPane.message(null, "Preview comes here!");
		}
		
		public boolean isOpenDocument()
		{
			return false;
		}
		
		public void setOpenDocument(boolean value) {
			
		}
		
		public boolean isModal()
		{
			return false;
		}
		
		public void setContext(IClientContext context) {
			
		}
		
	}

	/**
	 * Runs once: the check and set under the lock let only the first call made with a context load
	 * captions. Entries are copied by index up to the shorter of the list and m_Captions; windows
	 * and buttons built earlier keep their old text.
	 */
	public boolean localize() {
		synchronized (this) {
			if (m_Context == null)
				return false;
			if (m_Localized)
				return false;
			m_Localized = true;
		}
		JLbsStringList stringList = m_Context.getLocalizationService()
				.getList(PrintingAnimationLabel.RES_ID, "UN");
		if (stringList != null) {
			for (int i = 0; i < stringList.size() && i < m_Captions.length; i++) {
				m_Captions[i] = stringList.getValueAt(i);
			}
			return true;
		}
		return true;
	}

	/**
	 * Stores the context, hands it to the controller's jobs, then localizes, which needs the
	 * context to be set.
	 */
	public void setContext(IClientContext context) {
		this.m_Context = context;
		if (m_Controller != null)
			m_Controller.updateJobs(context);
		localize();
	}
	
	/**
	 * Clicks the close button of the most recently built window, running the close handler
	 * attached to it.
	 */
	public void doClose(){
		if(m_ButtonClose != null)
			m_ButtonClose.doClick();
	}
}
