/*
 * Holds the project and package folder paths of a build in one static instance shared by all
 * callers, and clear resets both paths to null.
 */
package org.ixvanix.tpklib.model;

/**
 * The paths of the build under way; getInstance() gives the one created last.
 */
public class BuildOption {
	private static BuildOption instance = null;

	private String projectPath = null;
	private String packageDirPath = null;

	public BuildOption() {
		instance = this;
	}

	public static BuildOption getInstance() {
		// Constructing one when none exists also registers it, so later calls return that same
		// object.
		return instance != null ? instance : new BuildOption();
	}

	public String getProjectPath() {
		return projectPath;
	}

	public void setProjectPath(String projectPath) {
		this.projectPath = projectPath;
	}

	public String getPackageDirPath() {
		return packageDirPath;
	}

	public void setPackageDirPath(String packageDirPath) {
		this.packageDirPath = packageDirPath;
	}

	public void clear() {
		projectPath = null;
		packageDirPath = null;
	}
}
