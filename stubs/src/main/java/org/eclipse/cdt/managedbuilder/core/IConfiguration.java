// Stand-in for CDT, which no registry here serves: only what the manifest editor calls.
package org.eclipse.cdt.managedbuilder.core;

public interface IConfiguration {
	String getArtifactName();

	void setArtifactName(String name);
}
