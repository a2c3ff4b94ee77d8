/*
 * Plain holder for one report test error, giving its message, form name, type, level, snapshot
 * index, instance id and an arbitrary data object through getters and setters, while the control
 * tag is not kept at all.
 */
package com.eltevan.reporting.render.test;

import com.eltevan.recording.interfaces.ILbsTestErrorItem;

public class JLbsRepTestErrorItem implements ILbsTestErrorItem {

	private String m_ErrorMessage = null;

	private String m_FormName = null;

	private int m_Type = 0;
	private int m_Level = 0;
	private int m_SnapshotIndex = 0;
	private int m_InstanceID = 0;

	public int getInstanceID() {
		return m_InstanceID;
	}

	public void setInstanceID(int instanceID) {
		m_InstanceID = instanceID;
	}

	public String getErrorMessage() {
		return m_ErrorMessage;
	}

	public String getFormName() {
		return m_FormName;
	}

	public int getLevel() {
		return m_Level;
	}

	public int getSnapshotIndex() {
		return m_SnapshotIndex;
	}

	public int getType() {
		return m_Type;
	}

	public void setErrorMessage(String errorMessage) {
		m_ErrorMessage = errorMessage;
	}

	public void setFormName(String formName) {
		m_FormName = formName;
	}

	public void setLevel(int level) {
		m_Level = level;
	}

	public void setSnapshotIndex(int snapshotIndex) {
		m_SnapshotIndex = snapshotIndex;
	}

	public void setType(int type) {
		m_Type = type;
	}

	/**
	 * No tag is stored: this always returns 0, and setControlTag discards its argument.
	 */
	@Override
	public int getControlTag() {
		return 0;
	}

	@Override
	public void setControlTag(int tag) {
		
	}
	/**
	 * Free-form payload with no checks; whatever is set is returned as is.
	 */
	private Object m_Data;
	public Object getData() {
		return m_Data;
	}
	public void setData(Object data) {
		m_Data = data;
	}
}
