package com.eltevan.transport;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;

/**
 * Transport client that posts one serialized object and reads one object back.
 */
public class ObjectTransportClient extends TransportClient
{
	public ObjectTransportClient(Proxy proxy, Map<String, String> headers)
	{
		super(proxy, headers);
	}

	public TransportClient duplicate()
	{
		// Always a plain ObjectTransportClient, even when called on a subclass;
		// MultiBufferTransportClient uses duplicateEx instead.
		return new ObjectTransportClient(m_Proxy, m_Headers);
	}

	/**
	 * Posts the object packed by TransportUtil.serializeObject; returns the object the server
	 * answers in the same form, or null for an empty answer.
	 */
	public Object postData(String uri, Object object, Map<String, String> headers) throws IOException, ClassNotFoundException
	{
		// This dispatches to the byte[] postData that a subclass may override.
		byte[] answer = postData(uri, headers, TransportUtil.serializeObject(object));
		if (answer == null || answer.length == 0)
			return null;
		return TransportUtil.deserializeObject(answer);
	}
}
