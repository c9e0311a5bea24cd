/*
 * Reads the platform privilege list from a classpath resource once, on the first call, and returns
 * the same list on every call. Each non-blank line, trimmed, becomes one Privilege.
 */
package org.ixvanix.nativecore.misc.core;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.ixvanix.nativecore.ext.manifest.Privilege;

/**
 * The privileges the platform defines, read from the plug-in's data/privileges.txt, one privilege
 * a line.
 */
public class PrivilegeManager {

    public static final String PRIVILEGE_FILE = "/data/privileges.txt";

    /**
     * Null until the first call; shared afterwards.
     */
    private static List<Privilege> platformPrivileges;

    public static synchronized List<Privilege> getPlatformPrivileges() {
        if (platformPrivileges == null) {
            // Assigned before reading, so a failed read leaves an empty or partly filled list, and
            // later calls return it without retrying.
            platformPrivileges = new ArrayList<Privilege>();
            // A missing resource gives a null stream, which makes the reader construction throw;
            // the catch keeps the empty list.
            try (InputStream in = PrivilegeManager.class.getResourceAsStream(PRIVILEGE_FILE)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    // Blank lines are skipped and each line is trimmed, so "  a/b  " becomes
                    // "a/b". Repeated lines are added again.
                    if (!line.trim().isEmpty()) {
                        platformPrivileges.add(new Privilege(line.trim()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The live shared list is returned, not a copy.
        return platformPrivileges;
    }
}
