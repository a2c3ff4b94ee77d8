/*
 * Converts images to Base64 text holding JPEG data and back. toString calls toByteArray, which
 * redraws the image onto an opaque RGB canvas, encodes it as JPEG at quality 0.8 and then
 * Base64-encodes the bytes. toObject decodes the Base64 and lets toImage rebuild an Image through
 * ImageIcon, so transparency and some detail are lost on each write.
 */
package com.eltevan.customization.serialization.objects;

import com.eltevan.crypto.JLbsBase64;
import com.eltevan.customization.serialization.ILbsStringSerializer;
import com.sun.imageio.plugins.jpeg.JPEGImageWriter;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;

public class JLbsImageSerializer implements ILbsStringSerializer{

	
	
	public Object toObject(String value) {
		if(value!=null){
			try {
				byte[] data = JLbsBase64.decode(value);
				return toImage(data);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
	
	/**
	 * Returns null for null or empty bytes; ImageIcon decodes any format the AWT toolkit supports,
	 * not only JPEG.
	 */
	public static Object toImage(byte[] data){
		if(data!=null && data.length>0){
			try {
				ImageIcon img = new ImageIcon(data);
				return img.getImage();
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
	public static byte[] toByteArray(Object value){
		if(value instanceof Image){
			Image srcImg = (Image)value;		
            // Wrapping the image in an ImageIcon waits for it to load, so the icon's width and
            // height are the real pixel size.
            ImageIcon icon = new ImageIcon(srcImg);
            int width = icon.getIconWidth();
            int height = icon.getIconHeight();
            // TYPE_INT_RGB has no alpha channel and starts black, so transparent pixels come out
            // black.
            final BufferedImage dstImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            final Graphics2D graphics2D = dstImage.createGraphics();
            graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);	
            graphics2D.drawImage(srcImg, 0, 0, width, height, null);
            final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            final BufferedOutputStream out = new BufferedOutputStream(byteStream);
            ImageOutputStream ios = null;
            JPEGImageWriter imageWriter = null;
            try {
                imageWriter = (JPEGImageWriter) ImageIO.getImageWritersBySuffix("jpeg").next();
                ios = ImageIO.createImageOutputStream(out);
                imageWriter.setOutput(ios);
                final IIOMetadata imageMetaData = imageWriter.getDefaultImageMetadata(new ImageTypeSpecifier(dstImage), null);
                final JPEGImageWriteParam jpegParams = (JPEGImageWriteParam) imageWriter.getDefaultWriteParam();
                // setCompressionQuality throws unless the compression mode is MODE_EXPLICIT.
                jpegParams.setCompressionMode(JPEGImageWriteParam.MODE_EXPLICIT);
                jpegParams.setCompressionQuality(0.8f);
                imageWriter.write(imageMetaData, new IIOImage(dstImage, null, null), null);
                // Closing the image stream flushes its cache into the buffered stream, and closing
                // that stream flushes into byteStream; without both, toByteArray could miss
                // trailing bytes. Setting ios to null keeps the finally block from closing it
                // again.
                ios.close();
                ios = null;
                out.close();
                return byteStream.toByteArray();
            }
            catch (Exception e) {
               // Any encoding failure yields null, which toString passes on as null.
               return null;
            }
            finally {
                if (imageWriter != null) {
                    imageWriter.dispose();
                }
                if (ios != null) {
                    try {
                        ios.close();
                    } catch (Exception e) {
                    }
                }
            }
		}		
		return null;
	}
	
	public String toString(Object value) {
		byte[] data = toByteArray(value);
		if(data!=null && data.length>0){
			return JLbsBase64.encodeAsString(data);
		}
		return null;
	}

}
