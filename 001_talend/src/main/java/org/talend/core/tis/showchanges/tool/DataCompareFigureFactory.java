/*
 * Turns a CompareDiffChangesRoot and its nested IChanges into a draw2d tree. Each change type maps
 * to its own figure class, and each level's change details collapse into one ChangeDetailFigure
 * that shows them all as a table. The factory is a lazily created shared instance.
 * createTreeRootFigures stores the compared names in its fields, and createFigure later copies
 * them into every detail figure, so detail figures built without a prior root call get null or the
 * previous tree's names. The factory also builds SimpleHtmlFigure rows from html text, splitting
 * outer round brackets into separately colored figures.
 */
package org.talend.core.tis.showchanges.tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridLayout;
import org.talend.commons.ui.swt.geftree.figure.TreeBranch;
import org.talend.commons.ui.swt.geftree.figure.TreeRoot;
import org.talend.commons.ui.utils.workbench.gef.SimpleHtmlFigure;
import org.talend.core.tis.showchanges.model.CompareDiffChangesRoot;
import org.talend.core.tis.showchanges.model.changes.CategoryChanges;
import org.talend.core.tis.showchanges.model.changes.ComponentsChanges;
import org.talend.core.tis.showchanges.model.changes.ConnectorsChanges;
import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.model.changes.JobSettingChanges;
import org.talend.core.tis.showchanges.model.changes.ParametersChanges;
import org.talend.core.tis.showchanges.model.changes.SchemaChanges;
import org.talend.core.tis.showchanges.model.changes.SourceTargetChanges;
import org.talend.core.tis.showchanges.model.changes.VarTableChanges;
import org.talend.core.tis.showchanges.model.detail.ChangeDetail;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;
import org.talend.core.tis.showchanges.model.figure.CategoryElementFigure;
import org.talend.core.tis.showchanges.model.figure.ChangeDetailFigure;
import org.talend.core.tis.showchanges.model.figure.CompareDataElementFigure;
import org.talend.core.tis.showchanges.model.figure.ComponentsElementFigure;
import org.talend.core.tis.showchanges.model.figure.ConnectorsElementFigure;
import org.talend.core.tis.showchanges.model.figure.JobSettingElementFigure;
import org.talend.core.tis.showchanges.model.figure.ParametersElementFigure;
import org.talend.core.tis.showchanges.model.figure.SchemaElementFigure;
import org.talend.core.tis.showchanges.model.figure.SourceTargetElementFigure;
import org.talend.core.tis.showchanges.model.figure.VarElementFigure;

/**
 * Builds the tree figures showing the compare changes.
 *
 */
public final class DataCompareFigureFactory {

    /**
     * Created on first use by getFactory and then reused, so svnName and currentName carry over
     * from one tree to the next.
     */
    private static DataCompareFigureFactory dataCompareFactory;
    
    /**
     * Name and version of the stored side joined by '_'; name "job" and version "0.2" give
     * "job_0.2". Set by createTreeRootFigures.
     */
    private String svnName;
    
    /**
     * Same form for the current side; both names are copied into every ChangeDetailFigure.
     */
    private String currentName;
    
    private DataCompareFigureFactory() {
    }

    public static DataCompareFigureFactory getFactory() {
        if (dataCompareFactory == null) {
            dataCompareFactory = new DataCompareFigureFactory();
        }
        return dataCompareFactory;
    }
    
    /**
     * Create root element.
     * 
     * @param rootElement
     * @return
     */
    public TreeRoot createTreeRootFigures(CompareDiffChangesRoot rootElement) {
        // A null root keeps both names from the previous call and gets an empty Figure as tree
        // root.
        if(rootElement != null){
            svnName = rootElement.getSVNName()+"_"+rootElement.getSVNVersion();
            currentName = rootElement.getCurrentName()+"_"+rootElement.getCurrentVersion();
        }
        CompareDataElementFigure node = createFigure(rootElement);
        TreeRoot root = null;
        if (node != null) {
            root = new TreeRoot(node);

            // The branches are added before the final setProperties, and the same 1, 1, 3 values
            // go to the root and to every branch.
            createTreeBranchFigures(root, rootElement, 1, 1, 3);
        } else {
            root = new TreeRoot(new Figure());
        }
        root.setHorizontal(true);

        setProperties(root, 1, 1, 3);
        return root;
    }

    /**
     * Link element with the corresponding figure.
     * @param obj
     * @return
     */
    public CompareDataElementFigure createFigure(Object obj) {
        CompareDataElementFigure figure = null;

        // The first matching instanceof test wins; an IChanges of none of these types, or any
        // other object, yields null, which callers skip.
        if (obj instanceof IChanges) {
            IChanges dataElement = (IChanges) obj;
            if (dataElement instanceof CategoryChanges) {
                figure = new CategoryElementFigure(dataElement);
            } else if (dataElement instanceof ComponentsChanges) {
                figure = new ComponentsElementFigure(dataElement);
            } else if (dataElement instanceof ConnectorsChanges) {
                figure = new ConnectorsElementFigure(dataElement);
            } else if (dataElement instanceof JobSettingChanges) {
                figure = new JobSettingElementFigure(dataElement);
            } else if (dataElement instanceof ParametersChanges) {
                figure = new ParametersElementFigure(dataElement);
            } else if (dataElement instanceof SchemaChanges) {
                figure = new SchemaElementFigure(dataElement);
            } else if (dataElement instanceof SourceTargetChanges) {
                figure = new SourceTargetElementFigure(dataElement);
            } else if (dataElement instanceof CompareDiffChangesRoot) {
                figure = new CompareDataElementFigure(dataElement);
            }else if (dataElement instanceof VarTableChanges) {
                figure = new VarElementFigure(dataElement);
            }
        } else if (obj instanceof ChangeDetail) {
            // Detail figures get the names captured by the last createTreeRootFigures call.
            figure = new ChangeDetailFigure((ChangeDetail) obj);
            ((ChangeDetailFigure)figure).setSvnName(svnName);
            ((ChangeDetailFigure)figure).setCurrentName(currentName);
        }
        
        return figure;
    }

    /**
     * Add a branch and contents recursively.
     * @param parent
     * @param elem
     * @param alignment
     * @param style
     * @param lineBranchStyle
     */
    private void createTreeBranchFigures(TreeBranch parent, IChanges elem, int alignment, int style, int lineBranchStyle) {

        if (parent == null || elem == null) {
            return;
        }

        CompareDataElementFigure childFigure = null;
        
        // Children come first, depth first: each child's figure is added to the parent's pane and
        // the child's own subtree is built under it; a child without a figure is dropped with its
        // whole subtree.
        for(IChanges child:elem.getChildrenChanges()){
            childFigure = createFigure(child);
            if (childFigure != null) {
                // The second argument tells the branch whether this child has children changes of
                // its own.
                TreeBranch childBranch = new TreeBranch(childFigure, !child.getChildrenChanges().isEmpty());
                setProperties(childBranch, alignment, style, lineBranchStyle);
                parent.getContentsPane().add(childBranch);
                
                createTreeBranchFigures(childBranch, child, alignment, style, lineBranchStyle);                
            }
        }
        
        // one detail figure shows the table of all the details
        for(IChangeDetail detail:elem.getChangeDetails()){
            ((ChangeDetail)detail).setTitlename(elem.getChangeDetails().size()+" differences!");
            // Only the first detail that yields a figure is added; it gets the title, e.g. "3
            // differences!" for three details, and the whole detail list as table data, then the
            // loop stops.
            childFigure = createFigure(detail);
            if (childFigure != null) {
                TreeBranch childBranch = new TreeBranch(childFigure, false);
                setProperties(childBranch, alignment, style, lineBranchStyle);
                parent.getContentsPane().add(childBranch);
                
                ((ChangeDetailFigure)childFigure).setTableFigureData(elem.getChangeDetails());
                break;
            }
        }
    }

    /**
     * 
     * @param branch
     * @param alignment
     * @param style
     * @param lineBranchStyle
     */
    private void setProperties(TreeBranch branch, int alignment, int style, int lineBranchStyle) {
        if (branch == null) {
            return;
        }
        branch.setAlignment(alignment);
        branch.setStyle(style);
        branch.setLineStyle(lineBranchStyle);
    }

    /**
     * 
     * @param html
     * @return
     */
    public Figure createHtmlFigure(String html) {
        // Splits the text on outer round brackets first, then builds one figure per piece.
        if (html != null) {
            return createHtmlFigure(split(html));
        }
        return null;
    }

    /**
     * 
     * @param strs
     * @return
     */
    public Figure createHtmlFigure(String[] strs) {
        // Several pieces go into a zero-margin, zero-spacing grid with one column per piece, each
        // rebuilt through createHtmlFigure(String); a single piece becomes one SimpleHtmlFigure;
        // null or empty input gives null.
        if (strs != null && strs.length > 0) {
            if (strs.length > 1) {
                Figure root = new Figure();
                GridLayout manager = new GridLayout(strs.length, false);
                manager.horizontalSpacing = 0;
                manager.verticalSpacing = 0;
                manager.marginHeight = 0;
                manager.marginWidth = 0;
                root.setLayoutManager(manager);
                for (String unit : strs) {
                    Figure fig = createHtmlFigure(unit);
                    if (fig != null) {
                        root.add(fig);
                    }
                }
                return root;
            } else {
                SimpleHtmlFigure shf = new SimpleHtmlFigure();
                shf.setText(strs[0]);
                return shf;
            }
        }

        return null;
    }

    /**
     * 
     * @param html
     * @return
     */
    private String[] split(String html) {
        if (html == null) {
            return new String[] {};
        }

        // Text not wrapped in round brackets stays one piece.
        String[] splitRoundBrackets = splitRoundBrackets(html);
        if (splitRoundBrackets != null) {
            return splitRoundBrackets;
        }

        return new String[] { html };
    }

    /**
     * 
     * @param html
     * @return
     */
    private String[] splitRoundBrackets(String html) {
        // Only text that both starts with '(' and ends with ')' is split: the brackets become font
        // snippets in the round bracket color and the inside is split again, so "((x))" gives five
        // pieces, two opening brackets, "x" and two closing brackets.
        if (html.startsWith("(") && html.endsWith(")")) {
            String leftRB = HtmlManager.calcHtmlFont("(", ColorHelper.getRoundBracketColor());
            String rightRB = HtmlManager.calcHtmlFont(")", ColorHelper.getRoundBracketColor());
            List<String> list = new ArrayList<String>();
            list.add(leftRB);
            // For "()" the inside is empty, so the result is the two brackets around one empty
            // piece.
            String left = html.substring(1, html.length() - 1);

            list.addAll(Arrays.asList(split(left)));

            list.add(rightRB);
            return list.toArray(new String[0]);
        }
        return null;
    }

}
