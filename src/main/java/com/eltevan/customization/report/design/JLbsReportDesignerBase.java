/*
 * Supplies the shared Swing behaviour of a report designer. It builds the component palette and
 * the align and format toolbar from caption~tag arrays, routes their button, combo and menu-button
 * events by integer tag to alignment, font, color and frame actions on the selected controls, and
 * keeps toolbar states in step with the selection. It registers property-grid editors with
 * localized captions, creates controls or sections for the pressed palette button, and runs copy,
 * cut, paste, delete, show and hide from the designer popup through XML serialization. Designer
 * work goes through getActiveReportDesigner, which returns null in this class, so those actions
 * return early or fall back until a subclass supplies a designer. The chosen font, size, colors
 * and frame side live in instance fields that the toolbar callbacks write and doAlignToolbarAction
 * reads.
 */
package com.eltevan.customization.report.design;

import com.eltevan.console.LbsConsole;
import com.eltevan.control.interfaces.ILbsMenuButton;
import com.eltevan.control.interfaces.ILbsMenuItem;
import com.eltevan.control.interfaces.ILbsOptionPane;
import com.eltevan.controls.ILbsLocalizable;
import com.eltevan.controls.ILbsMenuButtonListener;
import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsMenuButton;
import com.eltevan.controls.menu.ILbsMenuFilter;
import com.eltevan.controls.menu.JLbsPopupMenu;
import com.eltevan.controls.menu.JLbsPopupMenuItem;
import com.eltevan.controls.misc.ILbsColorChangeListener;
import com.eltevan.controls.misc.JLbsColorSelectionDialog;
import com.eltevan.controls.misc.JLbsComponentPalette;
import com.eltevan.controls.misc.JLbsStatusBar;
import com.eltevan.controls.toolbar.ILbsToolbarActionListener;
import com.eltevan.controls.toolbar.ILbsToolbarItemListener;
import com.eltevan.controls.toolbar.ILbsToolbarStateListener;
import com.eltevan.controls.toolbar.JLbsToolbar;
import com.eltevan.customization.propertyeditors.JLbsArrayFieldPropertyEditor;
import com.eltevan.customization.propertyeditors.JLbsColorPropertyEditor;
import com.eltevan.customization.propertyeditors.JLbsFontPropertyEditor;
import com.eltevan.customization.propertyeditors.JLbsImagePropertyEditor;
import com.eltevan.customization.propertyeditors.JLbsMultilineStringEditor;
import com.eltevan.customization.propertyeditors.JLbsSectionBackgroundImagePropertyEditor;
import com.eltevan.customization.propertygrid.IActivePropertyFilter;
import com.eltevan.customization.propertygrid.JLbsComboMappedPropertyEditor;
import com.eltevan.customization.propertygrid.JLbsDatePropertyEditor;
import com.eltevan.customization.propertygrid.JLbsPropertyDescriptor;
import com.eltevan.customization.propertygrid.JLbsPropertyDictionary;
import com.eltevan.customization.propertygrid.JLbsPropertyEditorRegistry;
import com.eltevan.customization.propertygrid.JLbsPropertyGrid;
import com.eltevan.customization.propertygrid.JLbsSetPropertyEditor;
import com.eltevan.customization.report.controls.JLbsDisplayFormat;
import com.eltevan.customization.report.controls.JLbsRCArray;
import com.eltevan.customization.report.controls.JLbsRCArrayField;
import com.eltevan.customization.report.controls.JLbsRCBarcode;
import com.eltevan.customization.report.controls.JLbsRCCaptionedControl;
import com.eltevan.customization.report.controls.JLbsRCCircle;
import com.eltevan.customization.report.controls.JLbsRCEllipse;
import com.eltevan.customization.report.controls.JLbsRCField;
import com.eltevan.customization.report.controls.JLbsRCHorizontalLine;
import com.eltevan.customization.report.controls.JLbsRCImage;
import com.eltevan.customization.report.controls.JLbsRCMemo;
import com.eltevan.customization.report.controls.JLbsRCRectangle;
import com.eltevan.customization.report.controls.JLbsRCRoundRectangle;
import com.eltevan.customization.report.controls.JLbsRCVerticallLine;
import com.eltevan.customization.report.customize.JLbsReportCustomizerWrapper;
import com.eltevan.customization.report.designer.ILbsReportCreateControl;
import com.eltevan.customization.report.designer.JLbsPageSize;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.report.designer.JLbsReportDesigner;
import com.eltevan.customization.report.designer.JLbsReportDesignerAlign;
import com.eltevan.customization.report.designer.JLbsReportSection;
import com.eltevan.customization.report.designer.JLbsReportSectionList;
import com.eltevan.customization.report.misc.JLbsReportObjectBrowser;
import com.eltevan.customization.report.misc.ReportObjectBrowserParams;
import com.eltevan.customization.serialization.JLbsXMLDeserializer;
import com.eltevan.customization.serialization.JLbsXMLSerializer;
import com.eltevan.filter.JLbsFilterBase;
import com.eltevan.filter.JLbsFilterList;
import com.eltevan.filter.JLbsFilterModuleAction;
import com.eltevan.invoke.RttiUtil;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.JLbsQueryMapList;
import com.eltevan.reporting.JLbsRCFontAttributeItem;
import com.eltevan.reporting.JLbsRCFontAttributeList;
import com.eltevan.reporting.JLbsReportSectionColumnList;
import com.eltevan.reporting.JLbsReportURLItem;
import com.eltevan.reporting.JLbsReportURLList;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.reporting.render.JLbsReportSerializers;
import com.eltevan.reporting.util.JLbsReportHelper;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.ILbsCaptionTag;
import com.eltevan.util.JLbsConstants;
import com.eltevan.util.JLbsFileUtil;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringListItem;
import com.eltevan.util.JLbsStringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as its own listener for toolbar actions, button states, combo item changes and menu
 * buttons. Each callback therefore first tells the source apart, either by toolbar identity or by
 * the integer tag carried in a caption or client property.
 */
public class JLbsReportDesignerBase implements ILbsToolbarActionListener, ILbsToolbarStateListener, ILbsReportCreateControl, ILbsDesignerComponentPalette, ILbsLocalizable,IActivePropertyFilter, ILbsToolbarItemListener ,ILbsMenuButtonListener
{
	/**
	 * Resource list id from which localize reads the combo and set captions, picked by tag.
	 */
	private static final int RESID = -20007;
	/**
	 * Resource list id for option-pane texts: the table column operation labels, the dialog title
	 * and question, and the variable browser's field header.
	 */
	private static final int RESID_OPTIONPANE = -20004;
	/**
	 * Used when the designer's section class cannot be resolved in createReportControl.
	 */
	private static final LbsConsole ms_Logger = LbsConsole.getLogger(JLbsReportDesignerBase.class);

	protected String m_DictionaryPath = "";
	protected String m_SchemaPath = "";
	protected String m_Language = "ENUS";
	
	public String getLanguage() {
		return m_Language;
	}
	public void setLanguage(String language) {
		m_Language = language;
	}
	public String getDictionaryPath() {
		return m_DictionaryPath;
	}
	public void setDictionaryPath(String dictionaryPath) {
		m_DictionaryPath = dictionaryPath;
	}
	public String getSchemaPath() {
		return m_SchemaPath;
	}
	public void setSchemaPath(String schemaPath) {
		m_SchemaPath = schemaPath;
	}
	public static boolean m_IsLPT = true;
	
	/**
	 * Kept so that a request made while the browser window is still visible brings that window up
	 * again instead of opening another.
	 */
	protected JLbsReportObjectBrowser m_ReportVariableBrowser = null;
	/**
	 * Runs once when the class is initialized, so report serializers are registered before any
	 * designer instance serializes or loads XML.
	 */
	static
	{
		JLbsReportSerializers.registerSerializers();
	}
	/**
	 * Has no body; calling it still forces class initialization, which runs the serializer
	 * registration above.
	 */
	public static void touch()
	{
	}
	/**
	 * Runs localize, which also registers the property editors; m_Context is still null at this
	 * point, so the application id editor receives a null context.
	 */
	public JLbsReportDesignerBase()
	{
		localize();
	}
	/**
	 * Assigns the context before localize, so the application id editor registered there receives
	 * it.
	 */
	public JLbsReportDesignerBase(IClientContext context)
	{
		m_Context = context;
		localize();
	}
	/**
	 * Has no body in this class.
	 */
	protected void invalidateAll()
	{

	}
	/**
	 * Called at the end of localize, after the caption tables are localized, because the combo and
	 * set editors built here receive those captions at registration. Editors are keyed either by
	 * value type alone or by value type plus owner class and property name.
	 */
	protected void registerPropertyEditors()
	{
		JLbsPropertyEditorRegistry.registerPropertyEditor(String.class,new JLbsSectionVariableBindEditor(),JLbsReportSection.class,"GroupingVariable");
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsSectionSectionBindEditor(),JLbsReportSection.class,"GroupingSectionID");
		JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsStringList.class,new JLbsReportCaptionListEditor(),JLbsRCCaptionedControl.class,"InternationalCaptions");
		JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsRCFontAttributeList.class,new JLbsRCFontAttributeListEditor(),JLbsRCCaptionedControl.class,"FontAttributes");
		JLbsPropertyEditorRegistry.registerPropertyEditor(Color.class,JLbsColorPropertyEditor.class);
		JLbsPropertyEditorRegistry.registerPropertyEditor(Font.class,JLbsFontPropertyEditor.class);
		JLbsPropertyEditorRegistry.registerPropertyEditor(Image.class,JLbsImagePropertyEditor.class);
		// Image values in general use the plain image editor, while the section background image
		// gets its own editor instance keyed by owner class and property name.
		JLbsPropertyEditorRegistry.registerPropertyEditor(Image.class,new JLbsSectionBackgroundImagePropertyEditor(),JLbsReportSection.class,"SectionBackgroundImage");
		JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsReportVariableList.class,JLbsReportVariableListEditor.class);
		JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsReportURLList.class,JLbsReportURLListEditor.class);
		JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsReportSectionColumnList.class,JLbsReportColumnEditor.class);
		JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsFilterModuleAction.class,JLbsModuleActionPropertyEditor.class);
		JLbsPropertyEditorRegistry.registerPropertyEditor(Calendar.class,JLbsDatePropertyEditor.class);
		// Takes whatever m_Context holds at this moment; after the no-argument constructor that is
		// null.
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsFilterApplicationIdPropertyEditor(m_Context),null,"ApplicationId");
		JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsFilterList.class,new JLbsReportFilterListEditor(),null,"UserFilters");
		JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsFilterList.class,new JLbsReportCustFilterListEditor(),null,"PrintFilters");
		JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsQueryMapList.class,new JLbsQueryMapListEditor(),null,"QueryReplacements");
		JLbsPropertyEditorRegistry.registerPropertyEditor(String.class,new JLbsMultilineStringEditor(),JLbsRCMemo.class,"Caption");
		// The same editor class serves the map of arrays and both the enabled and disabled array
		// lists of an array field, each as its own instance.
		JLbsPropertyEditorRegistry.registerPropertyEditor(HashMap.class, new JLbsArrayFieldPropertyEditor(),JLbsRCArrayField.class, "Arrays");
		JLbsPropertyEditorRegistry.registerPropertyEditor(ArrayList.class, new JLbsArrayFieldPropertyEditor(),JLbsRCArrayField.class, "EnabledArrays");
		JLbsPropertyEditorRegistry.registerPropertyEditor(ArrayList.class, new JLbsArrayFieldPropertyEditor(),JLbsRCArrayField.class, "DisabledArrays");
		// Mapped combos either pair captions with listed values in order, here cm with 0 and inch
		// with 1, or take a value range, e.g. URLType spans 0 to 3 for four captions and
		// SectionType 0 to 6 for seven.
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsComboMappedPropertyEditor(ms_MeasureCaptions,new Object[]{0,1}),null,"MeasureUnit");
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsComboMappedPropertyEditor(ms_PaperOrntCaptions,new Object[]{0,1}),null,"PaperOrientation");
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsComboMappedPropertyEditor(ms_URLType,0,3),JLbsReportURLItem.class,"URLType");
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsComboMappedPropertyEditor(ms_ReportType,0,2),null,"ReportType");
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsComboMappedPropertyEditor(ms_SectionTypeCaptions,0,6),null,"SectionType");
		JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsPageSize.class,new JLbsPageSizePropertyEditor(),null,"PageSize");
		// Set editors read value~tag captions; draw margins carry Top 1, Left 2, Bottom 4 and
		// Right 8, each a distinct power of two, so a combination such as Top plus Bottom maps to
		// the distinct sum 5.
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsSetPropertyEditor(new JLbsStringList(ms_DrawMarginCaptions)),null,"DrawMargins");
		// Field, array link, image, currency, URL item and font attribute variable names all get a
		// variable binding editor, each a separate instance.
		JLbsPropertyEditorRegistry.registerPropertyEditor(String.class,new JLbsFieldVariableBindEditor(),JLbsRCField.class,"VariableName");
		JLbsPropertyEditorRegistry.registerPropertyEditor(String.class,new JLbsFieldVariableBindEditor(),JLbsRCArray.class,"LinkField");
		JLbsPropertyEditorRegistry.registerPropertyEditor(String.class,new JLbsFieldVariableBindEditor(),JLbsRCImage.class,"VariableName");
		JLbsPropertyEditorRegistry.registerPropertyEditor(String.class,new JLbsFieldVariableBindEditor(),JLbsDisplayFormat.class,"CurrencyVariableName");
		JLbsPropertyEditorRegistry.registerPropertyEditor(String.class,new JLbsFieldVariableBindEditor(),JLbsReportURLItem.class,"VariableName");
		JLbsPropertyEditorRegistry.registerPropertyEditor(String.class,new JLbsReportURLItemBindEditor(),JLbsReportControl.class,"URLTemplateName");
		JLbsPropertyEditorRegistry.registerPropertyEditor(String.class,new JLbsFieldVariableBindEditor(),JLbsRCFontAttributeItem.class,"VariableName");
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsComboMappedPropertyEditor(ms_OpTypeCaptions,0,2),JLbsRCField.class,"OperationType");
		// Frame sides use Left 1, Top 2, Right 4 and Bottom 8, a different order from the draw
		// margin values.
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsSetPropertyEditor(new JLbsStringList(ms_FrameSideCaptions)),null,"FrameSides");
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsSetPropertyEditor(new JLbsStringList(ms_OutputOptsCaptions)),JLbsReportDesignerWrapper.class,"OutputOptions");
		// Filter editors and font attribute editors register their own entries after the
		// designer-specific ones.
		JLbsFilterEditors.registerEditors();
		JLbsRCFontAttributeListEditor.registerEditors();
		// The context image combo covers the 21 values -1 through 19, matching the empty caption
		// plus twenty numbered captions that getContextImageCaptions builds.
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsComboMappedPropertyEditor(getContextImageCaptions(),-1,19),JLbsRCImage.class,"ImageContext");
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsComboMappedPropertyEditor(ms_ImageAlignmentCap,0,7),JLbsRCImage.class,"ImageAlignment");
		JLbsPropertyEditorRegistry.registerPropertyEditor(JLbsFieldValueMap.class,new JLbsFieldValueMapEditor(),JLbsRCField.class,"ValueMap");
		// Listed values follow caption order: Diagonal maps to 3 and Horizontal to 4; for vertical
		// alignment Top maps to 1, Center to 0 and Bottom to 3.
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsComboMappedPropertyEditor(ms_WatermarkOrientationCaptions,new Object[]{3,4}),null,"WatermarkOrientation");
		JLbsPropertyEditorRegistry.registerPropertyEditor(int.class,new JLbsComboMappedPropertyEditor(ms_VertAlignment,new Object[]{1,0,3}),null,"VertAlignment");
	}
	/**
	 * Builds 21 captions: an empty first entry, then the image context caption with 0 through 19
	 * appended, e.g. Ctx Image0 up to Ctx Image19 with the default text. Reads ms_ImageContextCap
	 * at call time, so it picks up the localized caption when called after localize.
	 */
	private static String[] getContextImageCaptions()
	{
		String[] result = new String[20 + 1];
		result[0] = "";
		for (int i = 0; i < 20; i++)
			result[i + 1] = ms_ImageContextCap + i;
		return result;
	}
	/**
	 * Caption tables for the property editors. localize overwrites the array elements in place and
	 * reassigns the strings; because they are static, the localized text is shared by every
	 * instance.
	 */
	private static Object[] ms_MeasureCaptions = new Object[]{"cm","inch"};
	private static Object[] ms_PaperOrntCaptions = new Object[]{"Portrait","Landscape"};
	private static Object[] ms_WatermarkOrientationCaptions = new Object[]{"Diagonal","Horizontal"};
	private static Object[] ms_VertAlignment = new Object[]{"Top","Center","Bottom"};
	private static String   ms_ReportType      = "Normal|Layout|Label";
	private static String   ms_SectionTypeCaptions = "Regular|Header|Footer|Group Header|Group Footer|Report Title|Report End";
	/**
	 * In value~tag captions the number after the tilde is the stored value for that entry.
	 */
	private static String   ms_DrawMarginCaptions  = "Top~1|Left~2|Bottom~4|Right~8";
	private static String   ms_OpTypeCaptions      = "None|Run-Total|Sub-Total";
	private static String 	ms_FrameSideCaptions   = "Left~1|Top~2|Right~4|Bottom~8";
	private static String   ms_OutputOptsCaptions  = "Print Section Colors~4|Force Footers Down~2";
	private static String   ms_ImageContextCap     = "Ctx Image";
	private static String   ms_ImageAlignmentCap     = "Default|Top-Left|Top-Right|Bottom-Left|Bottom-Right|Center|Left|Right";
	private static String   ms_URLType             = "Application|Http|Document|Custom";
	/**
	 * Order matters: createAllTableColumns treats the index of the first label as clear then fill
	 * and the third as do nothing.
	 */
	public static String[] ms_TableColOperations      = {"Delete And Add","Add New Columns","No Operation"};
	private static String  ms_TableColSelection     = "Please select operation for defined table column";
	private static String  ms_TableColDlgTitle      = "Table Column Operations";
	protected JLbsComponentPalette     m_ComponentPalette = null;
	protected JLbsToolbar              m_AlignToolbar = null;
	protected JLbsPropertyGrid         m_PropertyGrid = null;
	protected IClientContext           m_Context;		// for instantiating the filter editor
	/**
	 * Receives the selected-object summary in caption 0; when null, updateSelectedObjectText does
	 * nothing.
	 */
	protected JLbsStatusBar            m_StatusBar;

	protected String          m_RepResource;
	
	/**
	 * Current toolbar font size, kept between 5 and 72 by validateFontSize; the size combo is
	 * initialized to it.
	 */
	private int m_SelectedFontsize = 10;
	/**
	 * Stays null until the font name combo reports a selection.
	 */
	private String m_SelectedFont ; 
	/**
	 * Text, fill and border colors last chosen on the color menu buttons; they also color the
	 * strips drawn on those buttons' icons.
	 */
	private Color m_SelectedTextColor = Color.BLACK;
	private Color m_SelectedFillColor = Color.WHITE;
	private Color m_SelectedBorderColor = Color.BLACK;
	/**
	 * Starts at 8, the Bottom value in the frame side captions, and afterwards holds the last
	 * frame side menu index chosen.
	 */
	private int m_SelectedFrameSide = 8;
	
	/**
	 * Pipe-separated property names that getActiveProperties hides from the grid; an empty value
	 * turns the filtering off.
	 */
	protected String m_RestrictedProps = "PaperOrientation|UsePrinterSettings|PivotViewPreferences|DateSeparator";
	
	/**
	 * Builds the palette from the localized captions and bitmaps and registers this object for its
	 * actions and button states.
	 */
	public JLbsComponentPalette createComponentPalette(){
		m_ComponentPalette = new JLbsComponentPalette(JLbsReportDesignerConsts.getFieldHolder().ms_PaletteTBTitle);
		// This listener handles only the quick press and release of the section button; all other
		// palette actions come back through actionPerformed.
		m_ComponentPalette.setButtonPressedListener(new CompPalButtonActionListener());
		createToolbarFromArrays(m_ComponentPalette,JLbsReportDesignerConsts.getFieldHolder().ms_PaletteCaptions, JLbsReportDesignerConsts.ms_PaletteBitmaps);
		m_ComponentPalette.setToolbarActionListener(this);
		m_ComponentPalette.setButtonStateListener(this);
		return m_ComponentPalette;
	}
	/**
	 * Builds the align toolbar and registers this object for actions, button states and item
	 * changes; the item listener is what lets the font name and size combos apply their choice.
	 */
	public JToolBar createAlignToolbar(){
		m_AlignToolbar = createToolbarFromArrays(JLbsReportDesignerConsts.getFieldHolder().ms_AlignTBTitle,JLbsReportDesignerConsts.getFieldHolder().ms_AlignTBCaptions,JLbsReportDesignerConsts.ms_AlignTBImages);
		m_AlignToolbar.setToolbarActionListener(this);
		m_AlignToolbar.setButtonStateListener(this);
		m_AlignToolbar.setItemStateListener(this);
		return m_AlignToolbar;
	}
	
	
	/**
	 * Creates an empty toolbar with the given title and fills it from the arrays.
	 */
	protected JLbsToolbar createToolbarFromArrays(String title,String[] captions,String[] images){
		return createToolbarFromArrays(new JLbsToolbar(title), captions,	images);
	}
	
	/**
	 * Walks captions and images in parallel. A null caption becomes a separator; otherwise the tag
	 * after the tilde picks the widget: 2026 and 2027 give fixed-size toggle buttons, 2028 and
	 * 2029 combos, 2032 to 2035 menu buttons with a colored strip icon, anything else a plain tool
	 * button. Null arrays or arrays of different length print a message and return null.
	 */
	protected JLbsToolbar createToolbarFromArrays(JLbsToolbar toolbar,String[] captions,String[] images){
		if (images == null || captions == null || images.length != captions.length){
			System.out.println("The length of toolbar constants are not the same or they are null!!!!!");
			return null;
		}
		int count = images.length;
		for (int i = 0; i < count;i++){
			// Parsed before the null check, which is fine because getTagByCaption returns 0 for a
			// null caption.
			int tag = getTagByCaption(captions[i]);
			if (captions[i]==null){
				toolbar.addSeparator();
			}
			// 2026/2027: bold and italic toggle buttons
			else if (tag != 2026 && tag != 2027 ) {
				// 2028/2029: font name and font size combos
				if (tag == 2029 || tag == 2028 ){
					toolbar.createToolCombobox(createCombobox(captions[i],tag));
				}
				// 2032..2035: text, fill and border color and frame side menu buttons
				else if (tag == 2032 || tag == 2033 || tag == 2034 || tag == 2035 ){
					// The strip color comes from the stored color for the tag; for 2035
					// getSelectedColorByTag returns null, so createIconBySelectedColor gives a
					// null icon and the frame button relies on the icon set in createMenuButton.
					ImageIcon image = null;
					if (images[i]!=null)
						image = getImageIcon(images[i]);
					toolbar.createToolMenuButton(createIconBySelectedColor(image, getSelectedColorByTag(tag)), tag, createMenuButton(tag), captions[i]);
				}
				else
					toolbar.createToolButton(getImageIcon(images[i]),captions[i]);
			}else{
				JToggleButton button = toolbar.createToggleToolButton(getImageIcon(images[i]), captions[i],tag);
				// The 25 by 25 preferred size is copied to size and maximum size, so the toggle
				// keeps that size in the toolbar.
				button.setPreferredSize(new Dimension(25,25));
				Dimension preferredSize = button.getPreferredSize();
				button.setSize( preferredSize );
				button.setMaximumSize( preferredSize );
				button.setBorder(new BevelBorder(BevelBorder.RAISED));
			}
			// Compares the toolbar name with ==, so the wide 650 by 20 trailing separator is added
			// only when that name is the same String object as the align title constant.
			if (i==count-1 && toolbar.getName() == JLbsReportDesignerConsts.getFieldHolder().ms_AlignTBTitle){
				toolbar.addSeparator(new Dimension(650,20));
			}
		}
		return toolbar;
	}
	
	/**
	 * Returns the integer after the first tilde, e.g. Bold~2026 gives 2026. A null caption, a
	 * caption without a tilde, or a suffix that does not parse gives 0, because the parse
	 * exception is swallowed.
	 */
	private int getTagByCaption(String caption){
		int tag =0;
		if (caption != null){
			int index = caption.indexOf("~"); 
			if (index >= 0) {
				try{
					String szTag = caption.substring(index+1, caption.length());
					tag = Integer.valueOf(szTag);
				}catch(Exception e){
				}
			}
		}
		return tag;
	}
	
	/**
	 * Only the frame side button, tag 2035, gets the frame side list, per-entry icons and a Tag
	 * client property that getTagValue later reads; any other tag gets an empty menu button that
	 * only reports to this listener.
	 */
	private JLbsMenuButton createMenuButton(int tag){
		JLbsMenuButton button = null;
		if (tag == 2035){
			button = new JLbsMenuButton(getImageIcon(new JLbsStringList(JLbsReportDesignerConsts.m_FrameIcons).getValueAt(0)),new JLbsStringList(JLbsReportDesignerConsts.getFieldHolder().ms_FrameSides));
			button.setMenuButtonListener(this);
			button.putClientProperty("Tag",tag);
			JLbsPopupMenu frameSidePopup = button.getPopup();
			// Icons are matched to menu entries by index, so the frame icon list needs at least as
			// many entries as there are frame side captions.
			for (int i = 0; i < JLbsReportDesignerConsts.getFieldHolder().ms_FrameSides.length; i++)
				frameSidePopup.setIcon(i, getImageIcon(new JLbsStringList(JLbsReportDesignerConsts.m_FrameIcons).getValueAt(i)));	
			return button;
		}
		else{
			button = new JLbsMenuButton();
			button.setMenuButtonListener(this);
		}
		return button;
	}
	
	/**
	 * Both combos store their tag in the Tag client property so itemStateChanged can tell the font
	 * name combo from the size combo.
	 */
	public JLbsComboBox createCombobox(String tooltip,int tag){
		JLbsComboBox combobox = null;
		if (tag == 2028){
			// Lists installed font families and selects the first; cbStateFont later overwrites
			// the selection from a single selected control's font.
			combobox = new JLbsComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
			combobox.setSelectedIndex(0);
			combobox.putClientProperty("Tag",tag);
		}
		else {
			// Any other tag, in practice 2029, builds the size combo, filled with 5 to 72 and
			// preset to m_SelectedFontsize.
			combobox = new JLbsComboBox(new Integer[0]);
			initializeComboFontSize(combobox);
			combobox.setSelectedItem(m_SelectedFontsize);
			combobox.putClientProperty("Tag",tag);
		}
		return combobox;
	}
	
	/**
	 * Adds the 68 sizes from 5 to 72 inclusive; validateFontSize keeps m_SelectedFontsize within
	 * the same bounds.
	 */
	private void initializeComboFontSize(JLbsComboBox combobox){
		for (int i = 5;i <= 72; i++){
			combobox.addItem(i, i-5);
		}
	}
	
	/**
	 * Resolves images relative to this class, from images/desktop/ in desktop mode and from
	 * images/ otherwise.
	 */
	protected ImageIcon getImageIcon(String fileName){
		return JLbsControlHelper.getImageIcon(JLbsReportDesignerBase.class, JLbsConstants.DESKTOP_MODE ? "images/desktop/" + fileName:"images/" + fileName);
	}
	
	/**
	 * Dispatches by toolbar identity. On the align toolbar, holding Ctrl switches tag 2000 from
	 * snapping to the grid to aligning to the beginning; on the palette, tag 1400 opens the zoom
	 * menu and every other tag runs a palette command.
	 */
	public void actionPerformed(JLbsToolbar toolbar, ActionEvent e, int tag) {
		if (toolbar == m_AlignToolbar)
			doAlignToolbarAction(tag, (e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK);
		else if (toolbar == m_ComponentPalette){
			if (tag == 1400) // zoom
				adjustZoomLevel(e);
			else
				doComponentPaletteToolbarAction(tag);
		}

	}

	/**
	 * The context is cast according to the toolbar: a list of selected controls for the align
	 * toolbar, the designer for the palette; any other toolbar reports disabled.
	 */
	public boolean getButtonState(JLbsToolbar toolbar, int tag, Object ctx) {
		if (toolbar == m_AlignToolbar)
			return getAlignToolbarButtonState(tag, (ArrayList)ctx);
		else if (toolbar == m_ComponentPalette)
			return getCompPaletteToolbarButtonState(tag, (JLbsReportDesigner)ctx);
		return false;
	}

	/**
	 * The tag argument is replaced by the combo's Tag client property. Only SELECTED events act,
	 * so the deselect half of a change is ignored; the new font name or size is stored first and
	 * then applied to the selection through doAlignToolbarAction.
	 */
	public void itemStateChanged(ItemEvent e,int tag)
	{
		Object c = e.getSource();
		if (c != null && c instanceof JLbsComboBox)
		{
			JLbsComboBox combo = (JLbsComboBox)c;
			tag = (Integer)combo.getClientProperty("Tag");
			if (e.getStateChange() == ItemEvent.SELECTED){
				if (tag == 2028)
					m_SelectedFont = (String)combo.getSelectedItemValue();
				else if (tag == 2029)
					m_SelectedFontsize = (Integer)combo.getSelectedItemValue();
				doAlignToolbarAction(tag,true);
			}
		}
	}

	/**
	 * Builds what the pressed palette button stands for. A control class is instantiated
	 * reflectively through its constructor taking the section's control list; if that fails the
	 * exception is swallowed and null is returned, yet the palette button is still released. A new
	 * section is returned only when no section is passed in.
	 */
	public Object createReportControl(JLbsReportSection section){
		Class type = getSelectedComponentType();
		if (type != null){
			if (RttiUtil.isSubClassOf(type, JLbsReportControl.class) && section != null){
				JLbsReportControl control = null;
				try{
					@SuppressWarnings("unchecked")
					Constructor c = type.getConstructor(JLbsReportControlList.class);
					control = (JLbsReportControl)c.newInstance(section.acquireControlsList());
				}catch(Exception e) {}
				m_ComponentPalette.clearButtonPressed();
				return control;
			}else{
				Class sectionClass = JLbsReportSection.class;
				try{
				    // With no active designer this call throws; the Throwable handler logs it and
				    // the default section class stays in effect.
				    sectionClass = Class.forName(getActiveReportDesigner().getSectionClassName());
				} catch( Throwable t ) {
				    ms_Logger.error(t.getMessage(), t);
				}
				// Classes are compared by identity.
				if (type == sectionClass){
					m_ComponentPalette.clearButtonPressed();
					// When a section was passed, the palette is released and null is returned.
					if (section == null){
						JLbsReportSection newSection = getNewSectionInstance();
						newSection.setCaption(JLbsReportDesignerDefaults.ms_NewSectionCaption);
						return newSection;
					}				
				}
			}
		}
		return null;
	}
	
	/**
	 * Asks the active designer for its own section type; without a designer a plain section with a
	 * null owner is returned.
	 */
	public JLbsReportSection getNewSectionInstance() {
		JLbsReportDesigner designer = getActiveReportDesigner();
		if( designer != null ) {
			return designer.getNewSectionInstance();			
		}
		return new JLbsReportSection(null);
	}
	
	public void clearComponentSelected()
	{
		if (m_ComponentPalette != null)
			m_ComponentPalette.clearButtonPressed();
	}

	/**
	 * Maps the pressed button's tag to the class to create: 100 is a section, 1 to 11 are control
	 * types. No pressed button, a button without a tag, or an unmapped tag yields null.
	 */
	public Class getSelectedComponentType()
	{
		AbstractButton button = m_ComponentPalette != null ? m_ComponentPalette.getButtonPressed() : null;
		if( button instanceof ILbsCaptionTag) {
			int tag = ((ILbsCaptionTag)button).getTag();
			switch (tag) {
				case 100:
					return JLbsReportSection.class;
				case 1:
					return JLbsRCField.class;
				case 11:
					return JLbsRCArrayField.class;
				case 2:
					return JLbsRCRectangle.class;
                case 3:
                	return JLbsRCRoundRectangle.class;
                case 4:
                	return JLbsRCEllipse.class;
                case 5:
                	return JLbsRCCircle.class;
                case 6:
                	return JLbsRCHorizontalLine.class;
                case 7:
                	return JLbsRCVerticallLine.class;
                case 8:
                	return JLbsRCImage.class;
                case 9:
                	return JLbsRCMemo.class;
                case 10:
                	return JLbsRCBarcode.class;
                	}
		}
		return null;
	}

	/**
	 * True while a palette button is held pressed; false when none is or when the palette was
	 * never created.
	 */
	public boolean isComponentSelected()
	{
		if (m_ComponentPalette != null)
		{
			if (m_ComponentPalette.getButtonPressed() != null)
				return true;
			return false;
		}
		return false;
	}
	
	/**
	 * 1100 opens the variable browser, 1200 fills table columns, 1300 clears the selection and
	 * 1500 toggles the page size limit; other tags do nothing.
	 */
	private void doComponentPaletteToolbarAction(int tag){
		switch (tag) {
			case 1100:
				showAvailableReportVariables();
				break;
			case 1200:
				createAllTableColumns();
				break;
			case 1300:
				clearDesignerSelectedComponents();
				break;
			case 1500:
				showPageSizeLimit();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Flips the limit flag and invalidates the designer so the change is drawn.
	 */
	private void showPageSizeLimit() {
		JLbsReportDesigner designer = getActiveReportDesigner();
		if (designer == null)
			return;
		designer.setShowPageSizeLimit(!designer.isShowPageSizeLimit());
		designer.invalidate();
	}
	
	/**
	 * Applies one toolbar command to the active designer's selected controls, which may be null.
	 * Each helper reports whether anything changed; only then is the designer repainted, the
	 * property grid refreshed, focus returned to the designer and the report marked modified.
	 * Grouping, 2024 and 2025, and the font step buttons, 2030 and 2031, leave that flag false.
	 */
	private void doAlignToolbarAction(int tag, boolean bCtrl){
		boolean refreshSelection = false;
		ArrayList selecteds = getActiveReportSelectedComponents();
        switch (tag){
            case 2000:
                // Ctrl aligns to the beginning; without it the controls snap to the designer grid,
                // which is 0 by 0 when no designer is open.
                refreshSelection = bCtrl ? 
                        JLbsReportDesignerAlign.alignToBeginning(selecteds, JLbsReportControl.class) :
                        JLbsReportDesignerAlign.alignToGrid(selecteds, getReportDesignerGridSize(), JLbsReportControl.class);
                break;
            case 2001:
                refreshSelection = JLbsReportDesignerAlign.alignLefts(selecteds);
                break;
            case 2002:
                refreshSelection = JLbsReportDesignerAlign.alignCenters(selecteds);
                break;
            case 2003:
                refreshSelection = JLbsReportDesignerAlign.alignRights(selecteds);
                break;
            case 2004:
                refreshSelection = JLbsReportDesignerAlign.alignTops(selecteds);
                break;
            case 2005:
                refreshSelection = JLbsReportDesignerAlign.alignMiddles(selecteds);
                break;
            case 2006:
                refreshSelection = JLbsReportDesignerAlign.alignBottoms(selecteds);
                break;
            case 2008:
                refreshSelection = JLbsReportDesignerAlign.makeSameWidth(selecteds);
                break;
            case 2009:
                refreshSelection = JLbsReportDesignerAlign.sizeToGrid(selecteds, getReportDesignerGridSize(), JLbsReportControl.class);
                break;
            case 2010:
                refreshSelection = JLbsReportDesignerAlign.makeSameHeight(selecteds);
                break;
            case 2011:
                refreshSelection = JLbsReportDesignerAlign.makeSameSize(selecteds);
                break;
            case 2012:
                refreshSelection = JLbsReportDesignerAlign.makeHorzSpacingEqual(selecteds);
                break;
            case 2013:
                refreshSelection = JLbsReportDesignerAlign.increaseHorzSpacing(selecteds);
                break;
            case 2014:
                refreshSelection = JLbsReportDesignerAlign.decreaseHorzSpacing(selecteds);
                break;
            case 2015:
                refreshSelection = JLbsReportDesignerAlign.removeHorzSpacing(selecteds);
                break;
            case 2016:
                refreshSelection = JLbsReportDesignerAlign.makeVertSpacingEqual(selecteds);
                break;
            case 2017:
                refreshSelection = JLbsReportDesignerAlign.increaseVertSpacing(selecteds);
                break;
            case 2018:
                refreshSelection = JLbsReportDesignerAlign.decreaseVertSpacing(selecteds);
                break;
            case 2019:
                refreshSelection = JLbsReportDesignerAlign.removeVertSpacing(selecteds);
                break;
            case 2020:
                refreshSelection = JLbsReportDesignerAlign.sentToBack(selecteds, JLbsReportControl.class);
                break;
            case 2021:
                refreshSelection = JLbsReportDesignerAlign.bringToFront(selecteds, JLbsReportControl.class);                
                break;
            case 2022:
                refreshSelection = JLbsReportDesignerAlign.centerHorizontally(selecteds);
                break;
            case 2023:
                refreshSelection = JLbsReportDesignerAlign.centerVertically(selecteds);
                break;
            case 2024:
                // Takes a fresh group id from the designer, or 1 when none is open; 2025 passes 0
                // instead.
                JLbsReportDesignerAlign.groupComponents(selecteds, getDesignerNewGroupID());
                break;
            case 2025:
                JLbsReportDesignerAlign.groupComponents(selecteds, 0);
                break;
			case 2026:
				// The toggle's own selected state decides whether bold is set or cleared; italic
				// works the same way.
				refreshSelection = JLbsReportDesignerAlign.changeBoldFont(selecteds, ((JToggleButton)m_AlignToolbar.getToolbarButtonByTag(tag)).isSelected());
				break;
			case 2027:
				refreshSelection = JLbsReportDesignerAlign.changeItalicFont(selecteds, ((JToggleButton)m_AlignToolbar.getToolbarButtonByTag(tag)).isSelected());
				break;
			case 2028:
				refreshSelection = JLbsReportDesignerAlign.changeFont(selecteds, m_SelectedFont);
				break;
			case 2029:
				refreshSelection = JLbsReportDesignerAlign.changeFontSize(selecteds, m_SelectedFontsize);
				break;
			case 2030:
				// Only moves the stored size by one and shows it in the size combo; no font change
				// is applied in this branch.
				validateFontSize(true);
				break;
			case 2031:
				validateFontSize(false);
				break;
			case 2032:
				// The button icon is recolored with the stored color before that color is applied
				// to the selection.
				setMenuButtonIcon(tag);
				refreshSelection = JLbsReportDesignerAlign.changeTextColor(selecteds, m_SelectedTextColor);				
				break;
			case 2033:
				setMenuButtonIcon(tag);
				refreshSelection = JLbsReportDesignerAlign.changeBackColor(selecteds, m_SelectedFillColor);				
				break;
			case 2034:
				setMenuButtonIcon(tag);
				refreshSelection = JLbsReportDesignerAlign.changeBorderColor(selecteds, m_SelectedBorderColor);				
				break;
			case 2035:
				// m_SelectedFrameSide holds the menu index chosen in the menu button
				// actionPerformed.
				refreshSelection = JLbsReportDesignerAlign.changeFrameSide(selecteds, m_SelectedFrameSide);				
				break;
			default:
			    break;
		    }
		if (refreshSelection){
			refreshSelection();
			setFocusToDesigner();
			JLbsReportDesigner designer = getActiveReportDesigner();
			if (designer != null)
				designer.setModified(true);
		}
	}
	
	/**
	 * Steps the size by one within 5 to 72, e.g. 10 becomes 11 or 9, while at 72 an increase and
	 * at 5 a decrease leave it unchanged.
	 */
	private void validateFontSize(boolean increased){
		// Requires the align toolbar to have been built, since the size combo is looked up on it.
		JLbsComboBox cb = (JLbsComboBox)m_AlignToolbar.getToolbarButtonByTag(2029);
		if (increased && m_SelectedFontsize < 72)
			m_SelectedFontsize++;
		else if (!increased && m_SelectedFontsize > 5)
			m_SelectedFontsize--;
		cb.setSelectedItemValue(m_SelectedFontsize);		
	}

	private void setFocusToDesigner(){
		JLbsReportDesigner designer = getActiveReportDesigner();
		if (designer != null)
			designer.requestFocus();
	}
	
	/**
	 * Enables commands by selection count: alignment and sizing relative to other controls need
	 * two or more, equal spacing needs three or more, and commands on single controls need one.
	 * Font, toggle and color entries delegate to helpers that also bring the widgets in line with
	 * the selection.
	 */
	private boolean getAlignToolbarButtonState(int tag, ArrayList selecteds){
		int count = selecteds != null ? selecteds.size() : 0;
		switch (tag){
			case 2000:
				if (count > 0) return true;
				return false;
			case 2001:
			case 2002:
			case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2008:
            case 2010:
            case 2011:
            case 2013:
            case 2014:
            case 2015:
            case 2017:
            case 2018:
            case 2019:
            	if (count > 1) return true;
            	return false;
            case 2012:
            case 2016:
				if (count > 2) return true;
				return false;
            case 2026:
            	return setStateBoldButton(selecteds,tag);
            case 2027:
            	return setStateItalicButton(selecteds,tag);
            case 2020:
            case 2021:
            case 2022:
            case 2023:
            case 2024:
            case 2025:
            case 2009:
				if (count > 0) return true;
				return false;
			case 2028:
				return cbStateFont(selecteds,tag);
			case 2029:
				return cbStateFontSize(selecteds,tag);
			case 2030:
			case 2031:
				if (count > 0) return true;
				return false;
			case 2032:
			case 2033:
			case 2034:
				return setStateColorMenuButton(selecteds, tag);
			case 2035:
				return setStateBorderMenuButton(selecteds, tag);
			default: return false;
		}
	}

	/**
	 * Enabled when the selection yields a font; the combo shows that size only for a single
	 * selection, so a mixed selection keeps the previous value.
	 */
	private boolean cbStateFontSize(ArrayList selecteds, int tag) {
		JLbsComboBox cb = (JLbsComboBox)m_AlignToolbar.getToolbarButtonByTag(tag);
		if (selecteds != null && selecteds.size() > 0){
			Font font = JLbsReportDesignerAlign.getComponentFont(selecteds);
			if (font != null){
				if (selecteds.size() == 1)
					cb.setSelectedItemValue(font.getSize());
				return true;
			}
		}
		return false;
	}

	/**
	 * Same as the size check, but shows the font family name for a single selection.
	 */
	private boolean cbStateFont(ArrayList selecteds, int tag) {
		JLbsComboBox cb = (JLbsComboBox)m_AlignToolbar.getToolbarButtonByTag(tag);
		if (selecteds != null && selecteds.size() > 0){
			Font font = JLbsReportDesignerAlign.getComponentFont(selecteds);
			if (font != null){
				if (selecteds.size() == 1)
					cb.setSelectedItemValue(font.getFamily());
				return true;
			}
		}
		return false;
	}

	private boolean setStateBoldButton(ArrayList selecteds, int tag) {
		return setStateToggleButton(selecteds, tag, Font.BOLD);
	}
	
	private boolean setStateItalicButton(ArrayList selecteds, int tag) {
		return setStateToggleButton(selecteds, tag, Font.ITALIC);
	}
	
	/**
	 * Clears the toggle, then selects it if any captioned control in the selection has the given
	 * style alone or style 3, which is Font.BOLD plus Font.ITALIC. Enabled when at least one
	 * captioned control is selected; e.g. a plain field plus an italic memo enables both toggles
	 * but selects only italic.
	 */
	private boolean setStateToggleButton(ArrayList selecteds, int tag, int fontType){
		JToggleButton button = (JToggleButton)m_AlignToolbar.getToolbarButtonByTag(tag);
		button.setSelected(false);
		boolean state = false;
		if (selecteds != null && selecteds.size() > 0){
			for (int i=0;i<selecteds.size();i++){
				if (selecteds.get(i) instanceof JLbsRCCaptionedControl){
					JLbsRCCaptionedControl rc = (JLbsRCCaptionedControl)selecteds.get(i);
					Font font = rc.getFont();
					if (font.getStyle() == fontType || font.getStyle() == 3) 
						button.setSelected(true);
					state = true;
				}
			}
			return state;
		}
		return state;
	}
	
	/**
	 * Both color and frame button states come from the alignment helper, and only when something
	 * is selected.
	 */
	private boolean setStateColorMenuButton(ArrayList selecteds, int tag){
		if (selecteds != null && selecteds.size() > 0){
			return JLbsReportDesignerAlign.stateColorMenuButton(selecteds);
		}
		return false;
	}
	
	private boolean setStateBorderMenuButton(ArrayList selecteds, int tag){
		if (selecteds != null && selecteds.size() > 0){
			return JLbsReportDesignerAlign.stateBorderMenuButton(selecteds);
		}
		return false;
	}
	
	
	/**
	 * Palette buttons are enabled whenever a designer is passed, whatever the tag.
	 */
	private boolean getCompPaletteToolbarButtonState(int tag, JLbsReportDesigner designer){
		if (designer != null){
			return true;
		}
		return false;
	}
	

	/**
	 * If the browser is already visible it is shown again. Otherwise it builds a new list, owned
	 * by the designer, from the predefined and then the user variables, and opens a nonmodal,
	 * draggable, multi-select browser over the active window, centered on screen.
	 */
	private void showAvailableReportVariables()
	{
		if (m_ReportVariableBrowser != null && m_ReportVariableBrowser.isVisible()) {
			m_ReportVariableBrowser.show();
			return;
		}
		JLbsReportDesigner designer = getActiveReportDesigner();
		if (designer == null)
			return;
		
		JLbsReportVariableList list = new JLbsReportVariableList();
		list.setOwner(designer);
		for (int k = 0; k < 2; k++){
			JLbsReportVariableList varList = k == 0 ? designer.getPredefinedVariables() : designer.getUserVariables();
			if (varList != null)
			{
				JLbsReportVariable var = null;
				for (int i = 0; i < varList.size(); i++)
				{
					// Each item is created through the new list and its owner is set to that list
					// before it is added.
					var = (JLbsReportVariable)list.createItem(varList.getVariable(i));
					var.setOwner(list);
					list.add(var);
				}
			}
		}
		
		ReportObjectBrowserParams params = new ReportObjectBrowserParams();
		// The !_..._! keys configure the browser: title, column header, field shown, nonmodal mode
		// and button set 0; the edit title key is removed.
		params.put("!_title_!", JLbsReportDesignerConsts.getFieldHolder().ms_AllVarsBrowserCaption);
		params.remove("!_editTitle_!");
		params.put("!_fieldHeader_!",JLbsLocalizer.getStringDef(RESID_OPTIONPANE, 4003, "Description", true));
		params.put("!_fieldName_!", "Description");
		params.put("!_modal_!", new Boolean(false));
		params.put("!_buttonSet_!", 0);
		Window activeWindow = FocusManager.getCurrentManager().getActiveWindow();
		m_ReportVariableBrowser = new JLbsReportObjectBrowser(activeWindow,list, params);
		
		m_ReportVariableBrowser.setDragEnabled(true);
		m_ReportVariableBrowser.setMultiSelect(true);
		m_ReportVariableBrowser.setStickyMultiSelect(false);
		m_ReportVariableBrowser.centerScreen();
		m_ReportVariableBrowser.show();
	}
	
	/**
	 * Asks once, then refills each section's table column list from its contents. The dialog gives
	 * the option index or -1 when closed: 0 clears each list and sets the section's print-Excel
	 * value to -1 first, 2 stops, while 1 and -1 both add without clearing.
	 */
	private void createAllTableColumns() {
		JLbsReportDesigner designer = getActiveReportDesigner();
		if (designer == null)
			return;
		
		boolean canClear = false;
		JLbsReportSectionList sectionsList = designer.acquireSectionList();
		if (sectionsList == null || sectionsList.isEmpty())
			return;
		Object result = selectTableColumnOperations(null);
		// showOptionDialog returns an int, so the boxed result is always an Integer.
		if (result instanceof Integer) {
			int res = ((Integer)result).intValue();
			if (res == 0) //Delete And Add 
				canClear = true;
			else if (res == 2)//No Operation
				return;
		}	
		 
		for (int i = 0; i < sectionsList.size(); i++) {
			JLbsReportSection section = sectionsList.getSection(i);
			JLbsReportSectionColumnList colList = section.getTableDefinition();
			if (canClear){
				colList.clear();
				section.setPrintExcelWithModified(-1);
			}
			JLbsReportHelper.fillSectionColumnList(section, colList);
		}
		// The report is marked modified even when no section received new columns.
		designer.setModified(true);
	}
	
	/**
	 * Shows the three operation labels as buttons with no default; a null parent is allowed.
	 */
	public static Object selectTableColumnOperations(Component parent){
		Object result = JOptionPane.showOptionDialog(parent, ms_TableColSelection, ms_TableColDlgTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[]{ms_TableColOperations[0], ms_TableColOperations[1], ms_TableColOperations[2]}, null);
		return result;
	}
	
	/**
	 * Null when there is no active designer; the alignment helpers then receive that null.
	 */
	protected ArrayList getActiveReportSelectedComponents(){
		JLbsReportDesigner designer = getActiveReportDesigner();
		if (designer != null)
			return designer.getSelectedControls();
		return null;
	}
	
	/**
	 * Returns null in this class, so every caller here handles a missing designer.
	 */
	protected JLbsReportDesigner getActiveReportDesigner()
	{
		return null;
	}
	
	/**
	 * A 0 by 0 grid is passed to grid alignment when no designer is open.
	 */
	private Dimension getReportDesignerGridSize(){
		JLbsReportDesigner designer = getActiveReportDesigner();
		if (designer != null)
			return designer.getDesignerGridSize();
		return new Dimension(0,0);
	}
	
	private int getDesignerNewGroupID(){
		JLbsReportDesigner designer = getActiveReportDesigner();
		if (designer != null)
			return designer.getDesignerNewGroupID();
		return 1;
	}
	
	/**
	 * Repaints the designer and reloads the grid; does nothing without a designer.
	 */
	private void refreshSelection(){
		JLbsReportDesigner designer = getActiveReportDesigner();
		if (designer != null){
			designer.invalidate();
			refreshPropertyGrid();
		}
	}
	
/**
 * Chooses what the grid edits: the selected controls, else the active section, else the designer's
 * data object; without a designer the grid is cleared. The status bar text is then rebuilt from
 * the objects the grid reports.
 */
public void refreshPropertyGrid() {
	if (m_PropertyGrid == null)
		return;
	JLbsReportDesigner designer = getActiveReportDesigner();
	if (designer != null)
	{
		ArrayList list = designer.getSelectedControls();
		if (list != null && list.size() > 0)
			m_PropertyGrid.setEditObject(list);
		else{
			JLbsReportSection section = designer.getActiveSection();
			if (section != null)
				m_PropertyGrid.setEditObject(section);
			else
				m_PropertyGrid.setEditObject(designer.getDataObject());
		}
	}
	else
		m_PropertyGrid.setEditObject(null);
	updateSelectedObjectText(m_PropertyGrid.getEditObjects());
}
	
/**
 * Strips the package, e.g. com.eltevan.customization.report.controls.JLbsRCField becomes
 * JLbsRCField; a name with no dot, or whose only dot is its first character, is returned
 * unchanged.
 */
private String getPureTypeName( String s ) 
{
	if( s != null )
	{
		int index = s.lastIndexOf( '.' );
		if( index > 0)
			s = s.substring( index + 1 );
	}
	return s;
}
	
	/**
	 * Counts objects per simple type name, keeping each count in the string list item's Tag, so
	 * two fields and a memo give JLbsRCField with 2 and JLbsRCMemo with 1. The list's text form
	 * goes to status bar caption 0, or (none) when the list is empty or null; null elements count
	 * under the name null.
	 */
	protected void updateSelectedObjectText(ArrayList list) 
	{
		if( m_StatusBar == null ) return;
		
		StringBuilder buffer = new StringBuilder();
		if( list != null && list.size() > 0 )
		{
			
			JLbsStringList types = new JLbsStringList();
			int index = -1;
			for( int i = 0; i < list.size(); i++ )
			{
				Object o = list.get(i);
				String typeName = o == null ? "null" :  getPureTypeName( o.getClass().getName() );
				if( ( index = types.indexOf( typeName ) ) >= 0 )
				{
					JLbsStringListItem itm = types.getItemAt( index );
					itm.Tag++;
				}
				else
				{
					types.add( typeName, 1 );
				}
			}
			buffer.append( types.toString() );
		}
		else
			buffer.append( "(none)" );
		m_StatusBar.setCaption( 0, buffer.toString() );
	}
	/**
	 * For every section and every captioned control in it, and for each user filter and user
	 * variable, resolves the object's resource link through the named getter and writes the
	 * resulting text through the named setter. Null entries and missing lists are skipped.
	 */
	protected void resolveAllCaptionResources( JLbsReportDesigner designer )
	{
		if( designer == null ) return;
		JLbsReportSectionList sections = designer.acquireSectionList();
		if( sections != null )
		{
			for( int i = 0; i < sections.size(); i++ )
			{
				JLbsReportSection section = sections.getSection( i );
				if( section != null ) 
				{
					JLbsReportPropGrid.resolveResourceLink(section, "getCaptionResource", "setCaption");
					JLbsReportControlList controls = section.acquireControlsList();
					if( controls != null )
					{
						for( int j = 0; j < controls.size(); j++ ) 
						{
							JLbsReportControl c = controls.getControl( j );
							if(c instanceof JLbsRCCaptionedControl)
								JLbsReportPropGrid.resolveResourceLink(c, "getCaptionResource", "setCaption");
						}
					}
				}
			}
		}
		
		JLbsFilterList filters = designer.getUserFilters();
		if( filters != null ) 
		{
			for( int i = 0; i < filters.size(); i++ )
			{
				JLbsFilterBase filter = filters.getFilter(i);
				if( filter != null )
					JLbsReportPropGrid.resolveResourceLink(filter, "getResourceLink", "setDescription");
			}
		}
		JLbsReportVariableList vars = designer.getUserVariables();
		if( vars != null ) 
		{
			for( int i = 0; i < vars.size(); i++ )
			{
				JLbsReportVariable var = vars.getVariable(i);
				if( var != null )
					JLbsReportPropGrid.resolveResourceLink(var, "getResourceLink", "setDescription");
			}
		}
	}
	
	/**
	 * Serializes the selected controls as one XML document rooted at an object element and puts it
	 * on the system clipboard; pasteReportComponents reads the same form back.
	 */
	protected void copyReportComponents()
	{
		JLbsReportDesigner designer = getActiveReportDesigner();
		if( designer == null ) return;
		ArrayList list = designer.getSelectedControls();
		if( list != null && list.size() > 0 )
		{
			JLbsXMLSerializer serializer = new JLbsXMLSerializer();
			String xmlText = serializer.serializeAsString("object", list);
			if( xmlText != null )
			{
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				// Carriage returns become spaces, so the clipboard text keeps only line feeds as
				// line breaks.
				StringSelection strSel = new StringSelection(xmlText.replace('\r', ' '));
				clipboard.setContents(strSel, strSel);
			}
		}
	}
	
	protected void showWarning(String msg)
	{
		ILbsOptionPane.warnError(null, msg);
	}
	
	/**
	 * silent is true when called for cut and false for delete.
	 */
	protected void deleteReportComponents(boolean silent)
	{
		JLbsReportDesigner designer = getActiveReportDesigner();
		if( designer == null ) return;
		designer.deleteSelectedControls(silent);
	}
	
	protected void selectAllReportControls()
	{
		JLbsReportDesigner designer = getActiveReportDesigner();
		if( designer == null ) return;
		designer.selectAllControls();
	}
	
	protected void clearDesignerSelectedComponents()
	{
		JLbsReportDesigner designer = getActiveReportDesigner();
		if( designer == null ) return;
		designer.clearSelectedControls();
	}
	
	/**
	 * Needs an active section. The clipboard text must begin with <?xml or <object, otherwise
	 * nothing happens. Each top-level element named object is deserialized with the active section
	 * as target; then every created control receives an ID unique in the designer, and the pasted
	 * controls become the selection.
	 */
	protected void pasteReportComponents()
	{
		JLbsReportDesigner designer = getActiveReportDesigner();
		if( designer == null || designer.getActiveSection() == null ) return;
		String xmlText = GlobalAtom.getClipboardDataAsString();
		// The prefix check keeps arbitrary clipboard text out of the XML parser.
		if( xmlText == null || !( xmlText.startsWith("<?xml") || xmlText.startsWith("<object") ) ) return;
		Document doc = JLbsXMLDeserializer.loadDocumentFromString(xmlText);
		if( doc == null ) return;
		Element root = doc.getDocumentElement();
		if( !root.hasChildNodes() ) return;
		NodeList nodes = root.getChildNodes();
		JLbsXMLDeserializer deserializer = new JLbsXMLDeserializer();
		JLbsReportSection section = designer.getActiveSection();
		Node node;
		for( int i = 0; i < nodes.getLength(); i++ )
		{
			node = nodes.item(i);
			switch (node.getNodeType())
			{
				case Node.ELEMENT_NODE:
					if (JLbsStringUtil.areEqual("object", node.getNodeName()))
					{
						deserializer.applyProperties(node, section, 1, false);
						designer.setModified(true);
					}
					break;
				default:
					break;
			}
		}
		ArrayList createObjects = deserializer.getCreatedObjects();
		if( createObjects != null && createObjects.size() > 0 )
		{
			ArrayList selectedObjs = new ArrayList();
			for( int i = 0; i < createObjects.size(); i++ )
			{
				Object o = createObjects.get(i);
				if( o instanceof JLbsReportControl )
				{
					JLbsReportControl control = (JLbsReportControl)o;
					// pasted controls get IDs that are unique in the designer
					control.set_ControlID(designer.getUniqueControlID(control.get_ControlID()));
					selectedObjs.add(o);
				}
			}
			if( selectedObjs.size() > 0 )
				designer.setSelectionList(selectedObjs);
		}
		// Runs whenever the XML parsed with child nodes, even if no control came out of it.
		section.invalidateParent();
	}
	
	
	/**
	 * Handles only the section button, tag 100: a press followed quickly by a release appends a
	 * section to the active designer instead of leaving the section tool selected.
	 */
	class CompPalButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if( e.getSource() instanceof ILbsCaptionTag)
			{
				AbstractButton btn = (AbstractButton)e.getSource();
				// a quick press and release of the section button appends a new section
				if( ((ILbsCaptionTag)e.getSource()).getTag() == 100 )
				{
					ButtonModel model = btn.getModel();
					// The first pressed report records the time; a not-pressed report within 400
					// ms then appends, e.g. a press at 0 ms and a release at 250 ms appends a
					// section, a release at 600 ms does not.
					if( sectionClickTime == 0 && model.isPressed() )
					{
						sectionClickTime = System.currentTimeMillis();
						return;
					}
					else if( !model.isPressed() && ( System.currentTimeMillis() - sectionClickTime ) < 400 )
					{
						sectionClickTime = 0;
						JLbsReportDesigner designer = getActiveReportDesigner();
						if( designer != null )
							designer.appendSection();
						return;
					}
				}
				// Every other path, including a slow release or a second press while a time is
				// pending, resets the pending time.
				sectionClickTime = 0;
			}
		}
	}
	
	/**
	 * 0 means no pending section button press; otherwise it holds the press time in milliseconds.
	 */
	protected long sectionClickTime = 0;
	
	/**
	 * Subclasses can return their own designer type; createReportDesigner builds on the result.
	 */
	protected JLbsReportDesigner createReportDesignerObject() {
		return new JLbsReportDesigner();
	}
	/**
	 * May throw; createReportDesigner swallows the exception and the designer is then left without
	 * this data object.
	 */
	protected JLbsReportDesignerWrapper  createReportDesignerWrapperObject(JLbsReportDesigner designer)throws Exception{
		return new JLbsReportDesignerWrapper(designer);
	}
	
	/**
	 * Shows or hides the selected controls.
	 * @param value boolean indicates the visibility of the selected controls 
	 */
	private void setVisibilityOfSelectedControls(boolean value){
		// Each selected control is shown or hidden by index; the grid is refreshed only when
		// something was selected, so its visible property reflects the change.
		JLbsReportDesigner designer = getActiveReportDesigner();
		if (designer != null)
		{
			int selCount = designer.getSelectedCount();
			JLbsReportControl control = null;
			for (int idx = 0; idx < selCount; idx++){
				control = designer.getSelectedControl(idx);
				control.setVisible(value);
			}
			if (selCount > 0)
				refreshPropertyGrid();
		}
	}
	
	/**
	 * Installs the default menu only when the designer has none, so a menu set earlier is kept.
	 * The item filter decides visibility and enablement per item id, and the action listener runs
	 * the command.
	 */
	protected void prepareDefaultPopupMenu(JLbsReportDesigner designer){
		if (designer != null && designer.getPopupMenu() == null){						
			JLbsPopupMenu menu = new JLbsPopupMenu();
			JLbsStringList list = new JLbsStringList(JLbsReportDesignerConsts.getFieldHolder().ms_PopupMenuCaptions);
			menu.setActionListener(new DefaultPopupMenuActionListener());				
			menu.addItems(list);
			menu.setItemFilter(new DeafultPopupMenuItemListener());
			designer.setPopupMenu(menu);
		}
	}
	
	/**
	 * Builds one check box item per zoom text; the item whose integer text equals the current zoom
	 * percentage, e.g. 100 for a factor of 1.0, starts checked. Each item's listener changes the
	 * zoom only when its number differs from the current percentage by at least 1e-9. Zoom texts
	 * must be whole numbers for Integer.valueOf to accept them.
	 */
	private JMenu setCBMenuItems(JMenu menu,JLbsStringList zoomTxt){
		JMenuItem item = null;
		int zoomFactor = 100;
		JLbsReportDesigner designer = getActiveReportDesigner();
		if (designer != null)
			zoomFactor = (int)(designer.getZoomFactor()*100.0);
		for (int i=0;i<zoomTxt.size();i++){
			JLbsStringListItem lItem = zoomTxt.getAt(i);
			if (Integer.valueOf(lItem.getValue()) == zoomFactor){
				item = new JCheckBoxMenuItem(lItem.getValue(),true);
			}
			else{
				item = new JCheckBoxMenuItem(lItem.getValue());
			}
			ActionListener aListener = new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						if (event.getSource() instanceof JCheckBoxMenuItem){
							JLbsReportDesigner designer = getActiveReportDesigner();
							if (designer != null){
								JCheckBoxMenuItem item = (JCheckBoxMenuItem)(event.getSource());
							    double zoomFactor = (designer.getZoomFactor()*100.0);
							    if (item != null && !(Math.abs(zoomFactor - Double.valueOf(item.getText())) < 1.0E-9)){
							    	designer.setZoomFactor(Double.valueOf(item.getText()));	
							    }
							}
						}
					}
				};
			item.addActionListener(aListener);
			menu.add(item);
		}
		return menu;
	}
	
	/**
	 * A new menu is built on every click, so the check mark is computed from the current zoom; it
	 * pops up just below the pressed button.
	 */
	private void adjustZoomLevel(ActionEvent e){
		if (e.getSource() instanceof ILbsCaptionTag){
			AbstractButton btn = (AbstractButton)e.getSource();
			JMenu menu = new JMenu();
			menu = setCBMenuItems(menu,new JLbsStringList(JLbsReportDesignerConsts.m_ZoomTexts));
			JPopupMenu pmenu = menu.getPopupMenu();
			pmenu.show(btn, 0, btn.getHeight());
		}
	}
	
	
	/**
	 * Show, 800, and hide, 801, appear only with a selection: for one control only the entry that
	 * changes its current visibility appears, for several both appear. Every other item is always
	 * visible.
	 */
	class DeafultPopupMenuItemListener implements ILbsMenuFilter{
		public boolean isItemVisible(ILbsMenuItem item) {
			int tag =((JLbsPopupMenuItem)item).getId();
			switch (tag){
			case 800: // show components
			case 801: // hide components
					JLbsReportDesigner designer = getActiveReportDesigner();
					if (designer != null){
						int selCount = designer.getSelectedCount();						
							if (selCount > 0)
							{
								if (selCount == 1){
									JLbsReportControl selected =designer.getSelectedControl(0); 
									if (tag == 800)
										return !(selected.isVisible());
									else
										return selected.isVisible();
								}
								else return true;									
							}
							else return false;
					}
					else
						return false;
			default:
				return true;
			}
		}
		
		/**
		 * Cut, copy and delete need at least one selected control; paste, show and hide are always
		 * enabled; any other id is disabled.
		 */
		public boolean isItemEnabled(ILbsMenuItem item) {
			int tag =((JLbsPopupMenuItem)item).getId();
			switch (tag){
				case 204: // delete
				case 202: // copy
				case 201: // cut
					JLbsReportDesigner designer = getActiveReportDesigner();
					if( designer != null ){
						if( designer.getSelectedCount() > 0 ) return true;
					}
					return false;
				case 203: // paste
					return true;
				case 800:
				case 801:
					return true;
				default:
					return false;
			}
		}
	}
	
	/**
	 * Cut is a copy followed by a silent delete; delete goes through the non-silent path.
	 */
	class DefaultPopupMenuActionListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			JLbsPopupMenuItem item = (JLbsPopupMenuItem)e.getSource();
			switch (item.getId()) {
				case 202: // copy
					copyReportComponents();
					break;
				case 201: // cut
					copyReportComponents();
					deleteReportComponents(true);
					break;
				case 203: // paste
					pasteReportComponents();
					break;
				case 204: // delete
					deleteReportComponents(false);
					break;
				case 800: // show components
					setVisibilityOfSelectedControls(true);
					break;
				case 801: // hide components
					setVisibilityOfSelectedControls(false);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Order: popup menu, the create-control callback to this object, then drop target and wrapper
	 * data object. An exception in the last two is swallowed, so the designer is still returned,
	 * possibly without a data object, and loadReportContents then returns false for it.
	 */
	protected JLbsReportDesigner createReportDesigner() {
		JLbsReportDesigner designer = createReportDesignerObject();
		prepareDefaultPopupMenu(designer);
		designer.setReportCreateControl(this);
		try
		{
			DropTarget dt = new DropTarget( designer, new ReportDesignerDropTargetListener() );
			designer.setDropTarget( dt );
			designer.setDataObject(createReportDesignerWrapperObject(designer));
		}
		catch( Exception e ) {}
		
		return designer;
	}
	
	/**
	 * Reads the whole file as text and loads it while the designer's loading flag is set; the flag
	 * is cleared in finally even when reading or parsing throws. The file object is recorded only
	 * after a load finishes without an exception.
	 */
	public boolean loadReportContents(File file, JLbsReportDesigner designer)throws Exception {
		boolean result = false;
		if (file != null && designer != null && designer.getDataObject() instanceof JLbsReportDesignerWrapper){
			designer.setLoading(true);
			try{
				result = loadReportContents(JLbsFileUtil.readTextFile(file.getAbsolutePath()), designer);
				designer.setFileObject(new File(file.getAbsolutePath()));				
			}finally{
				designer.setLoading(false);
			}
		}
		return result;
	}
	
	/**
	 * Applies top-level object elements by their type attribute: the wrapper's class or the
	 * customizer wrapper class fill the wrapper's properties, the designer's section class name
	 * creates and fills a new section, other types are skipped. Returns true whenever the
	 * arguments pass the checks, even if the text does not parse or the root is empty; false for a
	 * null argument or a designer without the wrapper data object.
	 */
	public static boolean loadReportContents( String xml, JLbsReportDesigner designer ) 
	{
		if( xml != null && designer != null && designer.getDataObject() instanceof JLbsReportDesignerWrapper)
		{
			JLbsReportDesignerWrapper wrapper = (JLbsReportDesignerWrapper)designer.getDataObject();
			JLbsXMLDeserializer deserializer = new JLbsXMLDeserializer();
			Document doc = JLbsXMLDeserializer.loadDocumentFromString(xml);
			if (doc != null)
			{
				Element root = doc.getDocumentElement();
				if (root.hasChildNodes())
				{
					NodeList nodes = root.getChildNodes();
					Node node;
					for(int i = 0; i < nodes.getLength(); i++ ) 
					{
						node = nodes.item(i);
						switch (node.getNodeType())
						{
							case Node.ELEMENT_NODE:
								if (JLbsStringUtil.areEqual("object", node.getNodeName()))
								{
									String attrType = JLbsXMLDeserializer.getAttributeValue(node, "type");
									if (JLbsStringUtil.areEqual(attrType, wrapper.getClass().getName())
											|| JLbsStringUtil.areEqual(attrType, JLbsReportCustomizerWrapper.class.getName()))
									{
										deserializer.applyProperties(node, wrapper, 1, false);
									}
									else if (JLbsStringUtil.areEqual(attrType, designer.getSectionClassName()))
									{
										JLbsReportSection section = designer.createSection();
										deserializer.applyProperties(node, section, 1, false);
									}
								}
								break;
							default:
								break;
							}
						}
					return true;
					}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Localizes the designer constants and the property dictionary, then the static caption tables
	 * from list RESID by tag and the table column texts from RESID_OPTIONPANE, and finally
	 * registers the property editors with those captions. It runs on every construction, so
	 * editors are registered again for each instance. Always returns true.
	 */
	public boolean localize()
	{
		JLbsReportDesignerConsts.localize();
		
		JLbsPropertyDictionary.add( JLbsLocalizer.getStringList(-20005, true ) );
		JLbsStringList list = JLbsLocalizer.getStringList(RESID, true );
		if (list != null)
		{
			// Arrays are localized element by element in place, while the pipe-separated strings
			// are replaced.
			JLbsLocalizer.localizeObjectArray(list.getValueAtTag(1),ms_MeasureCaptions);
			JLbsLocalizer.localizeObjectArray(list.getValueAtTag(2),ms_PaperOrntCaptions);
			ms_SectionTypeCaptions = JLbsLocalizer.getStringDef(list, 3, ms_SectionTypeCaptions);
			ms_DrawMarginCaptions  = JLbsLocalizer.getStringDef(list, 4, ms_DrawMarginCaptions);
			ms_OpTypeCaptions      = JLbsLocalizer.getStringDef(list, 5, ms_OpTypeCaptions);
			ms_FrameSideCaptions   = JLbsLocalizer.getStringDef(list, 6, ms_FrameSideCaptions);
			ms_OutputOptsCaptions   = JLbsLocalizer.getStringDef(list, 7, ms_OutputOptsCaptions);
			ms_ImageContextCap     = JLbsLocalizer.getStringDef(list, 8, ms_ImageContextCap);
			ms_ImageAlignmentCap   = JLbsLocalizer.getStringDef(list, 9, ms_ImageAlignmentCap);
			ms_ReportType	       = JLbsLocalizer.getStringDef(list, 24, ms_ReportType);
			ms_URLType            = JLbsLocalizer.getStringDef(list, 25, ms_URLType);
			JLbsLocalizer.localizeObjectArray(list.getValueAtTag(21),ms_VertAlignment);
			JLbsLocalizer.localizeObjectArray(list.getValueAtTag(26),ms_WatermarkOrientationCaptions);
		}
		
		JLbsStringList listTableCol = JLbsLocalizer.getStringList(RESID_OPTIONPANE, true );
		if (listTableCol != null){
			JLbsLocalizer.localizeStringArray(listTableCol.getValueAtTag(101),ms_TableColOperations);
			ms_TableColDlgTitle    = JLbsLocalizer.getStringDef(listTableCol, 102, ms_TableColDlgTitle);
			ms_TableColSelection    = JLbsLocalizer.getStringDef(listTableCol, 100, ms_TableColSelection);
		}
		registerPropertyEditors();
		return true;
	}
	
	/**
	 * Exact, case-sensitive match against item values; a null list contains nothing.
	 */
	private boolean isInList(JLbsStringList list, String value)
	  {
	    if (list == null) return false;
	    JLbsStringListItem item = null;
	    for (int idx = 0; idx < list.size(); idx++)
	    {
	      item = list.getItemAt(idx);
	      if (item.Value.equals(value)) return true;
	    }
	    return false;
	  }
	
	
	/**
	 * Removes descriptors whose names appear in m_RestrictedProps and keeps the rest in order;
	 * with the default list, PaperOrientation, UsePrinterSettings, PivotViewPreferences and
	 * DateSeparator are hidden. A null or empty array, or an empty restriction string, returns the
	 * input as it is.
	 */
	public JLbsPropertyDescriptor[] getActiveProperties(JLbsPropertyDescriptor[] propertyDescs, Object editObject){
		if ((propertyDescs != null) && (propertyDescs.length > 0) && !JLbsStringUtil.isEmpty(m_RestrictedProps))
	      {
	        ArrayList result = new ArrayList();
	        JLbsStringList restrictedProps = new JLbsStringList( m_RestrictedProps );
	        JLbsPropertyDescriptor prop = null;
	        
	          for (int idx = 0; idx < propertyDescs.length; idx++)
	          {
	            prop = propertyDescs[idx];
	            if (!isInList(restrictedProps, prop.getName()))
	              result.add(prop);
	          }
	        
	        return (JLbsPropertyDescriptor[])result.toArray(new JLbsPropertyDescriptor[0]);
	      }
	      
	      return propertyDescs;		
	}
	
	/**
	 * Stores the color chosen for 2032, 2033 or 2034; other tags are ignored.
	 */
	private void setColorItemValue(int tag, Color color) {
		switch (tag) {
		case 2032:
			m_SelectedTextColor = color;
			break;
		case 2033:
			m_SelectedFillColor = color;
			break;
		case 2034:
			m_SelectedBorderColor = color;
			break;
		default:
			break;
		}
	}
	
	/**
	 * 0 when the button has no Tag client property, which callers treat as no action.
	 */
	private int getTagValue(ILbsMenuButton button){
		int value = 0;
		if (button.getClientProperty("Tag") != null)
			value = (Integer)button.getClientProperty("Tag");
		return value;
	}
	
	/**
	 * For the frame side button, an index different from the current one swaps the button icon for
	 * the matching frame icon, looked up by tag, and stores the index; choosing the current index
	 * skips that. The current setting is then applied to the selection.
	 */
	public void actionPerformed(ILbsMenuButton button, int actionIndex) {
		int tag = getTagValue(button);
		if(tag > 0){	
			if (tag == 2035 && actionIndex != m_SelectedFrameSide){
				ImageIcon icon = getImageIcon(new JLbsStringList(JLbsReportDesignerConsts.m_FrameIcons).getValueAtTag(actionIndex));
				((JLbsMenuButton)m_AlignToolbar.getToolbarButtonByTag(tag)).setIcon(icon);
				m_SelectedFrameSide = actionIndex;
			}
			doAlignToolbarAction(tag, true);
		}		
	}
		
		/**
		 * Redraws the strip of a color button from its current icon and the stored color for that
		 * tag.
		 */
		private void setMenuButtonIcon(int tag){
			JLbsMenuButton button = (JLbsMenuButton)m_AlignToolbar.getToolbarButtonByTag(tag);
			switch (tag) {
			case 2032:
				button.setIcon(createIconBySelectedColor((ImageIcon)(button.getIcon()), m_SelectedTextColor));
				break;
			case 2033:
				button.setIcon(createIconBySelectedColor((ImageIcon)(button.getIcon()), m_SelectedFillColor));
				break;
			case 2034:
				button.setIcon(createIconBySelectedColor((ImageIcon)(button.getIcon()), m_SelectedBorderColor));
				break;
			default:
				break;
			}
		}
		
		/**
		 * Copies the icon into an ABGR image and paints every pixel from row 13 down with the
		 * color, forming a strip; e.g. an icon 16 pixels high gets rows 13 to 15 painted. Icons 13
		 * pixels high or less stay unpainted; a null icon or color returns null.
		 */
		private ImageIcon createIconBySelectedColor(ImageIcon imageIcon,Color selectedColor){
			if(imageIcon != null && selectedColor != null){
				Image image = imageIcon.getImage();		
				BufferedImage bImage = new BufferedImage(imageIcon.getIconWidth(),imageIcon.getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
				bImage.getGraphics().drawImage(image, 0, 0, imageIcon.getIconWidth(),imageIcon.getIconHeight(), null);
				for (int i = 0; i < bImage.getWidth();i++){
					for(int j = 13; j < bImage.getHeight(); j++)
						bImage.setRGB(i,j,selectedColor.getRGB());
				}
				ImageIcon newIcon = new ImageIcon(bImage);
				return newIcon;
			}
			return null;
		}
		
		/**
		 * Null for any tag other than the three color buttons, including the frame side button.
		 */
		private Color getSelectedColorByTag(int tag){
			switch (tag) {
			case 2032:
				return m_SelectedTextColor;
			case 2033:
				return m_SelectedFillColor;
			case 2034:
				return m_SelectedBorderColor;
			default:
				return null;
			}
		}
		
	/**
	 * Opens the color dialog seeded with the current color for the tag; a non-null choice is
	 * stored and applied, which also recolors the button's strip.
	 */
	private void createColorSelectionDialog(final int tag){
		String colorCaption = "&Color";
		JLbsStringList list = JLbsLocalizer.getStringList(-20006,true);
		JLbsColorSelectionDialog dialog  = new JLbsColorSelectionDialog(JLbsLocalizer.getStringDef(list,5012,colorCaption),getSelectedColorByTag(tag));
		dialog.centerScreen();
		dialog.editColor(new ILbsColorChangeListener(){
			public void colorChanged(Object source, Color color){
				if (color != null){
					setColorItemValue(tag,color);
					doAlignToolbarAction(tag,true);
				}
			}
		});
	}
	
	/**
	 * Only the three color buttons open a dialog here; the frame side button is handled by the
	 * menu button actionPerformed.
	 */
	public void popupButtonPressed(ILbsMenuButton button) {
		int tag = getTagValue(button);		
		if(tag > 0)
			switch (tag) {
			case 2032:
			case 2033:
			case 2034:
				createColorSelectionDialog(tag);
				break;
			default:
				break;
			}
		
	}
	
	/**
	 * Every menu entry is accepted; menuButtonActionValid below does the same.
	 */
	public boolean menuButtonActionFiltered(ILbsMenuButton button,int actionIndex) {
		return true;
	}
	
	public boolean menuButtonActionValid(ILbsMenuButton button,	int actionIndex) {
		return true;
	}
	public String getRepResource() {
		return m_RepResource;
	}
	public void setRepResource(String repResource) {
		m_RepResource = repResource;
	}
}
