// Stand-in for the Studio's repository user.
package org.talend.core.model.properties;

public class User {

    private final String login;

    public User(String login) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }
}
