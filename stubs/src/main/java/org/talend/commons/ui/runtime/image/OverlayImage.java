// Stand-in for the Studio's image with a small image drawn over one of its corners.
package org.talend.commons.ui.runtime.image;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

public class OverlayImage extends CompositeImageDescriptor {

    public enum EPosition {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    private final Image base;

    private final ImageDescriptor overlay;

    private final EPosition position;

    public OverlayImage(Image base, ImageDescriptor overlay, EPosition position) {
        this.base = base;
        this.overlay = overlay;
        this.position = position;
    }

    @Override
    protected void drawCompositeImage(int width, int height) {
        drawImage(base::getImageData, 0, 0);
        ImageData data = overlay.getImageData(100);
        int x = position == EPosition.TOP_RIGHT || position == EPosition.BOTTOM_RIGHT ? width - data.width : 0;
        int y = position == EPosition.BOTTOM_LEFT || position == EPosition.BOTTOM_RIGHT ? height - data.height : 0;
        drawImage(zoom -> overlay.getImageData(zoom), x, y);
    }

    @Override
    protected Point getSize() {
        return new Point(base.getBounds().width, base.getBounds().height);
    }
}
