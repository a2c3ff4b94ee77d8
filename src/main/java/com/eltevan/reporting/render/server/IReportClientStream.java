/*
 * Declares the output channel a renderer sends report data to. JLbsReportClientRenderer writes
 * compressed chunks through write, and buffered command blocks through writeInt followed by
 * writePlain.
 */
package com.eltevan.reporting.render.server;

import java.io.IOException;
import java.util.HashMap;

public interface IReportClientStream
{
	public void write(byte[] data, int offset, int length) throws IOException;
	public void writePlain(byte[] data, int offset, int length) throws IOException;
	public void writeInt(int value) throws IOException;
	public void flush() throws IOException;
	public void setReportID(long reportID, HashMap parameters);
	public void reportEnded(long reportID, int status);
	public boolean isAlive();
}
