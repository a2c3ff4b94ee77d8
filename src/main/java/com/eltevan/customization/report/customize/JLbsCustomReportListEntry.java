package com.eltevan.customization.report.customize;

import com.eltevan.util.JLbsNameValueMap;
import com.eltevan.util.JLbsStringUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * Plain serializable holder for one customization row; fields are public and the getters only
 * mirror them, so either can be used to read.
 */
public class JLbsCustomReportListEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Description
	 */
	public String Description;
	/**
	 * Detailed Desc.
	 */
	public String Details;
	/**
	 * Customization LRef no
	 */
	public int LRef;
	/**
	 * Name of entry
	 */
	public String Name;
	/**
	 * Authorization code
	 */
	public String AuthCode;
	/**
	 * Default customization flag
	 */
	public boolean DefaulCust = false;
	/**
	 * Company specific default customization flag
	 */
	public boolean PDefaultCust = false;
	/**
	 * Create all table columns flag
	 */
	public boolean CreateAllTables = false;
	/**
	 * Apply all modes flag
	 */
	public boolean ApplyAllModes = false;
	/**
	 * Allowed operations
	 */
	public int Permissions;
	/***
	 * Date of customization
	 */
	public Date Date;
	/**
	 * Parameters
	 */
	public JLbsNameValueMap m_Parameters;

	public Date getDate() {
		return Date;
	}

	public int getLRef() {
		return LRef;
	}

	public String getName() {
		return Name;
	}

	public String getDescription() {
		return Description;
	}

	public String getDetails() {
		return Details;
	}

	public String getAuthCode() {
		return AuthCode;
	}

	public boolean isDefaulCust() {
		return DefaulCust;
	}

	public boolean isPDefaultCust() {
		return PDefaultCust;
	}

	public boolean isCreateAllTables() {
		return CreateAllTables;
	}

	public boolean isApplyAllModes() {
		return ApplyAllModes;
	}

	public int getPermissions() {
		return Permissions;
	}
	/**
	 * Retrieves the parameter list for this entry
	 * 
	 * @return Parameter list.
	 */
	public JLbsNameValueMap getParameters() {
		return m_Parameters;
	}	

	/**
	 * Constructor
	 */
	public JLbsCustomReportListEntry() {
		// Both constructors create the parameter map, so getParameter and setParameter never meet
		// a null map unless a caller overwrites the public field.
		m_Parameters = new JLbsNameValueMap();
	}

	/**
	 * Constructor
	 */
	public JLbsCustomReportListEntry(int lrefEntry, String nameEntry,
			String descEntry) {
		LRef = lrefEntry;
		Name = nameEntry;
		Description = descEntry;
		m_Parameters = new JLbsNameValueMap();
	}

	public String toDisplayStringHTML() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<html><body>");
		// Description is left out when empty, but the bracketed name and line break are always
		// written, giving for example " [Name]<br>" with no description.
		if (!JLbsStringUtil.isEmpty(Description))
			buffer.append(Description);

		buffer.append(" [");
		buffer.append(Name);
		buffer.append("]<br>");
		if (!JLbsStringUtil.isEmpty(Details)) {
			buffer.append(Details);
		}
		buffer.append("</body></html>");

		return buffer.toString();
	}

	/**
	 * creates the display string of the data
	 * 
	 * @return display String
	 */
	public String toDisplayString() {
		// Falls back to Name when Description is null or empty, so the result is null only if Name
		// is also null.
		if (!JLbsStringUtil.isEmpty(Description))
			return Description;
		else
			return Name;
	}

	/**
	 * Returns the name of the customization
	 */
	public String toString() {
		return Name;
	}
	/**
	 * Stores a parameter to the parameter list
	 * @param name name of the entry
	 * @param value value of the entry
	 */
	public void setParameter(String name, Object value) {
		m_Parameters.setValue(name, value);
	}

	/**
	 * Retrieves a parameter of the parameter list
	 * @param name name of the entry
	 * @return value accociated with the name
	 */
	public Object getParameter(String name) {
		return m_Parameters.getValue(name);
	}
}
