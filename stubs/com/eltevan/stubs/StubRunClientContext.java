/*
 * STAND-IN: the host application and application server seen by the report run dialog
 * (JLbsReportExecutor.executeReport -> JLbsReportRunDlg). Adds to StubClientContext the reporting
 * service calls the dialog makes: the report execution right (granted per user by the host, none
 * by default), the user's default printer and zoom, and the document container query (no
 * containers defined). Any other call goes to StubClientContext.
 */
package com.eltevan.stubs;

import com.eltevan.data.query.IQueryFactory;
import com.eltevan.data.query.QueryBusinessObjects;
import com.eltevan.data.query.QueryFactoryException;
import com.eltevan.data.query.QueryParams;
import com.eltevan.transport.RemoteMethodResponse;

import java.io.File;

public class StubRunClientContext extends StubClientContext
{
	private boolean m_ExecuteRight;

	public StubRunClientContext(File folder, String userName, int userNr, boolean superUser)
	{
		super(folder, userName, userNr, superUser);
	}

	/**
	 * Grants or withdraws the signed-in user's right to run reports.
	 */
	public void setExecuteRight(boolean executeRight)
	{
		m_ExecuteRight = executeRight;
	}

	public synchronized RemoteMethodResponse callRemoteMethod(String service, String method, Object[] args) throws Exception
	{
		if ("RS".equals(service))
		{
			switch (method)
			{
				case "canExecuteReport":
					return new RemoteMethodResponse(Boolean.valueOf(m_ExecuteRight));
				case "getDefaultPrinterName":
					return new RemoteMethodResponse(null);
				case "getDefaultZoomFactor":
					return new RemoteMethodResponse(Integer.valueOf(100));
				default:
					break;
			}
		}
		return super.callRemoteMethod(service, method, args);
	}

	public IQueryFactory getQueryFactory()
	{
		return new IQueryFactory()
		{
			public boolean select(String queryName, QueryParams params, QueryBusinessObjects result, int maxCount) throws QueryFactoryException
			{
				return first(queryName, params, result, maxCount, false);
			}

			public boolean first(String queryName, QueryParams params, QueryBusinessObjects result, int count, boolean forUpdate) throws QueryFactoryException
			{
				if (!"DCQODocumentContainers".equals(queryName))
					throw new QueryFactoryException("No stand-in for query " + queryName);
				return true;
			}

			public int executeServiceQuery(String queryName, QueryParams params) throws QueryFactoryException
			{
				throw new QueryFactoryException("No stand-in for query " + queryName);
			}
		};
	}
}
