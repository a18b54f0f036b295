/*
 * Re-saves each migrated item, unchanged, through the repository's proxy factory, and reports
 * success without an alert. Any exception raised while looking up the service or saving is handled
 * here and turned into a failure result, so it never reaches the caller.
 */
package org.talend.core.tis.migration;

import java.util.Date;
import java.util.GregorianCalendar;

import org.talend.commons.exception.ExceptionHandler;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.migration.AbstractItemMigrationTask;
import org.talend.core.model.properties.Item;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.talend.repository.model.IRepositoryService;

public class ItemSaveTriggerWholeDocMigrationTask extends AbstractItemMigrationTask {

    @Override
    public Date getOrder() {
        // GregorianCalendar months are zero-based, so the 2 here is the third month; the instant
        // sets this task's place in the migration order.
        GregorianCalendar gc = new GregorianCalendar(2018, 2, 27, 12, 0, 0);
        return gc.getTime();
    }

    @Override
    public ExecutionResult execute(Item item) {
        try {
            IRepositoryService service = GlobalServiceRegister.getDefault().getService(IRepositoryService.class);
            IProxyRepositoryFactory factory = service.getProxyRepositoryFactory();
            // The item is written back as it stands.
            factory.save(item,true);
            return ExecutionResult.SUCCESS_NO_ALERT;
        } catch (Exception e) {
            ExceptionHandler.process(e);
            return ExecutionResult.FAILURE;
        }
    }

}
