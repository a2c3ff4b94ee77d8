/*
 * Describes one file, with its path, description, deploy-on-build flag and a build action taken
 * from the ACTION constants. A new instance starts with build action 0 (ACTION_NONE), null path
 * and description, and deployment off. setBuildAction stores any int without checking it against
 * the constants.
 */
package com.eltevan.customization.report.misc;

public class JLbsIDEFile {
	public static final int ACTION_NONE = 0;
	public static final int ACTION_COMPILE = 1;
	public static final int ACTION_DEPLOY = 2;
	public static final int ACTION_REFERENCE = 3;
	
	protected int m_BuildAction;
	protected String m_FilePath;
	protected String m_Description;
	protected boolean m_DeployOnBuild;
	
	//***********************************************
	public int getBuildAction() {
		return m_BuildAction;
	}

	public boolean isDeployOnBuild() {
		return m_DeployOnBuild;
	}

	public String getDescription() {
		return m_Description;
	}

	public String getFilePath() {
		return m_FilePath;
	}

	public void setBuildAction( int buildAction ) {
		m_BuildAction = buildAction;
	}

	public void setDeployOnBuild( boolean deployOnBuild ) {
		m_DeployOnBuild = deployOnBuild;
	}

	public void setDescription( String description ) {
		m_Description = description;
	}

	public void setFilePath( String filePath ) {
		m_FilePath = filePath;
	}

}
