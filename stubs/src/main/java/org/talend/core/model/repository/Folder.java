// Stand-in for the Studio's repository folder.
package org.talend.core.model.repository;

public abstract class Folder implements IRepositoryViewObject {
}
