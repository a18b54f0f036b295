// Stand-in for the Studio's image registry. The Studio's art can't be had: each image key gives a blank
// (transparent) 16x16 placeholder.
package org.talend.commons.ui.runtime.image;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

public class ImageProvider {

    private static final Map<Object, Image> IMAGES = new HashMap<>();

    public static ImageDescriptor getImageDesc(Enum<?> image) {
        return ImageDescriptor.createFromImageDataProvider(zoom -> {
            ImageData blank = new ImageData(16, 16, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
            blank.alphaData = new byte[16 * 16];
            return blank;
        });
    }

    public static Image getImage(Enum<?> image) {
        return IMAGES.computeIfAbsent(image, key -> getImageDesc(image).createImage(Display.getDefault()));
    }

    public static Image getImage(ImageDescriptor descriptor) {
        return IMAGES.computeIfAbsent(descriptor, key -> descriptor.createImage(Display.getDefault()));
    }
}
