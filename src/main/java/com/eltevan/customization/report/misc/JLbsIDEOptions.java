/*
 * Bundles three option groups (connection options, control defaults and build options), each
 * created with its own defaults in the constructor. The getters return these live objects, so
 * changes made through them change the options themselves. The setters replace a whole group and
 * accept null, which later getter calls then return.
 */
package com.eltevan.customization.report.misc;

public class JLbsIDEOptions {
	protected JLbsIDEReportConnOptions m_ConnectionOptions;
	protected JLbsIDEControlDefaults m_ControlDefOptions;
	protected JLbsIDEBuildOptions m_BuildCompile;
	
	//***********************************************
	public JLbsIDEOptions() {
		super();
		m_ConnectionOptions = new JLbsIDEReportConnOptions();
		m_ControlDefOptions = new JLbsIDEControlDefaults();
		m_BuildCompile = new JLbsIDEBuildOptions();
	}

	public JLbsIDEBuildOptions getBuildCompile() {
		return m_BuildCompile;
	}

	public JLbsIDEReportConnOptions getConnectionOptions() {
		return m_ConnectionOptions;
	}

	public JLbsIDEControlDefaults getControlDefOptions() {
		return m_ControlDefOptions;
	}

	public void setBuildCompile( JLbsIDEBuildOptions options ) {
		m_BuildCompile = options;
	}

	public void setConnectionOptions( JLbsIDEReportConnOptions options ) {
		m_ConnectionOptions = options;
	}

	public void setControlDefOptions( JLbsIDEControlDefaults defaults ) {
		m_ControlDefOptions = defaults;
	}
}
