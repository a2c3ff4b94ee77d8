/*
 * Converts filter lists to bytes and back, and copies filter values into and out of value info
 * objects. The writers emit a header and then, per filter, the blocks built by writeDefinition and
 * writeValueBlock. The readers check the header, create a filter for each type code through the
 * list, and read the same blocks back in the same order, so each write step has a read step at the
 * same position. Type-specific parts are chosen by instanceof checks on the filter, so a block can
 * only be read once a filter of the right class exists. Readers turn any failure into a null
 * result or no change; writers rethrow an IOException as IllegalStateException.
 */
package com.eltevan.filter;

import com.eltevan.controls.datedit.JLbsTimeDuration;
import com.eltevan.customization.JLbsNamedItem;
import com.eltevan.customization.JLbsNamedItemList;
import com.eltevan.reporting.JLbsResourceLink;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.JLbsStringListItem;
import com.eltevan.util.JLbsStringListItemEx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Turns filter lists into bytes and back.
 * <p>
 * A filter list file (.flt) holds the definitions and the values of the filters: the int "LFLT",
 * the format version, the filter count, then per filter its type code, its definition and its
 * value block. Saved filter values hold only the value blocks: the int "LFLV", the version, the
 * count, then per filter its id, type code and value block. A value block is: modified, forced
 * modified, inverted, the value, and for ranges the end value and the grouped flag, and for
 * filters with exclusion the excluded values. Numbers are big-endian; texts are a length (-1 for
 * null) and UTF-8 bytes; values are a kind byte (0 null, 1 text, 2 number, 3 date, 4 time (-1 for
 * the null time), 5 tags, 6 integer) followed by the value.
 */
public class JLbsFilterSerializer
{
	private static final int LIST_MAGIC = 0x4C464C54;
	private static final int VALUES_MAGIC = 0x4C464C56;
	/**
	 * Readers accept only this exact version; any other value makes them return null or change
	 * nothing.
	 */
	private static final int VERSION = 1;

	/**
	 * The values of one filter as read, before they are given to it.
	 */
	private static class ValueBlock
	{
		/**
		 * Filled by readValueBlock or writeFilterValue and then handed to applyValueBlock as a
		 * whole, so a filter never gets a value from a half-read stream.
		 */
		boolean Modified;
		boolean ForcedModified;
		boolean Inverted;
		Object Value;
		/**
		 * Set only for range filters; for other filters it stays null, and applyValueBlock ignores
		 * it.
		 */
		Object ValueEnd;
		boolean Grouped;
		/**
		 * Set only for filters with exclusion; for other filters it stays null.
		 */
		String ExcludedValue;
	}

	/**
	 * A null list is written like an empty one, with count 0.
	 */
	public static byte[] serializeFilterList(JLbsFilterList list)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(LIST_MAGIC);
			out.writeInt(VERSION);
			int count = (list != null) ? list.size() : 0;
			out.writeInt(count);
			for (int i = 0; i < count; i++)
			{
				JLbsFilterBase filter = list.getFilter(i);
				// The type code comes first so that the reader can create a filter of the matching
				// class before reading the type-specific definition and value blocks.
				out.writeInt(filter.readFilterType());
				writeDefinition(out, filter);
				writeValueBlock(out, filter);
			}
			out.flush();
			return bytes.toByteArray();
		}
		catch (IOException e)
		{
			// The byte array stream does not fail on write, but an IOException such as the one
			// writeValue raises for an unsupported value type is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The filter list held by a filter list file; null when the data is not one.
	 */
	public static JLbsFilterList deSerializeFilterList(byte[] data)
	{
		if (data == null)
			return null;
		try
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			if (in.readInt() != LIST_MAGIC || in.readInt() != VERSION)
				return null;
			JLbsFilterList list = new JLbsFilterList();
			int count = in.readInt();
			for (int i = 0; i < count; i++)
			{
				// An unknown type code ends the read with null, because the layout of the blocks
				// that follow depends on the filter type, and the rest of the stream could not be
				// kept in step.
				JLbsFilterBase filter = list.createFilter(in.readInt());
				if (filter == null)
					return null;
				// The definition is read before the value so that the value reaches a filter whose
				// settings are already in place; a JLbsFilterString, for example, formats its
				// value with its edit attributes, style and length.
				readDefinition(in, filter);
				applyValueBlock(filter, readValueBlock(in, filter));
				filter._setOwnerSafe(list);
				list.add(filter);
			}
			return list;
		}
		catch (IOException | RuntimeException e)
		{
			// RuntimeException also covers a wrong cast of a stored default value and a bad number
			// text, so corrupt data yields null instead of an exception.
			return null;
		}
	}

	public static byte[] serializeFilterValues(JLbsFilterList list)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(VALUES_MAGIC);
			out.writeInt(VERSION);
			int count = (list != null) ? list.size() : 0;
			out.writeInt(count);
			for (int i = 0; i < count; i++)
			{
				JLbsFilterBase filter = list.getFilter(i);
				// Values are keyed by id and type, not by position, so they can be read back into
				// a list whose filters are in another order.
				out.writeInt(filter.getId());
				out.writeInt(filter.readFilterType());
				writeValueBlock(out, filter);
			}
			out.flush();
			return bytes.toByteArray();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gives saved values to the filters of the list with the same id and type; the others keep
	 * theirs. Data that cannot be read changes nothing.
	 */
	public static void deserializeFilterValues(JLbsFilterList list, byte[] data)
	{
		if (list == null || data == null)
			return;
		// Matching filters and their blocks are collected first and applied only after the whole
		// stream has been read, so a failure partway through applies none of them.
		ArrayList<JLbsFilterBase> filters = new ArrayList<JLbsFilterBase>();
		ArrayList<ValueBlock> blocks = new ArrayList<ValueBlock>();
		try
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			if (in.readInt() != VALUES_MAGIC || in.readInt() != VERSION)
				return;
			int count = in.readInt();
			for (int i = 0; i < count; i++)
			{
				int id = in.readInt();
				// The filter created here only shows the layout of the value block (whether range
				// and exclusion parts follow). That keeps the read in step even when no filter of
				// the list has the id.
				JLbsFilterBase prototype = list.createFilter(in.readInt());
				if (prototype == null)
					return;
				ValueBlock block = readValueBlock(in, prototype);
				JLbsFilterBase filter = list.getFilterByID(id);
				// A saved value is skipped when no filter has the id, or when the filter with that
				// id now has another type, for example id 5 saved as type 1 but now of type 2.
				if (filter != null && filter.readFilterType() == prototype.readFilterType())
				{
					filters.add(filter);
					blocks.add(block);
				}
			}
		}
		catch (IOException | RuntimeException e)
		{
			return;
		}
		for (int i = 0; i < filters.size(); i++)
			applyValueBlock(filters.get(i), blocks.get(i));
	}

	/**
	 * One value info per modified filter of the list, holding copies of its values.
	 */
	public static JLbsFilterValueInfo[] createFilterValueInfoArray(JLbsFilterList list)
	{
		// A null list gives null, while a list with no modified filters gives an empty array.
		if (list == null)
			return null;
		ArrayList<JLbsFilterValueInfo> result = new ArrayList<JLbsFilterValueInfo>();
		for (int i = 0; i < list.size(); i++)
		{
			JLbsFilterBase filter = list.getFilter(i);
			if (filter == null || !filter.getModified())
				continue;
			JLbsFilterValueInfo info = new JLbsFilterValueInfo();
			info.m_ID = filter.getId();
			// Calendar and int[] values are cloned so that later edits on the filter do not change
			// the info; other values are passed on as the same object.
			info.m_Value = copyValue(filter.getFilterValue());
			if (filter instanceof ILbsFilterRange)
			{
				info.m_ValueEnd = copyValue(((ILbsFilterRange) filter).getFilterEndValue());
				info.m_Grouped = ((ILbsFilterRange) filter).getGrouped();
			}
			if (filter instanceof ILbsFilterWithExclusion)
				info.m_ExcludedValue = ((ILbsFilterWithExclusion) filter).getExcludedValue();
			// The info's disabled flag carries the filter's inverted flag, and writeFilterValue
			// maps it back the same way.
			info.m_Disabled = filter.getInverted();
			info.m_ForcedModified = filter.readForcedModified();
			result.add(info);
		}
		return result.toArray(new JLbsFilterValueInfo[result.size()]);
	}

	/**
	 * Gives the values of a value info to the filter, which counts as modified afterwards.
	 */
	public static void writeFilterValue(JLbsFilterValueInfo value, JLbsFilterBase filter)
	{
		if (value == null || filter == null)
			return;
		ValueBlock block = new ValueBlock();
		block.Modified = true;
		block.ForcedModified = value.isForcedModified();
		block.Inverted = value.isDisabled();
		// The values are copied again, so the filter and the info do not share a Calendar or tag
		// array.
		block.Value = copyValue(value.getValue());
		block.ValueEnd = copyValue(value.getValueEnd());
		block.Grouped = value.isGrouped();
		block.ExcludedValue = value.getExcludedValue();
		applyValueBlock(filter, block);
	}

	/**
	 * Clones Calendar and int[] values; any other value, null included, is returned as the same
	 * object.
	 */
	private static Object copyValue(Object value)
	{
		if (value instanceof Calendar)
			return ((Calendar) value).clone();
		if (value instanceof int[])
			return ((int[]) value).clone();
		return value;
	}

	private static void applyValueBlock(JLbsFilterBase filter, ValueBlock block)
	{
		// The setters mark the filter modified whenever they get a non-null value. The flag is
		// then overwritten from the block, so a filter saved as unmodified but holding a value
		// stays unmodified.
		filter.setFilterValue(block.Value);
		if (filter instanceof ILbsFilterRange)
		{
			((ILbsFilterRange) filter).setFilterEndValue(block.ValueEnd);
			((ILbsFilterRange) filter).setGrouped(block.Grouped);
		}
		if (filter instanceof ILbsFilterWithExclusion)
			((ILbsFilterWithExclusion) filter).setExcludedValue(block.ExcludedValue);
		filter.setInverted(block.Inverted);
		filter.m_Modified = block.Modified;
		filter.writeForcedModified(block.ForcedModified);
	}

	private static void writeValueBlock(DataOutputStream out, JLbsFilterBase filter) throws IOException
	{
		// The field order here must match readValueBlock. On both sides the range and exclusion
		// parts are present only for filters that implement those interfaces.
		out.writeBoolean(filter.m_Modified);
		out.writeBoolean(filter.readForcedModified());
		out.writeBoolean(filter.getInverted());
		writeValue(out, filter.getFilterValue());
		if (filter instanceof ILbsFilterRange)
		{
			writeValue(out, ((ILbsFilterRange) filter).getFilterEndValue());
			out.writeBoolean(((ILbsFilterRange) filter).getGrouped());
		}
		if (filter instanceof ILbsFilterWithExclusion)
			writeString(out, ((ILbsFilterWithExclusion) filter).getExcludedValue());
	}

	private static ValueBlock readValueBlock(DataInputStream in, JLbsFilterBase filter) throws IOException
	{
		// The filter passed in is used only for its type, to decide whether an end value, a
		// grouped flag and an excluded value follow.
		ValueBlock block = new ValueBlock();
		block.Modified = in.readBoolean();
		block.ForcedModified = in.readBoolean();
		block.Inverted = in.readBoolean();
		block.Value = readValue(in);
		if (filter instanceof ILbsFilterRange)
		{
			block.ValueEnd = readValue(in);
			block.Grouped = in.readBoolean();
		}
		if (filter instanceof ILbsFilterWithExclusion)
			block.ExcludedValue = readString(in);
		return block;
	}

	private static void writeDefinition(DataOutputStream out, JLbsFilterBase filter) throws IOException
	{
		// Common fields come first, in the order readDefinition reads them. Then come the resource
		// link, the query parameters and the custom properties, then the popup part, then at most
		// one type-specific part.
		out.writeInt(filter.getId());
		writeString(out, filter.getName());
		writeString(out, filter.getDescription());
		out.writeInt(filter.getApplicationId());
		out.writeInt(filter.getMaskCondition());
		out.writeInt(filter.getFilterAttribute());
		out.writeBoolean(filter.isHiddenFilter());
		out.writeBoolean(filter.getValueFilter());
		writeString(out, filter.getDataField());
		writeString(out, filter.getVariableName());
		out.writeInt(filter.getVariableIndex());

		JLbsResourceLink link = filter.getResourceLink();
		// A boolean presence flag comes before each optional object; false means nothing more is
		// written for it.
		out.writeBoolean(link != null);
		if (link != null)
		{
			out.writeInt(link.getListId());
			out.writeInt(link.getStringTag());
			writeString(out, link.getGuid());
		}
		JLbsFilterQueryParams params = filter.getQueryParams();
		writeString(out, (params != null) ? params.toExternalString() : null);
		JLbsFilterCustProperties custProps = filter.getCustomProperties();
		out.writeBoolean(custProps != null);
		if (custProps != null)
		{
			out.writeBoolean(custProps.isGlobal());
			JLbsNamedItemList sections = custProps.getSelectedSections();
			// A count of -1 marks a null section list, so that the reader can tell it apart from
			// an empty one.
			int count = (sections != null) ? sections.size() : -1;
			out.writeInt(count);
			for (int i = 0; i < count; i++)
			{
				JLbsNamedItem section = sections.get(i);
				out.writeInt(section.getId());
				writeString(out, section.getName());
			}
		}

		// The popup part is separate from the else-if chain below, so a filter can write both; a
		// JLbsFilterString extends JLbsFilterWithPopupBase and writes both.
		if (filter instanceof JLbsFilterWithPopupBase)
		{
			JLbsFilterWithPopupBase popup = (JLbsFilterWithPopupBase) filter;
			out.writeBoolean(popup.getDisablePopup());
			writeAction(out, popup.getLookupAction());
		}
		// Only the first matching branch writes, so each subclass is handled inside its parent's
		// branch. A JLbsFilterStringRange, for example, writes the string fields and then its
		// default end value. The branch order must match readDefinition.
		if (filter instanceof JLbsFilterString)
		{
			JLbsFilterString flt = (JLbsFilterString) filter;
			out.writeInt(flt.getEditAttributes());
			out.writeInt(flt.getEditStyle());
			out.writeInt(flt.getEditLength());
			writeValue(out, flt.getDefaultValue());
			if (filter instanceof JLbsFilterStringRange)
				writeValue(out, ((JLbsFilterStringRange) filter).getDefaultValueEnd());
		}
		else if (filter instanceof JLbsFilterNumeric)
		{
			JLbsFilterNumeric flt = (JLbsFilterNumeric) filter;
			out.writeInt(flt.getEditAttributes());
			out.writeInt(flt.getEditStyle());
			writeValue(out, flt.getDefaultValue());
			if (filter instanceof JLbsFilterNumericRange)
				writeValue(out, ((JLbsFilterNumericRange) filter).getDefaultValueEnd());
		}
		else if (filter instanceof JLbsFilterDate)
		{
			JLbsFilterDate flt = (JLbsFilterDate) filter;
			out.writeInt(flt.getEditAttributes());
			out.writeInt(flt.getEditStyle());
			out.writeInt(flt.getDisplayFormat());
			writeValue(out, flt.getDefaultValue());
			if (filter instanceof JLbsFilterDateRange)
				writeValue(out, ((JLbsFilterDateRange) filter).getDefaultValueEnd());
		}
		else if (filter instanceof JLbsFilterTime)
		{
			JLbsFilterTime flt = (JLbsFilterTime) filter;
			out.writeInt(flt.getEditAttributes());
			out.writeInt(flt.getEditStyle());
			writeValue(out, flt.getDefaultValue());
			if (filter instanceof JLbsFilterTimeRange)
				writeValue(out, ((JLbsFilterTimeRange) filter).getDefaultValueEnd());
		}
		else if (filter instanceof JLbsFilterSelection)
		{
			JLbsStringList items = ((JLbsFilterSelection) filter).getItems();
			// A count of -1 stands for a null item list, as with the sections.
			int count = (items != null) ? items.size() : -1;
			out.writeInt(count);
			for (int i = 0; i < count; i++)
			{
				writeString(out, items.getValueAt(i));
				out.writeInt(items.getTagAt(i));
			}
			if (filter instanceof JLbsFilterGroupSelection)
			{
				JLbsFilterGroupSelection flt = (JLbsFilterGroupSelection) filter;
				out.writeInt(flt.getItemsResourceID());
				writeString(out, flt.getItemsResourceGroup());
				out.writeBoolean(flt.getAlwaysModifyQueryParams());
			}
		}
	}

	private static void readDefinition(DataInputStream in, JLbsFilterBase filter) throws IOException
	{
		int id = in.readInt();
		String name = readString(in);
		// setId and setName may throw a checked exception; it is wrapped in an IOException so the
		// callers treat it as unreadable data.
		try
		{
			filter.setId(id);
			filter.setName(name);
		}
		catch (Exception e)
		{
			throw new IOException(e);
		}
		filter.setDescription(readString(in));
		filter.setApplicationId(in.readInt());
		filter.setMaskCondition(in.readInt());
		filter.setFilterAttribute(in.readInt());
		filter.setHiddenFilter(in.readBoolean());
		filter.setValueFilter(in.readBoolean());
		filter.setDataField(readString(in));
		filter.setVariableName(readString(in));
		filter.setVariableIndex(in.readInt());

		if (in.readBoolean())
		{
			int listId = in.readInt();
			int stringTag = in.readInt();
			filter.setResourceLink(new JLbsResourceLink(listId, stringTag, readString(in)));
		}
		String params = readString(in);
		// The stored text is split at each "|". String.split drops trailing empty parts, so
		// "a|b||" gives two parts.
		if (params != null)
			filter.setQueryParams(new JLbsFilterQueryParams(params.split("\\|")));
		if (in.readBoolean())
		{
			JLbsFilterCustProperties custProps = new JLbsFilterCustProperties();
			custProps.setGlobal(in.readBoolean());
			int count = in.readInt();
			// A count of -1 clears the section list; a count of 0 keeps the list the new
			// properties start with, and the loop adds nothing.
			if (count < 0)
				custProps.setSelectedSections(null);
			for (int i = 0; i < count; i++)
			{
				int sectionId = in.readInt();
				String sectionName = readString(in);
				JLbsNamedItem section = new JLbsNamedItem();
				try
				{
					section.setId(sectionId);
					section.setName(sectionName);
				}
				catch (Exception e)
				{
					throw new IOException(e);
				}
				custProps.getSelectedSections().add(section);
			}
			filter.setCustomProperties(custProps);
		}

		if (filter instanceof JLbsFilterWithPopupBase)
		{
			JLbsFilterWithPopupBase popup = (JLbsFilterWithPopupBase) filter;
			popup.setDisablePopup(in.readBoolean());
			popup.setLookupAction(readAction(in));
		}
		if (filter instanceof JLbsFilterString)
		{
			JLbsFilterString flt = (JLbsFilterString) filter;
			flt.setEditAttributes(in.readInt());
			flt.setEditStyle(in.readInt());
			flt.setEditLength(in.readInt());
			// The casts throw ClassCastException when the stored kind does not match the filter,
			// and deSerializeFilterList catches it.
			flt.setDefaultValue((String) readValue(in));
			if (filter instanceof JLbsFilterStringRange)
				((JLbsFilterStringRange) filter).setDefaultValueEnd((String) readValue(in));
		}
		else if (filter instanceof JLbsFilterNumeric)
		{
			JLbsFilterNumeric flt = (JLbsFilterNumeric) filter;
			flt.setEditAttributes(in.readInt());
			flt.setEditStyle(in.readInt());
			flt.setDefaultValue((BigDecimal) readValue(in));
			if (filter instanceof JLbsFilterNumericRange)
				((JLbsFilterNumericRange) filter).setDefaultValueEnd((BigDecimal) readValue(in));
		}
		else if (filter instanceof JLbsFilterDate)
		{
			JLbsFilterDate flt = (JLbsFilterDate) filter;
			flt.setEditAttributes(in.readInt());
			flt.setEditStyle(in.readInt());
			flt.setDisplayFormat(in.readInt());
			flt.setDefaultValue((Calendar) readValue(in));
			if (filter instanceof JLbsFilterDateRange)
				((JLbsFilterDateRange) filter).setDefaultValueEnd((Calendar) readValue(in));
		}
		else if (filter instanceof JLbsFilterTime)
		{
			JLbsFilterTime flt = (JLbsFilterTime) filter;
			flt.setEditAttributes(in.readInt());
			flt.setEditStyle(in.readInt());
			flt.setDefaultValue((JLbsTimeDuration) readValue(in));
			if (filter instanceof JLbsFilterTimeRange)
				((JLbsFilterTimeRange) filter).setDefaultValueEnd((JLbsTimeDuration) readValue(in));
		}
		else if (filter instanceof JLbsFilterSelection)
		{
			int count = in.readInt();
			// A negative count leaves the items null, and the loop does not run.
			JLbsStringList items = (count >= 0) ? new JLbsStringList() : null;
			for (int i = 0; i < count; i++)
			{
				String value = readString(in);
				items.add(value, in.readInt());
			}
			((JLbsFilterSelection) filter).setItems(items);
			if (filter instanceof JLbsFilterGroupSelection)
			{
				JLbsFilterGroupSelection flt = (JLbsFilterGroupSelection) filter;
				flt.setItemsResourceID(in.readInt());
				flt.setItemsResourceGroup(readString(in));
				flt.setAlwaysModifyQueryParams(in.readBoolean());
			}
		}
	}

	private static void writeString(DataOutputStream out, String value) throws IOException
	{
		// Null is written as length -1. An empty string is written as length 0 and reads back as
		// an empty string, not null.
		if (value == null)
		{
			out.writeInt(-1);
			return;
		}
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		// The length counts UTF-8 bytes, not characters: "é" is written with length 2.
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	private static String readString(DataInputStream in) throws IOException
	{
		byte[] bytes = readBytes(in);
		return (bytes != null) ? new String(bytes, StandardCharsets.UTF_8) : null;
	}

	private static byte[] readBytes(DataInputStream in) throws IOException
	{
		int length = in.readInt();
		if (length < 0)
			return null;
		// A length larger than the bytes left is rejected before the array is allocated, so a
		// corrupt length cannot request a huge array; for a ByteArrayInputStream, available() is
		// the number of unread bytes.
		if (length > in.available())
			throw new IOException("Truncated filter data");
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return bytes;
	}

	/**
	 * The lookup action: resource, property name and its three lists of items (value, tag and
	 * attached object), each list a count (-1 for null) and its items.
	 */
	private static void writeAction(DataOutputStream out, JLbsFilterModuleAction action) throws IOException
	{
		// A presence flag comes first; a null action writes only false.
		out.writeBoolean(action != null);
		if (action == null)
			return;
		writeString(out, action.getResource());
		writeString(out, action.getPropertyName());
		writeItems(out, action.getQueryParamValues());
		writeItems(out, action.getQueryTerms());
		writeItems(out, action.getQueryLinks());
	}

	private static JLbsFilterModuleAction readAction(DataInputStream in) throws IOException
	{
		if (!in.readBoolean())
			return null;
		JLbsFilterModuleAction action = new JLbsFilterModuleAction();
		action.setResource(readString(in));
		action.setPropertyName(readString(in));
		action.setQueryParamValues(readItems(in));
		action.setQueryTerms(readItems(in));
		action.setQueryLinks(readItems(in));
		return action;
	}

	private static void writeItems(DataOutputStream out, ArrayList items) throws IOException
	{
		// Elements that are not a JLbsStringListItem are written as their String.valueOf text with
		// tag 0.
		int count = (items != null) ? items.size() : -1;
		out.writeInt(count);
		for (int i = 0; i < count; i++)
		{
			Object element = items.get(i);
			JLbsStringListItem item = (element instanceof JLbsStringListItem) ? (JLbsStringListItem) element
					: new JLbsStringListItem(String.valueOf(element), 0);
			writeString(out, item.Value);
			out.writeInt(item.Tag);
			Object object = (item instanceof JLbsStringListItemEx) ? ((JLbsStringListItemEx) item).getObject() : null;
			// An attached object other than a String, Integer or BigDecimal is written as its
			// toString text, so it reads back as a String; items without one write a null value.
			if (object != null && !(object instanceof String || object instanceof Integer || object instanceof BigDecimal))
				object = object.toString();
			writeValue(out, object);
		}
	}

	private static ArrayList readItems(DataInputStream in) throws IOException
	{
		int count = in.readInt();
		if (count < 0)
			return null;
		ArrayList result = new ArrayList();
		for (int i = 0; i < count; i++)
		{
			String value = readString(in);
			int tag = in.readInt();
			// Each item is read back as a JLbsStringListItemEx, whatever its class was when
			// written.
			result.add(new JLbsStringListItemEx(value, tag, readValue(in)));
		}
		return result;
	}

	private static void writeValue(DataOutputStream out, Object value) throws IOException
	{
		// The kind byte is chosen by the first instanceof check that matches. Any other type
		// throws, and the serializers rethrow that as IllegalStateException.
		if (value == null)
			out.writeByte(0);
		else if (value instanceof String)
		{
			out.writeByte(1);
			writeString(out, (String) value);
		}
		else if (value instanceof BigDecimal)
		{
			out.writeByte(2);
			writeString(out, value.toString());
		}
		else if (value instanceof Calendar)
		{
			Calendar cal = (Calendar) value;
			out.writeByte(3);
			// A date keeps its instant and its time zone id. The reader builds a GregorianCalendar
			// in that zone and sets the instant; TimeZone.getTimeZone gives GMT for an unknown id.
			out.writeLong(cal.getTimeInMillis());
			writeString(out, cal.getTimeZone().getID());
		}
		else if (value instanceof JLbsTimeDuration)
		{
			out.writeByte(4);
			// A time is stored in its integer form and rebuilt with fromInteger.
			out.writeInt(((JLbsTimeDuration) value).toInteger());
		}
		else if (value instanceof Integer)
		{
			out.writeByte(6);
			out.writeInt(((Integer) value).intValue());
		}
		else if (value instanceof int[])
		{
			int[] tags = (int[]) value;
			out.writeByte(5);
			out.writeInt(tags.length);
			for (int i = 0; i < tags.length; i++)
				out.writeInt(tags[i]);
		}
		else
			throw new IOException("Filter value of unknown type: " + value.getClass().getName());
	}

	private static Object readValue(DataInputStream in) throws IOException
	{
		// The kind is read as a signed byte; any value outside 0 to 6 ends the read with an
		// IOException.
		int kind = in.readByte();
		switch (kind)
		{
			case 0:
				return null;
			case 1:
				return readString(in);
			case 2:
				// A kind 2 value whose text is null makes the BigDecimal constructor throw, and
				// the public readers catch that.
				return new BigDecimal(readString(in));
			case 3:
				long millis = in.readLong();
				Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(readString(in)));
				cal.setTimeInMillis(millis);
				return cal;
			case 4:
				return JLbsTimeDuration.fromInteger(in.readInt());
			case 5:
				int length = in.readInt();
				// Each tag takes 4 bytes, so with 10 bytes left at most 2 tags can follow. A
				// larger or negative count is rejected before the array is allocated.
				if (length < 0 || length > in.available() / 4)
					throw new IOException("Truncated filter data");
				int[] tags = new int[length];
				for (int i = 0; i < length; i++)
					tags[i] = in.readInt();
				return tags;
			case 6:
				return Integer.valueOf(in.readInt());
			default:
				throw new IOException("Unknown filter value kind " + kind);
		}
	}
}
