package com.eltevan.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Client side of the HTTP link to the reporting server: posts a block of bytes to the URI the
 * caller gives and reads the answer.
 */
public class TransportClient
{
	protected Proxy m_Proxy;
	/**
	 * Request headers sent with every post, e.g. the session cookie of the host.
	 */
	protected Map<String, String> m_Headers;

	/**
	 * A null proxy connects directly; null headers send none.
	 */
	public TransportClient(Proxy proxy, Map<String, String> headers)
	{
		m_Proxy = proxy;
		// Copied, so later changes to the caller's map do not reach this client.
		m_Headers = headers != null ? new HashMap<String, String>(headers) : new HashMap<String, String>();
	}

	/**
	 * A new client with the same connection settings, for a request of its own.
	 */
	public TransportClient duplicate()
	{
		return new TransportClient(m_Proxy, m_Headers);
	}

	/**
	 * Posts data (none when null) with the given extra headers and returns the whole answer.
	 */
	public byte[] postData(String uri, Map<String, String> headers, byte[] data) throws IOException
	{
		HttpURLConnection conn = openConnection(uri, headers);
		try (InputStream in = send(conn, data))
		{
			return in.readAllBytes();
		}
		finally
		{
			// Also runs when send throws for a status outside 2xx.
			conn.disconnect();
		}
	}

	protected HttpURLConnection openConnection(String uri, Map<String, String> headers) throws IOException
	{
		URL url = URI.create(uri).toURL();
		HttpURLConnection conn = (HttpURLConnection) (m_Proxy != null ? url.openConnection(m_Proxy) : url.openConnection());
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		// Client headers go first. Per-call headers set after them replace one with the same name.
		for (Map.Entry<String, String> header : m_Headers.entrySet())
			conn.setRequestProperty(header.getKey(), header.getValue());
		if (headers != null)
			for (Map.Entry<String, String> header : headers.entrySet())
				conn.setRequestProperty(header.getKey(), header.getValue());
		return conn;
	}

	/**
	 * Writes the request body and returns the answer stream; an answer other than 2xx throws an
	 * IOException.
	 */
	protected InputStream send(HttpURLConnection conn, byte[] data) throws IOException
	{
		int length = data != null ? data.length : 0;
		// The body is streamed without buffering, with exactly this length. Null data sends an
		// empty body.
		conn.setFixedLengthStreamingMode(length);
		try (OutputStream out = conn.getOutputStream())
		{
			if (length > 0)
				out.write(data);
		}
		int code = conn.getResponseCode();
		// Any code outside 200..299, such as 404 or 500, throws.
		if (code < 200 || code > 299)
			throw new IOException("The server at " + conn.getURL() + " answered " + code + " " + conn.getResponseMessage());
		return conn.getInputStream();
	}
}
