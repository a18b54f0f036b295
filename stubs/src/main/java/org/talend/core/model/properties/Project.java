// Stand-in for the Studio's stored project: a local project has no remote URL.
package org.talend.core.model.properties;

public class Project {

    public String getUrl() {
        return null;
    }
}
