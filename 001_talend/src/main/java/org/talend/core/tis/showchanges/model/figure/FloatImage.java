/*
 * Overlay image that reports the base image's width and height as its size, overriding the size
 * OverlayImage computes.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.talend.commons.ui.runtime.image.OverlayImage;

public class FloatImage extends OverlayImage {

    private Image baseImage;

    public FloatImage(final Image baseImage, final ImageDescriptor overlay, final EPosition position) {
        super(baseImage, overlay, position);
        this.baseImage = baseImage;
    }

    @Override
    protected Point getSize() {
        // Bounds are read on every call, so the base image must stay undisposed.
        int w = baseImage.getBounds().width;
        int h = baseImage.getBounds().height;
        return new Point(w, h);
    }

}
