/*
 * Checks that testReportingURIExistance is true whenever something answers HTTP at the URI, even
 * with a 404. It is false once the server stops, and false when the text is not a URI.
 */
package com.eltevan.remoteclient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

public class IClientContextTest
{
	@Test
	public void aReportingNodeExistsWhileItAnswers() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Length -1 sends the status with no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		String uri = "http://127.0.0.1:" + server.getAddress().getPort() + "/Reporting";
		// any answer counts, even an error status
		assertTrue(IClientContext.testReportingURIExistance(uri));
		server.stop(0);
		assertFalse(IClientContext.testReportingURIExistance(uri));
		assertFalse(IClientContext.testReportingURIExistance("not a uri"));
	}
}
