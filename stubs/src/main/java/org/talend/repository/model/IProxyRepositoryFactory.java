// Stand-in for the Studio's repository.
package org.talend.repository.model;

import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.IRepositoryViewObject;

public interface IProxyRepositoryFactory {

    void save(Item item, boolean isMigrationTask) throws PersistenceException;

    default void save(Item item) throws PersistenceException {
        save(item, false);
    }

    String getNextId();

    void create(Item item, IPath path) throws PersistenceException;

    boolean isPotentiallyEditable(IRepositoryViewObject object);

    List<IRepositoryViewObject> getAllVersion(String id) throws PersistenceException;

    boolean isUserReadOnlyOnCurrentProject();

    boolean isLocalConnectionProvider();
}
