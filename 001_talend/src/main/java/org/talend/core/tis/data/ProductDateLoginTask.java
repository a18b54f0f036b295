/*
 * Runs as a command-line-capable login task that records a first-use timestamp and a last-use
 * timestamp in two places. One copy is a .productdata file in a bundle's data area; the other is
 * the eclipse.inf of that bundle's first installed copy. getFiles, findInfFile and
 * findOldestBundle locate both files, and run loads them as properties. run accepts the stored
 * start only when both copies agree and no recorded time is more than a day ahead of the clock or
 * of the other, then publishes it as the product.date.id system property. On a first run it writes
 * the current time to both copies; on a mismatch or a missing key it leaves the property
 * untouched. ProductDateHelper also calls run directly when that property is absent.
 */
package org.talend.core.tis.data;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.osgi.framework.Bundle;
import org.talend.commons.CommonsPlugin;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.core.model.utils.TalendPropertiesUtil;
import org.talend.login.AbstractLoginTask;

public class ProductDateLoginTask extends AbstractLoginTask implements IRunnableWithProgress {

    @Override
    public Date getOrder() {
        GregorianCalendar gc = new GregorianCalendar(2018, 1, 16, 12, 0, 0);
        return gc.getTime();
    }

    @Override
    public boolean isCommandlineTask() {
        return true;
    }

    /**
     * Returns the .productdata file of the first bundle that has an eclipse.inf, followed by that eclipse.inf when
     * it is writable.
     */
    private List<File> getFiles() throws IOException {

        List<File> list = new ArrayList<File>();
        File infFile = null;
        Bundle bundle = null;
        // The bundles are tried in this order, and the first whose selected installed copy has an
        // eclipse.inf wins; that same bundle's data area then holds .productdata.
        for (String symbolicName : new String[] { "org.talend.librariesmanager", "org.talend.rcp" }) {//$NON-NLS-1$//$NON-NLS-2$
            File findInfFile = findInfFile(symbolicName);
            if (findInfFile != null) {
                bundle = Platform.getBundle(symbolicName);
                infFile = findInfFile;
                break;
            }
        }
        if (bundle == null) {
            return Collections.emptyList();
        }
        File dataFile = bundle.getDataFile(".productdata"); //$NON-NLS-1$
        list.add(dataFile);
        // A read-only eclipse.inf is left out, leaving one file, so run returns without recording
        // anything.
        if (infFile != null && infFile.canWrite()) {
            list.add(infFile);
        }
        return list;
    }

    private File findInfFile(String symbolicName) throws IOException {
        Bundle bundle = Platform.getBundle(symbolicName);
        if (bundle == null) {
            return null;
        }
        File oldestBundleFile = findOldestBundle(bundle);
        if (oldestBundleFile == null) {
            return null;
        }
        // Only an unpacked directory can contain META-INF/eclipse.inf as a plain File; a jar match
        // returns null.
        if (!oldestBundleFile.isDirectory()) {
            return null;
        }

        File infFile = new File(oldestBundleFile, "META-INF/eclipse.inf");//$NON-NLS-1$
        if (!infFile.exists()) {
            return null;
        }
        return infFile;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        try {
            // A blank product application means a command-line run, and nothing is read or
            // written.
            if (StringUtils.isBlank(TalendPropertiesUtil.getProductApp())) {
                // skip for commandline.
                return;
            }
            List<File> files = getFiles();
            if (files == null || files.isEmpty() || files.size() < 2) {
                return;
            }
            long currentDatetime = ProductDateHelper.getCurrentTime();

            String currentDataStr = String.valueOf(currentDatetime);

            File dataFile = files.get(0);
            Properties osgiProp = load(dataFile);

            File infFile = files.get(1);
            Properties infProp = load(infFile);

            boolean wrong = false;

            String recordStart = null;
            String recordLast = null;

            String keyStart = ProductDateHelper.keyStart;
            String keyCurrent = ProductDateHelper.keyCurrent;

            // Outcomes: inf holds s and c, and the data file holds an equal s and c, so c is
            // refreshed in both. inf holds s and c, but the data file lacks s, so s is copied over
            // and c refreshed. The data file has s without c, the values differ, or inf lacks c,
            // so the state is wrong.
            if (infProp.containsKey(keyStart)) {// second or more times
                String sValue1 = infProp.getProperty(keyStart);
                if (infProp.containsKey(keyCurrent)) {
                    String cValue1 = infProp.getProperty(keyCurrent);
                    if (osgiProp.containsKey(keyStart)) {
                        if (osgiProp.containsKey(keyCurrent)) {
                            String sValue2 = osgiProp.getProperty(keyStart);
                            String cValue2 = osgiProp.getProperty(keyCurrent);
                            if (sValue1.equals(sValue2) && cValue1.equals(cValue2)) {
                                // fine
                                infProp.put(keyCurrent, currentDataStr);
                                save(infProp, infFile);
                                osgiProp.put(keyCurrent, currentDataStr);
                                save(osgiProp, dataFile);
                                // recordLast keeps the previous c value rather than the time just
                                // written, so the checks below compare the clock with the prior
                                // login.
                                recordStart = sValue1;
                                recordLast = cValue1;
                            } else {
                                // key broken
                                wrong = true;
                            }
                        } else {
                            wrong = true;
                        }
                    } else {// first
                        infProp.put(keyCurrent, currentDataStr);
                        save(infProp, infFile);

                        osgiProp.put(keyStart, sValue1);
                        osgiProp.put(keyCurrent, currentDataStr);
                        save(osgiProp, dataFile);

                        recordStart = sValue1;
                        recordLast = cValue1;
                    }

                } else {
                    wrong = true;
                }
            } else { // first
                // inf has no start yet, so both files are overwritten with the current time,
                // whatever the data file held before.
                infProp.put(keyStart, currentDataStr);
                infProp.put(keyCurrent, currentDataStr);
                save(infProp, infFile);

                osgiProp.put(keyStart, currentDataStr);
                osgiProp.put(keyCurrent, currentDataStr);
                save(osgiProp, dataFile);

                recordStart = currentDataStr;
                recordLast = currentDataStr;
            }

            // With the one-day tolerance of 86,400,000 ms, a last time two days ahead gives now -
            // last + diff = -86,400,000, which is below zero and marks the state wrong; twelve
            // hours ahead passes. The same rule applies to start versus now and to last versus
            // start.
            if (recordStart != null && recordLast != null) {
                // the recorded times must not lie in the future, beyond a one-day tolerance
                try {
                    long start = Long.parseLong(recordStart);
                    long last = Long.parseLong(recordLast);
                    long timeDiff = ProductDateHelper.getTimeDiff();
                    if (currentDatetime - last + timeDiff < 0 || currentDatetime - start + timeDiff < 0
                            || last - start + timeDiff < 0) {
                        wrong = true;
                    }
                } catch (NumberFormatException e) {
                    wrong = true;
                }
            }

            if (!wrong) {
                // success
                if (StringUtils.isNotBlank(recordStart)) {
                    System.setProperty(ProductDateHelper.prodDateId, recordStart);
                }
            }
        } catch (Exception e) {
            // All exceptions stop here and are reported only in debug mode, so the declared
            // InvocationTargetException and InterruptedException never escape from this body.
            if (CommonsPlugin.isDebugMode()) {
                ExceptionHandler.process(e);
            }
        }
    }

    /**
     * A missing file yields empty Properties, which run treats as having no keys, i.e. a first
     * use.
     */
    private Properties load(File file) throws IOException {
        Properties prop = new Properties();
        FileInputStream fis = null;
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                prop.load(fis);
            }

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return prop;
    }

    /**
     * Nothing is written when the parent directory does not exist; Properties.store with a null
     * comment still writes its timestamp header line.
     */
    private void save(Properties prop, File file) throws IOException {
        if (file.getParentFile().exists()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                prop.store(fos, null);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Matches entries in the install's plugins folder named "<symbolicName>_" followed by
     * anything, whether jars or directories. It picks the first in File's natural ordering, which
     * compares path names as strings.
     */
    private File findOldestBundle(Bundle bundle) throws IOException {
        final String bundleName = bundle.getSymbolicName();
        final String bundlePrefix = bundleName + '_';

        URL pluginsURL = Platform.getInstallLocation().getDataArea("plugins");//$NON-NLS-1$
        File pluginsFolder = new File(pluginsURL.getPath());

        File[] all = pluginsFolder.listFiles(new FileFilter() {

            @Override
            public boolean accept(File f) {
                if (f.getName().startsWith(bundlePrefix)) {
                    if ((f.isFile() && f.getName().endsWith(".jar")) || f.isDirectory()) {
                        return true;
                    }
                }

                return false;
            }
        });
        // listFiles returns null when the folder is missing or cannot be read, and that case
        // returns null like an empty match.
        if (all != null && all.length > 0) {
            List<File> sortedBundles = new ArrayList<File>(Arrays.asList(all));
            // sorted by filename and get the oldest version
            Collections.sort(sortedBundles);
            File file = sortedBundles.get(0);
            return file;
        }

        return null;
    }
}
