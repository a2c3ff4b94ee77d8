package com.eltevan.transport;

import com.eltevan.channel.ICompressor;
import com.eltevan.console.LbsConsole;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamConstants;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Transport client whose answer is a stream of chunks, read while the server is still writing.
 * Each chunk is an int length (big-endian) followed by that many bytes; a chunk of length 0
 * carries nothing. A chunk is either one packed command, handed to the chunk reader as it is, or
 * a packed serialized list of commands, handed to the reader's processCommands when the reader is
 * an ICommandProcessor.
 */
public class MultiBufferTransportClient extends ObjectTransportClient
{
	/**
	 * Request header telling the server how to pack the chunks it writes.
	 */
	public static final String COMPRESS_TYPE_HEADER = "X-Compress-Type";

	/**
	 * Used only to unpack chunks when the chunk reader is an ICommandProcessor.
	 */
	protected ICompressor m_Compressor;
	/**
	 * Bytes read but not processed yet: the start of the next chunk; null when none.
	 */
	protected byte[] m_ReadBuffer;
	protected IMultiBufferTransportClientReader m_ChunkReader;
	private int m_CompressType;
	/**
	 * Volatile because closeChannel is called from a thread other than the one reading.
	 */
	private volatile boolean m_Closed;
	/**
	 * Set only while a post runs, so closeChannel can drop the connection from another thread.
	 */
	private volatile HttpURLConnection m_Connection;

	/**
	 * A null compressor takes the standard one.
	 */
	public MultiBufferTransportClient(Proxy proxy, Map<String, String> headers, ICompressor compressor,
			IMultiBufferTransportClientReader chunkReader)
	{
		super(proxy, headers);
		// StdCompressor throws for any key but STD_KEY.
		m_Compressor = compressor != null ? compressor : new StdCompressor(StdCompressor.STD_KEY);
		m_ChunkReader = chunkReader;
	}

	/**
	 * A copy with the same settings, compress type and chunk reader, for reading another report.
	 */
	public MultiBufferTransportClient duplicateEx()
	{
		// The copy shares the compressor and chunk reader, but not the buffered bytes, the closed
		// flag or the connection.
		MultiBufferTransportClient client = new MultiBufferTransportClient(m_Proxy, m_Headers, m_Compressor, m_ChunkReader);
		client.setCompressType(m_CompressType);
		return client;
	}

	public void setChunkReader(IMultiBufferTransportClientReader chunkReader)
	{
		m_ChunkReader = chunkReader;
	}

	/**
	 * Sent to the server with each post, in the COMPRESS_TYPE_HEADER header, as the way to pack
	 * the chunks; the readers of report commands take 1, packed by the standard compressor.
	 */
	public void setCompressType(int compressType)
	{
		m_CompressType = compressType;
	}

	/**
	 * Makes the client ready for a new post after a read ended or the channel was closed.
	 */
	public void reInitialize()
	{
		// Without this, a closed client stops reading at once, and bytes left from the last stream
		// would be taken as the start of the next one.
		m_Closed = false;
		m_ReadBuffer = null;
		m_Connection = null;
	}

	/**
	 * Stops reading after the current chunk; with disconnect the connection is dropped at once,
	 * which also ends a read waiting for data.
	 */
	public void closeChannel(boolean disconnect)
	{
		m_Closed = true;
		// Read once, because postData may clear the field at the same moment.
		HttpURLConnection conn = m_Connection;
		if (disconnect && conn != null)
			conn.disconnect();
	}

	/**
	 * Posts data and reads the chunks of the answer until the stream ends, the channel is closed
	 * or a reader stops it. Nothing is returned: the chunks go to the chunk reader. A failure of the
	 * link ends reading; it is logged unless the channel was closed.
	 */
	public byte[] postData(String uri, Map<String, String> headers, byte[] data)
	{
		Map<String, String> allHeaders = new HashMap<String, String>();
		if (headers != null)
			allHeaders.putAll(headers);
		// Put after the caller's headers, so this value replaces a caller header of the same name.
		allHeaders.put(COMPRESS_TYPE_HEADER, String.valueOf(m_CompressType));
		HttpURLConnection conn = null;
		try
		{
			conn = openConnection(uri, allHeaders);
			// Published before sending, so closeChannel(true) can also end a post that is still
			// waiting for its answer.
			m_Connection = conn;
			try (InputStream in = send(conn, data))
			{
				readStreamData(in);
			}
		}
		catch (IOException e)
		{
			// After closeChannel(true) the dropped link throws; that is expected, so it is not
			// logged.
			if (!m_Closed)
				LbsConsole.getLogger(getClass()).error("Report channel " + uri, e);
		}
		finally
		{
			// Cleared before disconnecting, so a later closeChannel does not touch a finished
			// connection.
			m_Connection = null;
			if (conn != null)
				conn.disconnect();
		}
		// Always null, so ObjectTransportClient.postData(uri, object, headers) also returns null
		// on this class.
		return null;
	}

	/**
	 * Reads the stream to its end, handing each complete chunk on.
	 */
	protected void readStreamData(InputStream stream) throws IOException
	{
		// One read may hold several chunks, or part of one.
		byte[] buffer = new byte[65536];
		int read;
		while (!m_Closed && (read = stream.read(buffer)) >= 0)
		{
			int resp = processReadBuffer(buffer, 0, read);
			// Each call handles one chunk, so the chunks already buffered are drained before
			// reading again. Example: a 28-byte read holding two 10-byte chunks takes two calls
			// and leaves m_ReadBuffer null.
			while (resp == 1 && m_ReadBuffer != null && m_ReadBuffer.length > 0)
				resp = processReadBuffer(null, 0, 0);
			// 2 goes on reading. Bytes of an incomplete last chunk stay in m_ReadBuffer until
			// reInitialize.
			if (resp == 0)
				return;
		}
	}

	/**
	 * Adds length bytes of data (none when data is null) to the unprocessed bytes and processes
	 * the first complete chunk among them. Returns 0 when reading must stop, 1 when a chunk was
	 * processed (more may be waiting in m_ReadBuffer) and 2 when more data is needed.
	 */
	protected int processReadBuffer(byte[] data, int offset, int length)
	{
		if (data != null && length > 0)
		{
			// Copied because the caller reuses its buffer for the next read.
			if (m_ReadBuffer == null || m_ReadBuffer.length == 0)
				m_ReadBuffer = Arrays.copyOfRange(data, offset, offset + length);
			else
			{
				byte[] joined = Arrays.copyOf(m_ReadBuffer, m_ReadBuffer.length + length);
				System.arraycopy(data, offset, joined, m_ReadBuffer.length, length);
				m_ReadBuffer = joined;
			}
		}
		if (m_ReadBuffer == null || m_ReadBuffer.length < 4)
			return 2;
		// Big-endian: bytes 00 00 01 00 give a size of 256.
		int size = ((m_ReadBuffer[0] & 0xFF) << 24) | ((m_ReadBuffer[1] & 0xFF) << 16) | ((m_ReadBuffer[2] & 0xFF) << 8)
				| (m_ReadBuffer[3] & 0xFF);
		// A size with the top bit set stops reading and leaves the bytes unprocessed.
		if (size < 0)
			return 0;
		if (m_ReadBuffer.length - 4 < size)
			return 2;
		// A size of 0 gives a null chunk, which carries nothing.
		byte[] chunk = size > 0 ? Arrays.copyOfRange(m_ReadBuffer, 4, 4 + size) : null;
		m_ReadBuffer = m_ReadBuffer.length == 4 + size ? null : Arrays.copyOfRange(m_ReadBuffer, 4 + size, m_ReadBuffer.length);
		// Checked after the chunk, so a reader that calls closeChannel stops the loop.
		if (!processChunk(chunk) || m_Closed)
			return 0;
		return 1;
	}

	/**
	 * Hands one chunk to the chunk reader; returns false to stop reading.
	 */
	protected boolean processChunk(byte[] data)
	{
		if (data != null && m_ChunkReader instanceof ICommandProcessor)
		{
			List<?> commands = readCommandList(data);
			if (commands != null)
				return ((ICommandProcessor) m_ChunkReader).processCommands(commands);
		}
		// Without a chunk reader every chunk is skipped, and reading goes on.
		return m_ChunkReader == null || m_ChunkReader.chunkDataRead(data);
	}

	/**
	 * The list of commands a chunk carries, or null when the chunk is a single command.
	 */
	private List<?> readCommandList(byte[] data)
	{
		byte[] plain;
		try
		{
			// Data that is not GZIP makes uncompress throw an IllegalArgumentException; the chunk
			// is then taken as a single command.
			plain = m_Compressor.uncompress(data, 0, data.length);
		}
		catch (RuntimeException e)
		{
			return null;
		}
		// A Java serialization stream starts with STREAM_MAGIC. Other data is never handed to
		// deserialization.
		if (plain.length < 2 || (((plain[0] & 0xFF) << 8) | (plain[1] & 0xFF)) != (ObjectStreamConstants.STREAM_MAGIC & 0xFFFF))
			return null;
		try
		{
			Object o = TransportUtil.deserializeObjectPlain(plain);
			// A serialized object that is not a List also counts as a single command and goes to
			// chunkDataRead still packed.
			return o instanceof List ? (List<?>) o : null;
		}
		catch (IOException | ClassNotFoundException e)
		{
			return null;
		}
	}
}
