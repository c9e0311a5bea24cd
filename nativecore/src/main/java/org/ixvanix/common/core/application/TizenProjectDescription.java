package org.ixvanix.common.core.application;

import java.util.Set;

/**
 * What the IDE knows of a project: the platform it is built for.
 */
public class TizenProjectDescription {

    /**
     * The platform: the API versions an application can be written for.
     */
    public static class PlatformInfo {
        private Set<String> versions;

        public PlatformInfo(Set<String> versions) {
            this.versions = versions;
        }

        public Set<String> getVersions() {
            return versions;
        }
    }

    private PlatformInfo platformInfo;

    public TizenProjectDescription(PlatformInfo platformInfo) {
        this.platformInfo = platformInfo;
    }

    public PlatformInfo getPlatformInfo() {
        return platformInfo;
    }
}
