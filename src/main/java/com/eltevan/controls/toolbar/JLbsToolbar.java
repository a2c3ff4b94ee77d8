package com.eltevan.controls.toolbar;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import com.eltevan.controls.JLbsComboBox;
import com.eltevan.controls.JLbsControlHelper;
import com.eltevan.controls.JLbsImageButton;
import com.eltevan.controls.JLbsMenuButton;
import com.eltevan.util.ILbsCaptionTag;

/**
 * A toolbar of tools identified by tags. Pressed tools go to the toolbar action listener, combo
 * selections to the item listener, and updateButtonStates asks the state listener which tools
 * are enabled.
 */
public class JLbsToolbar extends JToolBar implements ActionListener, ItemListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Client property holding a tool's tag.
	 */
	public static final String TAG_PROPERTY = "Tag";

	/**
	 * Tools by tag, in the order added. A second tool with the same tag replaces the first here
	 * only: both stay on the toolbar, but just the later one is found by tag or enabled.
	 */
	private final Map<Integer, JComponent> m_Tools = new LinkedHashMap<Integer, JComponent>();
	private ILbsToolbarActionListener m_ActionListener;
	private ILbsToolbarStateListener m_StateListener;
	private ILbsToolbarItemListener m_ItemListener;

	/**
	 * Tools that answer getTag themselves, without the client property.
	 */
	public static class ToolButton extends JButton implements ILbsCaptionTag
	{
		private static final long serialVersionUID = 1L;

		private final int m_Tag;

		public ToolButton(int tag)
		{
			m_Tag = tag;
		}

		public int getTag()
		{
			return m_Tag;
		}
	}

	public static class ToolImageButton extends JLbsImageButton implements ILbsCaptionTag
	{
		private static final long serialVersionUID = 1L;

		private final int m_Tag;

		public ToolImageButton(int tag)
		{
			m_Tag = tag;
		}

		public int getTag()
		{
			return m_Tag;
		}
	}

	public static class ToolToggleButton extends JToggleButton implements ILbsCaptionTag
	{
		private static final long serialVersionUID = 1L;

		private final int m_Tag;

		public ToolToggleButton(int tag)
		{
			m_Tag = tag;
		}

		public int getTag()
		{
			return m_Tag;
		}
	}

	public JLbsToolbar()
	{
		super();
	}

	public JLbsToolbar(String name)
	{
		super(name);
	}

	/**
	 * @return the tag of a caption "Text~tag", 0 when it has none
	 */
	protected static int getCaptionTag(String caption)
	{
		// lastIndexOf keeps a '~' inside the text: "Save~x~12" gives 12, while "Save" and "Save~x"
		// give 0.
		int index = caption != null ? caption.lastIndexOf('~') : -1;
		if (index >= 0)
			try
			{
				return Integer.parseInt(caption.substring(index + 1).trim());
			}
			catch (NumberFormatException e)
			{
			}
		return 0;
	}

	/**
	 * @return the text of a caption "Te&xt~tag" as shown: without tag and mnemonic marks
	 */
	protected static String getCaptionText(String caption)
	{
		// A scratch button takes the caption, so the text matches what setCaption shows on real
		// controls.
		JButton scratch = new JButton();
		JLbsControlHelper.setCaption(scratch, caption);
		return scratch.getText();
	}

	/**
	 * Shows the icon (or the text when there is none), the text as tool tip, and adds the tool.
	 */
	protected void addTool(AbstractButton button, ImageIcon icon, String caption, int tag)
	{
		String text = getCaptionText(caption);
		// A tool with an icon shows no text; the text stays available as its tool tip.
		if (icon != null)
			button.setIcon(icon);
		else
			button.setText(text);
		button.setToolTipText(text);
		// A tool that cannot take focus leaves the focus in the control being edited when it is
		// pressed.
		button.setFocusable(false);
		button.setMargin(new Insets(1, 1, 1, 1));
		button.putClientProperty(TAG_PROPERTY, tag);
		button.addActionListener(this);
		add(button);
		m_Tools.put(tag, button);
	}

	/**
	 * Adds a button whose caption "Text~tag" carries its tag.
	 */
	public JButton createToolButton(ImageIcon icon, String caption)
	{
		return createToolButton(icon, caption, getCaptionTag(caption));
	}

	public JButton createToolButton(ImageIcon icon, String caption, int tag)
	{
		ToolButton button = new ToolButton(tag);
		addTool(button, icon, caption, tag);
		return button;
	}

	/**
	 * Adds a flat button that shows its highlight icon under the mouse.
	 */
	public JButton createToolImgButton(ImageIcon icon, String caption, int tag)
	{
		ToolImageButton button = new ToolImageButton(tag);
		addTool(button, icon, caption, tag);
		return button;
	}

	public JToggleButton createToggleToolButton(ImageIcon icon, String caption, int tag)
	{
		ToolToggleButton button = new ToolToggleButton(tag);
		addTool(button, icon, caption, tag);
		return button;
	}

	/**
	 * Adds the combo; its selections go to the item listener with its "Tag" client property.
	 */
	public JLbsComboBox createToolCombobox(JLbsComboBox combo)
	{
		// With its maximum at its preferred size, the combo does not stretch across the toolbar.
		combo.setMaximumSize(combo.getPreferredSize());
		combo.setFocusable(false);
		combo.addItemListener(this);
		add(combo);
		// The tag must be set as a client property before this call. Without an Integer tag the
		// combo still works, but it is not found by tag and updateButtonStates does not enable it.
		Object tag = combo.getClientProperty(TAG_PROPERTY);
		if (tag instanceof Integer)
			m_Tools.put((Integer) tag, combo);
		return combo;
	}

	/**
	 * Adds the menu button with the icon and tag; its actions go to its own menu button listener.
	 */
	public JLbsMenuButton createToolMenuButton(ImageIcon icon, int tag, JLbsMenuButton button, String caption)
	{
		// Unlike addTool, the text is never shown and no action listener is added, so presses
		// never reach the toolbar action listener.
		String text = getCaptionText(caption);
		if (icon != null)
			button.setIcon(icon);
		button.setToolTipText(text);
		button.setFocusable(false);
		button.setMargin(new Insets(1, 1, 1, 12));
		button.putClientProperty(TAG_PROPERTY, tag);
		add(button);
		m_Tools.put(tag, button);
		return button;
	}

	/**
	 * @return the tool with the tag, null when there is none
	 */
	public JComponent getToolbarButtonByTag(int tag)
	{
		return m_Tools.get(tag);
	}

	public void setToolbarActionListener(ILbsToolbarActionListener listener)
	{
		m_ActionListener = listener;
	}

	public void setButtonStateListener(ILbsToolbarStateListener listener)
	{
		m_StateListener = listener;
	}

	public void setItemStateListener(ILbsToolbarItemListener listener)
	{
		m_ItemListener = listener;
	}

	/**
	 * Enables each tool as the state listener answers for the context.
	 */
	public void updateButtonStates(Object ctx)
	{
		// Without a state listener, every tool keeps its current enabled state.
		if (m_StateListener == null)
			return;
		for (Map.Entry<Integer, JComponent> entry : m_Tools.entrySet())
			entry.getValue().setEnabled(m_StateListener.getButtonState(this, entry.getKey(), ctx));
	}

	protected static int getTag(Object source)
	{
		// ILbsCaptionTag sources answer their own tag, other components give their Integer client
		// property, and anything else gives 0.
		if (source instanceof ILbsCaptionTag)
			return ((ILbsCaptionTag) source).getTag();
		if (source instanceof JComponent)
		{
			Object tag = ((JComponent) source).getClientProperty(TAG_PROPERTY);
			if (tag instanceof Integer)
				return (Integer) tag;
		}
		return 0;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (m_ActionListener != null)
			m_ActionListener.actionPerformed(this, e, getTag(e.getSource()));
	}

	public void itemStateChanged(ItemEvent e)
	{
		// A combo fires one event for the deselection and one for the selection of a single
		// change; both are passed on.
		if (m_ItemListener != null)
			m_ItemListener.itemStateChanged(e, getTag(e.getSource()));
	}

}
