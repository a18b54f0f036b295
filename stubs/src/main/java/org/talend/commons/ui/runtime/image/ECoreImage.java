// Stand-in for the Studio's core images (blank placeholders, see ImageProvider).
package org.talend.commons.ui.runtime.image;

public enum ECoreImage {
    COMPARE_ICON
}
