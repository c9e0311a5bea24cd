/*
 * Holds one line of the Debug Message section, each field trimmed by CSFileReader.
 */
package org.ixvanix.nativecore.csviewer.model;

/**
 * One debug message logged before the crash.
 */
public class DebugMessageVO {
	private String date;
	private String tag;
	/**
	 * Kept as text, so sorting the view's PID column puts 987 after 1234.
	 */
	private String PID;
	private String message;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getPID() {
		return PID;
	}

	public void setPID(String PID) {
		this.PID = PID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
