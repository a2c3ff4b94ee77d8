/*
 * Keeps report data blobs in a process-wide map keyed by cookie strings, and encodes images as
 * JPEG bytes. createDataCookie stores an entry with its MIME type and returns the entry's own
 * Cookie. getDataByCookie returns that entry once and removes it, so a second lookup yields null.
 * Both methods lock the shared map, and getImageAsJPEG returns null on any failure.
 */
package com.eltevan.reporting.render.server;

import com.eltevan.util.JLbsConstants;
import com.sun.imageio.plugins.jpeg.JPEGImageWriter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

public class JLbsReportDataPool
{
	public JLbsReportDataPool()
	{
	}
	/**
	 * Access inside this class synchronizes on the map itself.
	 */
	public static Map ms_Table = new HashMap();
    public static String createDataCookie(String mimeType, byte[] data)
    {
        JLbsReportDataPoolEntry entry = new JLbsReportDataPoolEntry();
        entry.MimeType = mimeType;
        entry.Data = data;
        synchronized (ms_Table)
        {
	        // A cookie already in the map has its earlier entry replaced.
	        ms_Table.put(entry.Cookie, entry);
        }
        return entry.Cookie;
    }
    public static JLbsReportDataPoolEntry getDataByCookie(String cookie)
    {
    	JLbsReportDataPoolEntry entry;
    	try
    	{
	        synchronized (ms_Table)
	        {
	        	// An unknown cookie yields null, and removing it changes nothing.
	        	entry = (JLbsReportDataPoolEntry) ms_Table.get(cookie);
		        // Cookie Removed from DataPool after the first request
		        ms_Table.remove(cookie);
	        }
	        return entry;
    	}
    	catch (Exception exp)
    	{
    		return null;
    	}
    }

    public static byte[] getImageAsJPEG(Image img) {
		try
		{
			BufferedImage buffImg;
			// Images that are not BufferedImage are first painted onto a white RGB canvas.
			if (img instanceof BufferedImage)
				buffImg = (BufferedImage) img;
			else
			{
				// Create a buffered image from the image
				buffImg = createBufferedImage(img);
				if(buffImg == null)
					return null;
			}

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Takes the first writer registered for the suffix "jpeg" and casts it. A missing
			// writer or a different writer class ends in the outer catch and returns null.
			JPEGImageWriter imageWriter = (JPEGImageWriter) ImageIO.getImageWritersBySuffix("jpeg").next();

			ImageOutputStream ios = null;
			try
			{
				ios = ImageIO.createImageOutputStream(stream);
				imageWriter.setOutput(ios);

				IIOMetadata imageMetaData = imageWriter.getDefaultImageMetadata(new ImageTypeSpecifier(buffImg), null);

				JPEGImageWriteParam jpegParams = (JPEGImageWriteParam) imageWriter.getDefaultWriteParam();
				jpegParams.setCompressionMode(JPEGImageWriteParam.MODE_EXPLICIT);
				// Explicit compression mode with quality 1.0 asks for the highest JPEG quality.
				jpegParams.setCompressionQuality(1.0f);

				imageWriter.write(imageMetaData, new IIOImage(buffImg, null, null), jpegParams);
			}
			finally
			{
				// The output stream is closed and the writer disposed even when encoding fails.
				if (ios != null)
					ios.close();
				imageWriter.dispose();
			}

			return stream.toByteArray();
		}
		catch (Exception ex) {
			if (JLbsConstants.LOGLEVEL > 4) {
				System.out.println("Report JPEG Encode: " + ex);
			}
			return null;
		}
	}
	private static BufferedImage createBufferedImage(Image img) {
		try
		{
			// getWidth and getHeight return -1 while the size is unknown. The BufferedImage
			// constructor then throws, and the method returns null.
			int width = img.getWidth(null);

			// Determine the height of the image
			int height = img.getHeight(null);
			// Create the buffered image
			BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			// TYPE_INT_RGB has no alpha channel, so transparent source pixels show the white fill
			// rather than the default black.
			Graphics g = result.getGraphics();
			g.setColor(Color.WHITE);
			// Fill the background white, then draw the image over it.
			g.fillRect(0, 0, width, height);
			g.drawImage(img, 0, 0, null);
			g.dispose();

			return result;
		}
		catch (Exception exc) {
			return null;
		}
	}
}
