package com.eltevan.reporting.render.rc;

/**
 * A simple exception used to indicate that a text search has been cancelled.
 */
class SearchCancelledException extends Exception
{
	private static final long serialVersionUID = 1L;
	
}
