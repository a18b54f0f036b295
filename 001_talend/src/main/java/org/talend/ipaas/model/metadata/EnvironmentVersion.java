/*
 * Maps a studio product name to the runtime environment version its actions need. The studio
 * version is pulled out of the product name with a regular expression and returned as a Jackson
 * Version. The major number then picks VERSION_1_2 for 5 and VERSION_1_3 for 6 or 7, and any other
 * value fails.
 */
package org.talend.ipaas.model.metadata;

import com.fasterxml.jackson.core.Version;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum EnvironmentVersion {

    @Deprecated
    VERSION_1_2("1.2"),

    VERSION_1_3("1.3");

    /**
     * Needs text ending in a parenthesised part holding "_" followed by three single digits
     * separated by dots and then another dot. For example, "Product (build_7.0.1.x)" captures 7, 0
     * and 1, and each group takes exactly one digit.
     */
    private static final String STUDIO_VERSION_REGEXP = "^.*\\(.*_(\\d)\\.(\\d)\\.(\\d)\\..*\\)$";

    private static final Pattern STUDIO_VERSION_PATTERN = Pattern.compile(STUDIO_VERSION_REGEXP);

    private final String title;

    EnvironmentVersion(final String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public static EnvironmentVersion getDefaultVersion() {
        return VERSION_1_3;
    }

    /**
     * Only VERSION_1_3 reports true, even though VERSION_1_2 is still returned for major version
     * 5.
     */
    public boolean isSupported() {
        return EnvironmentVersion.VERSION_1_3 == this;
    }

    public static EnvironmentVersion getActionEnvironmentVersion(final String actionStudioProductName) {
        final Version version = getActionStudioVersion(actionStudioProductName);
        
        final int studioMajorVersion = version.getMajorVersion();

        // Both 6 and 7 map to the same environment; extending support to a new studio major means
        // adding it here.
        if ((6 == studioMajorVersion) || (7 == studioMajorVersion)) {
            return VERSION_1_3;
        }

        if (5 == studioMajorVersion) {
            return VERSION_1_2;
        }
        
        throw new IllegalArgumentException("unknown studio version - " + version.getMajorVersion() + "."
                + version.getMinorVersion() + "." + version.getPatchLevel());
    }

    /**
     * A null, blank or non-matching name throws IllegalArgumentException rather than returning
     * null, so callers never get an unknown version. The Version carries no snapshot or Maven
     * coordinates.
     */
    public static Version getActionStudioVersion(final String actionStudioProductName) {
        if (null != actionStudioProductName && !actionStudioProductName.trim().isEmpty()) {
            final Matcher matcher = STUDIO_VERSION_PATTERN.matcher(actionStudioProductName);
            
            if (matcher.find()) {
                final int studioMajorVersion = Integer.parseInt(matcher.group(1));
                final int studioMinorVersion = Integer.parseInt(matcher.group(2));
                final int studioPatchVersion = Integer.parseInt(matcher.group(3));
                
                return new Version(studioMajorVersion, studioMinorVersion, studioPatchVersion, null, null, null);
            }
        }
        
        throw new IllegalArgumentException("illegal studio product name - " + actionStudioProductName);
    }
}
