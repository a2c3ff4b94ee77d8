package com.eltevan.reporting;

import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringUtil;

/**
 * The captions of a control per language, as rows to edit: one item per language of the
 * language list (id: the language tag, name: the language, Caption: the text). setValue and
 * getValue convert from and to the tagged string list the control stores.
 */
public class JLbsReportCaptionList extends JLbsNamedItemList
{
	private static final long serialVersionUID = 1L;

	/**
	 * The list is shared, not owned: createClone hands the same object to the clone.
	 */
	protected JLbsStringList m_LanguageList;

	/**
	 * One language's caption.
	 */
	public static class CaptionItem extends JLbsNamedItem
	{
		private static final long serialVersionUID = 1L;

		protected String m_Caption;

		public String getCaption()
		{
			return m_Caption;
		}

		public void setCaption(String caption)
		{
			m_Caption = caption;
		}

		public void assign(JLbsNamedItem src)
		{
			super.assign(src);
			if (src instanceof CaptionItem)
				m_Caption = ((CaptionItem) src).m_Caption;
		}
	}

	public JLbsReportCaptionList()
	{
		super();
	}

	public JLbsReportCaptionList(Object owner)
	{
		super(owner);
	}

	public JLbsNamedItem createItem()
	{
		return new CaptionItem();
	}

	/**
	 * The languages captions can be given in: each entry's text is the language, its tag the
	 * language's tag.
	 */
	public void setLanguageList(JLbsStringList languages)
	{
		m_LanguageList = languages;
	}

	/**
	 * Rebuilds the rows: one per language, holding the caption captions has at the language's
	 * tag (none for a null list).
	 */
	public void setValue(JLbsStringList captions)
	{
		// Cleared first, so without a language list no rows remain.
		clear();
		if (m_LanguageList == null)
			return;
		for (int i = 0; i < m_LanguageList.size(); i++)
		{
			// The row's id is the language tag, and getValue tags each caption with it.
			int tag = m_LanguageList.getTagAt(i);
			CaptionItem item = (CaptionItem) createNamedItem(tag, m_LanguageList.getValueAt(i));
			// A null captions list leaves every row's caption null.
			item.m_Caption = captions != null ? captions.getValueAtTag(tag) : null;
			add(item);
		}
	}

	/**
	 * The non-empty captions, each tagged with its language's tag.
	 * 
	 * @param nullIfEmpty return null rather than an empty list when no caption is given
	 */
	public JLbsStringList getValue(boolean nullIfEmpty)
	{
		JLbsStringList result = new JLbsStringList();
		for (int i = 0; i < size(); i++)
		{
			JLbsNamedItem item = get(i);
			// Empty captions are left out, so clearing a row's text drops that language from the
			// result.
			if (item instanceof CaptionItem && !JLbsStringUtil.isEmpty(((CaptionItem) item).m_Caption))
				result.add(((CaptionItem) item).m_Caption, item.getId());
		}
		// With nullIfEmpty false the result is never null.
		return (nullIfEmpty && result.size() == 0) ? null : result;
	}

	public JLbsNamedItemList createClone()
	{
		// The base clone copies the rows; the language list is set separately below.
		JLbsReportCaptionList result = (JLbsReportCaptionList) super.createClone();
		result.m_LanguageList = m_LanguageList;
		return result;
	}
}
