// Stand-in for the Studio's connection to a repository.
package org.talend.core.model.general;

public class ConnectionBean {

    private final String user;

    private final String url;

    public ConnectionBean(String user, String url) {
        this.user = user;
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public String getUrl() {
        return url;
    }
}
