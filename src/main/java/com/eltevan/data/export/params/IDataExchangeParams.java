package com.eltevan.data.export.params;

/**
 * Options of a data exchange (export or import) that the objects written or read may consult.
 */
public interface IDataExchangeParams
{
}
