// Stand-in for the Studio's repository images (blank placeholders, see ImageProvider).
package org.talend.repository.ui;

public enum ERepositoryImages {
    ADD_ICON,
    CONNECTOR_ICON,
    DEFAULT_COMPONENT_ICON,
    DEFAULT_PROCESS_ICON,
    DELETE_PROJECT_ACTION,
    MODIFIED_ICON,
    NEW_PROJECT_ACTION,
    SCHEMA_ICON
}
