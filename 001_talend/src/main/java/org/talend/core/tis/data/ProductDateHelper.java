/*
 * Computes grace-period end dates from two recorded start times: one held in a system property
 * that ProductDateLoginTask sets, and one encrypted in the current project's repository
 * preferences. getEndDate moves each start three months later in UTC. When a start value is
 * missing, each lookup first runs the task that records it and then reads the value again.
 * Failures produce null rather than an exception. getMigrationTokenTime separately decrypts an
 * optional system property into a single name-to-date entry, using a helper that getCrypto builds
 * once from the class name, the major and minor product version and an MD5 of the class name.
 */
package org.talend.core.tis.data;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.osgi.framework.Version;
import org.talend.commons.CommonsPlugin;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.utils.VersionUtils;
import org.talend.core.model.general.Project;
import org.talend.core.runtime.projectsetting.ProjectPreferenceManager;
import org.talend.daikon.security.CryptoHelper;
import org.talend.repository.ProjectManager;
import org.talend.repository.model.migration.RepositoryProjectDateMigrationTask;
import org.talend.utils.string.MD5;

public class ProductDateHelper {

    /**
     * Property key for the first-recorded timestamp, used in both the .productdata file and
     * eclipse.inf.
     */
    static final String keyStart = "s";//$NON-NLS-1$

    /**
     * Property key for the most recently seen timestamp in the same two files.
     */
    static final String keyCurrent = "c";//$NON-NLS-1$

    /**
     * Number of months getEndDate adds to a start time.
     */
    static final int gpMonths = 3;

    /**
     * System property that ProductDateLoginTask sets to the accepted start time in milliseconds.
     */
    final static String prodDateId = "product.date.id";//$NON-NLS-1$

    final static String projDateId = "repository.project.id";//$NON-NLS-1$

    /**
     * System property holding the encrypted migration token.
     */
    final static String migrationTokenKey = "force_import_unsupported_job";//$NON-NLS-1$

    /**
     * Built on the first getCrypto call and reused afterwards.
     */
    private static CryptoHelper cHelper;

    static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Only the major and minor version enter the key, so "7.3.1.abc" and "7.3.2" both contribute
     * "7.3" and can decrypt each other's tokens.
     */
    static CryptoHelper getCrypto() {
        if (cHelper == null) {
            String talendVersion = VersionUtils.getTalendVersion();
            Version v = new Version(talendVersion);
            // ignore the Qualifier
            cHelper = new CryptoHelper(
                    ProductDateHelper.class.getName() + '-' + v.getMajor() + '.' + v.getMinor() + '-'
                            + MD5.getMD5(ProductDateHelper.class.getName().getBytes()));
        }
        return cHelper;
    }

    /**
     * One day in milliseconds: 24 * 60 * 60 = 86400, multiplied by 1000l gives 86,400,000.
     * ProductDateLoginTask uses it as its clock tolerance.
     */
    static long getTimeDiff() {
        return 24 * 60 * 60 * 1000l;
    }

    /**
     * The token must decrypt to "name_millis" with exactly one underscore, e.g. "abc_1000" yields
     * {abc: Date(1000)}. A missing property, a bad decryption or a non-numeric time yields an
     * empty map.
     */
    static Map<String, Date> getMigrationTokenTime() {
        String value = System.getProperty(migrationTokenKey);
        if (value != null && !value.isEmpty()) {
            try {
                String dec = getCrypto().decrypt(value);
                if (dec == null || dec.isEmpty()) {
                    return Collections.emptyMap();
                }
                String[] split = dec.split("_");
                if (split.length != 2) {
                    return Collections.emptyMap();
                }
                String name = split[0];
                long time = Long.parseLong(split[1]);
                Map<String, Date> map = new HashMap<String, Date>();
                map.put(name, new Date(time));
                return map;
            } catch (Throwable e) {
                // nothing
            }
        }
        return Collections.emptyMap();
    }

    static Date getProductGPTime() {
        Date gpTime = null;
        try {
            // When the property is still unset, the login task runs synchronously; it sets the
            // property only when its checks pass, so dateId can remain blank and gpTime stay null.
            String dateId = System.getProperty(prodDateId);
            if (StringUtils.isBlank(dateId)) {
                ProductDateLoginTask loginTask = new ProductDateLoginTask();
                loginTask.run(null);
                dateId = System.getProperty(prodDateId);
            }
            if (StringUtils.isNoneBlank(dateId)) {
                long time = Long.parseLong(dateId);
                gpTime = new Date(time);
            }

        } catch (Throwable e) {
            if (CommonsPlugin.isDebugMode()) {
                ExceptionHandler.process(e);
            }
        }
        return getEndDate(gpTime);
    }

    static Date getProjectGPTime() {
        Date gpTime = null;
        try {
            // With no current project, gpTime stays null and getEndDate returns null.
            Project currentProject = ProjectManager.getInstance().getCurrentProject();
            if (currentProject != null) {
                final ProjectPreferenceManager projectPrefManager = new ProjectPreferenceManager(//
                        "org.talend.repository", //$NON-NLS-1$
                        false);
                String repoProjectId = projectPrefManager.getValue(projDateId);
                if (StringUtils.isBlank(repoProjectId)) {
                    // A missing preference makes the migration task record one for the project,
                    // and reload is needed before the new value can be read back.
                    RepositoryProjectDateMigrationTask task = new RepositoryProjectDateMigrationTask();
                    task.execute(currentProject);
                    projectPrefManager.reload();
                    repoProjectId = projectPrefManager.getValue(projDateId);
                }
                if (StringUtils.isNoneBlank(repoProjectId)) {
                    // This value is decrypted with the default CryptoHelper, not getCrypto, so it
                    // must have been written with that default.
                    String decrypt = CryptoHelper.getDefault().decrypt(repoProjectId);
                    gpTime = new Date(Long.parseLong(decrypt));
                }
            }

        } catch (Throwable e) {
            if (CommonsPlugin.isDebugMode()) {
                ExceptionHandler.process(e);
            }
        }
        return getEndDate(gpTime);
    }

    /**
     * A null start stays null. plusMonths clamps to the last day of the target month, so a start
     * on the 30th of November ends on the last day of February.
     */
    static Date getEndDate(Date gpTime) {
        if (gpTime != null) {
            // end date adjustment:
            LocalDateTime dt = convert(gpTime);
            LocalDateTime newDt = dt.plusMonths(gpMonths);

            return convert(newDt);
        }

        return null;
    }

    /**
     * The same UTC zone is used in both convert methods, so only the month shift changes the
     * instant and local time-zone rules play no part.
     */
    static LocalDateTime convert(Date date) {
        return date.toInstant().atZone(ZoneId.of("UTC")).toLocalDateTime();
    }

    static Date convert(LocalDateTime dt) {
        return Date.from(dt.atZone(ZoneId.of("UTC")).toInstant());
    }
}
