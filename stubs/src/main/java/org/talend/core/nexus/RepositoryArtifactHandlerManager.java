// Stand-in for the Studio's artifact repository access, over a folder laid out like a Maven repository: search lists
// the artifacts of a group at a version; resolve copies one into the local repository that the resolver was set to
// (org.ops4j.pax.url.mvn.localRepository).
package org.talend.core.nexus;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.talend.core.runtime.maven.MavenArtifact;

public class RepositoryArtifactHandlerManager {

    /**
     * The account in server is never used here, while the Studio's handler signs in to the remote
     * repository with it.
     */
    public static IRepositoryArtifactHandler getRepositoryHandler(ArtifactRepositoryBean server) {
        if (server == null || !new File(server.getServer()).isDirectory()) {
            return null;
        }
        File root = new File(server.getServer());
        return new IRepositoryArtifactHandler() {

            private Dictionary<String, String> resolver = new Hashtable<>();

            // fromRelease and fromSnapshot are ignored, so every matching version folder is
            // searched, while the Studio's handler limits the search to the release or snapshot
            // repository they select.
            @Override
            public List<MavenArtifact> search(String groupId, String artifactId, String version, boolean fromRelease,
                    boolean fromSnapshot) {
                List<MavenArtifact> found = new ArrayList<>();
                File[] artifacts = new File(root, groupId.replace('.', '/')).listFiles();
                for (File artifact : artifacts == null ? new File[0] : artifacts) {
                    File[] files = new File(artifact, version).listFiles();
                    if ((artifactId == null || artifactId.equals(artifact.getName())) && files != null) {
                        for (File file : files) {
                            String prefix = artifact.getName() + '-' + version + '.';
                            if (file.getName().startsWith(prefix)) {
                                MavenArtifact result = new MavenArtifact();
                                result.setGroupId(groupId);
                                result.setArtifactId(artifact.getName());
                                result.setVersion(version);
                                result.setType(file.getName().substring(prefix.length()));
                                result.setRepositoryUrl(root.toURI().toString());
                                found.add(result);
                            }
                        }
                    }
                }
                return found;
            }

            @Override
            public File resolve(String mvnUrl) throws Exception {
                String[] parts = mvnUrl.substring("mvn:".length()).split("/");
                String path = parts[0].replace('.', '/') + '/' + parts[1] + '/' + parts[2] + '/' + parts[1] + '-' + parts[2] + '.'
                        + parts[3];
                File local = new File(resolver.get("org.ops4j.pax.url.mvn.localRepository"), path);
                local.getParentFile().mkdirs();
                Files.copy(new File(root, path).toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return local;
            }

            @Override
            public void updateMavenResolver(String resolverKey, Dictionary<String, String> properties) {
                resolver = properties;
            }
        };
    }
}
