/*
 * Eclipse NLS message class. When the class loads, its static block fills each public static
 * String field with the value of the same-named key in the properties bundle named by BUNDLE_NAME.
 * Pages read the fields directly as their labels, titles and descriptions. The private constructor
 * keeps the class from being instantiated.
 */
package org.ixvanix.nativecore.misc.editor;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.ixvanix.nativecore.misc.editor.messages"; //$NON-NLS-1$
	public static String AdvancedPage_desc;
	public static String AdvancedPage_label;
	public static String AdvancedPage_save_error;
	public static String AdvancedPage_title;
	public static String CoreLocalizationPage_desc;
	public static String CoreLocalizationPage_icon_desc;
	public static String CoreLocalizationPage_icon_title;
	public static String CoreLocalizationPage_label;
	public static String CoreLocalizationPage_po_title;
	public static String CoreLocalizationPage_title;
	public static String FeatureBaseDetailsPage_sdesc;
	public static String FeatureDialogMessage_SSIZE_ALL;
	public static String FeatureDialogMessage_SSIZE_NORMAL;
	public static String FeaturesPage_label;
	public static String FeaturesPage_title;
	public static String OverviewPage_desc;
	public static String OverviewPage_label;
	public static String OverviewPage_title;
	public static String PrivilegePage_add_message;
	public static String PrivilegePage_add_title;
	public static String PrivilegePage_column;
	public static String PrivilegePage_desc;
	public static String PrivilegePage_label;
	public static String PrivilegePage_title;
	static {
		// A field whose key is missing from the bundle gets NLS's placeholder text naming that
		// key.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
