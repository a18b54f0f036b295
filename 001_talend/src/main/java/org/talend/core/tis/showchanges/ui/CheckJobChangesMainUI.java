/*
 * Builds a two-column panel for reviewing changes to a job. A tree on the left lists the changes
 * under a RootOfChangedJob, and two text boxes on the right show the old and new value of
 * whichever tree entry is double-clicked. The constructors only store the parent composite and the
 * root; init must be called once to create the widgets, attach the double-click listener and set
 * the root as tree input. The SVN flag only changes how the new-value box is titled.
 */
package org.talend.core.tis.showchanges.ui;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.talend.commons.ui.swt.formtools.Form;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.tis.showchanges.model.RootOfChangedJob;
import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;
import org.talend.core.tis.showchanges.ui.provider.JobChangesTreeContentProvider;
import org.talend.core.tis.showchanges.ui.provider.JobChangesTreeLabelProvider;

public class CheckJobChangesMainUI {

    /**
     * Model shown in the tree and used for the titles of both detail boxes, so it must be non-null
     * by the time init runs.
     */
    private RootOfChangedJob root;

    /**
     * Created in init; its double-click listener is what fills pretext and newtext.
     */
    private TreeViewer JobChangesViewer;

    private Group changesViewGrp;

    private Group detailViewGrp;

    private Composite main;

    private JobChangesTreeContentProvider contentProvider;

    private JobChangesTreeLabelProvider labelProvider;

    /**
     * Shows the old value of the selected change detail.
     */
    private Text pretext;

    /**
     * Shows the new value of the selected change detail.
     */
    private Text newtext;

    private Composite preValueComp, newValueComp;

    /**
     * Stays false when the two-argument constructor is used, so the new-value box then takes the
     * root's new version for its title.
     */
    private boolean isSVNCompare;

    public CheckJobChangesMainUI(Composite main, RootOfChangedJob root) {
        this.main = main;
        this.root = root;
    }

    public CheckJobChangesMainUI(Composite main, RootOfChangedJob root, boolean isSVNCompare) {
        this.main = main;
        this.root = root;
        this.isSVNCompare = isSVNCompare;
    }

    /**
     * The grid has two columns so the changes group and the detail group sit side by side; their
     * width hints of 275 and 385 add up to less than the 700 requested for the whole panel.
     */
    public void init() {
        GridLayout mainlayout = new GridLayout(2, false);
        GridData maindata = new GridData(GridData.FILL_BOTH);
        maindata.heightHint = 500;
        maindata.widthHint = 700;
        main.setLayout(mainlayout);
        main.setLayoutData(maindata);

        GridData grpdata = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
        grpdata.heightHint = 400;
        grpdata.widthHint = 275;

        changesViewGrp = Form.createGroup(main, 2, I18nMessages.getString("CheckJobChangesMainUI_viewChange")); //$NON-NLS-1$
        changesViewGrp.setLayoutData(grpdata);

        GridData grpdata2 = new GridData(GridData.FILL_BOTH);
        grpdata2.heightHint = 400;
        grpdata2.widthHint = 385;
        detailViewGrp = Form.createGroup(main, 1, I18nMessages.getString("CheckJobChangesMainUI_viewDetails")); //$NON-NLS-1$
        detailViewGrp.setLayoutData(grpdata2);

        GridData predata = new GridData(GridData.FILL_BOTH);
        // The title is the root's name and old version joined by a space, so getOldVersion must
        // not return null here.
        Group pregrp = Form.createGroup(detailViewGrp, 1, root.getName() + " " + root.getOldVersion().getVersion()); //$NON-NLS-1$
        pretext = new Text(pregrp, 2049);
        GridData pretextdata = new GridData(GridData.FILL_BOTH);
        pretext.setLayoutData(pretextdata);
        pregrp.setLayoutData(predata);

        GridData newdata = new GridData(GridData.FILL_BOTH);
        Group newgrp = null;
        // SVN comparisons title the new-value box from the SVN name and version instead of the
        // root's new version.
        if (isSVNCompare) {
            newgrp = Form.createGroup(detailViewGrp, 1, root.getSVNName() + " " + root.getSVNVersion()); //$NON-NLS-1$
        } else {
            newgrp = Form.createGroup(detailViewGrp, 1, root.getName() + " " + root.getNewVersion().getVersion()); //$NON-NLS-1$
        }
        newtext = new Text(newgrp, 2049);
        GridData newtextdata = new GridData(GridData.FILL_BOTH);
        newtext.setLayoutData(newtextdata);
        newgrp.setLayoutData(newdata);

        contentProvider = new JobChangesTreeContentProvider();
        labelProvider = new JobChangesTreeLabelProvider();

        JobChangesViewer = new TreeViewer(changesViewGrp);

        addlistenerForViewer();

        Tree tree = JobChangesViewer.getTree();
        tree.setLayoutData(new GridData(GridData.FILL_BOTH));
        tree.setLinesVisible(true);

        // Level 2 expands the top-level entries one step, so their children show without any
        // clicking.
        JobChangesViewer.setAutoExpandLevel(2);
        JobChangesViewer.setContentProvider(contentProvider);
        JobChangesViewer.setLabelProvider(labelProvider);
        // Input is set only after both providers are in place, so the content provider derives the
        // tree from the root and the label provider names each node.
        JobChangesViewer.setInput(root);
        JobChangesViewer.refresh();
    }

    private void addlistenerForViewer() {
        JobChangesViewer.addDoubleClickListener(new IDoubleClickListener() {

            // Only IChangeDetail and IChanges selections touch the boxes; any other element leaves
            // the previous text showing.
            public void doubleClick(DoubleClickEvent event) {
                if (event.getSelection() instanceof IStructuredSelection) {

                    IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                    String oldValue = ""; //$NON-NLS-1$
                    String newValue = ""; //$NON-NLS-1$
                    // Only the first selected element counts, so a multi-selection shows the first
                    // item's values.
                    if (selection.getFirstElement() instanceof IChangeDetail) {
                        IChangeDetail selectDetail = (IChangeDetail) selection.getFirstElement();
                        // A detail with a null status updates neither box.
                        if (selectDetail.getStatus() != null) {
                            // The status string is matched against the enum's strings: "modified",
                            // then "added", and everything else, including "deleted", falls to the
                            // last branch.
                            if (selectDetail.getStatus().equals(EChangeStatusConstant.MODIFIED.getValue())) {
                                if (selectDetail.getOldValue() != null) {
                                    if (selectDetail.getOldValue() instanceof Integer) {
                                        oldValue = Integer.toString((Integer) selectDetail.getOldValue());
                                    }
                                    oldValue = selectDetail.getOldValue().toString();
                                }
                                if (selectDetail.getNewValue() != null) {
                                    if (selectDetail.getNewValue() instanceof Integer) {
                                        newValue = Integer.toString((Integer) selectDetail.getNewValue());
                                    }
                                    newValue = selectDetail.getNewValue().toString();
                                }
                                pretext.setText(oldValue);
                                newtext.setText(newValue);
                            } else if (selectDetail.getStatus().equals(EChangeStatusConstant.ADDED.getValue())) {
                                if (selectDetail.getNewValue() != null) {
                                    newValue = selectDetail.getNewValue().toString();
                                } else {
                                    newValue = ""; //$NON-NLS-1$
                                }

                                // Every branch shows a null value as empty text, so a missing side
                                // of a change appears as a blank box.
                                if (selectDetail.getOldValue() != null) {
                                    oldValue = selectDetail.getOldValue().toString();
                                } else {
                                    oldValue = ""; //$NON-NLS-1$
                                }
                                pretext.setText(oldValue);
                                newtext.setText(newValue);
                            } else {
                                if (selectDetail.getOldValue() != null) {
                                    oldValue = selectDetail.getOldValue().toString();
                                } else {
                                    oldValue = ""; //$NON-NLS-1$
                                }
                                if (selectDetail.getNewValue() != null) {
                                    newValue = selectDetail.getNewValue().toString();
                                } else {
                                    newValue = ""; //$NON-NLS-1$
                                }
                                pretext.setText(oldValue);
                                newtext.setText(newValue);
                            }
                        }
                    }
                    // Selecting a change group rather than a single detail clears both boxes, so
                    // text from an earlier detail does not stay on screen.
                    if (selection.getFirstElement() instanceof IChanges) {
                        oldValue = ""; //$NON-NLS-1$
                        newValue = ""; //$NON-NLS-1$
                        pretext.setText(oldValue);
                        newtext.setText(newValue);
                    }
                }

            }
        });
    }
}
