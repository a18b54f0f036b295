// Stand-in for the Studio's image helper: saves an image to a file.
package org.talend.commons.ui.runtime.image;

import java.io.File;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

public class ImageUtils {

    public static void save(Image image, String path, int format) {
        new File(path).getParentFile().mkdirs();
        ImageLoader loader = new ImageLoader();
        loader.data = new ImageData[] { image.getImageData() };
        loader.save(path, format);
    }
}
