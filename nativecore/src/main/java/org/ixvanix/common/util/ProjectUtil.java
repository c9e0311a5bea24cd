/*
 * Builds a project description whose platform lists the API versions, read once from a bundled
 * resource and then shared by every call.
 */
package org.ixvanix.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.ixvanix.common.core.application.TizenProjectDescription;

/**
 * Project helpers. The platform's API versions come from the plug-in's data/api-versions.txt,
 * one version a line, newest first.
 */
public class ProjectUtil {

    public static final String VERSION_FILE = "/data/api-versions.txt";

    /**
     * Null until the first getVersions call; after that the same set is returned to every caller.
     */
    private static Set<String> versions;

    public static TizenProjectDescription getTizenProjectDescription(IProject project) {
        return new TizenProjectDescription(new TizenProjectDescription.PlatformInfo(getVersions()));
    }

    /**
     * Synchronized, so concurrent first calls load the file only once.
     */
    private static synchronized Set<String> getVersions() {
        if (versions == null) {
            // LinkedHashSet keeps the file's newest-first order and drops repeated lines; blank
            // lines are skipped and the others trimmed.
            versions = new LinkedHashSet<String>();
            try (InputStream in = ProjectUtil.class.getResourceAsStream(VERSION_FILE)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (!line.trim().isEmpty()) {
                        versions.add(line.trim());
                    }
                }
            } catch (Exception e) {
                // A read failure leaves the set with the lines read before it, and since the set
                // is no longer null it is not reloaded.
                e.printStackTrace();
            }
        }
        return versions;
    }
}
