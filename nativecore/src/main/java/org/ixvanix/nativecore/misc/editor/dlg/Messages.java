/*
 * Localized texts of the icon chooser and widget class dialogs: when the class loads, NLS fills
 * each public static String field from the properties bundle entry whose key matches the field
 * name.
 */
package org.ixvanix.nativecore.misc.editor.dlg;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of a properties file in this package, which NLS resolves together with its locale
	 * variants.
	 */
	private static final String BUNDLE_NAME = "org.ixvanix.nativecore.misc.editor.dlg.messages"; //$NON-NLS-1$
	/**
	 * Renaming a field needs the same change to its key in the bundle; the fields must stay
	 * public, static and non-final for NLS to set them.
	 */
	public static String UiNewMultiResolutionIconChooserDialog_confirm_default;
	public static String UiNewMultiResolutionIconChooserDialog_default_icon_message;
	public static String UiNewMultiResolutionIconChooserDialog_delete;
	public static String UiNewMultiResolutionIconChooserDialog_language;
	public static String UiNewMultiResolutionIconChooserDialog_locale_tooltip;
	public static String UiNewMultiResolutionIconChooserDialog_new;
	public static String UiNewMultiResolutionIconChooserDialog_resolution;
	public static String UiNewMultiResolutionIconChooserDialog_resolution_tooltip;
	public static String UiNewMultiResolutionIconChooserDialog_tooltip;
	public static String UiNewWidgetClassDialog_classID_error;
	public static String UiNewWidgetClassDialog_existing_classID_error;
	public static String UiNewWidgetClassDialog_support_size_error;
	public static String UiNewWidgetClassDialog_support_sizes_text;
	public static String UiNewWidgetClassDialog_update_period_label;
	public static String UiNewWidgetClassDialog_update_period_tooltip;
	public static String UiNewWidgetClassDialog_widget_class_add_title;
	public static String UiNewWidgetClassDialog_widget_class_edit_title;
	public static String UiNewWidgetClassDialog_widget_class_ID;
	public static String UiNewWidgetClassDialog_widget_class_setup_app_ID;
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
