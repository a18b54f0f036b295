/*
 * Builds the map that ImportValidator.validGP checks. Its date is the earlier of the product and
 * project end dates, keyed by "no" when signatures are ignored or by the configured company name
 * otherwise. A migration token naming the same company can move that date later, never earlier.
 * Because the ignore path leaves companyName null, the token is applied only on the signed path,
 * and the map never holds more than one key.
 */
package org.talend.core.tis.data;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.talend.configurator.common.config.TalendConfiguratorManager;
import org.talend.configurator.common.utils.ConfiguratorHelper;
import org.talend.core.tis.xml.KeyStoreManager;

public class SignatureSettings {

    /**
     * A single KeyStoreManager, created when the class loads and shared by every caller.
     */
    private final static KeyStoreManager jksManager = new KeyStoreManager();

    public static KeyStoreManager getKeyStoreManager() {
        return jksManager;
    }

    /**
     * The key is "no" if ignoreSign is true, otherwise the company name.<br>
     * The map size should be only one or zero.
     */
    public static Map<String, Date> getGPTime() {
        Map<String, Date> migrationTokenTime = ProductDateHelper.getMigrationTokenTime();
        // A null date counts as absent: with one end date missing the other is used, and with both
        // missing gpTime is null.
        Date gpTime = getLowestDate(ProductDateHelper.getProductGPTime(), ProductDateHelper.getProjectGPTime());
        Map<String, Date> result = new HashMap<String, Date>();
        String companyName = null;
        if (ImportValidator.ignoreSign()) {
            // A null gpTime is still stored here, and validGP accepts a null end date under the
            // "no" key.
            result.put("no", gpTime); //$NON-NLS-1$
        } else {
            try {
                TalendConfiguratorManager manager = ConfiguratorHelper.getManager();
                companyName = manager.getCompanyName();
                // When the company name is known but no end date exists, the map stays empty
                // unless the token below matches.
                if (gpTime != null) {
                    result.put(companyName, gpTime);
                }
            } catch (Throwable e) {
                // nothing
            }
        }
        if (companyName != null && !migrationTokenTime.isEmpty()) {
            // the migration token holds a single entry
            String name = migrationTokenTime.keySet().iterator().next();
            if (name.equals(companyName)) {
                Date paramDate = migrationTokenTime.get(name);
                // The later date wins, e.g. a token date after gpTime extends the period, and a
                // null gpTime leaves the token date alone.
                result.put(companyName, getLatestDate(paramDate, gpTime));
            }
        }

        return result;
    }

    private static Date getLatestDate(Date date1, Date date2) {
        if (date1 == null) {
            return date2;
        }
        if (date2 == null) {
            return date1;
        }
        if (date1.before(date2)) {
            return date2;
        }
        return date1;
    }

    private static Date getLowestDate(Date date1, Date date2) {
        if (date1 == null) {
            return date2;
        }
        if (date2 == null) {
            return date1;
        }
        if (date1.before(date2)) {
            return date1;
        }
        return date2;
    }
}
