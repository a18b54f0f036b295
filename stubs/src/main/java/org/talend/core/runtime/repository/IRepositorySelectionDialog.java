// Stand-in for the Studio's dialog that picks a repository object.
package org.talend.core.runtime.repository;

import org.talend.core.model.repository.IRepositoryViewObject;

public interface IRepositorySelectionDialog {

    int open();

    IRepositoryViewObject getSelectedObj();
}
