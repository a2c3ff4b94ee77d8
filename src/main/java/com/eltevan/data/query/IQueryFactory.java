package com.eltevan.data.query;

import com.eltevan.util.ConversionDataLoss;
import com.eltevan.util.ConversionNotSupportedException;

/**
 * Runs the named queries of the application server. Row values are converted to the types of
 * the query's columns, which may fail with the conversion exceptions.
 */
public interface IQueryFactory
{
	/**
	 * Adds the rows of the query to result, at most maxCount (-1 for all); true when the query
	 * ran, even if it found no rows.
	 */
	public boolean select(String queryName, QueryParams params, QueryBusinessObjects result, int maxCount)
			throws QueryFactoryException, ConversionNotSupportedException, ConversionDataLoss;

	/**
	 * Adds the first rows of the query in its order to result, at most count (-1 for all); with
	 * forUpdate the rows are locked for the session. True when the query ran.
	 */
	public boolean first(String queryName, QueryParams params, QueryBusinessObjects result, int count, boolean forUpdate)
			throws QueryFactoryException, ConversionNotSupportedException, ConversionDataLoss;

	/**
	 * Runs a query that changes data; returns the number of rows changed.
	 */
	public int executeServiceQuery(String queryName, QueryParams params) throws QueryFactoryException;
}
