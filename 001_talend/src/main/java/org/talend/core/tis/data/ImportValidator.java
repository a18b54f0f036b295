/*
 * Decides whether an import may proceed by checking the single entry that
 * SignatureSettings.getGPTime returns. Unless ignoreSign holds, the entry's key must equal the
 * customer name read from the first line of the object file. Its end date must also not have
 * passed. ignoreSign relaxes the name check when a JUnit application is running, or when the
 * object file is absent in development or headless mode. Every failure path, including any thrown
 * error, yields false.
 */
package org.talend.core.tis.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.talend.commons.CommonsPlugin;
import org.talend.configurator.common.utils.Utils;

public class ImportValidator {

    /**
     * Valid Signature of import first, then validate the gp time.
     */
    public static boolean validGP() {
        // Throwable is caught, so any failure while building the time map, even an Error, counts
        // as invalid rather than propagating.
        try {
            Map<String, Date> tpTime = SignatureSettings.getGPTime();
            if (tpTime == null || tpTime.isEmpty()) {
                return false;
            }
            // Only the first key is read; getGPTime puts at most one key into its map, so this is
            // the entry to check.
            String name = tpTime.keySet().iterator().next();
            if (!ignoreSign()) {
                String customer = getCustomer();
                if (customer == null || !customer.equals(name)) {
                    return false;
                }
            }
            // A null end date passes; otherwise the end must still lie in the future, e.g. an end
            // date one millisecond before now returns false.
            Date time = tpTime.get(name);
            if (time != null && time.getTime() < System.currentTimeMillis()) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            // nothing
        }
        return false;
    }

    /**
     * The job signature is not needed when running under JUnit, or when no object file exists in development or
     * headless mode.
     */
    public static boolean ignoreSign() {
        if (isJunitWorking()) {
            // Junit running job
            return true;
        }
        if (!existed()) {
            if (Platform.inDevelopmentMode() || CommonsPlugin.isHeadless()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isJunitWorking() {
        String[] args = Platform.getCommandLineArgs();
        String applicationId = null;
        // The loop stops one short of the end so that args[i + 1] is always in range; if
        // -application appears twice, the later value wins.
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equalsIgnoreCase("-application")) //$NON-NLS-1$
            {
                applicationId = args[i + 1];
            }
        }
        if (applicationId != null && (applicationId.equals("org.eclipse.swtbot.eclipse.junit.headless.swtbottestapplication") //$NON-NLS-1$
                || applicationId.equals("org.eclipse.pde.junit.runtime.uitestapplication")) //$NON-NLS-1$
        ) {
            return true;
        }
        return false;
    }

    public static boolean existed() {
        File objectFile = Utils.getObjectFile();
        if (objectFile != null && objectFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Only the first line is read, and it must split on "_" into exactly two parts: "abc_123"
     * yields "abc", while "abc" or "a_b_c" yields null, as does a missing file, an empty file or
     * an IOException.
     */
    static String getCustomer() {
        BufferedReader reader = null;
        try {
            File objectFile = Utils.getObjectFile();
            if (objectFile != null && objectFile.exists()) {
                reader = new BufferedReader(new FileReader(objectFile));
                String line = reader.readLine();
                if (line == null) {
                    return null;
                }
                String[] split = line.split("_"); //$NON-NLS-1$
                if (split.length == 2) {
                    return split[0];
                }
                return null;
            }
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }
}
