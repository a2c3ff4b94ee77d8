/*
 * Feeds MultiBufferTransportClient a stream of chunks, each a four-byte big-endian length followed
 * by that many bytes, where a zero length is a keep-alive. The stream comes either from a local
 * HttpServer that answers a POST in 7-byte pieces, or from a stream that gives one byte per read.
 * Reader records every delivery in order: compressed chunks come to chunkDataRead and are unpacked
 * there, and the serialized command list comes to processCommands. Either method answering false
 * stops delivery. The tests also cover duplicateEx, and duplicate posting one object and reading a
 * single object back.
 */
package com.eltevan.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class MultiBufferTransportClientTest
{
	/**
	 * One shared compressor packs the server's chunks and unpacks them in Reader, so both sides
	 * use the same key.
	 */
	private static final StdCompressor ms_Comp = new StdCompressor(StdCompressor.STD_KEY);

	private HttpServer m_Server;

	/** Records what the client hands on; stops after stopAfter calls. */
	static class Reader implements IMultiBufferTransportClientReader, ICommandProcessor
	{
		List<Object> received = new ArrayList<Object>();
		/**
		 * Delivery stops once this many entries are recorded. With stopAfter 1, the first call
		 * leaves size 1, so 1 < 1 is false and the call answers false.
		 */
		int stopAfter = Integer.MAX_VALUE;

		public boolean chunkDataRead(byte[] data)
		{
			// A null chunk, such as the keep-alive, is recorded as null rather than unpacked.
			received.add(data != null ? ms_Comp.uncompress(data, 0, data.length) : null);
			return received.size() < stopAfter;
		}

		public boolean processCommands(List<?> commands)
		{
			received.add(commands);
			return received.size() < stopAfter;
		}
	}

	private static void writeChunk(DataOutputStream out, byte[] chunk) throws IOException
	{
		// DataOutputStream writes the length big-endian, ahead of the chunk bytes.
		out.writeInt(chunk.length);
		out.write(chunk);
	}

	/** What a report server writes: a packed command, a keep-alive, a packed command list. */
	private static byte[] serverStream() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		writeChunk(out, ms_Comp.compress("cmd-1".getBytes(), 0, 5));
		// A zero length with no bytes after it.
		out.writeInt(0);
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("cmd-2", "cmd-3"));
		// serializeObject gives packed bytes; this chunk reaches processCommands as the list
		// itself.
		writeChunk(out, TransportUtil.serializeObject(list));
		writeChunk(out, ms_Comp.compress("cmd-4".getBytes(), 0, 5));
		return bytes.toByteArray();
	}

	@After
	public void stopServer()
	{
		if (m_Server != null)
			m_Server.stop(0);
	}

	private String startServer(final byte[] answer, final List<String> log) throws IOException
	{
		m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Each request is logged as method, X-Compress-Type, Cookie and body length; a missing
		// header is logged as "null".
		m_Server.createContext("/Reporting", exchange -> {
			byte[] body = TransportUtil.readStream(exchange.getRequestBody(), 0);
			log.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Compress-Type") + " "
					+ exchange.getRequestHeaders().getFirst("Cookie") + " " + body.length);
			// Length 0 makes HttpServer send a chunked body of open length.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody())
			{
				// written in small pieces, flushed, as a server producing the report would
				for (int i = 0; i < answer.length; i += 7)
				{
					// Seven-byte pieces split length headers and chunk bodies across writes, so
					// the client has to join them.
					out.write(answer, i, Math.min(7, answer.length - i));
					out.flush();
				}
			}
		});
		m_Server.start();
		return "http://127.0.0.1:" + m_Server.getAddress().getPort() + "/Reporting";
	}

	@Test
	public void postsAndHandsOnChunksAsTheyArrive() throws Exception
	{
		List<String> log = new ArrayList<String>();
		String uri = startServer(serverStream(), log);
		java.util.Map<String, String> headers = new java.util.HashMap<String, String>();
		headers.put("Cookie", "session=1");
		// The Cookie header given here must show up on the POST.
		MultiBufferTransportClient client = new MultiBufferTransportClient(null, headers, null, null);
		Reader reader = new Reader();
		client.reInitialize();
		// Sent as the X-Compress-Type header, logged as "1".
		client.setCompressType(1);
		client.setChunkReader(reader);
		// With a chunk reader set, the answer goes to the reader and postData returns null.
		assertNull(client.postData(uri, null, new byte[] { 1, 2, 3 }));

		// Exactly one POST, carrying the 3-byte body.
		assertEquals(Arrays.asList("POST 1 session=1 3"), log);
		// Four entries: the first command, the keep-alive as null, the command list, and the last
		// command.
		assertEquals(4, reader.received.size());
		assertArrayEquals("cmd-1".getBytes(), (byte[]) reader.received.get(0));
		assertNull(reader.received.get(1));
		assertEquals(Arrays.asList("cmd-2", "cmd-3"), reader.received.get(2));
		assertArrayEquals("cmd-4".getBytes(), (byte[]) reader.received.get(3));

		// a reader answering false stops the channel; the rest is not handed on
		Reader stopping = new Reader();
		stopping.stopAfter = 1;
		MultiBufferTransportClient copy = client.duplicateEx();
		copy.setChunkReader(stopping);
		copy.postData(uri, null, new byte[0]);
		// Only the first chunk is recorded, because the reader answered false right away.
		assertEquals(1, stopping.received.size());
	}

	@Test
	public void joinsChunksSplitOverReads() throws Exception
	{
		final byte[] stream = serverStream();
		// one byte per read
		InputStream slow = new FilterInputStream(new ByteArrayInputStream(stream))
		{
			public int read(byte[] b, int off, int len) throws IOException
			{
				// Every read is capped at one byte, so each four-byte length arrives over four
				// reads.
				return super.read(b, off, Math.min(1, len));
			}
		};
		Reader reader = new Reader();
		MultiBufferTransportClient client = new MultiBufferTransportClient(null, null, null, reader);
		client.readStreamData(slow);
		assertEquals(4, reader.received.size());
		assertArrayEquals("cmd-4".getBytes(), (byte[]) reader.received.get(3));
		// The stream ends on a chunk boundary, so no partial chunk is left buffered.
		assertNull(client.m_ReadBuffer);
	}

	@Test
	public void duplicatePostsOneObjectAndReadsTheAnswer() throws Exception
	{
		List<String> log = new ArrayList<String>();
		// This answer is a single serialized string, not a chunk stream.
		String uri = startServer(TransportUtil.serializeObject("stopped"), log);
		MultiBufferTransportClient client = new MultiBufferTransportClient(null, null, null, null);
		// as the report reader aborts a report: a duplicate posts the state object
		ObjectTransportClient single = (ObjectTransportClient) client.duplicate();
		assertEquals("stopped", single.postData(uri, Integer.valueOf(7), null));
		// This client has no compress type or cookie set, so both headers are logged as "null".
		assertTrue(log.get(0).startsWith("POST null null "));
	}
}
