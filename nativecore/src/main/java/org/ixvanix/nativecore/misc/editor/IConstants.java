package org.ixvanix.nativecore.misc.editor;

/**
 * Help resource paths in the form "/plugin-id/path-to-page", which is the form the workbench help
 * system's displayHelpResource accepts.
 */
public class IConstants {
	/**
	 * Constant for the location of MF overview help page.
	 * 
	 */
	public static final String MF_HELP_LINK_OVERVIEW = "/org.ixvanix.devtools/html/native_tools/manifest_text_editor_n.htm";

	/**
	 * Constant for the location of features in MF help page.
	 * 
	 */
	public static final String MF_HELP_LINK_FEATURES = "/org.ixvanix.gettingstarted/html/native/details/app_filtering_n.htm";

	/**
	 * Constant for the location of privileges in MF help page.
	 * 
	 */
	public static final String MF_HELP_LINK_PRIVILEGES = "/org.ixvanix.gettingstarted/html/native/details/sec_privileges_n.htm";

	/**
	 * Constant for the location of advanced in MF help page.
	 * 
	 */
	public static final String MF_HELP_LINK_ADVANCED = "/org.ixvanix.devtools/html/native_tools/manifest_elements_n.htm";
}
