/*
 * A report control that holds an AWT image and paints it inside its frame. It places the image by
 * one of eight alignment codes and can stretch it to fill the frame. When auto-sizing is on,
 * measureBounds rescales the image to the control's height (mode 1) or width (mode 2 with
 * wrapping), grows the bounds to fit, and stores the rescaled image through setImage. The image
 * context and the control ID are kept in step in both directions. The transient image is written
 * as a byte array, and reading also accepts a dimension followed by a pixel array.
 */
package com.eltevan.customization.report.controls;

import com.eltevan.controls.JLbsReportMeasureConverter;
import com.eltevan.customization.report.designer.JLbsControlBounds;
import com.eltevan.customization.report.designer.JLbsReportControl;
import com.eltevan.customization.report.designer.JLbsReportControlList;
import com.eltevan.customization.serialization.objects.JLbsImageSerializer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class JLbsRCImage extends JLbsRCCaptionedControl {
	private static final long serialVersionUID = 1L;

	/**
	 * Codes for m_ImageAlignment. getImageRectangle treats any other value like IMGALIGN_DEFAULT:
	 * it anchors at the top-left and stretches both ways when stretching is on.
	 */
	protected static final int IMGALIGN_DEFAULT = 0;
	protected static final int IMGALIGN_TOPLEFT = 1;
	protected static final int IMGALIGN_TOPRIGHT = 2;
	protected static final int IMGALIGN_BOTTOMLEFT = 3;
	protected static final int IMGALIGN_BOTTOMRIGHT = 4;
	protected static final int IMGALIGN_CENTER = 5;
	protected static final int IMGALIGN_LEFT = 6;
	protected static final int IMGALIGN_RIGHT = 7;

	protected int m_ImageAlignment = IMGALIGN_DEFAULT;
	protected boolean m_ShowStretched = false;

	/**
	 * Control IDs from CTXIDBASE up to CTXIDBASE + CTXIDCOUNT - 1 (11000 to 11019) map to image
	 * contexts 0 to 19 in set_ControlID.
	 */
	public static final int CTXIDBASE = 11000;

	public static final int CTXIDCOUNT = 20;

	/**
	 * A value of -1 means no context. setImageContext changes the control ID only for values of
	 * zero or more.
	 */
	protected int m_ImageContext = -1;

	/**
	 * Copies alignment, stretch flag, context and variable name from another image control.
	 * m_Image is not among the fields copied here.
	 */
	public void assign(JLbsReportControl srcObj) {
		super.assign(srcObj);

		if(srcObj instanceof JLbsRCImage) {
			JLbsRCImage src = (JLbsRCImage)srcObj;

			m_ImageAlignment = src.m_ImageAlignment;
			m_ShowStretched = src.m_ShowStretched;
			m_ImageContext = src.m_ImageContext;
			m_VariableName = src.m_VariableName;
		}
	}

	/**
	 * Transient, so default serialization skips it; writeObject and readObject carry it as a
	 * separate stream object.
	 */
	protected transient Image m_Image = null;

	protected String m_VariableName;

	public JLbsRCImage(JLbsReportControlList owner) {
		super(owner);
		m_FrameWidth = 0;
	}
	
	@Override
	public JLbsControlBounds measureBounds(int dpi, JLbsControlBounds bounds, double rightLimit, double bottomLimit) {
		// Bounds are in centimetres, and cdpi converts them to pixels as value * cdpi / 2.54. For
		// example, with cdpi 96 a height of 2.54 cm becomes 96 pixels. With m_AutoSize 0, the
		// bounds come back unchanged.
		if(m_AutoSize != 0) {
			double factor = JLbsReportMeasureConverter.getScreenResolution() / dpi;
			double cdpi = dpi * factor;
			Image image = getImage();
			if(image != null) {
				// A width or height of -1 or 0 means the image data is not loaded yet. The code
				// waits once for 10 ms and swallows an interrupt; resize then waits fully through
				// MediaTracker.
				if(image.getWidth(null) <= 0 || image.getHeight(null) <= 0) {
			        try {
			             Thread.sleep(10);
			        } catch (InterruptedException ie) {
			        }
				}

				// Mode 1 keeps the image's pixel width and scales it to the bounds height, then
				// converts the width back to centimetres. The width is cut at rightLimit and only
				// ever grows. For example, a 200 px image at cdpi 96 gives about 5.29 cm; with
				// left at 18 and rightLimit at 20, it is cut to 2 cm.
				if(m_AutoSize == 1) {
					int limitHeight = (int) Math.round(bounds.getHeight() * cdpi / 2.54);
					Image resizedImage = resize(image, image.getWidth(null), limitHeight);
					if(resizedImage != null) {
						Dimension size = new Dimension(resizedImage.getWidth(null), resizedImage.getHeight(null));
						double newWidth = size.width * 2.54 / cdpi;
						if(bounds.getLeft() + newWidth > rightLimit) {
							newWidth = rightLimit - bounds.getLeft();
						}
						
						if(bounds.getWidth() < newWidth) {
							bounds.setWidth(newWidth);
						}
						
						// The rescaled image replaces the stored one, so a later measure pass
						// starts from it and not from the first image.
						setImage(resizedImage);
					}
				}
				else if(m_AutoSize == 2 && m_WrapText) {
					int limitWidth = (int) Math.round(bounds.getWidth() * cdpi / 2.54);
					Image resizedImage = resize(image, limitWidth, image.getHeight(null));
					if(resizedImage != null) {
						Dimension size = new Dimension(resizedImage.getWidth(null), resizedImage.getHeight(null));
						double newHeight = size.height * 2.54 / cdpi;
						if(bounds.getTop() + newHeight > bottomLimit) {
							newHeight = bottomLimit - bounds.getTop();
						}
						
						if(bounds.getHeight() < newHeight) {
							bounds.setHeight(newHeight);
						}
						
						setImage(resizedImage);
					}
				}
			}
		}
		
		return bounds;
	}
	
	/**
	 * Blocks until the image is loaded, using a MediaTracker on a throwaway Container. If the
	 * source size is still unknown, or either target size is not positive, it falls back to
	 * getScaledInstance. Any exception yields null, and measureBounds then leaves both the bounds
	 * and the image alone.
	 */
	public Image resize(Image image, int width, int height) { 
		Image newImage = null;
		try {
			MediaTracker mediaTracker = new MediaTracker(new Container()); 
			mediaTracker.addImage(image, 0); 
			mediaTracker.waitForID(0); 
			int imageWidth = image.getWidth(null);
			int imageHeight = image.getHeight(null);
			if(imageWidth <= 0 || imageHeight <= 0) {
				return image.getScaledInstance(width, height, java.awt.Image.SCALE_DEFAULT);
			}
			
			if(width <= 0 || height <= 0) {
				return image.getScaledInstance(width, height, java.awt.Image.SCALE_DEFAULT);
			}
			
			// Draws into an ARGB buffer with bilinear interpolation, so transparency survives the
			// rescale.
			Image tempImage = new BufferedImage(width, height,  BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics2D =  (Graphics2D) tempImage.getGraphics(); 
			graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			graphics2D.drawImage(image, 0, 0, width, height, null); 
			newImage = tempImage;
		} catch (Exception e) { 
		} 
		return newImage; 
	} 

	protected void paintControlInsideFrame(Graphics g, Rectangle rect) {
		if(m_Image == null) return;
		int imgWidth = m_Image.getWidth(null);
		int imgHeight = m_Image.getHeight(null);
		// Only a zero size stops painting here; the image is laid out from its natural pixel size.
		if(imgWidth == 0 || imgHeight == 0) return;
		Rectangle drawRect = getImageRectangle(rect,
				new Rectangle(0, 0, imgWidth, imgHeight), m_ImageAlignment,
				m_ShowStretched);

		try {
			// When m_ScaleRatio is not 1, only the size is scaled, not the position, and the whole
			// image is drawn with no clipping to the frame. For example, 100x50 at ratio 1.5 draws
			// 150x75.
			if(m_ScaleRatio != 1.0) {
				drawRect.width = (int) Math.round(drawRect.width * m_ScaleRatio);
				drawRect.height = (int) Math.round(drawRect.height * m_ScaleRatio);
				g.drawImage(m_Image, drawRect.x, drawRect.y, drawRect.width, drawRect.height, null);
			}
			else {
				// At ratio 1 the target is cut to the frame. When not stretched, the source area
				// shrinks to match, so an oversized image is cropped, not squeezed. For example, a
				// 300 px wide image in a 200 px frame shows source pixels 0 to 200.
				drawRect = drawRect.intersection(rect);
				if(!m_ShowStretched) {
					imgWidth = Math.min(imgWidth, drawRect.width);
					imgHeight = Math.min(imgHeight, drawRect.height);
				}
	
	
				g.drawImage(m_Image, drawRect.x, drawRect.y, drawRect.x
						+ drawRect.width, drawRect.y + drawRect.height, 0, 0,
						imgWidth, imgHeight, null);
			}
		} catch(Exception e) {}
	}

	/**
	 * Returns null if either rectangle is null. Corner alignments stretch only the width, LEFT and
	 * RIGHT only the height, and CENTER and the default both. For example, an unstretched CENTER
	 * image of 40x20 in bounds (10,10,100,50) gets a top-left of (40,25). An image larger than the
	 * bounds gives offsets left of or above the bounds.
	 */
	public static Rectangle getImageRectangle(Rectangle bounds,
			Rectangle imgRect, int align, boolean bStretched) {
		if(bounds == null || imgRect == null) return null;
		Point topleft = bounds.getLocation();
		boolean bStretchWidth = false;
		boolean bStretchHeight = false;
		switch(align) {
			case IMGALIGN_TOPLEFT:
				bStretchWidth = bStretched;
			break;
			case IMGALIGN_TOPRIGHT:
				// When stretched, TOPRIGHT keeps the bounds origin, so the result matches TOPLEFT
				// stretched.
				if(bStretched)
					bStretchWidth = true;
				else
					topleft = new Point(bounds.x + bounds.width - imgRect.width,
							bounds.y);
			break;
			case IMGALIGN_BOTTOMLEFT:
				bStretchWidth = bStretched;
				topleft = new Point(bounds.x, bounds.y + bounds.height
						- imgRect.height);
			break;
			case IMGALIGN_BOTTOMRIGHT:
				if(bStretched) {
					bStretchWidth = true;
					topleft = new Point(bounds.x, bounds.y + bounds.height
							- imgRect.height);
				}
				else
					topleft = new Point(bounds.x + bounds.width - imgRect.width,
							bounds.y + bounds.height - imgRect.height);
			break;
			case IMGALIGN_CENTER:
				if(bStretched) {
					bStretchWidth = bStretched;
					bStretchHeight = bStretched;
				}
				else {
					int fMidX = bounds.x + (bounds.width - imgRect.width) / 2;
					int fMidY = bounds.y + (bounds.height - imgRect.height) / 2;
					topleft = new Point(fMidX, fMidY);
				}
			break;
			case IMGALIGN_LEFT:
				bStretchHeight = bStretched;
			break;
			case IMGALIGN_RIGHT:
				if(bStretched) {
					bStretchHeight = true;
					topleft = new Point(bounds.x + bounds.width - imgRect.width,
							bounds.y);
				}
				else
					topleft = new Point(bounds.x + bounds.width - imgRect.width,
							bounds.y);
			break;
			default:
				bStretchWidth = bStretched;
				bStretchHeight = bStretched;

		}
		int fWidth = bStretchWidth ? bounds.width : imgRect.width;
		int fHeight = bStretchHeight ? bounds.height : imgRect.height;

		return new Rectangle(topleft, new Dimension(fWidth, fHeight));
	}

	public Image getImage() {
		return m_Image;
	}

	public int getImageAlignment() {
		return m_ImageAlignment;
	}

	public boolean isShowStretched() {
		return m_ShowStretched;
	}

	/**
	 * Compares by reference, so handing in the same Image object fires no "image" event.
	 */
	public void setImage(Image image) {
		if(m_Image != image) {
			Image oldValue = m_Image;
			m_Image = image;
			invalidateParent();
			propChangeSupport.firePropertyChange("image", oldValue, m_Image);
		}
	}

	public void setImageAlignment(int alignment) {
		if(m_ImageAlignment != alignment) {
			int oldValue = m_ImageAlignment;
			m_ImageAlignment = alignment;
			invalidateParent();
			propChangeSupport.firePropertyChange("imageAlignment", oldValue,
					m_ImageAlignment);
		}
	}

	/**
	 * Unlike the other setters here, no property change event is fired.
	 */
	public void setShowStretched(boolean stretched) {
		if(m_ShowStretched != stretched) {
			m_ShowStretched = stretched;
			invalidateParent();
		}
	}

	/**
	 * Write the properties for serialization
	 * @param stream
	 * @throws IOException 
	 */    
	private void writeObject(java.io.ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();            
		// A null result from the serializer is written as a one-byte array, which readObject
		// treats as no image because it needs more than one byte.
		byte data[] = JLbsImageSerializer.toByteArray(m_Image);
		if(data == null) data = new byte[1];
		stream.writeObject(data);  
	}    
	/**
	 * Read the properties in for serialization
	 * @param stream
	 * @throws IOException 
	 */    
	private void readObject(java.io.ObjectInputStream stream) throws IOException {
		try {
			stream.defaultReadObject(); 
			Object obj = stream.readObject();
			// The other accepted layout is a Dimension followed by an int pixel array, with the
			// scan width equal to the dimension's width. A width or height of -1 means no image,
			// and the pixel array is then not read.
			if(obj instanceof java.awt.Dimension) {
				Dimension dim = (Dimension)obj;
				if(dim.width == -1 || dim.height == -1) return;
				obj = stream.readObject();
		        int pix[] = (int[])obj;            
		        m_Image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(dim.width, dim.height, pix, 0, dim.width));
			}
			else {
				byte data[] = (byte[])obj;
				if(data != null && data.length > 1)
					m_Image = (Image)JLbsImageSerializer.toImage(data);
				else
					m_Image = null;
			}
		}
		catch(java.lang.ClassNotFoundException e) {
			// The ClassNotFoundException is rethrown as a plain IOException without its cause.
			throw new IOException();
		}
	}

	public int getImageContext() {
		return m_ImageContext;
	}

	public void setImageContext(int imageContext) {
		if(m_ImageContext != imageContext) {
			m_ImageContext = imageContext;
			// For example, context 3 sets the control ID to 11003. Contexts of CTXIDCOUNT or more
			// still set an ID, but set_ControlID will not map that ID back.
			if(m_ImageContext >= 0)	m__ControlID = CTXIDBASE + imageContext;
		}
	}

	public void set_ControlID(int controlId) {
		super.set_ControlID(controlId);
		// For example, ID 11005 gives context 5. IDs outside 11000 to 11019 leave the context as
		// it was.
		if((controlId >= CTXIDBASE) && (controlId < CTXIDBASE + CTXIDCOUNT))
			m_ImageContext = controlId - CTXIDBASE;
	}

	public String getVariableName() {
		return m_VariableName;
	}

	public void setVariableName(String variableName) {
		m_VariableName = variableName;
	}


}
