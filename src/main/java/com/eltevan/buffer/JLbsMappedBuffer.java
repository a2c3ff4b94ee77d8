package com.eltevan.buffer;

import com.eltevan.transport.TransportUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.util.ArrayList;

/**
 * List of objects kept in a temporary file instead of memory. Each object is stored as a record:
 * an int length followed by that many bytes of its plain serialized form
 * (TransportUtil.serializeObjectPlain).
 */
public class JLbsMappedBuffer
{
	protected RandomAccessFile m_RandFile;
	private int m_ItemCount;

	public JLbsMappedBuffer()
	{
		try
		{
			File file = File.createTempFile("lbsmb", ".ltmp");
			// The file is removed when the JVM exits normally, not when this buffer is dropped.
			file.deleteOnExit();
			m_RandFile = new RandomAccessFile(file, "rw");
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Appends the object as a new record at the end of the file.
	 */
	public synchronized void add(Object item)
	{
		try
		{
			byte[] data = TransportUtil.serializeObjectPlain(item);
			// Seek to the end first, because toArrayList moves the pointer. Writing at the pointer
			// could otherwise overwrite a record.
			checkPosition();
			// The length prefix is what lets toArrayList find record boundaries. A 120-byte object
			// takes 124 bytes in the file.
			m_RandFile.writeInt(data.length);
			m_RandFile.write(data);
			// The count goes up only after both the length and the bytes are written.
			m_ItemCount++;
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public synchronized int getItemCount()
	{
		return m_ItemCount;
	}

	/**
	 * Moves the file pointer to the end of the file, where the next record goes; readers leave it
	 * elsewhere.
	 */
	public synchronized void checkPosition() throws IOException
	{
		long length = m_RandFile.length();
		if (m_RandFile.getFilePointer() != length)
			m_RandFile.seek(length);
	}

	/**
	 * All stored objects, read back in the order they were added.
	 */
	public synchronized ArrayList<Object> toArrayList()
	{
		ArrayList<Object> list = new ArrayList<Object>(m_ItemCount);
		try
		{
			long length = m_RandFile.length();
			// Reading always starts at the first record. After a full read the pointer rests at
			// the end.
			m_RandFile.seek(0);
			while (m_RandFile.getFilePointer() < length)
			{
				// The int read first is the byte count of the following record, written by add.
				byte[] data = new byte[m_RandFile.readInt()];
				m_RandFile.readFully(data);
				list.add(TransportUtil.deserializeObjectPlain(data));
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		catch (ClassNotFoundException e)
		{
			// A record whose class cannot be loaded here fails the whole read.
			throw new IllegalStateException(e);
		}
		return list;
	}
}
