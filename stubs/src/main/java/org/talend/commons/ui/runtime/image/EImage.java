// Stand-in for the Studio's common images (blank placeholders, see ImageProvider).
package org.talend.commons.ui.runtime.image;

public enum EImage {
    EXPORT_ZIP_ICON,
    TRACES_EXPAND,
    TRACES_COLLAPSE
}
