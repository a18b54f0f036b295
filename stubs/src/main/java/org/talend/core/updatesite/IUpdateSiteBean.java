// Stand-in for the Studio's patch or update site, as a Maven artifact.
package org.talend.core.updatesite;

public interface IUpdateSiteBean {

    String getGroupID();

    String getArtifactID();

    String getVersion();

    String getPackaging();

    String getClassifier();
}
