package com.eltevan.patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds and replaces placeholders in text patterns such as the recurrence templates of the report
 * scheduler: "Every {1} days at {11}". A placeholder is a brace pair holding an operation
 * (letters, digits, '_' or '.') optionally followed by comma separated parts: "{2,1}".
 */
public class PatternProcessor
{
	/**
	 * The operation holds no comma or brace. Later parts may be empty: "{a,}" gives "a" and "",
	 * while "{}" and "{ }" do not match.
	 */
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{([\\w.]+(?:,[^{},]*)*)\\}");

	/**
	 * The placeholders of pattern, or null for a null pattern.
	 */
	public static PatternMatches getMatches(String pattern)
	{
		if (pattern == null)
			return null;
		PatternMatches matches = new PatternMatches();
		Matcher m = PLACEHOLDER.matcher(pattern);
		while (m.find())
			matches.add(new PatternMatch(m.group(1).split(",", -1)));
		return matches;
	}

	/**
	 * Replaces each placeholder whose operation has a substitution with its value; the others stay
	 * as they are, so a later call with other substitutions can fill them.
	 */
	public static String substituteMatches(String pattern, PatternSubstitutions subs)
	{
		if (pattern == null || subs == null)
			return pattern;
		Matcher m = PLACEHOLDER.matcher(pattern);
		StringBuilder sb = new StringBuilder();
		while (m.find())
		{
			// Only the operation picks the substitution; the other parts play no role here.
			PatternSubstitution sub = subs.get(m.group(1).split(",", -1)[0]);
			// quoteReplacement keeps '$' and '\' in values literal. A null value becomes "null".
			m.appendReplacement(sb, Matcher.quoteReplacement(sub != null ? String.valueOf(sub.getValue()) : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
