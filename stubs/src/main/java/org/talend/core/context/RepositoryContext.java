// Stand-in for the Studio's repository connection: the stand-in repository is local, never offline nor read-only.
package org.talend.core.context;

import org.talend.core.model.properties.User;

public class RepositoryContext {

    /** The user logged on: the one of the JVM. */
    public User getUser() {
        return new User(System.getProperty("user.name"));
    }

    public boolean isOffline() {
        return false;
    }

    public boolean isEditableAsReadOnly() {
        return false;
    }
}
