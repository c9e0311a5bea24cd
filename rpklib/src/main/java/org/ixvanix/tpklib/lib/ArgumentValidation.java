package org.ixvanix.tpklib.lib;

public class ArgumentValidation {
	/**
	 * False if any argument is null or blank.
	 */
	public static boolean validateStringArgument(String[] args) {
		for (String arg : args) {
			if (arg == null || arg.trim().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The arguments joined with ", ", e.g. "/w/pkg, , 1.0".
	 */
	public static String getArguments(String[] args) {
		return StringUtil.addWordWithSeperator(", ", args);
	}
}
