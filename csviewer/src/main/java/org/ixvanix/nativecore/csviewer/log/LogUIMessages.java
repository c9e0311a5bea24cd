/*
 * Holds the fixed texts of the crash report view: tab titles, the header list's items, the column
 * headings of its four tables, the debug message filter's prompts and the drop warnings. The tests
 * read these texts back from the widgets, so changing one changes what they expect.
 */
package org.ixvanix.nativecore.csviewer.log;

/**
 * The strings that CallStackView shows. The header list items are named as the report's sections
 * (HeaderVO.SECTIONS, CSFileReader.SECTION_REGISTER).
 */
public class LogUIMessages {
	// tabs
	public static final String LOG_TAB_TITLE_01 = "Header";
	public static final String LOG_TAB_TITLE_02 = "Call Stack";
	public static final String LOG_TAB_TITLE_03 = "Debug Message";

	// Tab - Header: list
	public static final String LOG_LIST_ITEM_01_HEADER = "SW Version";
	/**
	 * The list's items in this order; CallStackViewTest selects index 3 for the registers and
	 * index 5 for the package items, so reordering them moves those indexes.
	 */
	public static final String LOG_LIST_ITEM_02_HEADER = "Extra Information";
	public static final String LOG_LIST_ITEM_03_HEADER = "Signal Information";
	public static final String LOG_LIST_ITEM_04_HEADER = "Register Information";
	public static final String LOG_LIST_ITEM_05_HEADER = "Memory Information";
	public static final String LOG_LIST_ITEM_06_HEADER = "Package Information";

	// Tab - Header: table
	public static final String LOG_COLUMN_01_HEADER = "Name";
	public static final String LOG_COLUMN_02_HEADER = "Value";

	// Tab - Call Stack: call stack (left) and memory map (right)
	public static final String LOG_COLUMN_01_LEFT_CALL_STACK = "No.";
	/**
	 * The address column shows a frame's address as the report writes it, with its 0x, while the
	 * memory map columns show bare hex.
	 */
	public static final String LOG_COLUMN_02_LEFT_CALL_STACK = "Address";
	public static final String LOG_COLUMN_03_LEFT_CALL_STACK = "Call Stack";
	public static final String LOG_COLUMN_01_RIGHT_CALL_STACK = "Start Address";
	public static final String LOG_COLUMN_02_RIGHT_CALL_STACK = "End Address";
	public static final String LOG_COLUMN_03_RIGHT_CALL_STACK = "Permission";
	public static final String LOG_COLUMN_04_RIGHT_CALL_STACK = "Library";

	// Tab - Debug Message
	public static final String LOG_COLUMN_01_DEBUG_MESSAGE = "Date";
	public static final String LOG_COLUMN_02_DEBUG_MESSAGE = "Tag";
	public static final String LOG_COLUMN_03_DEBUG_MESSAGE = "PID";
	public static final String LOG_COLUMN_04_DEBUG_MESSAGE = "Message";
	public static final String LOG_TOOLTIP_COMBO_DEBUG_MESSAGE = "Column to filter by";
	public static final String LOG_MESSAGE_TEXT_DEBUG_MESSAGE = "Type text to filter the debug messages";

	// warning dialog (drag and drop)
	public static final String LOG_DIALOG_WARNING_TITLE = "Warning";
	/**
	 * Shown when a dropped path is not a .cs file; CallStackViewTest expects it for a .info
	 * report, which startCallStackView still opens.
	 */
	public static final String LOG_DIALOG_WARNING_MESSAGE_EXTENSION = "Only a .cs file can be dropped here.";
	public static final String LOG_DIALOG_WARNING_MESSAGE_COUNT = "Drop one file at a time.";
}
