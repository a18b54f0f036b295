// Stand-in for the Studio's bundle that a licence grants.
package org.talend.configurator.common.model;

public class BundleInfo {

    private final String symbolicName;

    private final String version;

    public BundleInfo(String symbolicName, String version) {
        this.symbolicName = symbolicName;
        this.version = version;
    }

    public String getSymbolicName() {
        return symbolicName;
    }

    public String getVersion() {
        return version;
    }
}
