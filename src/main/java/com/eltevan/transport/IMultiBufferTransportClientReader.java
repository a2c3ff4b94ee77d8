package com.eltevan.transport;

/**
 * Receives the chunks a MultiBufferTransportClient reads from the server.
 */
public interface IMultiBufferTransportClientReader
{
	/**
	 * Handles one chunk as it arrived (still packed); a null chunk carries nothing. Returning
	 * false stops reading.
	 */
	public boolean chunkDataRead(byte[] data);
}
