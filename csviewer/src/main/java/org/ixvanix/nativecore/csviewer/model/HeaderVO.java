/*
 * Stores the header sections as name/value items per section, plus the register list. CSFileReader
 * fills them through setItem, and the view reads each section back as rows through the get...Items
 * methods.
 */
package org.ixvanix.nativecore.csviewer.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The header of a crash report: five sections of [name, value] items, in the order they were
 * read, and the registers. The named setters write one item of their section, replacing an item
 * of the same name or adding it at the end.
 */
public class HeaderVO {
	// section names, as in the report and in the view's header list
	public static final String SW_VERSION = "SW Version";
	public static final String EXTRA_INFORMATION = "Extra Information";
	public static final String SIGNAL_INFORMATION = "Signal Information";
	public static final String MEMORY_INFORMATION = "Memory Information";
	public static final String PACKAGE_INFORMATION = "Package Information";
	/**
	 * CSFileReader reads exactly these sections, together with the register section, as NAME:
	 * VALUE lines; a section that is not listed here is rejected as no report.
	 */
	public static final String[] SECTIONS = { SW_VERSION, EXTRA_INFORMATION, SIGNAL_INFORMATION, MEMORY_INFORMATION, PACKAGE_INFORMATION };

	private boolean format30 = false;
	/**
	 * This HashMap does not keep the order of the sections, but each section's LinkedHashMap keeps
	 * first-insertion order; putting an existing name again changes its value without moving it.
	 */
	private Map<String, LinkedHashMap<String, String>> items = new HashMap<String, LinkedHashMap<String, String>>();
	private ArrayList<RegisterVO> registerList = new ArrayList<RegisterVO>();

	public void setItem(String section, String name, String value) {
		// Creates the section's map on its first item, so sections that are never written stay
		// absent.
		items.computeIfAbsent(section, s -> new LinkedHashMap<String, String>()).put(name, value);
	}

	private String[][] getItems(String section) {
		// An absent section yields a zero-length array and is not added to the map. Example: a
		// section holding Model m, then Version v, gives {{"Model", m}, {"Version", v}}.
		LinkedHashMap<String, String> sectionItems = items.getOrDefault(section, new LinkedHashMap<String, String>());
		String[][] result = new String[sectionItems.size()][];
		int i = 0;
		for (Map.Entry<String, String> item : sectionItems.entrySet()) {
			result[i++] = new String[] { item.getKey(), item.getValue() };
		}
		return result;
	}

	public boolean isFormat30() {
		return format30;
	}

	public void setFormat30(boolean format30) {
		this.format30 = format30;
	}

	public ArrayList<RegisterVO> getRegisterList() {
		return registerList;
	}

	public String[][] getSWVersionItems() {
		return getItems(SW_VERSION);
	}

	/**
	 * Reads the Extra Information section, the one that setSignal and setCrashDate write.
	 */
	public String[][] getCrashInformationItems() {
		return getItems(EXTRA_INFORMATION);
	}

	public String[][] getSignalInformationItems() {
		return getItems(SIGNAL_INFORMATION);
	}

	public String[][] getMemoryInformationItems() {
		return getItems(MEMORY_INFORMATION);
	}

	public String[][] getPackageInformationItems() {
		return getItems(PACKAGE_INFORMATION);
	}

	// SW version
	public void setModel(String model) {
		setItem(SW_VERSION, "Model", model);
	}

	public void setVersion(String version) {
		setItem(SW_VERSION, "Version", version);
	}

	public void setBuildNumber(String buildNumber) {
		setItem(SW_VERSION, "Build Number", buildNumber);
	}

	public void setBuildDate(String buildDate) {
		setItem(SW_VERSION, "Build Date", buildDate);
	}

	// crash information
	public void setSignal(String signal) {
		// Writes into Extra Information, so a report that already listed Signal keeps it in place
		// with the new value.
		setItem(EXTRA_INFORMATION, "Signal", signal);
	}

	public void setCrashDate(String crashDate) {
		setItem(EXTRA_INFORMATION, "Crash Date", crashDate);
	}

	// package information
	public void setPackageName(String packageName) {
		// A value set here for a name the report did not have is appended after the report's own
		// package items.
		setItem(PACKAGE_INFORMATION, "Package Name", packageName);
	}

	public void setPackageType(String packageType) {
		setItem(PACKAGE_INFORMATION, "Package Type", packageType);
	}

	public void setPackageVersion(String packageVersion) {
		setItem(PACKAGE_INFORMATION, "Package Version", packageVersion);
	}

	public void setAppID(String appID) {
		setItem(PACKAGE_INFORMATION, "App ID", appID);
	}

	public void setAppName(String appName) {
		setItem(PACKAGE_INFORMATION, "App Name", appName);
	}

	public void setAppType(String appType) {
		setItem(PACKAGE_INFORMATION, "App Type", appType);
	}

	public void setCategories(String categories) {
		setItem(PACKAGE_INFORMATION, "Categories", categories);
	}
}
