/*
 * A dialog for editing filter lists kept in files with the flt extension. Load picks a file,
 * deserializes it into the grid and remembers its path and directory. Save serializes the grid's
 * filter list back to that remembered path. Save As asks for a new path, passes it through
 * changeExtension with ".flt" and then runs Save. Both saves refuse to run until a load has set
 * the path, and a successful save clears the grid and the path, so each save needs a fresh load.
 * Close ends the whole process.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.misc.JLbsFileChooser;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterSerializer;
import com.eltevan.filter.grid.JLbsFilterEditGrid;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsStringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class JLbsFltEditor extends com.eltevan.util.JLbsDialog implements ActionListener
{
	/**
	 * Indexed by position: 0 to 3 are the Close, Save As, Save and Load captions, 4 is the dialog
	 * title, and 5 and 6 are the titles of the load and Save As choosers, so reordering the
	 * entries changes what each of those lines shows.
	 */
	private String[] m_Labels = new String[]{"Close","Save As","Save","Load"
			, "Lbs Filter Editor", "Choose A Filter File", "Choose A Directory to Save Filter File"};

	private JLbsFilterEditGrid m_Grid;
	/**
	 * The directory each chooser opens in; while it is null, Load opens in the chooser's default
	 * directory.
	 */
	private String m_LastLoadDirPath = null;//Loaded file's last directory
	/**
	 * The save target: a successful load or Save As sets it, a successful save clears it, and
	 * while it is null both saves only show a warning.
	 */
	private String m_LastLoadFilePath = null;//Loaded file name must be same this

	/**
	 * Kept without the dot, because it is compared with what getExtension returns and Save As
	 * prepends the dot itself.
	 */
	private static final String FILTER_FILE_EXT = "flt";
	
	public JLbsFltEditor()
	{
		initializeUI();
	}
	private void initializeUI() 
	{
		this.setTitle(m_Labels[4]);
		// pack below replaces this size with one computed from the preferred sizes, including the
		// grid's 400x450.
		this.setSize(400, 450);
		JPanel mainPnl = new JPanel();
		mainPnl.setLayout(new BorderLayout());
	
		//Grid creation
		initializeFilterGrid();
		mainPnl.add(m_Grid, "Center");

		JPanel btnPnl = new JPanel();
		btnPnl.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		//Buttons creation
		btnPnl.add(createButton(m_Labels[3], "load"));
		btnPnl.add(createButton(m_Labels[2], "save"));
		btnPnl.add(createButton(m_Labels[1], "saveAs"));
		btnPnl.add(createButton(m_Labels[0], "close"));
		mainPnl.add(btnPnl, "South");
		
		this.setContentPane(mainPnl);
		
		this.setResizable(true);
		this.pack();
		
		// Runs after pack so that centring uses the final size.
		this.centerScreen();
	}
	
	/**
	 * Yeni grid oluþturur
	 */
	private void initializeFilterGrid() 
	{
	  m_Grid = new JLbsFilterEditGrid();
    m_Grid.setPreferredSize(new java.awt.Dimension(400, 450));
	}

	
	/**
	 * Dialogda kullanýlacak butonlarý oluþturur.
	 * @param caption butonun baþlýðý
	 * @param cmd iþlem kodu
	 */
	private JButton createButton(String caption,String cmd) 
	{
		JButton btn = new JButton();
		btn.setText(caption);
		btn.addActionListener(this);
		btn.setActionCommand(cmd);
		return btn;
	}
	public static void main(String[] args) 
	{
		try 
		{
		    // Set before the dialog is built so its components take this look; if setting it
		    // fails, the default look stays.
		    javax.swing.UIManager.setLookAndFeel(new com.eltevan.laf.mac.LookAndFeel());
		}
		catch (Exception e) 
		{}
		JLbsFltEditor editor = new JLbsFltEditor();
		editor.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Being modal, show blocks until the dialog closes, and only then does exit run.
		editor.setModal(true);
		editor.show();
		System.exit(0);
	}
	/**
	 * Buton action larýný yakalar. 
	 * @param e Interface ile dönen parametre
	 */
	public void actionPerformed(ActionEvent e) 
	{
		String cmd = e.getActionCommand();
		// Close exits the JVM instead of disposing the dialog; any command not handled here is
		// ignored.
		if(cmd.equals("close"))
		{
			System.exit(0);
		}
		else if(cmd.equals("saveAs"))
		{
			this.saveAsFltFile();
		}
		else if(cmd.equals("save"))
		{
			this.saveFltFile();
		}
		else if(cmd.equals("load"))
		{
			this.loadFltFile();
		}
	}
	private void saveAsFltFile()
	{
		if(m_LastLoadFilePath == null)
		{
			ILbsOptionPane.showMessageDialog(this,"You must load a flt file.","Warning",2);
			return;
		}
		JLbsFileChooser fc= new JLbsFileChooser(true);
		// Starts in the directory of the last load.
		fc.setCurrentDirectory(new File(m_LastLoadDirPath));
		fc.setFileFilter(new FileFilter(){
			public boolean accept(File f)
			{
				if(f.isDirectory()) return true;
				String ext = JLbsFileUtil.getExtension(f.getAbsolutePath());
				return JLbsStringUtil.areEqual(ext,FILTER_FILE_EXT);
			}
			public String getDescription() {
					return null;
			}});
		fc.setDialogTitle(m_Labels[6]);
		fc.setMultiSelectionEnabled(false);
		// On approval, the chosen path becomes the save target, and the writing goes through
		// saveFltFile so that both saves share one check and one cleanup.
		int retVal = fc.showSaveDialog(null);
		if( retVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			m_LastLoadFilePath = JLbsFileUtil.changeExtension(file.getAbsolutePath(), "."+FILTER_FILE_EXT);
			this.saveFltFile();
		}
	}
	private void saveFltFile()
	{
		if(m_LastLoadFilePath == null)
		{
			ILbsOptionPane.showMessageDialog(this,"You must load a flt file.","Warning",2);
			return;
		}
		// Success is a non-null result from write2File. On a null result no message is shown and
		// the grid and path stay as they were, so the save can be retried.
		if(JLbsFileUtil.write2File(m_LastLoadFilePath,JLbsFilterSerializer.serializeFilterList(m_Grid.getFilterList())) != null)
		{
			ILbsOptionPane.showMessageDialog(this,"The file is successfully saved.","Information",1);
			// Clearing the grid and the path after a save means another Load is needed before the
			// next save.
			m_Grid.setFilterList(null);
			m_LastLoadFilePath = null;
		}
			
	}
	private void loadFltFile()
	{
		//--------Dosya seçimi saðlanýyor
		JFileChooser fc= new JFileChooser(m_LastLoadDirPath);
		fc.setFileFilter(new FileFilter(){
			public boolean accept(File f)
			{
				if(f.isDirectory()) return true;
				String ext = JLbsFileUtil.getExtension(f.getAbsolutePath());
				return JLbsStringUtil.areEqual(ext,FILTER_FILE_EXT);
			}
			public String getDescription() {
					return null;
			}});
		// The filter lets directories through so the user can navigate, but FILES_ONLY keeps them
		// from being selected.
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setDialogTitle(m_Labels[5]);
		fc.setMultiSelectionEnabled(false);
		int retVal = fc.showOpenDialog(null);
		if( retVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			//---------Seçim bittikten sonra dosya yolu ve byte dizisi çýkarýlýyor
			try {
				byte[] filterData = JLbsFileUtil.readFile(file.getAbsolutePath());
				// If readFile returns null, the grid and the save path keep their old values, but
				// the directory below is still updated.
				if(filterData != null)
				{
					JLbsFilterList sourceList= JLbsFilterSerializer.deSerializeFilterList(filterData);

					m_Grid.setFilterList(sourceList);
					m_LastLoadFilePath = file.getAbsolutePath();
				}
				// If getCanonicalPath throws, the catch clears the directory so the next chooser
				// opens in its default location; a path set just above stays set.
				m_LastLoadDirPath = JLbsFileUtil.getFileDir(file.getCanonicalPath());
			} 
			catch (IOException e1) 
			{
				m_LastLoadDirPath = null;
			}
			//---------Okuma ve set etme iþlemleri sonlanýyor.
		}
	}
}
