/*
 * Modal dialog for editing dot-matrix output settings: printer name, pitch, column and row counts,
 * and form-feed use. The constructor localizes captions, builds a five-row grid of labels and
 * fields, fills the fields from the given parameters, and centers itself. OK validates the input
 * and stores a new JLbsDotMatrixRunParams in the public Result field before closing. Cancel sets
 * Result to null, and invalid input keeps the dialog open. Callers read Result after the modal
 * dialog closes.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.JLbsButton;
import com.eltevan.controls.JLbsCheckBox;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsLabel;
import com.eltevan.controls.misc.IReportGlobalStrings;
import com.eltevan.controls.numericedit.JLbsNumericEdit;
import com.eltevan.reporting.render.JLbsDotMatrixRunParams;
import com.eltevan.reporting.render.dotmatrix.LbsDotMatrixJobParams;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.text.ParseException;

import javax.print.PrintService;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class JLbsDotMatrixParamsDlg extends JLbsDialog implements ActionListener,IReportGlobalStrings,ILbsLocalizable
{
	private static final long serialVersionUID = 1L;
	private JLbsComboBox m_PitchSize= null;
	private JLbsComboBox m_PageSize= null;
	private JLbsComboBox m_PrinterType= null;
	private JLbsNumericEdit m_ColCount= null;
	private JLbsNumericEdit m_RowCount= null;
	private JLbsCheckBox m_UseFormFeed= null;
	private JLbsNumericEdit m_SubPageCount= null;
	private JLbsComboBox m_PrinterNameList=null;
	/**
	 * Indexes used: 0 title, 1 printer, 2 pitch, 5 columns, 6 rows, 7 form feed, 9 OK, 10 Cancel.
	 */
	public String[] m_Captions={"Output Settings","Printer","Pitch Size","Page Size","Printer Type","Columns","Rows","Use Form Feed","Subpage Count","OK","Cancel"};
	
	/**
	 * Each entry is written as text~value, with entries joined by "|". The pitch combo is set and
	 * read through item tags.
	 */
	private String m_Pitchs="10~10|12~12|15~15|17~17|20~20";
	private String m_PageSizes="A4~0|LETTER~1|EXECUTIVE~2|LEGAL~3|A3~4|LEDGER~5";
	private String m_Printers="GENERIC~0|EPSON FX~1|IBM PRO PRINTER~2";
	
	/**
	 * Null until OK passes validation; Cancel resets it to null.
	 */
	public JLbsDotMatrixRunParams Result=null;
	/**
	 * Passing null leaves every field at its default, since reflectParamValues ignores null.
	 */
	public JLbsDotMatrixParamsDlg(){
		this(null);
	}
	
	public JLbsDotMatrixParamsDlg(JLbsDotMatrixRunParams params){
		super();
		localize();
		setTitle(m_Captions[0]);
		
		JPanel contPanel = new JPanel(); //main panel
		contPanel.setLayout(new BorderLayout());
		contPanel.setBorder(new EmptyBorder(4,4,4,4));
		
		JPanel editPanel = new JPanel(); //edit panel
		// Five rows of two cells hold the label/field pairs for printer, pitch, columns, rows and
		// form feed.
		editPanel.setLayout(new GridLayout(5,2,4,4));
		
		editPanel.add(new JLbsLabel(m_Captions[1]));
		m_PrinterNameList = new JLbsComboBox(preparePrinterList());
		// Editable, so a printer name not among the listed services can be typed in.
		m_PrinterNameList.setEditable(true);
		editPanel.add(m_PrinterNameList);
		
		m_PitchSize = new JLbsComboBox(new JLbsStringList(m_Pitchs));
		editPanel.add(new JLbsLabel(m_Captions[2]));
		editPanel.add(m_PitchSize);
		
		editPanel.add(new JLbsLabel(m_Captions[5]));
		m_ColCount = new JLbsNumericEdit();
		editPanel.add(m_ColCount);
		
		editPanel.add(new JLbsLabel(m_Captions[6]));
		m_RowCount = new JLbsNumericEdit();
		editPanel.add(m_RowCount);
		
		editPanel.add(new JLbsLabel(m_Captions[7]));
		m_UseFormFeed = new JLbsCheckBox();
		editPanel.add(m_UseFormFeed);
		
		JPanel pnlButton = new JPanel();
		pnlButton.setBorder(new EmptyBorder(4,4,4,4));
		pnlButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		
        JLbsButton btnCancel=new JLbsButton();
        btnCancel.setText(m_Captions[10]);
        btnCancel.setActionCommand("cancel");
        btnCancel.addActionListener(this);
        
		JLbsButton btnOK=new JLbsButton();
		btnOK.setText(m_Captions[9]);
		btnOK.setActionCommand("ok");
		btnOK.addActionListener(this);
		
		pnlButton.add(btnOK);
		pnlButton.add(btnCancel);
		
		contPanel.add(editPanel, BorderLayout.CENTER);
		contPanel.add(pnlButton, BorderLayout.SOUTH);
		contPanel.setPreferredSize(new Dimension(300,180));
		setContentPane(contPanel);
		
		// Enter triggers OK.
		getRootPane().setDefaultButton(btnOK);
		
		reflectParamValues(params);
		
		setResizable(true);
		setModal(true);
        addEscapeCloseShortcut();
		pack();
		centerScreen();
	}
	
	/**
	 * Adds a blank first entry followed by each print service name; with no services the list
	 * stays empty, with no blank entry.
	 */
	private JLbsStringList preparePrinterList()
	{
		JLbsStringList list = new JLbsStringList();
		PrintService prnSvcs[] = PrinterJob.lookupPrintServices();
		for(int i=0;i<prnSvcs.length;i++)
		{
			if(i==0)
				list.add("");
			list.add(prnSvcs[i].getName());
		}
		return list;
	}
	
	private void reflectParamValues(JLbsDotMatrixRunParams params)
	{
		if(params!=null)
		{
			// Pitch is restored only when the parameters carry job parameters.
			m_PrinterNameList.setSelectedItem(params.getPortName()); 
			LbsDotMatrixJobParams jProps=params.getJobParams();
			m_ColCount.setNumber(params.getCols());
			m_RowCount.setNumber(params.getRows());
			m_UseFormFeed.setSelected(params.canUseNewPage());
			if(jProps!=null)
			{
				m_PitchSize.setSelectedItemTag(jProps.Pitch);
			}
		}
	}
	
	public void actionPerformed(ActionEvent e)
	{
		String cmd=e != null ? e.getActionCommand() : null;
		if(JLbsStringUtil.areEqual(cmd, "cancel"))
		{
			Result=null;
			dispose();
		}
		else if(JLbsStringUtil.areEqual(cmd, "ok"))
		{
			LbsDotMatrixJobParams jProps=new LbsDotMatrixJobParams();
			// Pitch is read before validation, but it only ends up in Result if every check
			// passes.
			jProps.Pitch=m_PitchSize.getSelectedItemTag();
			String printerName=getPrinterName();
			// An empty or non-text printer selection returns focus to the printer box and keeps
			// the dialog open.
			if(JLbsStringUtil.isEmpty(printerName))
			{
				m_PrinterNameList.requestFocus();
				return;
			}
			int colCount=0;
			int rowCount=0;
			int subPageCount=1;
			try
			{
				colCount=m_ColCount.getNumber().intValue();
				rowCount=m_RowCount.getNumber().intValue();
				
				// Column and row counts must both be positive; the first failing field gets focus.
				if(colCount<=0)
				{
					m_ColCount.requestFocus();
					return;
				}
				if(rowCount<=0)
				{
					m_RowCount.requestFocus();
					return;
				}
			}
			catch(ParseException pe)
			{
				return;
			}
			// subPageCount is still 1 here, so the page count is always set to 1.
			Result=new JLbsDotMatrixRunParams(jProps,printerName);
			Result.setUseNewPage(m_UseFormFeed.isSelected());
			Result.setCols(colCount);
			Result.setRows(rowCount);
			Result.setPageCountInPage(subPageCount);
			dispose();
		}
	}
	
	/**
	 * Returns "" when the selected value is not a String, which makes OK fail the printer check.
	 */
	private String getPrinterName()
	{
		Object value=m_PrinterNameList.getSelectedItemValue();
		if(value instanceof String)
			return (String)value;
		else
			return "";			
	}
	
	public boolean localize()
	{
		// Fills m_Captions starting at offset 0 when the resource list exists; otherwise the
		// English defaults stay.
		JLbsStringList list = JLbsLocalizer.getStringList(-20004, 8022,true);
		if(null!= list )
			JLbsLocalizer.localizeStringArray(list,0, m_Captions);
		return true;
	}
}
