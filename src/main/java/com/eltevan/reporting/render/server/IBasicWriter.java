/*
 * Declares a minimal text sink that accepts printed strings and can be flushed.
 */
package com.eltevan.reporting.render.server;

public interface IBasicWriter
{
	public void print(String content);
	public void flush();
}
