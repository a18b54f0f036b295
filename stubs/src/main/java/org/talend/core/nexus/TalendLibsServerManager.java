// Stand-in for the Studio's manager of the Nexus servers. The software update server is the repository that the
// administration URL names: here a folder laid out like a Maven repository (a path or a file: URL).
package org.talend.core.nexus;

public class TalendLibsServerManager {

    private static final TalendLibsServerManager INSTANCE = new TalendLibsServerManager();

    public static TalendLibsServerManager getInstance() {
        return INSTANCE;
    }

    public ArtifactRepositoryBean getSoftwareUpdateNexusServer(String adminUrl, String userName, String password) {
        return adminUrl == null ? null : new ArtifactRepositoryBean(adminUrl.replaceFirst("^file:", ""), userName, password);
    }
}
