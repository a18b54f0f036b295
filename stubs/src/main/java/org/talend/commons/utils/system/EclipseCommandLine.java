// Stand-in for the Studio's command line of its next start: the options are kept in the system property
// eclipse.exitdata, as Eclipse reads them at a restart.
package org.talend.commons.utils.system;

public class EclipseCommandLine {

    public static void updateOrCreateExitDataPropertyWithCommand(String command, String value, boolean delete) {
        updateOrCreateExitDataPropertyWithCommand(command, value, delete, false);
    }

    public static void updateOrCreateExitDataPropertyWithCommand(String command, String value, boolean delete,
            boolean isOption) {
        StringBuilder exitData = new StringBuilder();
        String[] lines = System.getProperty("eclipse.exitdata", "").split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].equals(command)) {
                i += isOption ? 0 : 1;
            } else if (!lines[i].isEmpty()) {
                exitData.append(lines[i]).append('\n');
            }
        }
        if (!delete) {
            exitData.append(command).append('\n');
            if (!isOption) {
                exitData.append(value).append('\n');
            }
        }
        System.setProperty("eclipse.exitdata", exitData.toString());
    }
}
