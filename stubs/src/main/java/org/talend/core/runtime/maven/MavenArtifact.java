// Stand-in for the Studio's Maven artifact coordinates.
package org.talend.core.runtime.maven;

public class MavenArtifact {

    private String groupId;

    private String artifactId;

    private String version;

    private String type;

    /**
     * This stub has no setter for classifier, so it stays null and getClassifier always returns
     * null; the Studio's class lets a classifier be set.
     */
    private String classifier;

    private String repositoryUrl;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassifier() {
        return classifier;
    }

    public String getRepositoryUrl() {
        return repositoryUrl;
    }

    public void setRepositoryUrl(String repositoryUrl) {
        this.repositoryUrl = repositoryUrl;
    }
}
