// Stand-in for the Studio's context: the repository context of the session.
package org.talend.core.context;

public class Context {

    private final RepositoryContext repositoryContext = new RepositoryContext();

    public Object getProperty(String key) {
        return "repositoryContext".equals(key) ? repositoryContext : null;
    }
}
