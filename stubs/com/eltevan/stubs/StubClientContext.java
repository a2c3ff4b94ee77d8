/*
 * STAND-IN: the client application that hosts the reporting code and its application server's
 * reporting service ("RS", plus "ASW".isSuperUser). The real host and server are not part of this
 * project. Custom report layouts and saved filter sets are kept in memory; report templates (the
 * layout a new customization starts from) are read from <folder>/<reportName>.jrf and the report's
 * data fields from <folder>/<reportName>.fields. There are no filter lookup definitions ("FLS").
 * Only the remote calls the project's code makes are answered; any other call throws. As over the
 * wire, what the service is given and what it hands out are copies, never its own records.
 */
package com.eltevan.stubs;

import com.eltevan.customization.report.customize.JLbsCustomReportInfo;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntry;
import com.eltevan.customization.report.customize.JLbsCustomReportListEntryArray;
import com.eltevan.customization.report.customize.JLbsReportFieldInfo;
import com.eltevan.customization.report.customize.JLbsReportFieldInfoArray;
import com.eltevan.customization.report.customize.JLbsReportFilterListEntry;
import com.eltevan.customization.report.customize.JLbsReportFilterListEntryArray;
import com.eltevan.customization.report.customize.JLbsReportSaveParams;
import com.eltevan.data.factory.FactoryParams;
import com.eltevan.data.factory.IObjectFactory;
import com.eltevan.data.factory.ObjectFactoryException;
import com.eltevan.data.query.IQueryFactory;
import com.eltevan.localization.ILocalizationServices;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsMessageResult;
import com.eltevan.transport.IUserDetailInfo;
import com.eltevan.transport.RemoteMethodResponse;
import com.eltevan.transport.UserInfo;
import com.eltevan.util.JLbsStringList;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubClientContext implements IClientContext
{
	/**
	 * One stored customization of a report.
	 */
	public static class CustomReport
	{
		public String ReportName;
		public JLbsCustomReportListEntry Entry;
		public String LayoutXML;
		public int FilterType;
	}

	/**
	 * One saved filter set; read by name (Code, FilterData...) through ObjectValueManager.
	 */
	public static class SavedFilter
	{
		public int LRef;
		public String ReportName;
		public String Code;
		public String Description;
		public byte[] FilterData;
		public int CustLRef;
		public int FilterType;
		public int Default;
		public int CompanyNr;
		public int UserNr;
	}

	private final File m_Folder;
	private final UserInfo m_UserInfo = new UserInfo();
	private final IUserDetailInfo m_UserDetail;
	private final Map<Object, Object> m_Variables = new HashMap<Object, Object>();
	private final Map<Integer, CustomReport> m_Reports = new LinkedHashMap<Integer, CustomReport>();
	private final Map<Integer, SavedFilter> m_Filters = new LinkedHashMap<Integer, SavedFilter>();
	private final Map<Object, Object> m_FilterLookups = new HashMap<Object, Object>();
	private final Map<String, String> m_Locks = new HashMap<String, String>();
	private int m_NextLRef = 1;
	private int m_NextLock = 1;

	/**
	 * @param folder folder holding report templates (<reportName>.jrf); null for none
	 * @param superUser whether the signed-in user is a super user (may save under any auth code)
	 */
	public StubClientContext(File folder, String userName, int userNr, boolean superUser)
	{
		m_Folder = folder;
		m_UserInfo.Name = userName;
		m_UserInfo.UserNumber = userNr;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Firm", Integer.valueOf(1));
		m_UserInfo.Parameters = params;
		m_UserDetail = new UserDetail(userName, userNr, superUser);
		m_Variables.put("UserLoginInfo", m_UserDetail);
	}

	public synchronized RemoteMethodResponse callRemoteMethod(String service, String method, Object[] args) throws Exception
	{
		if ("ASW".equals(service) && "isSuperUser".equals(method))
			return new RemoteMethodResponse(Boolean.valueOf(m_UserDetail.isSuperUser()));
		if ("FLS".equals(service) && "getAllLookupEntries".equals(method))
			return new RemoteMethodResponse(m_FilterLookups);
		if (!"RS".equals(service))
			throw new UnsupportedOperationException("No stand-in for " + service + "." + method);
		return new RemoteMethodResponse(callReportingService(method, args));
	}

	private Object callReportingService(String method, Object[] a) throws Exception
	{
		switch (method)
		{
			case "getReportInfo":
			{
				JLbsCustomReportInfo info = listOf((String) a[1], -1);
				info.LayoutXML = readTemplate((String) a[1]);
				info.Fields = readFields((String) a[1]);
				return info;
			}
			case "getCustomizationList":
				return listOf((String) a[1], -1);
			case "getCustomizationListEx":
			case "getCustomizationListExWithCompany":
				return listOf((String) a[1], ((Integer) a[3]).intValue());
			case "getCustomReportInfo":
			{
				CustomReport rep = m_Reports.get(a[3]);
				if (rep == null)
					return null;
				JLbsCustomReportInfo info = listOf(rep.ReportName, -1);
				info.LayoutXML = rep.LayoutXML;
				return info;
			}
			case "getCustomLayout":
			{
				CustomReport rep = m_Reports.get(a[3]);
				return rep != null ? rep.LayoutXML : null;
			}
			case "getCustomizationByLRef":
			{
				CustomReport rep = m_Reports.get(a[1]);
				return rep != null ? com.eltevan.transport.TransportUtil.cloneObject(rep.Entry) : null;
			}
			case "getCustomizationStatus":
			{
				// a clash only with another record; the record being saved keeps its own name
				CustomReport rep = findByName((String) a[1], ((JLbsReportSaveParams) a[2]).getReportName());
				return Integer.valueOf(rep != null && rep.Entry.LRef != ((JLbsReportSaveParams) a[2]).getLogicalRef() ? 1 : 0);
			}
			case "saveCustomization":
				return Integer.valueOf(saveCustomization((String) a[1], (JLbsReportSaveParams) a[2]));
			case "deleteCustomLayout":
				return Boolean.valueOf(m_Reports.remove(a[2]) != null);
			case "duplicateCustomLayout":
				return Boolean.valueOf(duplicate((String) a[1], ((Integer) a[2]).intValue()));
			case "setDefaultCustomization":
			case "setDefaultPortalCustomization":
				setDefault(((Integer) a[1]).intValue(), ((Integer) a[3]).intValue(), "setDefaultCustomization".equals(method));
				return null;
			case "getDefaultCustomization":
				for (CustomReport rep : m_Reports.values())
					if (rep.ReportName.equals(a[1]) && rep.Entry.DefaulCust)
						return com.eltevan.transport.TransportUtil.cloneObject(rep.Entry);
				return null;
			case "updateCustomReportDesigns":
				return null;
			case "getSavedFilterList":
				return filterList((String) a[1], ((Integer) a[2]).intValue(), ((Integer) a[3]).intValue());
			case "saveFilters2DB":
				return saveFilter(a);
			case "updateFilters":
			{
				SavedFilter flt = m_Filters.get(a[9]);
				if (flt == null)
					return Boolean.FALSE;
				flt.FilterData = (byte[]) com.eltevan.transport.TransportUtil.cloneObject(a[1]);
				flt.Code = (String) a[2];
				flt.Description = (String) a[3];
				flt.Default = ((Integer) a[7]).intValue();
				return Boolean.TRUE;
			}
			case "getSavedFilter":
			{
				SavedFilter flt = findFilter(a);
				return flt != null ? com.eltevan.transport.TransportUtil.cloneObject(flt.FilterData) : null;
			}
			case "getSavedFilterExtended":
				return com.eltevan.util.ObjectUtil.createCopy(findFilter(a), true);
			case "deleteSavedFilter":
				if (a.length == 3)
					return Boolean.valueOf(m_Filters.remove(a[2]) != null);
				return Boolean.valueOf(m_Filters.values().removeIf(f -> f.ReportName.equals(a[1]) && f.Code.equals(a[2])
						&& f.CustLRef == ((Integer) a[3]).intValue()));
			case "makeDefaultFilter":
			{
				SavedFilter flt = m_Filters.get(a[1]);
				if (flt == null)
					return Boolean.FALSE;
				for (SavedFilter f : m_Filters.values())
					if (f.ReportName.equals(flt.ReportName) && f.CustLRef == flt.CustLRef)
						f.Default = 0;
				flt.Default = 1;
				return Boolean.TRUE;
			}
			case "clearDefaultFilter":
			case "updateDefaultFilter":
			{
				SavedFilter flt = m_Filters.get(a[1]);
				if (flt == null)
					return Boolean.FALSE;
				flt.Default = a.length > 2 ? ((Integer) a[2]).intValue() : 0;
				return Boolean.TRUE;
			}
			case "copyDefaultFilter":
			{
				SavedFilter src = m_Filters.get(a[1]);
				if (src == null)
					return Boolean.FALSE;
				SavedFilter copy = new SavedFilter();
				copy.LRef = m_NextLRef++;
				copy.ReportName = src.ReportName;
				copy.Code = (String) a[2];
				copy.Description = (String) a[3];
				copy.FilterData = src.FilterData;
				copy.CustLRef = ((Integer) a[6]).intValue();
				copy.FilterType = src.FilterType;
				copy.Default = ((Integer) a[4]).intValue();
				copy.CompanyNr = src.CompanyNr;
				copy.UserNr = m_UserInfo.UserNumber;
				m_Filters.put(copy.LRef, copy);
				return Boolean.TRUE;
			}
			default:
				throw new UnsupportedOperationException("No stand-in for RS." + method);
		}
	}

	private String readTemplate(String reportName) throws Exception
	{
		if (m_Folder == null || reportName == null)
			return null;
		File file = new File(m_Folder, reportName + ".jrf");
		if (!file.isFile())
			return null;
		byte[] data = Files.readAllBytes(file.toPath());
		boolean utf16 = data.length > 1 && ((data[0] == (byte) 0xFE && data[1] == (byte) 0xFF) || (data[0] == (byte) 0xFF && data[1] == (byte) 0xFE));
		return new String(data, utf16 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8);
	}

	/**
	 * Data fields of the report from <folder>/<reportName>.fields, one "name;description[;table]"
	 * a line; null when there is no such file.
	 */
	private JLbsReportFieldInfoArray readFields(String reportName) throws Exception
	{
		File file = m_Folder != null && reportName != null ? new File(m_Folder, reportName + ".fields") : null;
		if (file == null || !file.isFile())
			return null;
		JLbsReportFieldInfoArray fields = new JLbsReportFieldInfoArray();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
		{
			String[] parts = line.split(";");
			if (parts.length >= 2)
				fields.add(new JLbsReportFieldInfo(parts[0].trim(), parts[1].trim(), parts.length > 2 ? parts[2].trim() : ""));
		}
		return fields;
	}

	private JLbsCustomReportInfo listOf(String reportName, int filterType)
	{
		JLbsCustomReportInfo info = new JLbsCustomReportInfo();
		info.Customizations = new JLbsCustomReportListEntryArray();
		for (CustomReport rep : m_Reports.values())
			if (rep.ReportName.equals(reportName) && (filterType < 0 || rep.FilterType == filterType))
				info.Customizations.add(com.eltevan.transport.TransportUtil.cloneObject(rep.Entry));
		return info;
	}

	/**
	 * Rights of the signed-in user on a customization (open 1, delete 2, copy 8, save 32, select
	 * 64): all for a super user, none otherwise.
	 */
	private JLbsCustomReportListEntry newEntry(String name, String description)
	{
		JLbsCustomReportListEntry entry = new JLbsCustomReportListEntry(m_NextLRef++, name, description);
		entry.Permissions = m_UserDetail.isSuperUser() ? 0xFF : 0;
		entry.Date = new Date();
		return entry;
	}

	private CustomReport findByName(String reportName, String name)
	{
		for (CustomReport rep : m_Reports.values())
			if (rep.ReportName.equals(reportName) && rep.Entry.Name.equalsIgnoreCase(name))
				return rep;
		return null;
	}

	private int saveCustomization(String reportName, JLbsReportSaveParams params) throws Exception
	{
		if (params.getReportName() == null || params.getReportName().trim().length() == 0)
			throw new Exception("NAME_EXCEPTION");
		CustomReport rep = params.getLogicalRef() > 0 ? m_Reports.get(params.getLogicalRef()) : null;
		if (rep == null)
			rep = findByName(reportName, params.getReportName());
		if (rep == null)
		{
			rep = new CustomReport();
			rep.ReportName = reportName;
			rep.Entry = newEntry(null, null);
			m_Reports.put(rep.Entry.LRef, rep);
		}
		rep.LayoutXML = params.getLayXML();
		rep.FilterType = params.getFilterType();
		rep.Entry.Name = params.getReportName();
		rep.Entry.Description = params.getDescription();
		rep.Entry.Details = params.getAuthor();
		rep.Entry.AuthCode = params.getAuthCode();
		rep.Entry.Date = new Date();
		if (params.getDefaultCust() == 1)
			setDefault(JLbsReportSaveParams.getNameHash(reportName), rep.Entry.LRef, true);
		return rep.Entry.LRef;
	}

	private boolean duplicate(String newName, int lref)
	{
		CustomReport src = m_Reports.get(lref);
		if (src == null)
			return false;
		CustomReport copy = new CustomReport();
		copy.ReportName = src.ReportName;
		copy.LayoutXML = src.LayoutXML;
		copy.FilterType = src.FilterType;
		copy.Entry = newEntry(newName, src.Entry.Description);
		copy.Entry.Details = src.Entry.Details;
		copy.Entry.AuthCode = src.Entry.AuthCode;
		m_Reports.put(copy.Entry.LRef, copy);
		return true;
	}

	private void setDefault(int nameHash, int lref, boolean client)
	{
		for (CustomReport rep : m_Reports.values())
			if (JLbsReportSaveParams.getNameHash(rep.ReportName) == nameHash)
			{
				if (client)
					rep.Entry.DefaulCust = rep.Entry.LRef == lref;
				else
					rep.Entry.PDefaultCust = rep.Entry.LRef == lref;
			}
	}

	private JLbsReportFilterListEntryArray filterList(String reportName, int custLRef, int filterType)
	{
		JLbsReportFilterListEntryArray list = new JLbsReportFilterListEntryArray();
		for (SavedFilter flt : m_Filters.values())
			if (flt.ReportName.equals(reportName) && flt.CustLRef == custLRef && flt.FilterType == filterType)
			{
				JLbsReportFilterListEntry entry = new JLbsReportFilterListEntry(flt.LRef, flt.Code, flt.Description);
				entry.Default = flt.Default;
				entry.UserNr = flt.UserNr;
				entry.LoginUserNr = m_UserInfo.UserNumber;
				list.add(entry);
			}
		return list;
	}

	/**
	 * The three saveFilters2DB forms: 9 slots (boolean result), 10 slots with company number
	 * (new LRef), 11 slots with an overwrite flag in slot 1 (boolean result). An existing code
	 * is refused with the duplicate key error (31) unless overwrite is set.
	 */
	private Object saveFilter(Object[] a) throws Exception
	{
		boolean overwrite = a.length == 11 && ((Boolean) a[1]).booleanValue();
		int i = a.length == 11 ? 2 : 1;
		SavedFilter flt = new SavedFilter();
		flt.FilterData = (byte[]) com.eltevan.transport.TransportUtil.cloneObject(a[i]);
		flt.Code = (String) a[i + 1];
		flt.Description = (String) a[i + 2];
		flt.ReportName = (String) a[i + 3];
		flt.CustLRef = ((Integer) a[i + 4]).intValue();
		flt.FilterType = ((Integer) a[i + 5]).intValue();
		flt.Default = ((Integer) a[i + 6]).intValue();
		flt.CompanyNr = a.length >= 10 ? ((Integer) a[i + 7]).intValue() : 0;
		flt.UserNr = m_UserInfo.UserNumber;
		for (SavedFilter old : m_Filters.values())
			if (old.ReportName.equals(flt.ReportName) && old.Code.equals(flt.Code) && old.CustLRef == flt.CustLRef
					&& old.FilterType == flt.FilterType)
			{
				if (!overwrite)
				{
					com.eltevan.data.factory.DBErrors errors = new com.eltevan.data.factory.DBErrors();
					errors.add(new com.eltevan.data.factory.DBError(31, "Filter " + flt.Code + " exists"));
					throw new ObjectFactoryException("Filter " + flt.Code + " exists", errors);
				}
				flt.LRef = old.LRef;
			}
		if (flt.LRef == 0)
			flt.LRef = m_NextLRef++;
		m_Filters.put(flt.LRef, flt);
		return a.length == 10 ? (Object) Integer.valueOf(flt.LRef) : Boolean.TRUE;
	}

	/**
	 * getSavedFilter / getSavedFilterExtended: [null, reportName, filterLRef, custLRef...]; a
	 * filter LRef of 0 means the default set of the customization.
	 */
	private SavedFilter findFilter(Object[] a)
	{
		int lref = ((Integer) a[2]).intValue();
		if (lref > 0)
			return m_Filters.get(lref);
		int custLRef = a.length > 3 ? ((Integer) a[3]).intValue() : 0;
		for (SavedFilter flt : m_Filters.values())
			if (flt.ReportName.equals(a[1]) && flt.CustLRef == custLRef && flt.Default == 1)
				return flt;
		return null;
	}

	public JLbsMessageResult showMessage(String messageId, String text)
	{
		System.out.println(text != null ? text : messageId);
		return new JLbsMessageResult(0);
	}

	public JLbsMessageResult showMessage(String messageId, String defaultText, Object[] args, Object owner)
	{
		return showMessage(messageId, args != null ? java.text.MessageFormat.format(defaultText, args) : defaultText);
	}

	public ILocalizationServices getLocalizationService()
	{
		return JLbsLocalizer.getLocalizationService();
	}

	public IObjectFactory getObjectFactory()
	{
		return new IObjectFactory()
		{
			public String acquireLock(FactoryParams params, String keyTemplate) throws ObjectFactoryException
			{
				synchronized (m_Locks)
				{
					String key = keyTemplate.replace("$V(key)", String.valueOf(params.getVariables().get("key")));
					if (m_Locks.containsKey(key))
						return null;
					String id = "LOCK" + (m_NextLock++);
					m_Locks.put(key, id);
					return id;
				}
			}

			public void releaseLock(FactoryParams params, String keyTemplate, String lockId) throws ObjectFactoryException
			{
				synchronized (m_Locks)
				{
					String key = keyTemplate.replace("$V(key)", String.valueOf(params.getVariables().get("key")));
					m_Locks.remove(key, lockId);
				}
			}
		};
	}

	public IQueryFactory getQueryFactory()
	{
		return null;
	}

	public String getRootUri()
	{
		return m_Folder != null ? m_Folder.toURI().toString() : "file:/";
	}

	public UserInfo getUserInfo()
	{
		return m_UserInfo;
	}

	public IUserDetailInfo getUserDetailInfo()
	{
		return m_UserDetail;
	}

	public byte[] getResource(String name, boolean fromServer)
	{
		try
		{
			File file = m_Folder != null ? new File(m_Folder, name) : null;
			return file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * All classes are on the class path already.
	 */
	public void loadJAR(String jarNames, boolean reload, boolean wait) throws FileNotFoundException
	{
	}

	public byte[] loadLocalFile(String path) throws Exception
	{
		File file = new File(path);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	public void saveLocalFile(String path, byte[] data, boolean overwrite, boolean append) throws Exception
	{
		File file = new File(path);
		if (file.exists() && !overwrite && !append)
			throw new Exception(path + " exists");
		if (append)
			Files.write(file.toPath(), data, java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
		else
			Files.write(file.toPath(), data);
	}

	public void openURL(String url, String target)
	{
		System.out.println("openURL " + url);
	}

	public Object getVariable(Object key)
	{
		return m_Variables.get(key);
	}

	public void setVariable(Object id, Object value)
	{
		m_Variables.put(id, value);
	}

	/**
	 * The host's login info: the user's details, and the user record's fields by name
	 * ("User.Nr").
	 */
	private static class UserDetail extends HashMap<String, Object> implements IUserDetailInfo
	{
		private final String m_Name;
		private final int m_Nr;
		private final boolean m_SuperUser;

		UserDetail(String name, int nr, boolean superUser)
		{
			m_Name = name;
			m_Nr = nr;
			m_SuperUser = superUser;
			put("User.Nr", Integer.valueOf(nr));
		}

		public int getUserNr()
		{
			return m_Nr;
		}

		public String getUserName()
		{
			return m_Name;
		}

		public String getEmail()
		{
			return null;
		}

		public String getTenantId()
		{
			return null;
		}

		public boolean isSuperUser()
		{
			return m_SuperUser;
		}

		public JLbsStringList getDBRights()
		{
			return new JLbsStringList();
		}

		public JLbsStringList getRepRights()
		{
			return new JLbsStringList();
		}

		public Calendar getDateForLocalCalendar(Calendar serverTime)
		{
			return serverTime;
		}
	}
}
