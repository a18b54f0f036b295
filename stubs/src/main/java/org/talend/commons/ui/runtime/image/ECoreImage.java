// Stand-in for the Studio's core images (blank placeholders, see ImageProvider).
package org.talend.commons.ui.runtime.image;

public enum ECoreImage implements IImage {
    COMPARE_ICON,
    METADATA_TABLE_ICON,
    METADATA_HEADERFOOTER_ICON,
    ROUTINE_ICON
}
