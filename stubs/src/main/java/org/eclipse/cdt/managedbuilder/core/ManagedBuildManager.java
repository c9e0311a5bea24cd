// Stand-in for CDT, which no registry here serves: only what the manifest editor calls. The build
// settings are the project's preferences (.settings/org.eclipse.cdt.managedbuilder.core.prefs).
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class ManagedBuildManager {
	static final String QUALIFIER = "org.eclipse.cdt.managedbuilder.core";

	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		IEclipsePreferences node = new ProjectScope(resource.getProject()).getNode(QUALIFIER);
		IConfiguration configuration = new IConfiguration() {
			public String getArtifactName() {
				// As in CDT, the artifact is named after the project until it is set.
				return node.get("artifactName", resource.getProject().getName());
			}

			public void setArtifactName(String name) {
				node.put("artifactName", name);
			}
		};
		return () -> configuration;
	}

	/** Writes the settings of the project to its .settings folder; false when that fails. */
	public static boolean saveBuildInfo(IResource resource, boolean force) {
		try {
			new ProjectScope(resource.getProject()).getNode(QUALIFIER).flush();
			return true;
		} catch (BackingStoreException e) {
			return false;
		}
	}
}
