// Stand-in for the Studio's names of common parameters.
package org.talend.designer.core.model.components;

public enum EParameterName {
    UNIQUE_NAME;

    public String getName() {
        return name();
    }
}
