// Stand-in for the Studio's migration task run on each item.
package org.talend.core.model.migration;

import java.util.Date;

import org.talend.core.model.properties.Item;

public abstract class AbstractItemMigrationTask {

    public enum ExecutionResult {
        SUCCESS_WITH_ALERT,
        SUCCESS_NO_ALERT,
        NOTHING_TO_DO,
        FAILURE
    }

    public abstract Date getOrder();

    public abstract ExecutionResult execute(Item item);
}
