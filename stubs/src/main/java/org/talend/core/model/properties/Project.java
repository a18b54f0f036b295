// Stand-in for the Studio's stored project (talend.project): a local project has no remote URL; its product type
// and big data flag.
package org.talend.core.model.properties;

public class Project {

    private boolean bigData;

    private String type;

    public boolean isBigData() {
        return bigData;
    }

    public void setBigData(boolean bigData) {
        this.bigData = bigData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return null;
    }
}
