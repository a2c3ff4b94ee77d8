package com.eltevan.filter;

import com.eltevan.customization.JLbsNamedItem;

/**
 * A filter whose value can also be picked through a lookup: the grid shows a popup button that
 * runs the lookup action through the host's extra listener.
 */
public abstract class JLbsFilterWithPopupBase extends JLbsFilterBase
{
	private static final long serialVersionUID = 1L;

	private JLbsFilterModuleAction m_LookupAction;
	private boolean m_DisablePopup;
	/**
	 * Transient: a deserialized filter has no listener, so canPopup stays false until
	 * setExtraListener is called again.
	 */
	private transient ILbsFilterExtraListener m_ExtraListener;

	public void assign(JLbsNamedItem filter)
	{
		super.assign(filter);
		if (filter instanceof JLbsFilterWithPopupBase)
		{
			JLbsFilterWithPopupBase source = (JLbsFilterWithPopupBase) filter;
			// The copy gets a new action object built from the source's, while the listener is
			// shared with the source.
			m_LookupAction = (source.m_LookupAction != null) ? new JLbsFilterModuleAction(source.m_LookupAction) : null;
			m_DisablePopup = source.m_DisablePopup;
			m_ExtraListener = source.m_ExtraListener;
		}
	}

	public JLbsFilterModuleAction getLookupAction()
	{
		return m_LookupAction;
	}

	public void setLookupAction(JLbsFilterModuleAction lookupAction)
	{
		m_LookupAction = lookupAction;
	}

	public boolean getDisablePopup()
	{
		return m_DisablePopup;
	}

	public void setDisablePopup(boolean disablePopup)
	{
		m_DisablePopup = disablePopup;
	}

	public void setExtraListener(ILbsFilterExtraListener extraListener)
	{
		m_ExtraListener = extraListener;
	}

	/**
	 * True when the popup button can run a lookup: it is not disabled and a listener is there to
	 * run it.
	 */
	public boolean canPopup()
	{
		return !m_DisablePopup && m_ExtraListener != null;
	}

	/**
	 * Runs the lookup through the extra listener: the value picked, or null when there is no
	 * lookup or it was cancelled.
	 */
	public Object lookupValue()
	{
		// The filter's current value goes to the lookup.
		return canPopup() ? m_ExtraListener.lookupValue(this, getFilterValue()) : null;
	}
}
