/*
 * Renders its field value as a barcode image using barcode4j. Writing a value builds a bean for
 * the chosen symbology. Painting feeds the bean the control height, font, message position,
 * orientation and a resolution scaled by the report scale ratio, and turns the result into a 1-bit
 * bitmap cached in m_BufImage. The type, message position, module width, orientation and encoding
 * setters drop that cache, and writeScaleRatio flags a rebuild when the ratio moves. Until a value
 * is written, a bundled sample barcode is painted instead.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.console.LbsConsole;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.customization.propertygrid.IPropertyEditor;
import com.eltevan.customization.propertygrid.IPropertyEditorHost;
import com.eltevan.customization.propertygrid.JLbsComboMappedPropertyEditor;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;
import com.eltevan.util.StringUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.swing.ImageIcon;

import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.AbstractBarcodeBean;
import org.krysalis.barcode4j.impl.codabar.CodabarBean;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.impl.code128.Code128Constants;
import org.krysalis.barcode4j.impl.code128.EAN128Bean;
import org.krysalis.barcode4j.impl.code39.Code39Bean;
import org.krysalis.barcode4j.impl.datamatrix.DataMatrixBean;
import org.krysalis.barcode4j.impl.fourstate.RoyalMailCBCBean;
import org.krysalis.barcode4j.impl.fourstate.USPSIntelligentMailBean;
import org.krysalis.barcode4j.impl.int2of5.ITF14Bean;
import org.krysalis.barcode4j.impl.int2of5.Interleaved2Of5Bean;
import org.krysalis.barcode4j.impl.pdf417.PDF417Bean;
import org.krysalis.barcode4j.impl.postnet.POSTNETBean;
import org.krysalis.barcode4j.impl.qr.QRCodeBean;
import org.krysalis.barcode4j.impl.upcean.EAN13Bean;
import org.krysalis.barcode4j.impl.upcean.EAN8Bean;
import org.krysalis.barcode4j.impl.upcean.UPCABean;
import org.krysalis.barcode4j.impl.upcean.UPCEBean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;
import org.krysalis.barcode4j.tools.UnitConv;

public class JLbsRCBarcode extends JLbsRCField implements IPropertyEditorHost {
	public static final int RESID = -20006;
	private static final long serialVersionUID = 1L;

	/**
	 * These type codes follow the same order as the label list in getPropertyEditor, and
	 * createBarcodeBean maps each code to a bean.
	 */
	public static final int TYPE_CODE128 = 0;
	public static final int TYPE_CODE128A = 1;
	public static final int TYPE_CODE128B = 2;
	public static final int TYPE_CODE128C = 3;
	public static final int TYPE_CODABAR = 4;
	public static final int TYPE_CODE39 = 5;
	public static final int TYPE_DATAMATRIX = 6;
	public static final int TYPE_EAN128 = 7;
	public static final int TYPE_EAN13 = 8;
	public static final int TYPE_EAN8 = 9;
	public static final int TYPE_INTERLEAVED2OF5 = 10;
	public static final int TYPE_ITF14 = 11;
	public static final int TYPE_PDF417 = 12;
	public static final int TYPE_POSTNET = 13;
	public static final int TYPE_ROYALMAILCBC = 14;
	public static final int TYPE_UPCA = 15;
	public static final int TYPE_UPCE = 16;
	public static final int TYPE_USPSINTELLIGENTMAIL = 17;
	public static final int TYPE_QR = 18;
	/**
	 * Stored message-position codes, which getMsgPosition translates into barcode4j placements.
	 */
	public static final int MSG_POSITION_NONE = 0;
	public static final int MSG_POSITION_TOP = 1;
	public static final int MSG_POSITION_BOTTOM = 2;
	/**
	 * Orientation codes, which getOrientationDegree turns into rotation degrees: 1 to 90, 2 to
	 * 180, 3 to 270, anything else to 0.
	 */
	public static final int ORIENTATION_0 = 0;
	public static final int ORIENTATION_90 = 1;
	public static final int ORIENTATION_180 = 2;
	public static final int ORIENTATION_270 = 3;
	
	/**
	 * These editor labels are static, so localize rewrites them for every instance each time a
	 * control is constructed.
	 */
	public static String ms_Pos_None = "None";
	public static String ms_Pos_Top = "Top";
	public static String ms_Pos_Bottom = "Bottom";
	
	public static String ms_Orient_None = "None";
	public static String ms_Orient_Left = "Left";
	public static String ms_Orient_Right = "Right";
	public static String ms_Orient_Upside = "Upside Down";

	/**
	 * Raw text from the field value; it may be Base64-encoded before it reaches the bean.
	 */
	private String m_BarcodeString;
	/**
	 * Built by writeFieldValue from the type in force at that moment, so a later type change takes
	 * effect on the next value write.
	 */
	private AbstractBarcodeBean m_BarcodeBean;
	/**
	 * Transient images are skipped by serialization and rebuilt on demand. m_BufImage caches the
	 * rendered barcode, and the other two hold the sample pictures.
	 */
	private transient BufferedImage m_BufImage;
	private transient Image m_SampleImg;
	private transient Image m_SampleImgNr;
	private int m_BarcodeType;
	private int m_Resolution;
	private int m_MessagePosition = MSG_POSITION_NONE;
	private int m_Orientation;
	/**
	 * -1 means the bean keeps its own module width.
	 */
	private double m_ModuleWidth = -1;
	/**
	 * Set once any value is written; until then painting falls back to the sample images.
	 */
	private boolean m_HasValue;
	/**
	 * True only when the most recent writeScaleRatio call changed the ratio. While it is false, a
	 * cached image is reused.
	 */
	private boolean m_Changed;
	/**
	 * When set, the text is Base64-encoded from its UTF-8 bytes before it goes into the barcode.
	 */
	private boolean m_Encoding;

	@Override
	public void assign(JLbsReportControl srcObj) {
		super.assign(srcObj);
		if (srcObj instanceof JLbsRCBarcode) {
			JLbsRCBarcode src = (JLbsRCBarcode) srcObj;
			// Shares the source's bean object instead of building a new one. Cached and sample
			// images are not copied, so this control renders its own.
			m_BarcodeBean = src.m_BarcodeBean;
			m_BarcodeString = src.m_BarcodeString;
			m_BarcodeType = src.m_BarcodeType;
			m_Resolution = src.m_Resolution;
			m_MessagePosition = src.m_MessagePosition;
			m_ModuleWidth = src.m_ModuleWidth;
			m_Orientation = src.m_Orientation;
			m_HasValue = src.m_HasValue;
			m_Encoding = src.m_Encoding;
		}
	}

	@Override
	protected String getCaptionText() {
		return "";
	}

	private static final transient LbsConsole ms_Logger = LbsConsole
			.getLogger("LbsReporting.JLbsRCBarcode");

	public JLbsRCBarcode(JLbsReportControlList owner) {
		super(owner);
		m_BarcodeType = TYPE_CODE128;
		// Default of 600 dpi, multiplied by the scale ratio at render time.
		m_Resolution = 600;
		setCaption("");
		localize();
	}

	private void localize() {
		// With no list found, the English defaults stay. Otherwise each label is looked up by id,
		// with its current value passed as the fallback.
		JLbsStringList list = JLbsLocalizer.getStringList(RESID, true);
		if (list != null) {
			ms_Pos_None = JLbsLocalizer.getStringDef(list, 5034, ms_Pos_None);
			ms_Pos_Top = JLbsLocalizer.getStringDef(list, 5035, ms_Pos_Top);
			ms_Pos_Bottom = JLbsLocalizer.getStringDef(list, 5036, ms_Pos_Bottom);

			ms_Orient_None = JLbsLocalizer.getStringDef(list, 5037, ms_Orient_None);
			ms_Orient_Left = JLbsLocalizer.getStringDef(list, 5038, ms_Orient_Left);
			ms_Orient_Right = JLbsLocalizer.getStringDef(list, 5039, ms_Orient_Right);
			ms_Orient_Upside = JLbsLocalizer.getStringDef(list, 5040, ms_Orient_Upside);
		}
	}

	@Override
	public IPropertyEditor getPropertyEditor(String propName) {
		// Labels and values are paired by index, so both arrays must stay in the same order.
		Object[] barcodeTypes = new Object[] { "CODE128", "CODE128A", "CODE128B", "CODE128C", "CODABAR", "CODE39",
				"DATAMATRIX", "EAN128", "EAN13", "EAN8", "INTERLEAVED2OF5", "ITF14", "PDF417", "POSTNET", "ROYALMAILCBC",
				"UPCA", "UPCE", "USPINTELLIGENTMAIL", "QR" };
		Object[] nBarcodeTypes = new Object[] { Integer.valueOf(TYPE_CODE128), Integer.valueOf(TYPE_CODE128A),
				Integer.valueOf(TYPE_CODE128B), Integer.valueOf(TYPE_CODE128C), Integer.valueOf(TYPE_CODABAR),
				Integer.valueOf(TYPE_CODE39), Integer.valueOf(TYPE_DATAMATRIX), Integer.valueOf(TYPE_EAN128),
				Integer.valueOf(TYPE_EAN13), Integer.valueOf(TYPE_EAN8), Integer.valueOf(TYPE_INTERLEAVED2OF5),
				Integer.valueOf(TYPE_ITF14), Integer.valueOf(TYPE_PDF417), Integer.valueOf(TYPE_POSTNET),
				Integer.valueOf(TYPE_ROYALMAILCBC), Integer.valueOf(TYPE_UPCA), Integer.valueOf(TYPE_UPCE),
				Integer.valueOf(TYPE_USPSINTELLIGENTMAIL), Integer.valueOf(TYPE_QR) };
		if ("BarcodeType".compareTo(propName) == 0)
			return new JLbsComboMappedPropertyEditor(barcodeTypes, nBarcodeTypes);

		Object[] msgPositions = new Object[] { ms_Pos_None, ms_Pos_Top, ms_Pos_Bottom };
		Object[] msgPositionValues = new Object[] { Integer.valueOf(MSG_POSITION_NONE), Integer.valueOf(MSG_POSITION_TOP),
				Integer.valueOf(MSG_POSITION_BOTTOM) };
		if ("MessagePosition".compareTo(propName) == 0)
			return new JLbsComboMappedPropertyEditor(msgPositions, msgPositionValues);

		Object[] orientations = new Object[] { ms_Orient_None, ms_Orient_Left, ms_Orient_Right, ms_Orient_Upside };
		// Paired by position: Left maps to 90 degrees, Right to 270 and Upside Down to 180, so the
		// value order differs from the constant order.
		Object[] nOrientations = new Object[] { Integer.valueOf(ORIENTATION_0), Integer.valueOf(ORIENTATION_90),
				Integer.valueOf(ORIENTATION_270), Integer.valueOf(ORIENTATION_180) };
		if ("Orientation".compareTo(propName) == 0)
			return new JLbsComboMappedPropertyEditor(orientations, nOrientations);

		return super.getPropertyEditor(propName);
	}

	public int getBarcodeType() {
		return m_BarcodeType;
	}

	/**
	 * Clears the cached image but keeps the existing bean; a bean of the new type is built on the
	 * next writeFieldValue.
	 */
	public void setBarcodeType(int barcodeType) {
		m_BarcodeType = barcodeType;
		m_BufImage = null;
		invalidateParent();
	}

	public int getResolution() {
		return m_Resolution;
	}

	public void setResolution(int resolution) {
		m_Resolution = resolution;
	}

	@Override
	public Object readFieldValue() {
		return m_BarcodeString;
	}

	@Override
	public void writeFieldValue(Object object) {
		// The cache is dropped even when the text is unchanged.
		m_BarcodeString = object.toString();
		m_HasValue = true;
		m_BufImage = null;
		try {
			// Empty text keeps the previous bean, if any, and createBufferedImage then skips
			// generateBarcode for it.
			if (!StringUtil.isEmpty(m_BarcodeString)) {
				m_BarcodeBean = createBarcodeBean(m_BarcodeType);
			}
			invalidateParent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for an unknown type code or when construction throws. A null bean makes
	 * createBufferedImage return null, so only the sample can be painted, and only while no value
	 * has been written.
	 */
	private AbstractBarcodeBean createBarcodeBean(int type) {
		try {
			switch (type) {
			case TYPE_CODE128:
				return new Code128Bean();
			// The A, B and C variants pin the bean to one Code 128 code set, while plain Code 128
			// leaves the choice to the bean.
			case TYPE_CODE128A: {
				Code128Bean beana = new Code128Bean();
				// code set A
				beana.setCodeset(Code128Constants.CODESET_A);
				return beana;
			}
			case TYPE_CODE128B: {
				Code128Bean beanb = new Code128Bean();
				// code set B
				beanb.setCodeset(Code128Constants.CODESET_B);
				return beanb;
			}
			case TYPE_CODE128C: {
				Code128Bean beanc = new Code128Bean();
				// code set C
				beanc.setCodeset(Code128Constants.CODESET_C);
				return beanc;
			}
			case TYPE_CODABAR:
				return new CodabarBean();
			case TYPE_CODE39:
				return new Code39Bean();
			case TYPE_DATAMATRIX:
				return new DataMatrixBean();
			case TYPE_EAN128:
				return new EAN128Bean();
			case TYPE_EAN13:
				return new EAN13Bean();
			case TYPE_EAN8:
				return new EAN8Bean();
			case TYPE_INTERLEAVED2OF5:
				return new Interleaved2Of5Bean();
			case TYPE_ITF14:
				return new ITF14Bean();
			case TYPE_PDF417:
				return new PDF417Bean();
			case TYPE_POSTNET:
				return new POSTNETBean();
			case TYPE_ROYALMAILCBC:
				return new RoyalMailCBCBean();
			case TYPE_UPCA:
				return new UPCABean();
			case TYPE_UPCE:
				return new UPCEBean();
			case TYPE_USPSINTELLIGENTMAIL:
				return new USPSIntelligentMailBean();
			case TYPE_QR:
				return new QRCodeBean();
			default:
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	protected void paintControlInsideFrame(Graphics g, Rectangle rect) {
		try {
			// Called on every paint; createBufferedImage hands back the cached image while it is
			// still valid.
			m_BufImage = createBufferedImage();
			Graphics2D g2 = (Graphics2D) g;
			Image img = toImage(m_BufImage);
			if (img != null) {
				Rectangle drawRect = calculateBarcodeDimension(rect, img);
				g2.drawImage(img, drawRect.x, drawRect.y, drawRect.width, drawRect.height, null);
			} else {
				// no value assigned yet: paint the sample barcode images
				if (m_HasValue == false) {
					if (m_SampleImg == null) {
						ImageIcon imgIcon = JLbsControlHelper.getImageIcon(JLbsRCBarcode.class, "barcode.png"); //$NON-NLS-1$ //$NON-NLS-2$
						m_SampleImg = imgIcon.getImage();
						ImageIcon imgIconNr = JLbsControlHelper.getImageIcon(JLbsRCBarcode.class, "barcodeNr.png"); //$NON-NLS-1$ //$NON-NLS-2$
						m_SampleImgNr = imgIconNr.getImage();
					}

					Rectangle drawRect = calculateBarcodeDimension(rect, m_SampleImg);
					// The number strip takes the bottom 14 pixels, or the whole height if that is
					// less. A 50-pixel rectangle gives 36 pixels of bars over a 14-pixel strip.
					int h = drawRect.height > 14 ? 14 : drawRect.height;
					g2.drawImage(m_SampleImg, drawRect.x, drawRect.y, drawRect.width, drawRect.height - h, null);
					g2.drawImage(m_SampleImgNr, drawRect.x, drawRect.y + drawRect.height - h, drawRect.width, h, null);
				}
			}
		} catch (Exception e) {
			// On any failure, a plain caption is drawn instead, including the value when one is
			// set.
			ms_Logger.error(e.getMessage());
			g.drawString(m_BarcodeString != null ? "Barcode (" + m_BarcodeString + ")" : "Barcode", rect.x, rect.y); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Keeps the top-left corner and never exceeds the rectangle's height. A 400x100 image in a
	 * 200x80 rectangle gives a ratio of 0.5 and a 200x50 result. A 150x100 image already fits the
	 * width, so it stays 150 wide and takes the full 80 height. Returns null when the image
	 * reports a zero width or height.
	 */
	private Rectangle calculateBarcodeDimension(Rectangle rect, Image img) {
		int imgWidth = img.getWidth(null);
		int imgHeight = img.getHeight(null);
		if (imgWidth == 0 || imgHeight == 0) {
			return null;
		}
		int w = rect.width;
		int h = rect.height;
		double rw = new Double(w) / new Double(imgWidth);

		int newW, newH;
		if (imgWidth <= w) {
			newW = imgWidth;
			newH = h;
		} else {
			newW = w;
			newH = (int) Math.round(imgHeight * rw);
		}

		if (newH > h) {
			newH = h;
		}

		Point topleft = rect.getLocation();
		return new Rectangle(topleft, new Dimension(newW, newH));
	}

	public BufferedImage createBufferedImage() throws Exception {
		if (m_BarcodeBean == null) {
			return null;
		}
		if (getHeight() == 0 || getWidth() == 0) {
			return null;
		}
		// The cache is kept while the scale ratio stays; a new value or setting drops it.
		if (m_Changed == false && m_BufImage != null) {
			return m_BufImage;
		}
		// For example, 600 dpi at a scale ratio of 1.5 renders at 900 dpi, so zoomed views get
		// proportionally more pixels.
		int resolution = Long.valueOf(Math.round(m_Resolution * m_ScaleRatio)).intValue();
		m_BarcodeBean.setMsgPosition(getMsgPosition());
		// Bar height is the control height less 10 points, converted to millimetres as barcode4j
		// expects.
		m_BarcodeBean.setHeight(UnitConv.pt2mm(getHeight() - 10));

		if (getModuleWidth() != -1) {
			m_BarcodeBean.setModuleWidth(getModuleWidth());
		}

		// No blank margin is left around the bars, so the image starts at the bar edge.
		m_BarcodeBean.doQuietZone(false);

		m_BarcodeBean.setFontName(getFont().getName());
		m_BarcodeBean.setFontSize(UnitConv.pt2mm(getFont().getSize()));
		// 12 points = 1/6 inches = 2.1166 millimetres.
		ByteArrayOutputStream bout = new ByteArrayOutputStream(4096);
		// A 1-bit black-and-white bitmap with no antialiasing, rotated by the orientation in
		// degrees.
		BitmapCanvasProvider canvas = new BitmapCanvasProvider(bout, "image/svg+xml", resolution, //$NON-NLS-1$
				BufferedImage.TYPE_BYTE_BINARY, false, getOrientationDegree());
		String str = m_BarcodeString;
		if (!JLbsStringUtil.isEmpty(str)) {
			if (m_Encoding) {
				Base64.Encoder encoder = Base64.getEncoder();
				str = encoder.encodeToString(m_BarcodeString.getBytes("UTF-8"));
			}

			m_BarcodeBean.generateBarcode(canvas, str);
		}
		bout.close();
		return canvas.getBufferedImage();
	}

	@Override
	public void writeScaleRatio(double d) {
		// The comparison happens before the ratio is stored, so m_Changed reflects only this call:
		// passing the same ratio twice clears the flag again.
		if (m_ScaleRatio != d) {
			m_Changed = true;
		} else
			m_Changed = false;
		m_ScaleRatio = d;
	}

	private int getOrientationDegree() {
		switch (m_Orientation) {
		case JLbsRCBarcode.ORIENTATION_0:
			return 0;
		case JLbsRCBarcode.ORIENTATION_90:
			return 90;
		case JLbsRCBarcode.ORIENTATION_180:
			return 180;
		case JLbsRCBarcode.ORIENTATION_270:
			return 270;
		default:
			return 0;
		}
	}

	/**
	 * Unlike the paint path, this rebuilds only when the cache is null, so a changed scale ratio
	 * alone does not trigger a rebuild here.
	 */
	public Image createImage() {
		try {
			// Reuses the cached image until a new value or setting drops it.
			if (m_BufImage == null)
				m_BufImage = createBufferedImage();
			return toImage(m_BufImage);
		} catch (Exception e) {
			ms_Logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Wraps the buffered image as an AWT Image through its image source; null passes straight
	 * through.
	 */
	private Image toImage(BufferedImage bufImage) {
		if (bufImage == null)
			return null;
		return Toolkit.getDefaultToolkit().createImage(bufImage.getSource());
	}

	/**
	 * Unknown codes fall back to showing no human-readable text.
	 */
	private HumanReadablePlacement getMsgPosition() {
		switch (getMessagePosition()) {
		case MSG_POSITION_NONE:
			return HumanReadablePlacement.HRP_NONE;
		case MSG_POSITION_TOP:
			return HumanReadablePlacement.HRP_TOP;
		case MSG_POSITION_BOTTOM:
			return HumanReadablePlacement.HRP_BOTTOM;
		default:
			return HumanReadablePlacement.HRP_NONE;
		}
	}
	
	public static void main(String[] args) {
	}

	public void setMessagePosition(int messagePosition) {
		this.m_MessagePosition = messagePosition;
		m_BufImage = null;
	}

	public int getMessagePosition() {
		return m_MessagePosition;
	}

	public double getModuleWidth() {
		return m_ModuleWidth;
	}

	public void setModuleWidth(double d) {
		this.m_ModuleWidth = d;
		m_BufImage = null;
	}

	public int getOrientation() {
		return m_Orientation;
	}

	public void setOrientation(int orientation) {
		this.m_Orientation = orientation;
		m_BufImage = null;
	}

	public void setEncoding(boolean encoding) {
		this.m_Encoding = encoding;
		m_BufImage = null;
	}
	
	public boolean getEncoding() {
		return this.m_Encoding;
	}

}
