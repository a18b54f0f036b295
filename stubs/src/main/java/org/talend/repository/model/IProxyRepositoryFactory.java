// Stand-in for the Studio's repository.
package org.talend.repository.model;

import java.util.List;

import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.IRepositoryViewObject;

public interface IProxyRepositoryFactory {

    void save(Item item, boolean isMigrationTask) throws PersistenceException;

    List<IRepositoryViewObject> getAllVersion(String id) throws PersistenceException;

    boolean isUserReadOnlyOnCurrentProject();

    boolean isLocalConnectionProvider();
}
