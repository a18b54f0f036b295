// Stand-in for the Studio's node of the repository tree.
package org.talend.repository.model;

public interface IRepositoryNode {

    enum EProperties {
        LABEL,
        CONTENT_TYPE
    }
}
