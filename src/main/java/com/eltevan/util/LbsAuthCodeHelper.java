package com.eltevan.util;

/**
 * Checks of authorization codes and permission bits. A user's rights (IUserDetailInfo
 * getDBRights / getRepRights) are a JLbsStringList with one item per grant: its Tag is the right
 * id (-11 for reports as a whole, or a report's own authorization id) and its Value
 * "authCode=permissions", the permissions a decimal bit set (1 open, 2 delete, 8 copy, 32
 * new/save, 64 select) or -1 for every right (as is a grant without "=permissions"). The lists this class returns hold one item per
 * authorization code: Value the code, Tag its permissions. makeDBRightsCompatible writes -1 as all
 * bits, so that -1 can mean "code not granted".
 */
public class LbsAuthCodeHelper
{
	public static final int RIGHT_OPEN = 1;
	public static final int RIGHT_DELETE = 2;
	public static final int RIGHT_COPY = 8;
	public static final int RIGHT_SAVE = 32;
	public static final int RIGHT_SELECT = 64;
	/**
	 * All 31 non-sign bits; used in place of -1 because hasRight rejects negative permissions.
	 */
	public static final int ALL_RIGHTS = 0x7FFFFFFF;

	/**
	 * True when the permissions hold every bit of right; a negative permission (none) holds none.
	 */
	public static boolean hasRight(int permissions, int right)
	{
		// A right of 0 is never granted. Permissions 33 hold RIGHT_SAVE and RIGHT_OPEN but not
		// RIGHT_DELETE.
		return permissions >= 0 && right != 0 && (permissions & right) == right;
	}

	/**
	 * The codes granted under the right id, in the order of the grants (null when rights is null).
	 */
	public static JLbsStringList getAuthCodesWithRight(JLbsStringList rights, int rightId)
	{
		if (rights == null)
			return null;
		JLbsStringList result = new JLbsStringList();
		for (int i = 0; i < rights.size(); i++)
		{
			if (rights.getTagAt(i) != rightId)
				continue;
			String grant = rights.getValueAt(i);
			if (grant == null)
				continue;
			// lastIndexOf keeps an '=' inside the code: "a=b=3" gives code "a=b" with permissions
			// 3.
			int eq = grant.lastIndexOf('=');
			String code = eq >= 0 ? grant.substring(0, eq).trim() : grant.trim();
			// A grant without '=' gets -1, every right.
			int perms = eq >= 0 ? JLbsConvertUtil.str2IntDef(grant.substring(eq + 1), 0) : -1;
			result.add(code, perms);
		}
		return result;
	}

	/**
	 * The codes granted under the right id, each once with the union of its permission bits, codes
	 * without any permission left out (null when rights is null).
	 */
	public static JLbsStringList getRefinedAuthCodesWithRight(JLbsStringList rights, int rightId)
	{
		JLbsStringList codes = getAuthCodesWithRight(rights, rightId);
		if (codes == null)
			return null;
		JLbsStringList result = new JLbsStringList();
		for (int i = 0; i < codes.size(); i++)
		{
			String code = codes.getValueAt(i);
			int perms = codes.getTagAt(i);
			// Codes granted nothing are left out.
			if (perms == 0)
				continue;
			// Codes are matched case-sensitively, so codes differing in case stay separate.
			int idx = result.indexOf(code);
			if (idx < 0)
				result.add(code, perms);
			else
			{
				JLbsStringListItem item = result.getItemAt(idx);
				// -1 absorbs any bits; otherwise bits are joined: 1 and 32 give 33.
				item.Tag = (item.Tag == -1 || perms == -1) ? -1 : (item.Tag | perms);
			}
		}
		return result;
	}

	/**
	 * A copy of the database-level codes with "every right" (-1) written as all permission bits;
	 * null gives an empty list.
	 */
	public static JLbsStringList makeDBRightsCompatible(JLbsStringList dbRights)
	{
		JLbsStringList result = new JLbsStringList();
		if (dbRights != null)
			for (int i = 0; i < dbRights.size(); i++)
			{
				int perms = dbRights.getTagAt(i);
				// Only -1 is rewritten; other values are copied as they are.
				result.add(dbRights.getValueAt(i), perms == -1 ? ALL_RIGHTS : perms);
			}
		return result;
	}

	/**
	 * True when any code of the list grants the right.
	 */
	public static boolean hasAnyAuth(JLbsStringList codes, int right)
	{
		if (codes != null)
			for (int i = 0; i < codes.size(); i++)
				if (hasRight(codes.getTagAt(i), right))
					return true;
		return false;
	}

	/**
	 * The permission bits the list grants for the code, or -1 when the code is not in it.
	 */
	public static int hasAuthCode(JLbsStringList codes, String authCode)
	{
		if (codes == null)
			return -1;
		int idx = codes.indexOf(authCode);
		// A code listed twice answers with its first entry only.
		return idx >= 0 ? codes.getTagAt(idx) : -1;
	}

	/**
	 * The code offered when saving: the first granting the save right (or every right, -1), else
	 * the first code, null for no codes.
	 */
	public static String getDefaultAuthCode(JLbsStringList codes)
	{
		if (codes == null || codes.size() == 0)
			return null;
		for (int i = 0; i < codes.size(); i++)
			if (codes.getTagAt(i) == -1 || hasRight(codes.getTagAt(i), RIGHT_SAVE))
				return codes.getValueAt(i);
		return codes.getValueAt(0);
	}
}
