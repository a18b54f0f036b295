/*
 * Holds scheduler group names, together with a comparison that treats a null group and "DEFAULT"
 * as the same group.
 */
package org.talend.utils.jobconductor;

public final class QuartzConstants {

    public static final String GROUP_JOB_CONDUCTOR = "JOB_CONDUCTOR";

    public static final String GROUP_SYSTEM = "SYSTEM";

    public static final String GROUP_DATABASE_SVN_BACKUP = "DATABASE_SVN_BACKUP";

    private QuartzConstants() {

    }

    /**
     * Compares two group names, treating null and "DEFAULT" as the same group.
     */
    public static boolean equals(String group1, String group2) {
        // The comparison is case-sensitive. For example, equals(null, "DEFAULT") is true, while
        // equals("default", null) is false.
        if (group1 == group2 || (group1 != null && group1.equals(group2)) || (group1 == null && "DEFAULT".equals(group2))
                || ("DEFAULT".equals(group1) && group2 == null)) {
            return true;
        } else {
            return false;
        }
    }

}
