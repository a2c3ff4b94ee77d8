package com.eltevan.util;

/**
 * Receives the parameters written for data exchange, each framed by a header and a footer.
 */
public interface ILbsDataExchangeWriter
{
	void writeParameterHeader(String startTag, String className, String packageName) throws Exception;

	void writeParameterFooter(String endTag) throws Exception;
}
