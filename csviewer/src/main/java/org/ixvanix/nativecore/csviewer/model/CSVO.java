/*
 * Holds one parsed report: the header and three lists that CSFileReader appends to through the
 * getters, which hand out the live lists rather than copies.
 */
package org.ixvanix.nativecore.csviewer.model;

import java.util.ArrayList;

/**
 * One crash report (.cs or .info) as CSFileReader reads it.
 */
public class CSVO {
	private HeaderVO header = new HeaderVO();
	private ArrayList<CallStackVO> callStackList = new ArrayList<CallStackVO>();
	private ArrayList<MemoryMapVO> memoryMapList = new ArrayList<MemoryMapVO>();
	private ArrayList<DebugMessageVO> debugMessageList = new ArrayList<DebugMessageVO>();

	public HeaderVO getHeader() {
		return header;
	}

	public ArrayList<CallStackVO> getCallStackList() {
		return callStackList;
	}

	public ArrayList<MemoryMapVO> getMemoryMapList() {
		return memoryMapList;
	}

	public ArrayList<DebugMessageVO> getDebugMessageList() {
		return debugMessageList;
	}

	/**
	 * Replaces the whole list; a list obtained earlier from getDebugMessageList no longer belongs
	 * to this report.
	 */
	public void setDebugMessageList(ArrayList<DebugMessageVO> debugMessageList) {
		this.debugMessageList = debugMessageList;
	}
}
