/*
 * Hosts the draw2d figure tree that displays a CompareDiffChangesRoot inside a CompareResultView.
 * The constructor sets the body layout and then calls init, which installs the initial contents
 * and sets up a white canvas. setInput swaps in figures built by DataCompareFigureFactory,
 * disposing the previous root first. saveOutlinePicture paints the whole tree, not just the
 * visible part, into an image that it stores on the model as its screenshot.
 */
package org.talend.core.tis.showchanges.ui.body;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.RangeModel;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.talend.commons.ui.swt.geftree.figure.TreeRoot;
import org.talend.commons.ui.swt.geftree.ui.TreeBodyUI;
import org.talend.commons.utils.workbench.preferences.GlobalConstant;
import org.talend.core.tis.showchanges.model.CompareDiffChangesRoot;
import org.talend.core.tis.showchanges.model.figure.CompareDataElementFigure;
import org.talend.core.tis.showchanges.tool.DataCompareFigureFactory;
import org.talend.core.tis.showchanges.ui.view.CompareResultView;

public class CompareBodyUI extends TreeBodyUI {

    private final CompareResultView comResView;

    private TreeRoot root;

    private CompareDataElementFigure figure;

    public CompareBodyUI(CompareResultView comResView) {
        super(comResView);

        this.comResView = comResView;

        this.body.setLayout(this.comResView.getUIHelper().createGridLayout(1));

        this.init();
    }

    /**
     * Runs from the constructor after the body layout is set, and starts from setInput with no
     * model.
     */
    @Override
    public void init() {
        this.setInput(null);

        this.getFigureCanvas().setBackground(ColorConstants.white);

        // Tracking both directions sizes the contents to the viewport, so figures are laid out to
        // the visible area.
        this.getFigureCanvas().getViewport().setContentsTracksHeight(true);
        this.getFigureCanvas().getViewport().setContentsTracksWidth(true);

        this.getFigureCanvas().setLayoutData(new GridData(GridData.FILL_BOTH));

    }

    public CompareResultView getCompareResultView() {
        return this.comResView;
    }

    public FigureCanvas getFigureCanvas() {
        return this.figureCanvas;
    }

    /**
     * The old root is disposed before it is replaced, and the new root is revalidated so layout
     * runs for the fresh contents.
     */
    public void setInput(CompareDiffChangesRoot rootElement) {
        if (root != null)
            root.dispose();
        DataCompareFigureFactory factory = DataCompareFigureFactory.getFactory();
        root = factory.createTreeRootFigures(rootElement);
        this.getFigureCanvas().setContents(root);

        root.revalidate();
    }

    /**
     * Does nothing for a null model, or when the canvas has no visible width or scroll height. The
     * global flag is raised while painting and lowered on both return paths after it.
     */
    protected void saveOutlinePicture(CompareDiffChangesRoot rootElement) {
        if (rootElement == null) {
            return;
        }

        GlobalConstant.generatingScreenShoot = true;

        int w;
        int h;

        w = this.getFigureCanvas().getClientArea().width;
        // The scrollbar maximum stands for the full scrollable height, not just the visible part.
        h = this.getFigureCanvas().getVerticalBar().getMaximum();

        if (this.getFigureCanvas() == null || w <= 0 || h <= 0) {
            GlobalConstant.generatingScreenShoot = false;
            return;
        }

        Image img = new Image(null, w, h);
        GC gc = new GC(img);
        this.getFigureCanvas().getLightweightSystem().paint(gc);

        // The final image takes the root figure's preferred size so the whole tree fits; for
        // example, a tree preferring 400 by 1200 gives a 400 by 1200 image even when only a part
        // is on screen.
        w = root.getPreferredSize().width;
        h = root.getPreferredSize().height;

        gc.dispose();
        img.dispose();
        img = new Image(null, w, h);

        gc = new GC(img);

        Graphics graphics = new SWTGraphics(gc);

        this.getFigureCanvas().getVerticalBar().setSelection(0);

        // paint the whole content from the top, then restore the scroll range
        RangeModel model = this.getFigureCanvas().getViewport().getVerticalRangeModel();
        int max = model.getMaximum();

        model.setAll(0, 0, 0);
        this.getFigureCanvas().getLightweightSystem().paint(gc);
        this.getFigureCanvas().getViewport().paint(graphics);
        graphics.dispose();
        gc.dispose();

        ImageDescriptor imagedes = ImageDescriptor.createFromImageData(img.getImageData());
        rootElement.setScreenshot(imagedes);

        img.dispose();
        model.setAll(0, 0, max);

        GlobalConstant.generatingScreenShoot = false;

    }

    /**
     * Deselects the figure selected before, then marks the given figure selected and remembers it;
     * a null argument only clears the selection.
     */
    public void setSelected(CompareDataElementFigure figure) {
        if (this.figure != null) {
            this.figure.setSelected(false);
        }
        this.figure = figure;
        if (this.figure != null) {
            this.figure.setSelected(true);
        }
    }

}
