// Stand-in for the Studio's licence constants: the product types a licence grants.
package org.talend.commons.model;

public class KeyConstants {

    public enum ProjectType {
        DI,
        DQ,
        MDM,
        ESB
    }
}
