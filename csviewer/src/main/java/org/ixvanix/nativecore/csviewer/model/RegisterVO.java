package org.ixvanix.nativecore.csviewer.model;

/**
 * One register of the crashed thread and its value.
 */
public class RegisterVO {
	private String name;
	private String value;

	public RegisterVO(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
