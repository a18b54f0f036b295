/*
 * Base figure for one entry of the change comparison tree, built around either a change or a
 * change detail. The constructor stores whichever model it gets, then adds an image figure and an
 * HTML title figure in a ten-column grid; subclasses may replace the layout afterwards. It handles
 * the tree callbacks: hover colouring, selection that spreads to nested entries, a tooltip hint
 * and a paint alpha. Selecting an entry whose change is a ComponentsChanges also selects and flags
 * the matching node in each open Talend designer editor showing the current or SVN process.
 */
package org.talend.core.tis.showchanges.model.figure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.talend.commons.ui.swt.geftree.ITreeAction;
import org.talend.commons.ui.utils.workbench.gef.SimpleHtmlFigure;
import org.talend.core.model.process.INode;
import org.talend.core.model.process.IProcess2;
import org.talend.core.model.properties.Item;
import org.talend.core.tis.showchanges.model.CompareDiffChangesRoot;
import org.talend.core.tis.showchanges.model.changes.ComponentsChanges;
import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.model.detail.ChangeDetail;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;
import org.talend.core.tis.showchanges.tool.DataCompareFigureFactory;
import org.talend.designer.core.ui.AbstractMultiPageTalendEditor;
import org.talend.designer.core.ui.editor.AbstractTalendEditor;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.nodes.NodePart;

public class CompareDataElementFigure extends Figure implements ITreeAction {

    protected boolean selected;

    /**
     * Paint transparency; -1 means not set and paints fully opaque (255).
     */
    private int alpha = -1;

    /**
     * At most one of model and detailModel is set; both stay null for any other object passed to
     * the constructor.
     */
    protected IChanges model;

    protected IChangeDetail detailModel;

    protected Figure titleFig;

    protected SimpleHtmlFigure hintFig;

    private final DataCompareFigureFactory figureFactory;

    /**
     * Model fields are assigned before initTitleFigure, which reads them to pick the image and
     * title; hintFig is created afterwards and is never added as a child, only used as the
     * tooltip.
     */
    public CompareDataElementFigure(final Object model) {
        this.figureFactory = DataCompareFigureFactory.getFactory();
        GridLayout manager = new GridLayout(10, false);
        manager.horizontalSpacing = 2;
        manager.verticalSpacing = 1;
        manager.marginHeight = 1;
        manager.marginWidth = 1;
        if (model instanceof IChanges) {
            this.model = (IChanges) model;
        } else if (model instanceof IChangeDetail) {
            this.detailModel = (IChangeDetail) model;
        }
        setLayoutManager(manager);
        initTitleFigure();
        hintFig = new SimpleHtmlFigure();
        setOpaque(true);
    }

    public void dispose() {
        // a change detail's figure has no change model: its detail is disposed with its change
        if (getModel() != null) {
            getModel().dispose();
        }
        removeAll();
    }

    public IChanges getModel() {
        return this.model;
    }

    public IChangeDetail getDetailModel() {
        return this.detailModel;
    }

    /**
     * The image figure is added even when the model has no image. If the factory yields no title
     * figure, an empty Figure keeps the child order image then title. Titles of ChangeDetail
     * entries are wrapped again in a coloured bold font.
     */
    protected void initTitleFigure() {
        ImageFigure figure = new ImageFigure(getModelImage());
        add(figure);
        if (model != null) {
            titleFig = getFigureFactory().createHtmlFigure(model.createTitle(true));
        } else if (detailModel != null) {
            titleFig = getFigureFactory().createHtmlFigure(detailModel.createTitle(true));
        }
        if (titleFig == null) {
            titleFig = new Figure();
        }
        if (detailModel instanceof ChangeDetail && titleFig instanceof SimpleHtmlFigure) {
            String text = ((SimpleHtmlFigure) titleFig).getText();
            text = new StringBuilder("<font color='#D01144'><b>").append(text).append("</b></font>").toString(); //$NON-NLS-1$ //$NON-NLS-2$
            ((SimpleHtmlFigure) titleFig).setText(text);
        }
        add(titleFig);
    }

    /**
     * Null or empty text removes the tooltip; otherwise the shared hintFig gets the text, is sized
     * to it and shown as the tooltip.
     */
    public void setHint(final String hintText) {
        if (hintText == null || hintText.equals("")) { //$NON-NLS-1$
            setToolTip(null);
        } else {
            hintFig.setText(hintText);
            hintFig.setSize(hintFig.getPreferredSize());
            setToolTip(hintFig);
        }
    }

    @Override
    public void paint(final Graphics graphics) {
        // Alpha is set on every paint, so an unset alpha of -1 puts the graphics back to opaque
        // 255.
        if (this.alpha != -1) {
            graphics.setAlpha(this.alpha);
        } else {
            graphics.setAlpha(255);
        }
        super.paint(graphics);
    }

    public int getAlpha() {
        return this.alpha;
    }

    /**
     * Takes effect on the next paint; no repaint is requested here.
     */
    public void setAlpha(final int alpha) {
        this.alpha = alpha;
    }

    public boolean enableDoubleClick() {
        return true;
    }

    public boolean enableHover() {
        // Only change entries can hover; detail entries have no change model and so never hover.
        if ((getModel() != null) && (getModel().isEnableHover())) {
            return true;
        }
        return false;
    }

    public boolean enableSelect() {
        return true;
    }

    public Image getElementImage() {
        return null;
    }

    private Image getModelImage() {
        if (getModel() != null) {
            return getModel().getImage();
        } else if (getDetailModel() != null) {
            return getDetailModel().getImage();
        }
        return null;
    }

    /**
     * Colours the given figure light blue on enter and clears it on leave; does nothing when
     * hovering is disabled.
     */
    public void setHoverColor(final IFigure fig, final boolean enter) {
        if (enableHover()) {
            if (enter) {
                fig.setBackgroundColor(ColorConstants.lightBlue);
            } else {
                fig.setBackgroundColor(null);
            }
        }
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
        // Only selecting, not deselecting, moves focus to the designer editor.
        if (selected) {
            setForegroundColor(ColorConstants.blue);
            setBackgroundColor(ColorConstants.yellow);
            setFocusAtEditor();
        } else {
            setBackgroundColor(null);
            setForegroundColor(null);
        }
        // Propagation makes a selected change highlight all entry figures beneath it.
        setSelectedChild(this, selected);
        repaint();
    }

    /**
     * Walks child entry figures depth first; each child's setSelected walks its own children
     * again, so deeper figures receive the same value more than once, and with true every nested
     * ComponentsChanges entry also runs setFocusAtEditor.
     */
    private void setSelectedChild(final CompareDataElementFigure parent, final boolean value) {
        if (parent != null) {
            for (Object o : parent.getChildren()) {
                if (o instanceof CompareDataElementFigure) {
                    CompareDataElementFigure fig = (CompareDataElementFigure) o;
                    setSelectedChild(fig, value);
                    fig.setSelected(value);
                }
            }
            return;
        }
    }

    /**
     * Getter for figureFactory.
     * 
     * @return the figureFactory
     */
    public DataCompareFigureFactory getFigureFactory() {
        return this.figureFactory;
    }

    protected Figure getTitleFig() {
        return this.titleFig;
    }

    protected SimpleHtmlFigure getHintFig() {
        return this.hintFig;
    }

    /**
     * Precondition: the root's current and SVN items must be non-null, as their property ids are
     * read directly. The node is matched by unique name, not by object, so the same component is
     * found in the editor of either process version.
     */
    @SuppressWarnings("unchecked")
    private void setFocusAtEditor() {
        if (!(getModel() instanceof ComponentsChanges)) {
            return; // if the selected figure is not ComponentsChanges figure ,then just return;
        }
        ComponentsChanges model = (ComponentsChanges) getModel();
        IChanges root = model.getParent();
        INode node = model.getNode();
        if (node == null) {
            return;
        }
        if (root != null && root instanceof CompareDiffChangesRoot) {
            Item currentItem = ((CompareDiffChangesRoot) root).getCurrentProcess();
            String currentId = currentItem.getProperty().getId();
            Item svnItem = ((CompareDiffChangesRoot) root).getSVNProcess();
            String svnId = svnItem.getProperty().getId();

            // getActiveWorkbenchWindow is null off the UI thread or with no active window, in
            // which case nothing is selected.
            IWorkbenchWindow workBench = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            if (workBench != null) {
                IWorkbenchPage page = workBench.getActivePage();
                IEditorReference[] editors = page.getEditorReferences();

                for (IEditorReference editor : editors) {
                    // getPart(true) restores editors not yet instantiated, so every open editor is
                    // checked.
                    IWorkbenchPart part = editor.getPart(true);
                    if (part != null && part instanceof AbstractMultiPageTalendEditor) {
                        AbstractTalendEditor absEditor = ((AbstractMultiPageTalendEditor) part).getDesignerEditor();
                        if (absEditor != null) {
                            GraphicalViewer paletterView = absEditor.getViewer();
                            if (paletterView != null) {
                                // Selection is cleared in every Talend editor, including those
                                // showing other processes.
                                paletterView.deselectAll();
                            }
                            IProcess2 process = absEditor.getProcess();
                            if (process != null) {
                                String id = process.getProperty().getId();
                                if (id.equals(currentId) || id.equals(svnId)) {
                                    // Within one iteration, a node carrying the compare flag is
                                    // cleared before the match is tested, so after the loop only
                                    // the matching node is flagged, even if it was flagged before.
                                    List<NodePart> parts = getAllNodeParts(absEditor.getProcessPart());
                                    for (NodePart nodePart : parts) {
                                        INode pmodel = (INode) nodePart.getModel();
                                        if (pmodel instanceof Node && ((Node) pmodel).isCompareFlag()) {
                                            ((Node) pmodel).setCompareFlag(false);
                                            ((Node) pmodel).setErrorFlag(false);
                                            ((Node) pmodel).setErrorInfoChange("COMPAREINFO", false); //$NON-NLS-1$
                                        }
                                        if (pmodel.getUniqueName().equals(node.getUniqueName())) {
                                            if (paletterView != null) {
                                                paletterView.select(nodePart);
                                                // Sets the compare flag and clears the error flag
                                                // and the COMPAREINFO error info.
                                                if (pmodel instanceof Node && !((Node) pmodel).isCompareFlag()) {
                                                    ((Node) pmodel).setCompareFlag(true);
                                                    ((Node) pmodel).setErrorFlag(false);
                                                    ((Node) pmodel).setErrorInfoChange("COMPAREINFO", false); //$NON-NLS-1$

                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Recursive collection: a part with children contributes only the NodeParts found beneath it,
     * while a childless part is added if it is a NodePart; non-graphical children are skipped.
     * Result order follows the edit part tree.
     */
    private List<NodePart> getAllNodeParts(final AbstractGraphicalEditPart part) {
        List<NodePart> list = new ArrayList<NodePart>();
        @SuppressWarnings("unchecked")
        List child = part.getChildren();
        for (Object obj : child) {
            if (obj instanceof AbstractGraphicalEditPart) {
                List objChild = ((AbstractGraphicalEditPart) obj).getChildren();
                if (objChild != null && objChild.size() > 0) {
                    List cl = getAllNodeParts((AbstractGraphicalEditPart) obj);
                    for (Object o : cl) {
                        if (o instanceof NodePart) {
                            list.add((NodePart) o);
                        }
                    }
                } else {
                    if (obj instanceof NodePart) {
                        list.add((NodePart) obj);
                    }
                }
            }
        }
        return list;
    }
}
