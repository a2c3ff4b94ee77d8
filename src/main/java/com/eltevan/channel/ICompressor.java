package com.eltevan.channel;

/**
 * Packs and unpacks the byte blocks that travel between the report server and the client.
 */
public interface ICompressor
{
	/**
	 * Returns the packed form of length bytes of data starting at offset.
	 */
	public byte[] compress(byte[] data, int offset, int length);

	/**
	 * Returns the unpacked form of length bytes of data starting at offset; data that is not in
	 * the packed form throws an IllegalArgumentException.
	 */
	public byte[] uncompress(byte[] data, int offset, int length);
}
