package com.eltevan.util;

/**
 * A background thread of the client; it runs with the class loader of the thread that made it,
 * so report classes loaded there are found.
 */
public class JLbsClientThread extends Thread
{
	public JLbsClientThread(Runnable target)
	{
		super(target, "LbsClientThread");
		// Copies the creating thread's context class loader.
		setContextClassLoader(Thread.currentThread().getContextClassLoader());
	}
}
