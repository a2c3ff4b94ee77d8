package com.eltevan.transport;

import com.eltevan.util.JLbsStreamUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization of the objects sent to and stored by the report server, plain or packed with
 * the standard compressor.
 */
public class TransportUtil
{
	private static final StdCompressor ms_Compressor = new StdCompressor(StdCompressor.STD_KEY);

	/**
	 * Serialized bytes of the object, packed.
	 */
	public static byte[] serializeObject(Object object) throws IOException
	{
		byte[] data = serializeObjectPlain(object);
		return ms_Compressor.compress(data, 0, data.length);
	}

	/**
	 * Serialized bytes of the object, not packed.
	 */
	public static byte[] serializeObjectPlain(Object object) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(object);
		}
		return bytes.toByteArray();
	}

	/**
	 * Reads back an object written by serializeObject.
	 */
	public static Object deserializeObject(byte[] data) throws IOException, ClassNotFoundException
	{
		return deserializeObjectPlain(uncompress(data));
	}

	/**
	 * Reads back an object written by serializeObjectPlain.
	 */
	public static Object deserializeObjectPlain(byte[] data) throws IOException, ClassNotFoundException
	{
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)))
		{
			in.setObjectInputFilter(JLbsStreamUtil.SERIALIZED_CLASSES);
			return in.readObject();
		}
	}

	/**
	 * Unpacks data packed by the standard compressor.
	 */
	public static byte[] uncompress(byte[] data)
	{
		return ms_Compressor.uncompress(data, 0, data.length);
	}

	/**
	 * A deep copy made by serializing the object and reading it back; an object that cannot be
	 * serialized throws an IllegalArgumentException.
	 */
	public static Object cloneObject(Object object)
	{
		if (object == null)
			return null;
		try
		{
			return deserializeObjectPlain(serializeObjectPlain(object));
		}
		catch (IOException | ClassNotFoundException e)
		{
			throw new IllegalArgumentException("Unable to copy an object of " + object.getClass().getName(), e);
		}
	}

	/**
	 * Reads length bytes from the stream, or the whole rest of it when length is 0 or less; null
	 * when the stream cannot be read or ends before length bytes.
	 */
	public static byte[] readStream(InputStream stream, int length)
	{
		try
		{
			if (length > 0)
			{
				byte[] data = new byte[length];
				int pos = 0;
				while (pos < length)
				{
					int read = stream.read(data, pos, length - pos);
					if (read < 0)
						return null;
					pos += read;
				}
				return data;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = stream.read(buffer)) >= 0)
				out.write(buffer, 0, read);
			return out.toByteArray();
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
