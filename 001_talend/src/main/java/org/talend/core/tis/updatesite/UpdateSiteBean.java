/*
 * Marks an artifact as a p2 update site instead of a plain zip.
 */
package org.talend.core.tis.updatesite;

import org.talend.core.runtime.maven.MavenArtifact;

public class UpdateSiteBean extends AbstractUpdateSiteBean {
    public UpdateSiteBean(MavenArtifact artifact) {
        super(artifact);
    }
}
