// Stand-in for the Studio's image key.
package org.talend.commons.ui.runtime.image;

public interface IImage {
}
