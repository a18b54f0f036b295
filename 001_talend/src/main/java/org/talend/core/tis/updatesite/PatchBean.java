/*
 * Wraps a Maven artifact for plain-zip patches and for installed-patch records.
 */
package org.talend.core.tis.updatesite;

import org.talend.core.runtime.maven.MavenArtifact;

public class PatchBean extends AbstractUpdateSiteBean {


    public PatchBean(MavenArtifact artifact) {
        super(artifact);
    }

    private String getClassifier(String classifer) {
        return classifer;
    }
}
