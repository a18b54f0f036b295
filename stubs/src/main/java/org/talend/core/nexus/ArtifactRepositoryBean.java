// Stand-in for the Studio's artifact repository server: its URL and account.
package org.talend.core.nexus;

public class ArtifactRepositoryBean {

    private final String server;

    private final String userName;

    private final String password;

    public ArtifactRepositoryBean(String server, String userName, String password) {
        this.server = server;
        this.userName = userName;
        this.password = password;
    }

    public String getServer() {
        return server;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
