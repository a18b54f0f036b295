// Stand-in for the Studio's repository connection: the stand-in repository is local, never offline nor read-only.
package org.talend.core.context;

public class RepositoryContext {

    public boolean isOffline() {
        return false;
    }

    public boolean isEditableAsReadOnly() {
        return false;
    }
}
