/*
 * Parses one comma-separated bundle line into five fields. toString writes them back in the same
 * order, so changing the version or location yields an updated line.
 */
package org.talend.jobbuilder.model;

/**
 * One line of an Equinox bundles.info: "id,version,location,startLevel,autoStart".
 */
public class BundleInfo {

    private String bundleId;

    private String bundleVersion;

    private String bundleLocation;

    private String startLevel;

    private String autoStart;

    public BundleInfo(String line) {
        // Trims first and needs at least five fields: fewer throw ArrayIndexOutOfBoundsException,
        // and extra fields are dropped. For example, "a,1.0,plugins/a.jar,4,false" fills all five.
        String[] values = line.trim().split(",");
        bundleId = values[0];
        bundleVersion = values[1];
        bundleLocation = values[2];
        startLevel = values[3];
        autoStart = values[4];
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public String getBundleLocation() {
        return bundleLocation;
    }

    public void setBundleLocation(String bundleLocation) {
        this.bundleLocation = bundleLocation;
    }

    @Override
    public String toString() {
        return bundleId + "," + bundleVersion + "," + bundleLocation + "," + startLevel + "," + autoStart;
    }
}
