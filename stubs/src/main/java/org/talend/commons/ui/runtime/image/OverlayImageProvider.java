// Stand-in for the Studio's image overlays: the "new" mark on an image (a blank placeholder, see ImageProvider).
package org.talend.commons.ui.runtime.image;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class OverlayImageProvider {

    public static ImageDescriptor getImageWithNew(Image image) {
        return new OverlayImage(image, ImageProvider.getImageDesc(ECoreImage.COMPARE_ICON), OverlayImage.EPosition.TOP_RIGHT);
    }
}
