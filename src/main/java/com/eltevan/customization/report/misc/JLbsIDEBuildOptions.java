/*
 * Holds the two build flags: compile on build, which defaults to on, and break on warnings, which
 * defaults to off. Setters change them without any checks.
 */
package com.eltevan.customization.report.misc;

public class JLbsIDEBuildOptions {
	protected boolean m_CompileOnBuild;
	protected boolean m_BreakOnWarnings;
	
	//***********************************************
	public JLbsIDEBuildOptions() {
		super();
		m_CompileOnBuild = true;
		m_BreakOnWarnings = false;
	}

	public boolean isBreakOnWarnings() {
		return m_BreakOnWarnings;
	}

	public boolean isCompileOnBuild() {
		return m_CompileOnBuild;
	}

	public void setBreakOnWarnings( boolean breakOnWarnings ) {
		m_BreakOnWarnings = breakOnWarnings;
	}

	public void setCompileOnBuild( boolean compileOnBuild ) {
		m_CompileOnBuild = compileOnBuild;
	}

}
