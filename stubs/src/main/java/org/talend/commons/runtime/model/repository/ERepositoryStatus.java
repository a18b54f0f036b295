// Stand-in for the Studio's status of a repository object.
package org.talend.commons.runtime.model.repository;

public enum ERepositoryStatus {
    DEFAULT,
    DELETED
}
