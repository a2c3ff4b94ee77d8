package com.eltevan.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the values of report commands and report data files. Every value is
 * length-prefixed so that a reader consumes exactly what the writer wrote:
 * <ul>
 * <li>PString: int byte count (-1 for null) then the UTF-8 bytes;</li>
 * <li>byte array: int length (-1 for null) then the bytes;</li>
 * <li>int array: int count (-1 for null) then the ints;</li>
 * <li>object: a type byte, then the value (Java serialization, length-prefixed, for other
 * types).</li>
 * </ul>
 */
public class JLbsStreamUtil
{
	private static final byte TYPE_NULL = 0;
	private static final byte TYPE_BOOLEAN = 1;
	private static final byte TYPE_INTEGER = 2;
	private static final byte TYPE_LONG = 3;
	private static final byte TYPE_STRING = 4;
	private static final byte TYPE_DOUBLE = 5;
	private static final byte TYPE_BYTES = 6;
	private static final byte TYPE_SERIALIZED = 7;
	/**
	 * The classes a serialized value or transported object may hold: the JDK's java types (with
	 * the time zone a calendar carries) and the program's own; any other class in the stream is
	 * refused.
	 */
	public static final ObjectInputFilter SERIALIZED_CLASSES = ObjectInputFilter.Config
		.createFilter("java.**;sun.util.calendar.ZoneInfo;com.eltevan.**;!*");

	public static void writePString(DataOutput out, String s) throws IOException
	{
		writeByteArray(out, s != null ? s.getBytes(StandardCharsets.UTF_8) : null);
	}

	public static String readPString(DataInput in) throws IOException
	{
		byte[] data = readByteArray(in);
		return data != null ? new String(data, StandardCharsets.UTF_8) : null;
	}

	public static void writeByteArray(DataOutput out, byte[] data) throws IOException
	{
		if (data == null)
		{
			out.writeInt(-1);
			return;
		}
		out.writeInt(data.length);
		out.write(data);
	}

	public static byte[] readByteArray(DataInput in) throws IOException
	{
		int len = in.readInt();
		if (len < 0)
			return null;
		byte[] data = new byte[len];
		in.readFully(data);
		return data;
	}

	public static void writeIntegers(DataOutput out, int[] values) throws IOException
	{
		if (values == null)
		{
			out.writeInt(-1);
			return;
		}
		out.writeInt(values.length);
		for (int i = 0; i < values.length; i++)
			out.writeInt(values[i]);
	}

	public static int[] readIntegers(DataInput in) throws IOException
	{
		int len = in.readInt();
		if (len < 0)
			return null;
		int[] values = new int[len];
		for (int i = 0; i < len; i++)
			values[i] = in.readInt();
		return values;
	}

	public static void writeObject(DataOutput out, Object value) throws IOException
	{
		if (value == null)
			out.writeByte(TYPE_NULL);
		else if (value instanceof Boolean)
		{
			out.writeByte(TYPE_BOOLEAN);
			out.writeBoolean(((Boolean) value).booleanValue());
		}
		else if (value instanceof Integer)
		{
			out.writeByte(TYPE_INTEGER);
			out.writeInt(((Integer) value).intValue());
		}
		else if (value instanceof Long)
		{
			out.writeByte(TYPE_LONG);
			out.writeLong(((Long) value).longValue());
		}
		else if (value instanceof String)
		{
			out.writeByte(TYPE_STRING);
			writePString(out, (String) value);
		}
		else if (value instanceof Double)
		{
			out.writeByte(TYPE_DOUBLE);
			out.writeDouble(((Double) value).doubleValue());
		}
		else if (value instanceof byte[])
		{
			out.writeByte(TYPE_BYTES);
			writeByteArray(out, (byte[]) value);
		}
		else
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream objOut = new ObjectOutputStream(bytes))
			{
				objOut.writeObject(value);
			}
			out.writeByte(TYPE_SERIALIZED);
			writeByteArray(out, bytes.toByteArray());
		}
	}

	public static Object readObject(DataInput in) throws IOException
	{
		byte type = in.readByte();
		switch (type)
		{
			case TYPE_NULL:
				return null;
			case TYPE_BOOLEAN:
				return Boolean.valueOf(in.readBoolean());
			case TYPE_INTEGER:
				return Integer.valueOf(in.readInt());
			case TYPE_LONG:
				return Long.valueOf(in.readLong());
			case TYPE_STRING:
				return readPString(in);
			case TYPE_DOUBLE:
				return Double.valueOf(in.readDouble());
			case TYPE_BYTES:
				return readByteArray(in);
			case TYPE_SERIALIZED:
				byte[] data = readByteArray(in);
				try (ObjectInputStream objIn = new ObjectInputStream(new ByteArrayInputStream(data)))
				{
					objIn.setObjectInputFilter(SERIALIZED_CLASSES);
					return objIn.readObject();
				}
				catch (ClassNotFoundException e)
				{
					throw new IOException(e.getMessage(), e);
				}
			default:
				throw new IOException("Unknown object type " + type);
		}
	}
}
