/*
 * Joins words with a separator, e.g. ", " and {"a","b"} give "a, b".
 */
package org.ixvanix.tpklib.lib;

public class StringUtil {
	public static String addWordWithSeperator(String seperator, String[] words) {
		return String.join(seperator, words);
	}
}
