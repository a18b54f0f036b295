/*
 * Base for update-site entries that take their Maven coordinates from a MavenArtifact. The group,
 * artifact id, version, packaging (the artifact's type) and URL are read from getArtifact() on
 * every call, so they follow the current artifact.
 */
package org.talend.core.tis.updatesite;

import org.talend.core.runtime.maven.MavenArtifact;
import org.talend.core.updatesite.IUpdateSiteBean;

abstract class AbstractUpdateSiteBean implements IUpdateSiteBean {

    protected MavenArtifact artifact;

    protected String classifer;

    public AbstractUpdateSiteBean(MavenArtifact artifact) {
        this.artifact = artifact;
        // The classifier is copied once here, so later changes to the artifact or to the field do
        // not affect getClassifier. A null artifact throws NullPointerException at this line.
        this.classifer = artifact.getClassifier();
    }

    public String getClassifier() {
        return this.classifer;
    }

    public String getGroupID() {
        return this.getArtifact().getGroupId();
    }

    public String getArtifactID() {
        return this.getArtifact().getArtifactId();
    }

    public String getVersion() {
        return this.getArtifact().getVersion();
    }

    public String getPackaging() {
        return this.getArtifact().getType();
    }

    public String getURL() {
        return this.getArtifact().getRepositoryUrl();
    }

    public MavenArtifact getArtifact() {
        return this.artifact;
    }

}
