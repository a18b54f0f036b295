// Stand-in for the Studio's repository object with its state.
package org.talend.core.model.repository;

public interface IRepositoryObject extends IRepositoryViewObject {

    boolean isModified();
}
