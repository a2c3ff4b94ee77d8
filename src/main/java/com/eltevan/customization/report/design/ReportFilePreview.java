/*
 * Serves as a preview panel for a JFileChooser: it listens for directory and selection changes
 * and, for the chosen file, reads its XML into a fresh JLbsReportDesignerWrapper. Only direct
 * "object" children of the root whose type attribute names that wrapper class are applied, in
 * document order. paintComponent then draws a caption and any non-null author, company, project,
 * description and version, plus the file's last-modified time, wrapped inside the panel. m_File
 * and m_Options carry state between the listener, the loader and painting. A static font-metrics
 * map is shared by every instance.
 */
package com.eltevan.customization.report.design;

import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsWrappedText;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.customization.serialization.JLbsXMLDeserializer;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ReportFilePreview extends JComponent implements
		PropertyChangeListener {

	/**
	 * Stays null until loadOptions builds a wrapper from m_File; while it is null, paintComponent
	 * draws nothing.
	 */
	private JLbsReportDesignerWrapper m_Options;

	/**
	 * Set from the chooser's selected-file event and cleared to null on a directory change.
	 */
	private File m_File;
	
	private Font m_HeaderFont;
	private Font m_Font;
	
	
	/**
	 * Shared by all instances and keyed by font name, style and size; getFontMetricsSpecial
	 * replaces it with an empty map once it holds ms_Font_Metrics_Size keys.
	 */
	public static Map<String, FontMetrics> ms_Font_Metrics = new HashMap<String, FontMetrics>();
	public static int ms_Font_Metrics_Size = 10;

	/**
	 * Create the panel.
	 */
	public ReportFilePreview(JFileChooser fc) {
		
		super();
		m_HeaderFont = new Font("Verdana", Font.BOLD, 10);
		m_Font = new Font("Tahoma", Font.PLAIN, 9);
		
		setPreferredSize(new Dimension(160, 80));
		fc.addPropertyChangeListener(this);
		
	}

	/**
	 * Leaves m_Options null when there is no file, the path does not exist or no document is
	 * loaded. Once the wrapper is created, it stays set even if no matching element is found. An
	 * exception thrown after that point keeps whatever properties were already applied.
	 */
	public void loadOptions() {
		
		m_Options = null;
		
		if ( m_File == null ) {
			return;
		}
		
		try {
			
			if ( !m_File.exists() ) {
				return;
			}
			
			Document doc = JLbsXMLDeserializer.loadDocument(m_File.getPath());
			if ( doc == null ) {
				return;
			}
	
			m_Options = new JLbsReportDesignerWrapper(new JLbsReportDesigner());
			m_Options.setPredefinedVariables ( null );
			m_Options.setUserVariables ( null );
			m_Options.setUserFilters ( null );
			
			JLbsXMLDeserializer deserializer = new JLbsXMLDeserializer();
	
			if ( doc.getDocumentElement().hasChildNodes() ) {
				
				
				// Only the root's direct children are scanned; every matching element is applied
				// to the same wrapper in document order.
				NodeList nodes = doc.getDocumentElement().getChildNodes();
				for ( int i = 0; i < nodes.getLength(); i++ ) {
					
					Node node = nodes.item(i);
					
					switch ( node.getNodeType() ) {
						case Node.ELEMENT_NODE :
							if ( JLbsStringUtil.areEqual("object", node.getNodeName()) ) {
								
								String attrType = JLbsXMLDeserializer.getAttributeValue(node, "type" );
								if ( JLbsStringUtil.areEqual(attrType, JLbsReportDesignerWrapper.class.getName()) ) {
									
									deserializer.applyProperties(node, m_Options, 0);
								
								}
								
							}
							break;
					}
					
				}
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Loads and repaints at once only while the panel is showing; otherwise m_Options stays null
	 * and the next paintComponent call loads it.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		boolean update = false;
		String prop = e.getPropertyName();

		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
			m_File = null;
			update = true;

		} else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
			// A null new value makes loadOptions return with no options.
			m_File = (File) e.getNewValue();
			update = true;
		}

		if (update) {
			m_Options = null;
			if (isShowing()) {
				loadOptions();
				repaint();
			}
		}
	}

	protected void paintComponent(Graphics g) {
		// This is retried on every paint while m_Options is null, so a file that fails to load is
		// read again each time.
		if (m_Options == null) {
			loadOptions();
		}

		if (m_Options != null) {
			
			// The rectangle starts 2 pixels in; for the preferred 160x80 size it begins as 157x77.
			Rectangle textRect = new Rectangle(2, 2, getWidth()-3, getHeight()-3);
			
			// Draw the string title
			g.setFont(m_HeaderFont);
			// Moves y to the header's baseline; with a metrics height of 13, y becomes 15, and the
			// gap below makes it 23.
			textRect.y += getFontMetricsSpecial(g, m_HeaderFont).getHeight();

			g.drawString(JLbsJRFFileDialog.ms_PreviewCaption, textRect.x, textRect.y);

			// leave a gap below the title
			textRect.y += 8;
			// Shrinks the height by the space the caption used: 77 - (23 - 2) = 56 in the example
			// above.
			textRect.height -= textRect.y - 2;

			g.setFont(m_Font);
			StringBuilder buffer = new StringBuilder();

			if ( m_Options.get_Author() != null ) {
				
				buffer.append ( JLbsJRFFileDialog.ms_PreviewAuthor + " : " + m_Options.get_Author() + "\n" );
				
			}

			if ( m_Options.get_Company() != null ) {
				
				buffer.append ( JLbsJRFFileDialog.ms_PreviewCompany + " : " + m_Options.get_Company() + "\n" );
				
			}
			
			if ( m_Options.get_Project() != null ) {
				
				buffer.append ( JLbsJRFFileDialog.ms_PreviewProject + " : " + m_Options.get_Project() + "\n" );
				
			}
			
			if ( m_Options.get_Description() != null ) {
				
				buffer.append ( JLbsJRFFileDialog.ms_Description + " : " + m_Options.get_Description() + "\n" );
				
			}
			
			if ( m_Options.get_Version() != null ) {
				
				buffer.append ( JLbsJRFFileDialog.ms_PreviewVersion + " : " + m_Options.get_Version() + "\n" );
				
			}

			// The date line has no trailing newline because it is always the last line appended.
			if ( m_File != null ) {
				try {
					
					Calendar c = new GregorianCalendar();
					c.setTimeInMillis(m_File.lastModified());
					
		            SimpleDateFormat format = new SimpleDateFormat ("dd/MM/yyyy, HH:mm:ss");
				    String s = format.format(c.getTime());
				    
					buffer.append ( "Last Mod. : " + s );
					
				} catch (Exception e) {
				}
			}
			
			FontMetrics metric = getFontMetricsSpecial(g, m_Font);
			JLbsWrappedText text = new JLbsWrappedText(metric, buffer.toString());
			JLbsControlHelper.drawWrappedString(g, metric, text, Color.BLACK, textRect, 2, 1);
		}

	}
	
	/**
	 * Builds a key such as "Verdana_1_10" for the bold header font or "Tahoma_0_9" for the plain
	 * body font, and looks it up under the map's lock.
	 */
	private FontMetrics getFontMetricsSpecial(Graphics g, Font font) {
		
		FontMetrics fontMetrics = null;
		
		String key = font.getName() + "_" + font.getStyle() + "_" + font.getSize();
		
		synchronized (ms_Font_Metrics) {
			
			fontMetrics = ms_Font_Metrics.get( key );

			// The map is checked for fullness after the lookup, so a hit is still returned even
			// though the map is replaced. A miss is stored in the new map, which keeps at most
			// ms_Font_Metrics_Size entries.
			if ( ms_Font_Metrics.keySet().size() >= ms_Font_Metrics_Size ) {
				
				ms_Font_Metrics = new HashMap<String, FontMetrics>();
				
			}
			
			if ( fontMetrics == null ) {
				
				// This measures g's current font, not the font argument, so callers must call
				// setFont first, as both calls in paintComponent do.
				fontMetrics = g.getFontMetrics();
				ms_Font_Metrics.put(key, fontMetrics);
				
			}	
		}
		
		return fontMetrics;
		
	}

}
