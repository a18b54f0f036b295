// Stand-in for the Studio's repository service.
package org.talend.repository.model;

public interface IRepositoryService {

    IProxyRepositoryFactory getProxyRepositoryFactory();

    RepositoryNode getRepositoryNode(String id, boolean expanded);
}
