/*
 * Lists the three supported target platforms. Each entry pairs a display name with the Eclipse os,
 * ws and arch codes, and all three entries use the x86_64 architecture.
 */
package org.talend.jobbuilder.model;

public enum EPlatform {

    Windows("Windows", "win32", "win32", "x86_64"),

    Linux("Linux", "linux", "gtk", "x86_64"),

    Mac_OS_X("Mac OS X", "macosx", "cocoa", "x86_64");

    private String desc;

    private String os;

    private String ws;

    private String arch;

    private EPlatform(String desc, String os, String ws, String arch) {
        this.desc = desc;
        this.os = os;
        this.ws = ws;
        this.arch = arch;
    }

    /**
     * With null, the choice comes from the os.name system property. A name starting with "Windows"
     * gives Windows, and any other name, Mac OS X included, gives Linux. Otherwise the argument is
     * matched exactly against the os codes: "macosx" gives Mac_OS_X, and an unknown code gives
     * null.
     */
    public static EPlatform getPlatformInfo(String os) {
        if (os == null) {
            String osName = System.getProperty("os.name");
            if (osName.startsWith(EPlatform.Windows.desc)) {
                return EPlatform.Windows;
            } else {
                return EPlatform.Linux;
            }
        } else {
            for (EPlatform platform : EPlatform.values()) {
                if (platform.os.equals(os)) {
                    return platform;
                }
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public String getOs() {
        return os;
    }

    public String getWs() {
        return ws;
    }

    public String getArch() {
        return arch;
    }

}
