// Stand-in for the Studio's kinds of connection.
package org.talend.core.model.process;

public enum EConnectionType {
    FLOW_MAIN,
    ON_COMPONENT_OK,
    ON_SUBJOB_OK,
    PARALLELIZE;

    /** The kind of a connection written with the connector name of an item file. */
    public static EConnectionType getTypeFromName(String name) {
        switch (String.valueOf(name)) {
        case "COMPONENT_OK":
            return ON_COMPONENT_OK;
        case "SUBJOB_OK":
            return ON_SUBJOB_OK;
        case "PARALLELIZE":
            return PARALLELIZE;
        default:
            return FLOW_MAIN;
        }
    }
}
