/*
 * Edits one cell of a JLbsEditGridBase with a Swing control laid over the cell. startEdit first
 * ends any open edit. It then builds the control for the info's type, adds it to the grid, applies
 * the options, shows the value and focuses the first text field or combo box inside. getValue
 * turns the control's content back into the kind of value the cell held, and falls back to that
 * value, kept in m_OriginalValue, when the text cannot be read. A listener on each component of
 * the control asks the grid to stop editing on Enter, Escape, up or down in a text field, or a
 * lasting loss of focus.
 */
package com.eltevan.grids;

import com.eltevan.control.interfaces.ILbsComponent;
import com.eltevan.control.interfaces.ILbsNumericEdit;
import com.eltevan.controls.datedit.JLbsDateEdit;
import com.eltevan.controls.datedit.JLbsDateEditWithCalendar;
import com.eltevan.grid.interfaces.ILbsInplaceEditor;
import com.eltevan.util.JLbsStringList;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Shows the editor of one cell of its grid. createInplaceEditControl makes the control for the
 * editor type (0 text, 1 numeric, 2 date, 3 time, 4 combo box); the control is placed on the
 * grid over the cell. Enter stores the value and closes the editor, Escape closes it without
 * storing, and so does moving the focus out of the control for good (storing the value).
 */
public class JLbsInplaceEditor implements ILbsInplaceEditor, Serializable
{
	private static final long serialVersionUID = 1L;

	protected JLbsEditGridBase m_Owner;
	/**
	 * The control shown in the cell.
	 */
	protected ILbsComponent m_InplaceEditor;
	/**
	 * The part of the control that takes the input; the control itself unless set otherwise.
	 */
	protected ILbsComponent m_InnerEditor;
	/**
	 * Set from the info on each startEdit; it stays -1 until then and is reset to -1 when no
	 * control can be made for the type.
	 */
	protected int m_InplaceEditorType = -1;
	/**
	 * Kept after they are applied, because formatNumber and parseNumber read the numeric options
	 * when the value is shown and read back.
	 */
	protected InplaceEditorOptions m_Options;
	/**
	 * The cell's value at start; it decides whether dates and times come back as Date or Calendar,
	 * and it is returned whenever the input cannot be read.
	 */
	protected Object m_OriginalValue;

	/**
	 * Transient, so a serialized editor carries no listener; startEdit makes a new one and endEdit
	 * drops it.
	 */
	private transient EditorListener m_Listener;

	public JLbsInplaceEditor()
	{
	}

	public JLbsInplaceEditor(JLbsEditGridBase grid)
	{
		m_Owner = grid;
	}

	public JLbsEditGridBase getOwnerComponent()
	{
		return m_Owner;
	}

	public ILbsComponent getInplaceEditorControl()
	{
		return m_InplaceEditor;
	}

	public ILbsComponent getInnerControl()
	{
		return m_InnerEditor;
	}

	public int getEditorType()
	{
		return m_InplaceEditorType;
	}

	/**
	 * Opens the editor over the cell.
	 * @param text typed text to start with instead of the value, for the text editors
	 * @return false when there is no editor of the type
	 */
	public boolean startEdit(InplaceEditorInfo info, Object value, Rectangle bounds, String text)
	{
		// Only one control is on the grid at a time, so any control left from an earlier edit is
		// removed before a new one is built.
		endEdit();
		m_InplaceEditorType = info.Type;
		m_OriginalValue = value;
		ILbsComponent control = createInplaceEditControl(info);
		// createInplaceEditControl returns null for types 5 and 7, which ends here with false and
		// no control on the grid.
		if (!(control instanceof Component))
		{
			m_InplaceEditorType = -1;
			return false;
		}
		m_InplaceEditor = control;
		m_InnerEditor = control;
		Component component = (Component) control;
		// Index 0 puts the control first among the grid's children, so Swing paints it over the
		// grid's other children.
		m_Owner.add(component, 0);
		component.setBounds(bounds);
		// Options go on before the value: formatNumber reads m_Options, and the text limit filter
		// cuts a longer value when setText goes through the document.
		setInplaceEditOptions(info.Options);
		setValue(value);
		Component focus = findFocusTarget(m_InnerEditor instanceof Component ? (Component) m_InnerEditor : component);
		// Typed text replaces the formatted value, so a key that opened the edit starts a fresh
		// entry; read-only fields keep the value.
		if (text != null && focus instanceof JTextComponent && ((JTextComponent) focus).isEditable() && m_InplaceEditorType != 7)
			((JTextComponent) focus).setText(text);
		component.validate();
		// The listener is installed after validate, and only on the components the control holds
		// at this moment.
		m_Listener = new EditorListener();
		m_Listener.install(component);
		if (focus != null)
			focus.requestFocusInWindow();
		return true;
	}

	/**
	 * Takes the control off the grid.
	 */
	public void endEdit()
	{
		// Nothing is open, so a second call, or the call at the start of startEdit, does nothing.
		if (m_InplaceEditor == null)
			return;
		Component component = (Component) m_InplaceEditor;
		if (m_Listener != null)
			m_Listener.uninstall(component);
		m_Listener = null;
		// The fields are cleared before the control is removed, so focusLost during removal sees
		// no editor and does not stop editing again.
		m_InplaceEditor = null;
		m_InnerEditor = null;
		Container parent = component.getParent();
		if (parent != null)
		{
			parent.remove(component);
			// Repaints only the area the control covered, so the cell underneath shows again.
			parent.repaint(component.getX(), component.getY(), component.getWidth(), component.getHeight());
		}
	}

	public void setBounds(Rectangle bounds)
	{
		if (m_InplaceEditor != null && !bounds.equals(((Component) m_InplaceEditor).getBounds()))
			((Component) m_InplaceEditor).setBounds(bounds);
	}

	public boolean isFocusInside()
	{
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// True when the focus owner is the control or any component inside it; false when no edit
		// is open.
		return m_InplaceEditor != null && owner != null && SwingUtilities.isDescendingFrom(owner, (Component) m_InplaceEditor);
	}

	protected ILbsComponent createInplaceEditControl(InplaceEditorInfo editorInfo)
	{
		switch (editorInfo.Type)
		{
			// The date control's border is removed so it fits the cell rectangle.
			case 2:
				JLbsDateEditWithCalendar dateEdit = new JLbsDateEditWithCalendar();
				dateEdit.setBorder(null);
				return dateEdit;
			case 4:
				return new InplaceComboBox();
			// No control for these types; startEdit then reports failure.
			case 5:
			case 7:
				return null;
			// Types 0, 1, 3 and any other number share the text field; numbers are right-aligned.
			default:
				InplaceTextField field = new InplaceTextField();
				if (editorInfo.Type == 1)
					field.setHorizontalAlignment(JTextField.RIGHT);
				return field;
		}
	}

	/**
	 * Applies the options to the control: read-only, text length, combo items, date options.
	 */
	protected void setInplaceEditOptions(InplaceEditorOptions options)
	{
		m_Options = options;
		// Null options mean editable, no text limit and no combo items.
		boolean readOnly = options != null && options.isReadOnly();
		if (m_InplaceEditor instanceof InplaceTextField)
		{
			InplaceTextField field = (InplaceTextField) m_InplaceEditor;
			field.setEditable(!readOnly);
			// Without text options the limit is 0, which removes any length filter.
			field.setMaxLength(options instanceof InplaceTextOptions ? ((InplaceTextOptions) options).getMaxLength() : 0);
		}
		else if (m_InplaceEditor instanceof InplaceComboBox)
		{
			((InplaceComboBox) m_InplaceEditor).setItems(options instanceof InplaceComboBoxOptions ? ((InplaceComboBoxOptions) options).getItems() : null);
			m_InplaceEditor.setEnabled(!readOnly);
		}
		else if (readOnly && m_InplaceEditor != null)
			m_InplaceEditor.setEnabled(false);
		if (options instanceof InplaceDateOptions)
			setDateEditOptions(options);
	}

	/**
	 * Gives the date edit of the editor the culture, the typed (edit) and shown (date) formats of
	 * date options, and shows its calendar button only when the options ask for the calendar.
	 */
	public void setDateEditOptions(InplaceEditorOptions options)
	{
		if (!(options instanceof InplaceDateOptions))
			return;
		InplaceDateOptions dateOptions = (InplaceDateOptions) options;
		if (m_InnerEditor instanceof JLbsDateEditWithCalendar)
			((JLbsDateEditWithCalendar) m_InnerEditor).getButton().setVisible(dateOptions.isCalendarBox());
		JLbsDateEdit dateEdit = getDateEdit();
		if (dateEdit == null)
			return;
		if (dateOptions.getCultureInfo() != null)
			dateEdit.setCultureInfo(dateOptions.getCultureInfo());
		// A format below 0 leaves the date edit's own format in place; the same holds for the
		// display format below.
		if (dateOptions.getEditFormat() >= 0)
			dateEdit.setDateFormat(dateOptions.getEditFormat());
		if (dateOptions.getDateFormat() >= 0)
			dateEdit.setDisplayFormat(dateOptions.getDateFormat());
	}

	protected JLbsDateEdit getDateEdit()
	{
		// Unwraps the edit part of a date edit with calendar; any other inner control is checked
		// as it stands.
		Object edit = m_InnerEditor instanceof JLbsDateEditWithCalendar ? ((JLbsDateEditWithCalendar) m_InnerEditor).getEditComponent() : m_InnerEditor;
		return edit instanceof JLbsDateEdit ? (JLbsDateEdit) edit : null;
	}

	public ILbsNumericEdit getEditorAsNumericEdit()
	{
		return m_InnerEditor instanceof ILbsNumericEdit ? (ILbsNumericEdit) m_InnerEditor : null;
	}

	public Object getValue()
	{
		return getInplaceEditorValue();
	}

	/**
	 * @return the value in the control, converted back to the kind of value the cell held; the
	 *         cell's value when the text cannot be read
	 */
	protected Object getInplaceEditorValue()
	{
		switch (m_InplaceEditorType)
		{
			case 1:
				return m_InplaceEditor instanceof InplaceTextField ? parseNumber(((InplaceTextField) m_InplaceEditor).getText()) : m_OriginalValue;
			case 2:
			{
				JLbsDateEdit dateEdit = getDateEdit();
				if (dateEdit == null)
					return m_OriginalValue;
				// An emptied date field gives null, not the cell's old value.
				if (dateEdit.getDate() == null)
					return null;
				Calendar cal = dateEdit.getCalendar();
				// A Calendar is turned back into a Date only when the cell held a Date; otherwise
				// the Calendar itself is returned.
				return m_OriginalValue instanceof Date && cal != null ? cal.getTime() : cal;
			}
			case 3:
				return m_InplaceEditor instanceof InplaceTextField ? parseTime(((InplaceTextField) m_InplaceEditor).getText()) : m_OriginalValue;
			case 4:
				return m_InplaceEditor instanceof InplaceComboBox ? ((InplaceComboBox) m_InplaceEditor).getValue(m_OriginalValue) : m_OriginalValue;
			case 7:
				return m_OriginalValue;
			default:
				// Type 0 and any other type give the raw text of the inner text component.
				return m_InnerEditor instanceof JTextComponent ? ((JTextComponent) m_InnerEditor).getText() : m_OriginalValue;
		}
	}

	/**
	 * Shows the value in the control.
	 */
	public void setValue(Object value)
	{
		switch (m_InplaceEditorType)
		{
			case 1:
				if (m_InplaceEditor instanceof InplaceTextField)
					((InplaceTextField) m_InplaceEditor).setText(formatNumber(value));
				break;
			case 2:
			{
				JLbsDateEdit dateEdit = getDateEdit();
				Calendar cal = toCalendar(value);
				// Values that are neither Calendar nor Date leave the date edit unchanged.
				if (dateEdit != null && cal != null)
					dateEdit.setDate(cal);
				break;
			}
			case 3:
				if (m_InplaceEditor instanceof InplaceTextField)
				{
					Calendar cal = toCalendar(value);
					((InplaceTextField) m_InplaceEditor).setText(cal != null ? DateFormat.getTimeInstance(DateFormat.SHORT).format(cal.getTime()) : "");
				}
				break;
			case 4:
				if (m_InplaceEditor instanceof InplaceComboBox)
					((InplaceComboBox) m_InplaceEditor).selectValue(value);
				break;
			case 7:
				break;
			default:
				if (m_InnerEditor instanceof JTextComponent)
					((JTextComponent) m_InnerEditor).setText(value != null ? value.toString() : "");
		}
	}

	public void updateContents(Object value)
	{
		setValue(value);
	}

	private static Calendar toCalendar(Object value)
	{
		if (value instanceof Calendar)
			return (Calendar) value;
		if (value instanceof Date)
		{
			// Dates are wrapped in a new Calendar in the default time zone, so the caller's Date
			// is not changed.
			Calendar cal = Calendar.getInstance();
			cal.setTime((Date) value);
			return cal;
		}
		return null;
	}

	private String formatNumber(Object value)
	{
		// Non-numbers are shown by toString, and null as an empty string.
		if (!(value instanceof Number))
			return value != null ? value.toString() : "";
		GridCellDisplayOptions display = m_Options instanceof InplaceNumericOptions ? ((InplaceNumericOptions) m_Options).toDisplayOptions()
			: new GridCellDisplayOptions();
		// The grid's own numeric format is replaced by format 0 and zeros are shown, so a zero
		// value is edited as a number, not as a blank.
		display.setNumericFormat(0);
		display.setDisplayZero(true);
		return display.formatNumber((Number) value);
	}

	private Object parseNumber(String text)
	{
		String s = text.trim();
		if (s.indexOf(',') >= 0)
			s = s.indexOf('.') >= 0 ? s.replace(",", "") : s.replace(',', '.');
		try
		{
			// An empty field reads as zero, not as null.
			BigDecimal number = s.length() > 0 ? new BigDecimal(s) : BigDecimal.ZERO;
			if (m_Options instanceof InplaceNumericOptions)
			{
				InplaceNumericOptions options = (InplaceNumericOptions) m_Options;
				// A negative number in an unsigned cell is refused by returning the cell's old
				// value.
				if (!options.isSigned() && number.signum() < 0)
					return m_OriginalValue;
				if (options.getPrecision() >= 0)
					number = number.setScale(options.getPrecision(), RoundingMode.HALF_UP);
			}
			return number;
		}
		catch (NumberFormatException e)
		{
			return m_OriginalValue;
		}
	}

	private Object parseTime(String text)
	{
		// A blank field clears the time by returning null.
		if (text.trim().length() == 0)
			return null;
		try
		{
			Calendar time = Calendar.getInstance();
			time.setTime(DateFormat.getTimeInstance(DateFormat.SHORT).parse(text.trim()));
			Calendar cal = toCalendar(m_OriginalValue);
			// The typed hour and minute go onto a copy of the cell's date, or onto today when the
			// cell held no date, so the day is kept and the cell's own Calendar is not changed.
			cal = cal != null ? (Calendar) cal.clone() : Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
			// Seconds and milliseconds are zeroed, because the short time format carries only
			// hours and minutes.
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			return m_OriginalValue instanceof Date ? cal.getTime() : cal;
		}
		catch (ParseException e)
		{
			return m_OriginalValue;
		}
	}

	private static Component findFocusTarget(Component c)
	{
		// Text components, combo boxes and components with no children are targets themselves; a
		// combo box is not searched for its inner parts.
		if (c instanceof JTextComponent || c instanceof JComboBox || !(c instanceof Container) || ((Container) c).getComponentCount() == 0)
			return c;
		for (Component child : ((Container) c).getComponents())
		{
			Component target = findFocusTarget(child);
			if (target != null && target.isFocusable())
				return target;
		}
		// When no focusable target is found below, the container itself is returned.
		return c;
	}

	/**
	 * Closes the editor on Enter and Escape and when the focus leaves the control for good; up and
	 * down in a text field store the value and move to the row above or below.
	 */
	private class EditorListener implements KeyListener, FocusListener
	{
		void install(Component c)
		{
			c.addKeyListener(this);
			c.addFocusListener(this);
			// Children are walked recursively, so keys and focus changes on any inner part, such
			// as a date edit's button, reach this listener.
			if (c instanceof Container)
				for (Component child : ((Container) c).getComponents())
					install(child);
		}

		void uninstall(Component c)
		{
			c.removeKeyListener(this);
			c.removeFocusListener(this);
			if (c instanceof Container)
				for (Component child : ((Container) c).getComponents())
					uninstall(child);
		}

		public void keyPressed(KeyEvent e)
		{
			JLbsEditGridBase grid = m_Owner;
			switch (e.getKeyCode())
			{
				case KeyEvent.VK_ENTER:
					// Consuming Enter and Escape keeps the grid's own key handling from acting on
					// them again.
					e.consume();
					grid.stopEditing(true);
					break;
				case KeyEvent.VK_ESCAPE:
					e.consume();
					grid.stopEditing(false);
					break;
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
					// Up and down move rows only from a plain text field, so combo boxes and date
					// edits keep these keys.
					if (!(e.getComponent() instanceof JTextField))
						return;
					e.consume();
					// The target row is taken from the selected cell before the edit is stopped:
					// with row 3 selected, up gives row 2 in the same column.
					int row = grid.getSelectedRow() + (e.getKeyCode() == KeyEvent.VK_UP ? -1 : 1);
					int column = grid.getSelectedColumn();
					grid.stopEditing(true);
					grid.moveCursor(row, column, 0);
					break;
			}
		}

		public void keyReleased(KeyEvent e)
		{
		}

		public void keyTyped(KeyEvent e)
		{
		}

		public void focusGained(FocusEvent e)
		{
		}

		public void focusLost(FocusEvent e)
		{
			// Temporary losses, such as switching windows, keep the editor open; so does a lost
			// focus after endEdit has already cleared the control.
			if (e.isTemporary() || m_InplaceEditor == null)
				return;
			Component opposite = e.getOppositeComponent();
			// Focus moving to another part of the same control, such as the calendar button, does
			// not end the edit.
			if (opposite != null && SwingUtilities.isDescendingFrom(opposite, (Component) m_InplaceEditor))
				return;
			m_Owner.stopEditing(true);
		}
	}

	/**
	 * Text editor of the text, numeric and time cells.
	 */
	protected static class InplaceTextField extends JTextField implements ILbsComponent
	{
		private static final long serialVersionUID = 1L;

		public InplaceTextField()
		{
			// Two pixels of left and right padding and no line border, so the field fits inside
			// the cell.
			setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		}

		public Component getParentComponent()
		{
			return getParent();
		}

		/**
		 * @param maxLength the longest text taken, 0 for no limit
		 */
		public void setMaxLength(final int maxLength)
		{
			((AbstractDocument) getDocument()).setDocumentFilter(maxLength <= 0 ? null : new DocumentFilter()
			{
				public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException
				{
					// Inserts go through replace so both paths keep the limit.
					replace(fb, offset, 0, string, attr);
				}

				public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
				{
					// Room is the limit minus the text that stays after the replaced part: with
					// limit 5, 4 characters and 1 replaced, "abc" is cut to "ab"; when the text is
					// already over the limit, nothing is inserted.
					int room = maxLength - (fb.getDocument().getLength() - length);
					if (text != null && text.length() > room)
						text = text.substring(0, Math.max(0, room));
					super.replace(fb, offset, length, text, attrs);
				}
			});
		}
	}

	/**
	 * Combo box editor over captions with tags.
	 */
	protected static class InplaceComboBox extends JComboBox<String> implements ILbsComponent
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Captions are shown in the list; tags are what numeric cells store.
		 */
		private JLbsStringList m_Items;

		public Component getParentComponent()
		{
			return getParent();
		}

		public void setItems(JLbsStringList items)
		{
			m_Items = items;
			removeAllItems();
			if (items != null)
				for (int i = 0; i < items.size(); i++)
					addItem(items.getValueAt(i));
		}

		/**
		 * Selects the item with the tag of a number, or with the caption of a text.
		 */
		public void selectValue(Object value)
		{
			int index = -1;
			if (m_Items != null && value instanceof Number)
				index = m_Items.indexOfTag(((Number) value).intValue());
			else if (m_Items != null && value != null)
				index = m_Items.indexOf(value.toString());
			setSelectedIndex(index);
		}

		/**
		 * @return the tag of the selected item, or its caption when the cell held a text
		 */
		public Object getValue(Object original)
		{
			int index = getSelectedIndex();
			if (m_Items == null || index < 0)
				return original;
			// A text cell gets the caption back and any other cell gets the tag as an Integer,
			// matching what selectValue looked up.
			return original instanceof String ? m_Items.getValueAt(index) : Integer.valueOf(m_Items.getTagAt(index));
		}
	}
}
