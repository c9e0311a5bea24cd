package org.ixvanix.nativecore.csviewer.model;

/**
 * One frame of the call stack: its number, its address as written in the report and the
 * function text that follows it.
 */
public class CallStackVO {
	private int serialNumber;
	private String addressS;
	private String payload;

	public CallStackVO(int serialNumber, String addressS, String payload) {
		this.serialNumber = serialNumber;
		this.addressS = addressS;
		this.payload = payload;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public String getAddressS() {
		return addressS;
	}

	public String getPayload() {
		return payload;
	}
}
