// Stand-in for the Studio's repository.
package org.talend.repository.model;

import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.Item;

public interface IProxyRepositoryFactory {

    void save(Item item, boolean isMigrationTask) throws PersistenceException;
}
