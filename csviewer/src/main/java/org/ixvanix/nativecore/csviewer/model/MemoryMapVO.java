package org.ixvanix.nativecore.csviewer.model;

/**
 * One mapped range of the crashed process: start and end address (bare hex), permissions and
 * the mapped library.
 */
public class MemoryMapVO {
	private String startAddressS;
	private String endAddressS;
	private String mod;
	private String soInfo;

	public MemoryMapVO(String startAddressS, String endAddressS, String mod, String soInfo) {
		this.startAddressS = startAddressS;
		this.endAddressS = endAddressS;
		this.mod = mod;
		this.soInfo = soInfo;
	}

	public String getStartAddressS() {
		return startAddressS;
	}

	public String getEndAddressS() {
		return endAddressS;
	}

	public String getMod() {
		return mod;
	}

	public String getSoInfo() {
		return soInfo;
	}
}
