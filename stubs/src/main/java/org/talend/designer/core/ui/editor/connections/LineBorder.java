// Stand-in for the Studio's border drawn on some sides of a figure.
package org.talend.designer.core.ui.editor.connections;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class LineBorder extends org.eclipse.draw2d.LineBorder {

    private final int sides;

    public LineBorder(Color color, int sides) {
        super(color, 1);
        this.sides = sides;
    }

    @Override
    public void paint(IFigure figure, Graphics graphics, Insets insets) {
        Rectangle r = getPaintRectangle(figure, insets).getResized(-1, -1);
        graphics.setForegroundColor(getColor());
        if ((sides & SWT.TOP) != 0) {
            graphics.drawLine(r.getTopLeft(), r.getTopRight());
        }
        if ((sides & SWT.BOTTOM) != 0) {
            graphics.drawLine(r.getBottomLeft(), r.getBottomRight());
        }
        if ((sides & SWT.LEFT) != 0) {
            graphics.drawLine(r.getTopLeft(), r.getBottomLeft());
        }
        if ((sides & SWT.RIGHT) != 0) {
            graphics.drawLine(r.getTopRight(), r.getBottomRight());
        }
    }
}
