/*
 * Serializable holder of two public strings, both null until set.
 */
package com.eltevan.reporting.render;

import java.io.Serializable;

public class JLbsReportBOProperty implements Serializable
{
	public String tablePrefix= null;
	public String workProductName= null;
}
