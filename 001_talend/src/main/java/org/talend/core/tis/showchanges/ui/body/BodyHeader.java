/*
 * Builds the header strip of the compare result view, where the user picks two versions of a job
 * or joblet, runs a comparison and exports the result. The constructor first picks a compare tool
 * from the extension registry, falling back to a local tool. That tool's flags decide whether
 * branch combos are built and which of three compare paths the Compare button takes. The current
 * side is filled by initData or initDataByRepositoryNode, and the other side by the chooser
 * dialogs or by the initCopyCompare and initGitCopyCompare entry points. A comparison stores the
 * tool's diff root in compareInput, opens both items read-only in the two part stacks of a
 * horizontal sash in the editor area, and lets Export turn that same root into HTML.
 */
package org.talend.core.tis.showchanges.ui.body;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.impl.AreaImpl;
import org.eclipse.e4.ui.model.application.ui.advanced.impl.PlaceholderImpl;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainerElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.impl.BasicFactoryImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPage;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.ui.runtime.image.ECoreImage;
import org.talend.commons.ui.runtime.image.ImageProvider;
import org.talend.commons.ui.swt.formtools.LabelledText;
import org.talend.core.CorePlugin;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.general.Project;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.INode;
import org.talend.core.model.process.IProcess2;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.JobletProcessItem;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryObject;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.runtime.repository.IRepositorySelectionDialog;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.tis.showchanges.doc.GenerateResultAsHtmlWizard;
import org.talend.core.tis.showchanges.model.CompareDiffChangesRoot;
import org.talend.core.tis.showchanges.model.changes.ComponentsChanges;
import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.tool.CompareUIHelper;
import org.talend.core.tis.showchanges.tool.ICompareTool;
import org.talend.core.tis.showchanges.tool.IGitCompareTool;
import org.talend.core.tis.showchanges.tool.ISvnCompareTool;
import org.talend.core.tis.showchanges.tool.LocalCompareTool;
import org.talend.core.tis.showchanges.ui.dialog.IRepositorySelectionGitDialog;
import org.talend.core.tis.showchanges.ui.dialog.IRepositorySelectionSvnDialog;
import org.talend.core.tis.showchanges.ui.provider.CompareContentProvider;
import org.talend.core.tis.showchanges.ui.provider.CompareLabelProvider;
import org.talend.core.tis.showchanges.ui.provider.VersionLabelProvider;
import org.talend.core.tis.showchanges.ui.view.CompareResultView;
import org.talend.core.ui.CoreUIPlugin;
import org.talend.core.ui.ISparkJobletProviderService;
import org.talend.core.ui.ISparkStreamingJobletProviderService;
import org.talend.core.ui.editor.JobEditorInput;
import org.talend.designer.core.ICreateMRProcessService;
import org.talend.designer.core.ICreateStormProcessService;
import org.talend.designer.core.model.components.EParameterName;
import org.talend.designer.core.ui.MultiPageTalendEditor;
import org.talend.designer.core.ui.editor.ProcessEditorInput;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.joblet.ui.editor.JobletEditorInput;
import org.talend.designer.joblet.ui.editor.JobletMultiPageTalendEditor;
import org.talend.repository.ProjectManager;
import org.talend.repository.localprovider.model.LocalRepositoryFactory;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.talend.repository.model.RepositoryNode;
import org.tigris.subversion.javahl.DirEntry;

/**
 * Composite placed in the form head of the owning view. All widgets and all compare state are
 * fields, because the anonymous listeners built in addListeners read and change them between user
 * actions.
 */
public class BodyHeader extends Composite {

    /**
     * Owning view: it provides the parent form head, the UI helper used for every grid layout, and
     * the body UI asked to save an outline picture on export.
     */
    private final CompareResultView comResView;

    // Current
    private ComboViewer currentBranchCombo;

    /**
     * Versions of the current job, shown through VersionLabelProvider. Its first selected element
     * is cast to IRepositoryObject whenever a comparison starts, so its input must hold repository
     * objects.
     */
    private ComboViewer currentVersionCombo;

    // Another
    private ComboViewer anotherBranchCombo;

    /**
     * Versions of the other job. Its input may be repository view objects, the list an SVN or Git
     * tool returns, or the plain version strings built in initCopyCompare.
     */
    private ComboViewer anotherVersionCombo;

    private LabelledText currentJobText;

    /**
     * Label of the other job. On the remote and tag paths this text, together with the other
     * version combo's text, identifies the other job instead of a repository object.
     */
    private LabelledText anotherJobText;

    private Button compareBut;

    private Button chooseCurrent;

    private Button chooseAnother;

    private Button exportButton;

    /**
     * Node of the current job, kept between calls so that initData can reuse it when the first
     * selected element is not a RepositoryNode. initCompareToolMess also hands it to the compare
     * tool.
     */
    private RepositoryNode processNode;

    /**
     * Kind of object offered by the selection dialogs; it defaults to PROCESS when no selection is
     * given.
     */
    private ERepositoryObjectType repositoryType;

    private List<IRepositoryViewObject> currentversions;

    private List<IRepositoryViewObject> anotherversions;

    /**
     * Replaced by the tool's answer in initCompareTool, which runs before initFields, so these
     * three initial values never reach the UI.
     */
    private boolean isRemoteProject = true;

    /**
     * When false, initFields never creates currentBranchCombo or anotherBranchCombo, and both stay
     * null.
     */
    private boolean needBranchesSelection = false;// joint use isRemoteProject to control whether need to select branches

    /**
     * Picks the tag compare path in the Compare listener and the same-job prefill in initData and
     * initDataByRepositoryNode.
     */
    private boolean isTagProject = false;

    /**
     * Chosen once in the constructor and never null afterwards. Every dialog, branch listing and
     * comparison goes through it, and its getDiffRoot after a check is what gets displayed.
     */
    private ICompareTool compareTool;

    /**
     * SVN entries of the chosen other branch, one per distinct job name as built by
     * initSvnJobList; the SVN job dialog lists them.
     */
    private List<DirEntry> svnJobList;

    /**
     * Set by initData when two nodes are selected. In that mode the remote and tag paths are
     * skipped and the two version combos are compared directly.
     */
    private boolean twoNode = false; // if select 2 nodes, it should be true

    /**
     * Text of the other-branch combo, captured on a branch change, in initCompareToolMess and in
     * initGitCopyCompare. An empty value sends the Compare button to the plain two-version path,
     * and setDifferenceForSameItems appends it to the other item's display name.
     */
    private String branch = "";

    /**
     * Diff root of the last comparison made through the Compare button or through checkDifferent.
     * A non-null value enables Export, and the export wizard is built from it.
     */
    private CompareDiffChangesRoot compareInput;

    private static String BRANCHS_P = "/branches"; //$NON-NLS-1$

    /**
     * Prefix used by initCopyCompare; for example, the branch entry "dev" becomes "/branches/dev".
     */
    private static String BRANCHS_PS = "/branches/"; //$NON-NLS-1$

    /*
     * Constructor used to initialize the header composite.
     */
    public BodyHeader(CompareResultView comResView, int style) {
        // The header lives in the head of the view's form, not in its body.
        super(comResView.getForm().getHead(), style);
        this.comResView = comResView;
        this.setLayout(getUIHelper().createGridLayout(1));

        // The order matters: the tool must exist before initFields, because its flags decide
        // whether branch combos are created, and addListeners touches the branch combo only when
        // that same flag is set.
        initCompareTool();
        initFields(this);
        addListeners();

        // Tags the composite with the simple class name as its CSS class so that themes can style
        // it.
        CoreUIPlugin.setCSSClass(this, this.getClass().getSimpleName());
    }

    /**
     * Lays out a six-column grid: a two-column block of titles, a three-column block holding the
     * two input rows, and a one-column block holding the Compare and Export buttons. Each input
     * row is a fifteen-column grid, so the branch widgets, job text, chooser button and version
     * widgets sit on one line.
     */
    private void initFields(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        GridLayout layout = getUIHelper().createGridLayout(6);
        layout.horizontalSpacing = 10;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));

        Composite lab1 = new Composite(composite, SWT.NULL);
        layout = getUIHelper().createGridLayout(1);
        layout.marginHeight = 6;
        layout.verticalSpacing = 20;
        lab1.setLayout(layout);

        GridData data = new GridData(GridData.FILL_VERTICAL);
        data.horizontalSpan = 2;
        lab1.setLayoutData(data);

        Composite left = new Composite(composite, SWT.NULL);
        layout = getUIHelper().createGridLayout(1);
        layout.verticalSpacing = 9;
        left.setLayout(layout);
        data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan = 3;
        left.setLayoutData(data);

        Composite right = new Composite(composite, SWT.NULL);
        layout = getUIHelper().createGridLayout(2);
        layout.marginHeight = 18;
        layout.horizontalSpacing = 18;
        right.setLayout(layout);
        data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan = 1;
        right.setLayoutData(data);

        // Lab1
        Composite composite01 = new Composite(lab1, SWT.NULL);
        layout = getUIHelper().createGridLayout(1);
        composite01.setLayout(layout);
        composite01.setLayoutData(new GridData(GridData.FILL_BOTH));

        Composite composite02 = new Composite(lab1, SWT.NULL);
        layout = getUIHelper().createGridLayout(1);
        composite02.setLayout(layout);
        composite02.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Left
        Composite composite1 = new Composite(left, SWT.NULL);
        layout = getUIHelper().createGridLayout(15);
        layout.horizontalSpacing = 10;
        composite1.setLayout(layout);
        composite1.setLayoutData(new GridData(GridData.FILL_BOTH));

        Composite composite2 = new Composite(left, SWT.NULL);
        layout = getUIHelper().createGridLayout(15);
        layout.horizontalSpacing = 10;
        composite2.setLayout(layout);
        composite2.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Right
        compareBut = new Button(right, SWT.PUSH);
        compareBut.setImage(ImageProvider.getImage(ECoreImage.COMPARE_ICON));
        compareBut.setToolTipText(I18nMessages.getString("BodyHeader_compare"));
        // Compare starts disabled; the chooser and version listeners enable it once both job texts
        // are filled.
        compareBut.setEnabled(false);
        compareBut.setAlignment(SWT.LEFT);
        compareBut.setSize(30, 30);

        exportButton = new Button(right, SWT.PUSH);
        exportButton.setText(I18nMessages.getString("BodyHeader.exportText"));
        exportButton.setToolTipText(I18nMessages.getString("BodyHeader.exportTooltip"));
        // Export starts disabled; the Compare listener enables it after a comparison leaves a diff
        // root in compareInput.
        exportButton.setEnabled(false);

        // Title label
        Label leftLabel = new Label(composite01, SWT.NONE);
        getUIHelper().initControlProperties(leftLabel);
        leftLabel.setText(I18nMessages.getString("BodyHeader.First_job"));

        Label leftLabel2 = new Label(composite02, SWT.NONE);
        getUIHelper().initControlProperties(leftLabel2);
        leftLabel2.setText(I18nMessages.getString("BodyHeader.Second_job"));

        // The branch label and combo exist only in branch mode; without it currentBranchCombo
        // stays null.
        if (needBranchesSelection) {
            Label currentBranchLabel = new Label(composite1, SWT.NONE);
            getUIHelper().initControlProperties(currentBranchLabel);
            currentBranchLabel.setText(I18nMessages.getString("BodyHeader_curBranch"));

            currentBranchCombo = new ComboViewer(composite1, SWT.READ_ONLY);
            getUIHelper().initControlProperties(currentBranchCombo.getCombo(), 80);
            currentBranchCombo.setUseHashlookup(true);
            currentBranchCombo.setContentProvider(new CompareContentProvider());
            currentBranchCombo.setLabelProvider(new CompareLabelProvider());
        }

        currentJobText = new LabelledText(composite1, I18nMessages.getString("BodyHeader_curJob"));
        // The job texts cannot be typed into; they change only through the "..." dialogs and the
        // init methods.
        currentJobText.getTextControl().setEditable(false);
        getUIHelper().initControlProperties(currentJobText.getTextControl(), 80);

        chooseCurrent = new Button(composite1, SWT.PUSH);
        chooseCurrent.setText("...");

        Label currentVersionLabel = new Label(composite1, SWT.NONE);
        getUIHelper().initControlProperties(currentVersionLabel);
        currentVersionLabel.setText(I18nMessages.getString("BodyHeader_curVersion"));

        currentVersionCombo = new ComboViewer(composite1, SWT.READ_ONLY);
        getUIHelper().initControlProperties(currentVersionCombo.getCombo(), 80);
        currentVersionCombo.setUseHashlookup(true);
        currentVersionCombo.setContentProvider(new CompareContentProvider());
        currentVersionCombo.setLabelProvider(new VersionLabelProvider());

        if (needBranchesSelection) {
            Label anotherBranchLabel = new Label(composite2, SWT.NONE);
            getUIHelper().initControlProperties(anotherBranchLabel);

            anotherBranchLabel.setText(I18nMessages.getString("BodyHeader_anotherBranch"));

            anotherBranchCombo = new ComboViewer(composite2, SWT.READ_ONLY);
            getUIHelper().initControlProperties(anotherBranchCombo.getCombo(), 80);
            anotherBranchCombo.setUseHashlookup(true);
            anotherBranchCombo.setContentProvider(new CompareContentProvider());
            anotherBranchCombo.setLabelProvider(new CompareLabelProvider());
        }
        anotherJobText = new LabelledText(composite2, I18nMessages.getString("BodyHeader_anotherJob"));
        anotherJobText.getTextControl().setEditable(false);
        getUIHelper().initControlProperties(anotherJobText.getTextControl(), 80);

        chooseAnother = new Button(composite2, SWT.PUSH);
        chooseAnother.setText("...");

        if (needBranchesSelection && !twoNode && currentBranchCombo.getCombo().getText() != null
                && "".equals(currentBranchCombo.getCombo().getText())) {
        }

        Label anotherVersionLabel = new Label(composite2, SWT.NONE);
        getUIHelper().initControlProperties(anotherVersionLabel);
        anotherVersionLabel.setText(I18nMessages.getString("BodyHeader_anotherVersion"));

        anotherVersionCombo = new ComboViewer(composite2, SWT.READ_ONLY);
        getUIHelper().initControlProperties(anotherVersionCombo.getCombo(), 80);
        anotherVersionCombo.setUseHashlookup(true);
        anotherVersionCombo.setContentProvider(new CompareContentProvider());
        anotherVersionCombo.setLabelProvider(new VersionLabelProvider());

        // With a null selection, initData only settles repositoryType and, in branch mode, loads
        // the branch lists; no job is filled yet.
        initData(null, false);
    }

    /**
     * Fills the current side from the first selected RepositoryNode. With two selected nodes, the
     * second fills the other side and Compare is enabled at once. With one node, a tag project
     * prefills the other side with the same job on the tool's current branch, while branch mode
     * reloads the branch lists. Passing focuseRef as true skips both single-node refreshes and the
     * branch loading for a null selection.
     */
    public void initData(IStructuredSelection selection, boolean focuseRef) {
        IProxyRepositoryFactory proxyRepositoryFactory = CorePlugin.getDefault().getProxyRepositoryFactory();

        // Null selection: the type falls back to PROCESS unless a previously stored node supplies
        // its own object type.
        if (selection == null) {
            repositoryType = ERepositoryObjectType.PROCESS;
            if (processNode != null && processNode.getObjectType() != null) {
                repositoryType = processNode.getObjectType();
            }
            if (needBranchesSelection && !focuseRef) {
                initCompareToolMess();
            }
            return;
        }

        if (selection.getFirstElement() instanceof RepositoryNode) {
            processNode = (RepositoryNode) selection.getFirstElement();
        }
        if (processNode.getObject() != null) {
            IRepositoryViewObject obj = processNode.getObject();
            currentversions = getVersions(obj);
        }
        if (processNode != null && processNode.getObjectType() != null) {
            repositoryType = processNode.getObjectType(); // mr or ...
        }
        currentJobText.setText(processNode.getObject().getLabel());

        currentJobText.setText(processNode.getObject().getLabel());

        // The version text already shown is kept after the input is reset, and only an empty combo
        // takes the node's own version. Example: the combo shows "0.2" and the node is at "0.3",
        // so "0.2" stays shown.
        String text = currentVersionCombo.getCombo().getText();
        currentVersionCombo.setInput(currentversions);

        if (text != null && !"".equals(text)) { //$NON-NLS-1$
            currentVersionCombo.getCombo().setText(text);
        } else {
            currentVersionCombo.getCombo().setText(processNode.getObject().getVersion());
        }

        // The second node fills the other side only when it carries an object; otherwise the other
        // side is left as it was while twoNode is unchanged.
        if (selection.size() == 2) {
            RepositoryNode secNode = (RepositoryNode) selection.toList().get(1);
            if (secNode.getObject() != null) {
                twoNode = true;

                if (!needBranchesSelection) {
                    if (currentBranchCombo != null) {
                        currentBranchCombo.getCombo().setEnabled(false);
                    }
                    if (anotherBranchCombo != null) {
                        anotherBranchCombo.getCombo().setEnabled(false);
                    }
                }

                IRepositoryViewObject obj2 = secNode.getObject();
                List<IRepositoryViewObject> anotherVersions = getVersions(obj2);

                anotherJobText.setText(obj2.getLabel());

                anotherJobText.setText(obj2.getLabel());
                anotherVersionCombo.setInput(anotherVersions);
                anotherVersionCombo.getCombo().setText(obj2.getVersion());
                compareBut.setEnabled(true);
            }
        } else if (selection.size() == 1) {
            twoNode = false;

            // Tag project: the other side is the same job, to be compared against the branch the
            // tool reports, so nothing else is needed before Compare.
            if (isTagProject && !focuseRef) {
                RepositoryNode sameNode = (RepositoryNode) selection.toList().get(0);
                if (sameNode.getObject() != null) {
                    IRepositoryViewObject obj = sameNode.getObject();
                    List<IRepositoryViewObject> anotherVersions = getVersions(obj);
                    anotherJobText.setText(obj.getLabel());
                    anotherVersionCombo.setInput(anotherVersions);
                    anotherVersionCombo.getCombo().setText(obj.getVersion());
                    anotherBranchCombo.getCombo().setText(compareTool.getCurrentBranch());
                    compareBut.setEnabled(true);
                }

            } else if (needBranchesSelection && !focuseRef) {
                anotherBranchCombo.getCombo().setEnabled(true);
                initCompareToolMess();
            }
        }

    }

    /**
     * Acts like the single-node case of initData, but takes the node directly and resets twoNode
     * to false. Only PROCESS and JOBLET update repositoryType; any other type keeps the previous
     * value. Unlike initData, the current version combo takes the node's version even if a version
     * was already shown.
     */
    public void initDataByRepositoryNode(RepositoryNode node, boolean focuseRef) {
        IProxyRepositoryFactory proxyRepositoryFactory = CorePlugin.getDefault().getProxyRepositoryFactory();

        // A null node sets the type to PROCESS without looking at any stored node, then loads
        // branches in branch mode unless focuseRef is set.
        if (node == null) {
            repositoryType = ERepositoryObjectType.PROCESS;
            if (needBranchesSelection && !focuseRef) {
                initCompareToolMess();
            }
            return;
        }

        processNode = node;

        if (processNode.getObject() != null) {
            IRepositoryViewObject obj = processNode.getObject();
            currentversions = getVersions(obj);
        }
        if (processNode.getObjectType() == ERepositoryObjectType.PROCESS) {
            repositoryType = ERepositoryObjectType.PROCESS; // mr or ...
        } else if (processNode.getObjectType() == ERepositoryObjectType.JOBLET) {
            repositoryType = ERepositoryObjectType.JOBLET;
        }

        currentJobText.setText(processNode.getObject().getLabel());

        currentJobText.setText(processNode.getObject().getLabel());

        currentVersionCombo.setInput(currentversions);

        currentVersionCombo.getCombo().setText(processNode.getObject().getVersion());

        twoNode = false;

        if (isTagProject && !focuseRef) {
            RepositoryNode sameNode = node;
            if (sameNode.getObject() != null) {
                IRepositoryViewObject obj = sameNode.getObject();
                List<IRepositoryViewObject> anotherVersions = getVersions(obj);
                anotherJobText.setText(obj.getLabel());
                anotherVersionCombo.setInput(anotherVersions);
                anotherVersionCombo.getCombo().setText(obj.getVersion());
                anotherBranchCombo.getCombo().setText(compareTool.getCurrentBranch());
                compareBut.setEnabled(true);
            }
        } else if (needBranchesSelection && !focuseRef) {
            anotherBranchCombo.getCombo().setEnabled(true);
            initCompareToolMess();
        }
    }

    /**
     * Wires the widget listeners. They share state only through the fields, so each version and
     * chooser listener re-derives the Compare button state from the two job texts and the version
     * selections.
     */
    private void addListeners() {
        // The shell is captured once here and used as the parent of every selection dialog opened
        // by the listeners.
        Shell parent = this.getShell();
        if (needBranchesSelection) {
            anotherBranchCombo.addSelectionChangedListener(new ISelectionChangedListener() {

                @Override
                public void selectionChanged(SelectionChangedEvent event) {
                    // On a branch change, the SVN tool is pointed at the chosen branch path and
                    // the SVN job list is rebuilt for it. The other job text and versions are
                    // cleared because they belonged to the previous branch, and branch keeps the
                    // new text for the compare decision.
                    IStructuredSelection selection = (IStructuredSelection) anotherBranchCombo.getSelection();
                    String path = (String) selection.getFirstElement();
                    if (compareTool instanceof ISvnCompareTool) {
                        ISvnCompareTool svnCompareTool = (ISvnCompareTool) compareTool;
                        svnCompareTool.initCurrentBranchSVNJob(path, null);
                    }
                    svnJobList = initSvnJobList();
                    anotherJobText.setText(""); //$NON-NLS-1$
                    anotherVersionCombo.getCombo().removeAll();
                    branch = anotherBranchCombo.getCombo().getText();
                }

            });
        }

        chooseCurrent.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {

                // The dialog is built for repositoryType, so it offers only objects of the current
                // kind.
                IRepositorySelectionDialog dialog = compareTool.getSelectionJobDialog(parent, repositoryType);

                IRepositoryViewObject repObj;
                if (dialog.open() == Window.OK) {
                    repObj = dialog.getSelectedObj();
                    // An OK with no selected object returns before the other side's versions are
                    // refreshed; a cancelled dialog still reaches that refresh.
                    if (repObj == null) {
                        return;
                    }
                    currentJobText.setText(repObj.getLabel());
                    currentversions = getVersions(repObj);
                    currentVersionCombo.setInput(currentversions);
                    currentVersionCombo.getCombo().setText(repObj.getVersion());

                    // Compare is enabled only once the other side has a job label and a version
                    // selection.
                    if (anotherJobText.getText() == null || anotherJobText.getText().equals("")
                            || anotherVersionCombo.getSelection() == null) {
                        compareBut.setEnabled(false);

                    } else {
                        compareBut.setEnabled(true);
                    }
                }

                // update another version for same name job.
                Object input = anotherVersionCombo.getInput();
                if (input instanceof List && ((List) input).size() > 0) {
                    Object object = ((List) input).get(0);
                    if (object instanceof IRepositoryViewObject) {
                        String text = anotherVersionCombo.getCombo().getText();
                        anotherVersionCombo.setInput(getVersions((IRepositoryViewObject) object));
                        anotherVersionCombo.getCombo().setText(text);
                    }
                }

            }

        });

        currentVersionCombo.addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(final SelectionChangedEvent event) {
                // Any change of the current version re-checks that both job texts are non-empty
                // and that the other version combo has a selection.
                if (currentJobText.getText() == null || anotherJobText.getText() == null
                        || currentJobText.getText().equals("") || anotherJobText.getText().equals("")
                        || anotherVersionCombo.getSelection() == null) {
                    compareBut.setEnabled(false);
                } else {
                    compareBut.setEnabled(true);
                }
            }

        });

        chooseAnother.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // join branch selection and not same branch
                if (needBranchesSelection && !twoNode && branch != null && !"".equals(branch)
                        && !anotherBranchCombo.getCombo().getText().equals(currentBranchCombo.getCombo().getText())) {
                    String jobName = null;
                    List<Object> versions = null;

                    if (compareTool instanceof ISvnCompareTool) {
                        ISvnCompareTool svnTool = (ISvnCompareTool) compareTool;
                        // SVN: the dialog lists svnJobList, and the picked DirEntry yields both
                        // the job label and its versions.
                        IRepositorySelectionDialog svnDialog = svnTool.getSelectionJobDialog(parent, svnJobList, true);
                        if (svnDialog.open() == Window.OK && svnDialog instanceof IRepositorySelectionSvnDialog) {
                            IRepositorySelectionSvnDialog jobDialog = (IRepositorySelectionSvnDialog) svnDialog;

                            DirEntry svnJobEntry = jobDialog.getSelectedEntry();
                            if (svnJobEntry == null) {
                                return;
                            }
                            jobName = svnTool.getLabel(svnJobEntry);
                            versions = svnTool.getVersions(svnJobEntry);

                        }
                    } else if (compareTool instanceof IGitCompareTool) {
                        IGitCompareTool gitTool = (IGitCompareTool) compareTool;
                        // different from svn tool
                        IRepositorySelectionDialog gitDialog = gitTool.getSelectionJobDialog(parent, null, repositoryType,
                                branch);
                        if (gitDialog.open() == Window.OK && gitDialog instanceof IRepositorySelectionGitDialog) {
                            IRepositorySelectionGitDialog jobDialog = (IRepositorySelectionGitDialog) gitDialog;
                            File selectedFile = jobDialog.getSelectedFile();
                            if (selectedFile == null) {
                                return;
                            }
                            versions = gitTool.getVersions(selectedFile);
                            jobName = gitTool.getLabel(selectedFile);

                        }
                    }
                    // Each value stays null when the dialog was cancelled or is not of the
                    // expected kind, and the text or combo is then left as it was.
                    if (jobName != null) {
                        anotherJobText.setText(jobName);
                    }
                    if (versions != null) {
                        anotherVersionCombo.setInput(versions);
                    }
                } else {
                    IRepositorySelectionDialog dialog = compareTool.getSelectionJobDialog(parent, repositoryType);

                    IRepositoryViewObject repObj;
                    if (dialog.open() == Window.OK) {
                        repObj = dialog.getSelectedObj();
                        if (repObj == null) {
                            return;
                        }
                        anotherJobText.setText(repObj.getLabel());
                        anotherversions = getVersions(repObj);
                        anotherVersionCombo.setInput(anotherversions);
                        anotherVersionCombo.getCombo().setText(repObj.getVersion());
                        // Only the current text is checked here, since the other side was just
                        // filled from the picked object.
                        if (currentJobText.getText() == null || currentJobText.getText().equals("")) {
                            compareBut.setEnabled(false);
                        } else {
                            compareBut.setEnabled(true);
                        }
                    }

                    // update current version for same name job.
                    Object input = currentVersionCombo.getInput();
                    if (input instanceof List && ((List) input).size() > 0) {
                        Object object = ((List) input).get(0);
                        if (object instanceof IRepositoryViewObject) {
                            String text = currentVersionCombo.getCombo().getText();
                            currentVersionCombo.setInput(getVersions((IRepositoryViewObject) object));
                            currentVersionCombo.getCombo().setText(text);
                        }
                    }
                }

            }

        });

        anotherVersionCombo.addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(final SelectionChangedEvent event) {
                // Any change of the other version re-checks that both job texts are non-empty and
                // that the current version combo has a selection.
                if (anotherJobText.getText() == null || currentJobText.getText() == null || anotherJobText.getText().equals("")
                        || currentJobText.getText().equals("") || currentVersionCombo.getSelection() == null) {
                    compareBut.setEnabled(false);
                } else {
                    compareBut.setEnabled(true);
                }
            }

        });

        compareBut.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Tag path: a single node in a tag project, comparing the same job name on the
                // same branch text. Only a current version flagged as modified is compared.
                // Example: an unmodified version shows the information dialog, disables Export and
                // returns without comparing.
                if (isTagProject && !twoNode && anotherJobText.getText().equals(currentJobText.getText())
                        && anotherBranchCombo.getCombo().getText().equals(currentBranchCombo.getCombo().getText())) {
                    IRepositoryObject modifiedVersion = (IRepositoryObject) ((IStructuredSelection) currentVersionCombo
                            .getSelection()).getFirstElement();
                    // In this branch isTagProject is already true, so the flag equals isModified
                    // and is true whenever checkTagModifiesDifferent is reached.
                    boolean isTagModifiedJob = isTagProject && modifiedVersion.isModified();
                    if (!modifiedVersion.isModified()) {
                        MessageDialog.openInformation(getShell(), "Compare", "there are no differences between the current job" +
                                " and remote!");
                        exportButton.setEnabled(false);
                        return;
                    }
                    checkTagModifiesDifferent(modifiedVersion, isTagModifiedJob);
                } else if (isRemoteProject && !twoNode && branch != null && !"".equals(branch) && //$NON-NLS-1$
                        (!needBranchesSelection || // join svn selection mode
                        !anotherBranchCombo.getCombo().getText().equals(currentBranchCombo.getCombo().getText()))) {
                    IRepositoryObject version1 = (IRepositoryObject) ((IStructuredSelection) currentVersionCombo.getSelection())
                            .getFirstElement();
                    checkDifferent(version1);
                } else {
                    IRepositoryObject version1 = (IRepositoryObject) ((IStructuredSelection) currentVersionCombo.getSelection())
                            .getFirstElement();
                    IRepositoryObject version2 = (IRepositoryObject) ((IStructuredSelection) anotherVersionCombo.getSelection())
                            .getFirstElement();
                    compareTool.checkDifferent(version1, version2);
                    compareInput = compareTool.getDiffRoot();
                    openCompareEditor(compareInput);
                }

                // Only a non-null compareInput enables Export. If this comparison did not assign
                // it, as when the tag path finds no matching entry, it still holds the earlier
                // value.
                if (compareInput != null) {
                    exportButton.setEnabled(true);
                }
            }

        });

        exportButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // The body UI saves an outline picture for this root before the HTML wizard opens
                // on the same root.
                comResView.getCompareBodyUI().saveOutlinePicture(compareInput);
                GenerateResultAsHtmlWizard wizard = new GenerateResultAsHtmlWizard(compareInput);
                WizardDialog dialog = new WizardDialog(getShell(), wizard);
                dialog.open();
            }
        });
    }

    private CompareUIHelper getUIHelper() {
        return comResView.getUIHelper();
    }

    /**
     * Asks the proxy factory for every stored version of the object's id. On a
     * PersistenceException the error is reported and the empty list created here is returned,
     * which leaves the combo empty.
     */
    private List<IRepositoryViewObject> getVersions(IRepositoryViewObject obj) {
        List<IRepositoryViewObject> currentversions = new ArrayList<IRepositoryViewObject>();
        IProxyRepositoryFactory reposiotyFactory = CorePlugin.getDefault().getProxyRepositoryFactory();
        String id = obj.getId();
        try {
            currentversions = reposiotyFactory.getAllVersion(id);
        } catch (PersistenceException e1) {
            ExceptionHandler.process(e1);
        }
        return currentversions;
    }

    /**
     * Compares a version object with the other job named by its label and version texts, stores
     * the tool's diff root in compareInput and shows it.
     */
    private void checkDifferent(IRepositoryObject version1) {
        compareTool.checkDifferent(version1, anotherJobText.getText(), anotherVersionCombo.getCombo().getText());
        compareInput = compareTool.getDiffRoot();
        openCompareEditor(compareInput);
    }

    /**
     * Builds the "<job>_<version>" key from the other side's texts and compares against the first
     * SVN entry whose name, without its ".item" suffix, equals it. Example: job "Load" and version
     * "0.1" match the entry "Load_0.1.item". If nothing matches, or the tool is not SVN, nothing
     * opens and compareInput keeps its earlier value.
     */
    private void checkTagModifiesDifferent(final IRepositoryObject version, boolean isTagModifiedJob) {
        StringBuilder key2 = new StringBuilder();
        key2.append(anotherJobText.getText());
        key2.append("_");
        key2.append(anotherVersionCombo.getCombo().getText());

        if (compareTool instanceof ISvnCompareTool) {
            ISvnCompareTool svnCompareTool = (ISvnCompareTool) compareTool;
            for (DirEntry dir : svnCompareTool.getSvndirEntryList()) {
                String path = dir.getPath();
                // strip the item file suffix to get "<job>_<version>"
                path = path.replaceFirst("\\.item$", ""); //$NON-NLS-1$ //$NON-NLS-2$
                if (path.equals(key2.toString())) {
                    svnCompareTool.checkSVNTagDifferent(dir, version, isTagModifiedJob);
                    compareInput = compareTool.getDiffRoot();
                    openCompareEditor(compareInput);
                    return;
                }
            }

        }
    }

    /**
     * Loads branch data for the current node. The tool's current branch becomes the only, disabled
     * entry of the current-branch combo, and all branches feed the other combo. The other versions
     * are cleared, branch takes the other combo's text and Compare is disabled until a new pick.
     * The method needs both branch combos, which exist only in branch mode.
     */
    private void initCompareToolMess() {
        compareTool.setProcessNode(processNode);
        List<String> currentBranches = new ArrayList<String>();
        currentBranches.add(compareTool.getCurrentBranch());

        currentBranchCombo.setInput(currentBranches);
        currentBranchCombo.getCombo().setText(currentBranches.get(0));
        currentBranchCombo.getCombo().setEnabled(false);

        // The branch list is read before the SVN tool is set up with a null branch path and the
        // SVN job list is rebuilt from its entries.
        String[] allBranches = compareTool.getAllBranches();
        if (compareTool instanceof ISvnCompareTool) {
            ((ISvnCompareTool) compareTool).initCurrentBranchSVNJob(null, null);
            svnJobList = initSvnJobList();
        }

        anotherBranchCombo.setInput(allBranches);
        anotherVersionCombo.getCombo().removeAll();
        branch = anotherBranchCombo.getCombo().getText();

        compareBut.setEnabled(false);
    }

    /**
     * Takes the first contribution to the compare-tool extension point that can be created and
     * reports isValid. A contribution that fails to load is reported and the next one is tried.
     * Without a valid contribution LocalCompareTool is used, so the following block always runs
     * and copies the tool's three flags.
     */
    private void initCompareTool() {
        final String POINT_ID = "org.talend.core.tis.Compare_Tool"; //$NON-NLS-1$
        IConfigurationElement[] elems = Platform.getExtensionRegistry().getConfigurationElementsFor(POINT_ID);
        for (final IConfigurationElement elem : elems) {
            try {
                ICompareTool tool = (ICompareTool) elem.createExecutableExtension("class");//$NON-NLS-1$
                if (tool.isValid()) {
                    compareTool = tool;
                    break;
                }
            } catch (CoreException e) {
                ExceptionHandler.process(e);
            }
        }

        if (compareTool == null) { // if no any proxy plugins found
            compareTool = new LocalCompareTool();
        }

        if (compareTool != null) {
            isRemoteProject = compareTool.isRemoteProject();
            isTagProject = compareTool.isTagProject();
            needBranchesSelection = compareTool.needBranchSelection();
        }

    }

    /**
     * Drops the last "_"-separated segment, which strips the version and suffix from an entry
     * name. Example: "my_job_0.1.item" gives "my_job". A path without "_" comes back unchanged,
     * while "job_" gives the empty string, because split drops the trailing empty part and leaves
     * one piece.
     */
    private String formatString(String path) {
        if (path.contains("_")) { //$NON-NLS-1$
            String[] pas = path.split("_"); //$NON-NLS-1$
            StringBuffer buff = new StringBuffer();
            for (int i = 0; i < pas.length - 1; i++) {
                buff.append(pas[i]);
                if (i < pas.length - 2) {
                    buff.append("_"); //$NON-NLS-1$
                }
            }
            return buff.toString();
        }
        return path;
    }

    /**
     * Git entry point. With a Git tool it loads the target branch's jobs for the current project
     * and the node's type, fills the other side with the node's label and the versions found
     * locally, selects the last listed version and compares. Any other tool leaves the header
     * untouched. The current version is read first, so a current selection must already exist, and
     * the other-branch combo must exist too.
     */
    public void initGitCopyCompare(RepositoryNode node, String targetBranch) {
        if (compareTool instanceof IGitCompareTool) {
            IRepositoryObject version1 = (IRepositoryObject) ((IStructuredSelection) currentVersionCombo.getSelection())
                    .getFirstElement();

            IGitCompareTool gitCompareTool = (IGitCompareTool) compareTool;
            gitCompareTool.initCurrentBranchJob(ProjectManager.getInstance().getCurrentProject(), node.getObjectType(),
                    targetBranch);

            anotherBranchCombo.getCombo().setText(targetBranch);

            branch = anotherBranchCombo.getCombo().getText();
            anotherJobText.setText(node.getObject().getProperty().getLabel());

            List<Object> versions = gitCompareTool.getJobVersionsFromLocal(node.getObject().getProperty().getLabel());
            anotherVersionCombo.setInput(versions);
            if (versions.size() > 0) {
                anotherVersionCombo.getCombo().select(versions.size() - 1);
            }
            checkDifferent(version1);
        }
    }

    /**
     * SVN entry point that compares the current version with a given job entry on a given branch.
     * The branch combo, the SVN job list, the job text and the version list are all rebuilt from
     * the two entries before the comparison. The root is opened when the tool produces one, but it
     * is not stored in compareInput.
     */
    public void initCopyCompare(DirEntry branchEntry, DirEntry jobEntry) {
        IRepositoryObject version1 = (IRepositoryObject) ((IStructuredSelection) currentVersionCombo.getSelection())
                .getFirstElement();

        String branchPath;
        // "trunk" outside a branches folder maps to "/trunk"; every other entry maps under
        // "/branches/", so "dev" gives "/branches/dev".
        if ("trunk".equals(branchEntry.getPath()) && !branchEntry.getAbsPath().endsWith(BRANCHS_PS)) { //$NON-NLS-1$
            branchPath = "/" + branchEntry.getPath(); //$NON-NLS-1$
        } else {
            branchPath = BRANCHS_PS + branchEntry.getPath();
        }
        anotherBranchCombo.getCombo().setText(branchPath);

        if (compareTool instanceof ISvnCompareTool) {
            ISvnCompareTool svnCompareTool = (ISvnCompareTool) compareTool;
            svnCompareTool.initCurrentBranchSVNJob(branchPath, null);
        }
        svnJobList = initSvnJobList();

        anotherVersionCombo.getCombo().removeAll();
        String jobpath = jobEntry.getPath();

        List<String> svnVersions = new ArrayList<String>();
        // Versions are collected from every branch entry with the same job name. Example: the
        // chosen "Load_0.2.item" gives jobpath "Load". The entry "Load_0.1.item" then becomes
        // "_0.1.item" after removing "Load", and the substring from after "_" to before ".item"
        // yields "0.1".
        if (jobpath.contains("_")) {
            jobpath = formatString(jobpath);
            if (compareTool instanceof ISvnCompareTool) {
                ISvnCompareTool svnCompareTool = (ISvnCompareTool) compareTool;

                for (DirEntry dir : svnCompareTool.getSvndirEntryList()) {
                    String dirPa = dir.getPath();
                    String ve = formatString(dir.getPath());
                    if (ve.equals(jobpath)) {
                        dirPa = dirPa.replaceFirst(ve, ""); //$NON-NLS-1$
                        dirPa = dirPa.substring(dirPa.indexOf("_") + 1, dirPa.indexOf("item") - 1); //$NON-NLS-1$ //$NON-NLS-2$

                        svnVersions.add(dirPa);
                    }
                }
            }

        }

        // An entry name without "_" is shown whole as the job name, with an empty version list.
        anotherJobText.setText(jobpath);
        anotherVersionCombo.setInput(svnVersions);

        // Shows the version whose "_<ver>.item" ending matches the chosen entry; for example,
        // "Load_0.2.item" selects "0.2".
        for (String ver : svnVersions) {
            if (jobEntry.getPath().endsWith("_" + ver + ".item")) { //$NON-NLS-1$ //$NON-NLS-2$
                anotherVersionCombo.getCombo().setText(ver);
                break;
            }
        }

        if (compareTool instanceof ISvnCompareTool) {
            ((ISvnCompareTool) compareTool).checkSVNDifferent(jobEntry, version1);
        }

        if (compareTool.getDiffRoot() != null) {

            openCompareEditor(compareTool.getDiffRoot());
        }

    }

    /**
     * Rebuilds the svnJobList field and returns it. The list is empty when two nodes are selected,
     * when branch mode has no other branch chosen, or when the tool is not SVN. Otherwise it keeps
     * the first entry for each job name and skips names without "_". Example: "A_0.1.item",
     * "A_0.2.item" and "B_1.0.item" keep "A_0.1.item" and "B_1.0.item".
     */
    private List<DirEntry> initSvnJobList() {
        svnJobList = new ArrayList<DirEntry>();
        if (twoNode) {
            return svnJobList;
        }
        if (needBranchesSelection && !twoNode
                && (anotherBranchCombo.getCombo().getText() == null || "".equals(anotherBranchCombo.getCombo().getText()))) { //$NON-NLS-1$
            return svnJobList;
        }

        List<String> fileNames = new ArrayList<String>();
        if (compareTool instanceof ISvnCompareTool) {
            ISvnCompareTool svnCompareTool = (ISvnCompareTool) compareTool;

            for (DirEntry dir : svnCompareTool.getSvndirEntryList()) {
                String fileName = dir.getPath();

                if (fileName.contains("_")) {
                    String pa = formatString(fileName);
                    if (!fileNames.contains(pa)) {
                        fileNames.add(pa);
                        svnJobList.add(dir);
                    }
                }
            }

        }
        return svnJobList;
    }

    /**
     * Opens the current item in the first stack of the diff sash and the other item in the second.
     * A null root, or no usable sash, opens nothing. The repository nodes are looked up by id
     * before the current item may be reloaded, and the other item is made distinct between the two
     * opens when needed.
     */
    private void openCompareEditor(CompareDiffChangesRoot root) {
        if (root == null) {
            return;
        }

        Item currentItem = root.getCurrentProcess();

        Item svnItem = root.getSVNProcess();
        IWorkbench workbench = PlatformUI.getWorkbench();
        WorkbenchPage page = (WorkbenchPage) workbench.getActiveWorkbenchWindow().getActivePage();

        MPartSashContainer editorContainer = openEditorInDiffStack(page);
        if (editorContainer == null) {
            return;
        }
        List<MPartSashContainerElement> workList = editorContainer.getChildren();
        RepositoryNode currentNode = (RepositoryNode) CorePlugin.getDefault().getRepositoryService().getRepositoryNode(
                currentItem.getProperty().getId(), false);
        RepositoryNode svnNode = (RepositoryNode) CorePlugin.getDefault().getRepositoryService().getRepositoryNode(
                svnItem.getProperty().getId(), false);

        // A property not attached to any resource is replaced by the item of its up-to-date
        // property, so the editor receives a loaded item.
        if (currentItem.getProperty().eResource() == null) {
            try {
                currentItem = ProxyRepositoryFactory.getInstance().getUptodateProperty(currentItem.getProperty()).getItem();
            } catch (PersistenceException e) {
                ExceptionHandler.process(e);
            }
        }
        try {
            openEditor(editorContainer, workList, 0, page, currentItem, currentNode);
            // When branch was never set, it is taken from the other-branch combo's text before the
            // distinctness check.
            if (branch == null || branch.equals("") && anotherBranchCombo != null) {
                branch = anotherBranchCombo.getCombo().getText();
            }
            // join tstudio and branches selection
            if (root.isTagModifiedJob()
                    || (isRemoteProject && !twoNode && branch != null && !"".equals(branch) && anotherBranchCombo != null && // join
                    // branch selection
                            !anotherBranchCombo.getCombo().getText().equals(currentBranchCombo.getCombo().getText()))) {
                setDifferenceForSameItems(currentItem, svnItem);
            }
            openEditor(editorContainer, workList, 1, page, svnItem, svnNode);
        } catch (PersistenceException e) {
            ExceptionHandler.process(e);
        } catch (PartInitException e) {
            ExceptionHandler.process(e);
        }
    }

    /**
     * Picks the editor input and id from the item type. Storm and MapReduce processes and the two
     * Spark joblet kinds go through their registered services, plain joblets are built directly,
     * and anything else falls through to the standard process editor, as does a type whose service
     * is absent. The input is marked read-only, and the stack at workIndex is selected just before
     * each open, so index 0 aims at the left stack and 1 at the right.
     */
    private void openEditor(MPartSashContainer editorContainer, List<MPartSashContainerElement> workList, int workIndex,
            WorkbenchPage page, Item currentItem, RepositoryNode currentNode) throws PersistenceException, PartInitException {
        ERepositoryObjectType itemType = ERepositoryObjectType.getItemType(currentItem);

        if (currentItem.getProperty().eResource() == null) {
            try {
                currentItem = ProxyRepositoryFactory.getInstance().getUptodateProperty(currentItem.getProperty()).getItem();
            } catch (PersistenceException e) {
                ExceptionHandler.process(e);
            }
        }
        Object o = null;
        String editorId = null;
        if (itemType.equals(ERepositoryObjectType.PROCESS_STORM)) {
            boolean isStormProcessServiceRegistered = GlobalServiceRegister.getDefault().isServiceRegistered(
                    ICreateStormProcessService.class);
            if (isStormProcessServiceRegistered) {
                ICreateStormProcessService stromService = (ICreateStormProcessService) GlobalServiceRegister.getDefault()
                        .getService(ICreateStormProcessService.class);
                o = stromService.getStromProcessEditorInput((ProcessItem) currentItem, true, false, true);
                editorId = "org.talend.repository.storm.editor"; //$NON-NLS-1$
            }
        } else if (itemType.equals(ERepositoryObjectType.PROCESS_MR)) {
            boolean isMRProcessServiceRegistered = GlobalServiceRegister.getDefault().isServiceRegistered(
                    ICreateMRProcessService.class);
            if (isMRProcessServiceRegistered) {
                ICreateMRProcessService mRService = (ICreateMRProcessService) GlobalServiceRegister.getDefault().getService(
                        ICreateMRProcessService.class);
                o = mRService.getMRProcessEditorInput((ProcessItem) currentItem, true, false, true);
                editorId = "org.talend.designer.mapreduce.editor"; //$NON-NLS-1$
            }
        } else if (itemType.equals(ERepositoryObjectType.JOBLET) && currentItem instanceof JobletProcessItem) {
            o = new JobletEditorInput((JobletProcessItem) currentItem, true, false, true);
            editorId = "org.talend.designer.joblet.multieditor"; //$NON-NLS-1$
        } else if (itemType.equals(ERepositoryObjectType.SPARK_JOBLET) && currentItem instanceof JobletProcessItem) {
            if (GlobalServiceRegister.getDefault().isServiceRegistered(ISparkJobletProviderService.class)) {
                ISparkJobletProviderService sparkJobletService = (ISparkJobletProviderService) GlobalServiceRegister
                        .getDefault().getService(ISparkJobletProviderService.class);
                if (sparkJobletService != null) {
                    if (sparkJobletService.isSparkJobletItem(currentItem)) {
                        o = (JobletEditorInput) sparkJobletService.createJobletEditor((JobletProcessItem) currentItem, true,
                                false, true, false);
                        editorId = "org.talend.designer.sparkjoblet.ui.editors.SparkJobletMultiPageTalendEditor"; //$NON-NLS-1$
                    }
                }
            }
        } else if (itemType.equals(ERepositoryObjectType.SPARK_STREAMING_JOBLET) && currentItem instanceof JobletProcessItem) {
            if (GlobalServiceRegister.getDefault().isServiceRegistered(ISparkStreamingJobletProviderService.class)) {
                ISparkStreamingJobletProviderService sparkJobletService = (ISparkStreamingJobletProviderService) GlobalServiceRegister
                        .getDefault().getService(ISparkStreamingJobletProviderService.class);
                if (sparkJobletService != null) {
                    if (sparkJobletService.isSparkStreamingJobletItem(currentItem)) {
                        o = (JobletEditorInput) sparkJobletService.createJobletEditor((JobletProcessItem) currentItem, true,
                                false, true, false);
                        editorId = "org.talend.designer.sparkstreamingjoblet.ui.editors.SparkStreamingJobletMultiPageTalendEditor"; //$NON-NLS-1$
                    }
                }
            }
        }
        // The fallback casts to ProcessItem, so it covers PROCESS items and any typed item whose
        // service did not produce an input.
        if (o == null) {
            o = new ProcessEditorInput((ProcessItem) currentItem, true, false, true);
            editorId = "org.talend.designer.core.ui.MultiPageTalendEditor"; //$NON-NLS-1$
        }

        IEditorPart currentEditorPart = page.findEditor((IEditorInput) o);
        ((JobEditorInput) o).setReadOnly(true);
        // A fresh input gets its repository node before opening; an input equal to an already open
        // editor is closed first, saving if needed, and then reopened in the selected stack.
        if (currentEditorPart == null) {
            ((JobEditorInput) o).setRepositoryNode(currentNode);
            if (workList.size() > workIndex) {
                editorContainer.setSelectedElement(workList.get(workIndex));
            }
            currentEditorPart = page.openEditor((IEditorInput) o, editorId, true);
        } else {
            page.closeEditor(currentEditorPart, true);
            if (workList.size() > workIndex) {
                editorContainer.setSelectedElement(workList.get(workIndex));
            }
            currentEditorPart = page.openEditor((IEditorInput) o, editorId, true);
        }

    }

    /**
     * Marks the changed components as compared in both opened editors.
     */
    public void showdifferenceINEditor(IChanges nodesChanges, IEditorPart currentPart, IEditorPart svnPart) {

        // Missing arguments, or a part that is neither kind of process editor, leave both editors
        // unmarked.
        if (nodesChanges == null || currentPart == null || svnPart == null) {
            return;
        }
        IProcess2 process1 = null;
        IProcess2 process2 = null;
        if (currentPart instanceof MultiPageTalendEditor) {
            process1 = ((MultiPageTalendEditor) currentPart).getProcess();
        } else if (currentPart instanceof JobletMultiPageTalendEditor) {
            process1 = ((JobletMultiPageTalendEditor) currentPart).getProcess();
        }
        if (svnPart instanceof MultiPageTalendEditor) {
            process2 = ((MultiPageTalendEditor) svnPart).getProcess();
        } else if (svnPart instanceof JobletMultiPageTalendEditor) {
            process2 = ((JobletMultiPageTalendEditor) svnPart).getProcess();
        }
        if (process1 == null || process2 == null) {
            return;
        }
        // Each component change is matched to graphical nodes in both processes by the value of
        // UNIQUE_NAME. A matched Node not yet flagged gets its compare flag set, its error flag
        // cleared and its "COMPAREINFO" error info turned off. Changes of other kinds are ignored.
        List<IChanges> nodeChanges = nodesChanges.getChildrenChanges();
        for (IChanges change : nodeChanges) {
            if (change instanceof ComponentsChanges) {
                ComponentsChanges comChanges = (ComponentsChanges) change;
                INode inode = comChanges.getNode();
                IElementParameter iParam = inode.getElementParameter(EParameterName.UNIQUE_NAME.getName());
                for (INode editorNode : process1.getGraphicalNodes()) {
                    IElementParameter editorParam = editorNode.getElementParameter(EParameterName.UNIQUE_NAME.getName());
                    if (editorParam != null && iParam != null) {
                        if (editorParam.getValue().equals(iParam.getValue())) {
                            if (editorNode instanceof Node) {
                                Node node = (Node) editorNode;
                                if (!node.isCompareFlag()) {
                                    node.setCompareFlag(true);
                                    node.setErrorFlag(false);
                                    node.setErrorInfoChange("COMPAREINFO", false);
                                }
                            }
                        }
                    }
                }
                for (INode editorNode : process2.getGraphicalNodes()) {
                    IElementParameter editorParam = editorNode.getElementParameter(EParameterName.UNIQUE_NAME.getName());
                    if (editorParam != null && iParam != null) {
                        if (editorParam.getValue().equals(iParam.getValue())) {
                            if (editorNode instanceof Node) {
                                Node node = (Node) editorNode;
                                if (!node.isCompareFlag()) {
                                    node.setCompareFlag(true);
                                    node.setErrorFlag(false);
                                    node.setErrorInfoChange("COMPAREINFO", false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the editor area behind the shared-area placeholder. An empty area gets a new
     * horizontal sash with two new part stacks. A single child is reused if it is already a sash;
     * otherwise it is wrapped in a new sash beside a new second stack that copies its tags and
     * element id. Two or more children, or no placeholder or area, return null, and the caller
     * then opens nothing. An exception is reported and the container found so far is returned.
     */
    private MPartSashContainer openEditorInDiffStack(WorkbenchPage page) {
        MPartSashContainer sashContainer = null;

        try {

            MUIElement findSharedArea = page.findSharedArea();

            if (findSharedArea instanceof PlaceholderImpl) {
                PlaceholderImpl editorPlaceHolder = (PlaceholderImpl) findSharedArea;
                MUIElement ref = editorPlaceHolder.getRef();
                if (ref instanceof AreaImpl) {
                    AreaImpl editorErea = (AreaImpl) ref;
                    List<MPartSashContainerElement> workList = editorErea.getChildren();
                    if (workList.isEmpty()) {
                        sashContainer = BasicFactoryImpl.eINSTANCE.createPartSashContainer();
                        sashContainer.setHorizontal(true);

                        workList.add(sashContainer); // add the sash container to the editor area

                        MPartStack createPartStack = BasicFactoryImpl.eINSTANCE.createPartStack();
                        createPartStack.setToBeRendered(true);
                        sashContainer.getChildren().add(createPartStack); // add the first part stack

                        createPartStack = BasicFactoryImpl.eINSTANCE.createPartStack();
                        createPartStack.setToBeRendered(true);
                        sashContainer.getChildren().add(createPartStack); // add the second part stack

                    } else if (workList.size() == 1) {

                        MPartSashContainerElement partStack1 = workList.get(0);
                        if (partStack1 instanceof MPartSashContainer) {
                            sashContainer = (MPartSashContainer) partStack1;
                        } else {
                            sashContainer = BasicFactoryImpl.eINSTANCE.createPartSashContainer();
                            sashContainer.setHorizontal(true);

                            // The existing stack is taken out of the area before being moved into
                            // the sash, and the sash is added back in its place.
                            workList.remove(0);
                            sashContainer.getChildren().add(partStack1);

                            MPartStack createPartStack = BasicFactoryImpl.eINSTANCE.createPartStack();
                            createPartStack.getTags().addAll(partStack1.getTags());
                            createPartStack.setToBeRendered(true);
                            createPartStack.setElementId(partStack1.getElementId());
                            sashContainer.getChildren().add(createPartStack); // add the second part stack

                            workList.add(sashContainer); // add the sash container to the editor area
                            workList = sashContainer.getChildren();

                        }

                    }
                }

            }
        } catch (Exception e) {
            ExceptionHandler.process(e);
        }

        return sashContainer;

    }

    /**
     * Builds "<label>_<version>.properties" and its ".item" counterpart and deletes each from the
     * project's temp folder if present. Example: label "Load" and version "0.1" give
     * "temp/Load_0.1.properties" and "temp/Load_0.1.item". The variable names are swapped relative
     * to the suffixes they hold.
     */
    @SuppressWarnings("unused")
    private void deleteTempFiles(Item svnItem) {
        StringBuffer bu1 = new StringBuffer(svnItem.getProperty().getLabel());
        bu1.append("_");
        bu1.append(svnItem.getProperty().getVersion());
        bu1.append(".properties");
        String svnItemPath = bu1.toString();
        String propertiesPath = svnItemPath.replaceAll(".properties", ".item");

        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        Project project = ProjectManager.getInstance().getCurrentProject();
        IProject eclipseProject = workspace.getRoot().getProject(project.getTechnicalLabel());

        IFile file = eclipseProject.getFile(new Path("temp/" + propertiesPath));
        IFile itemFile = eclipseProject.getFile(new Path("temp/" + svnItemPath));
        try {
            if (file.exists()) {
                file.delete(true, new NullProgressMonitor());
            }
            if (itemFile.exists()) {
                itemFile.delete(true, new NullProgressMonitor());
            }
        } catch (CoreException e) {
            ExceptionHandler.process(e);
        }

    }

    /**
     * If the other item shares the current item's id it gets a fresh UUID, and if it shares the
     * label its display name becomes "<label>_<branch>", for example "Load_dev". Its resource is
     * then saved through the local repository factory. A save failure is reported, and the changed
     * id and name stay in memory.
     */
    private void setDifferenceForSameItems(Item currentItem, Item svnItem) {
        try {
            if (svnItem.getProperty().getId().equals(currentItem.getProperty().getId())) {
                svnItem.getProperty().setId(EcoreUtil.generateUUID());
            }
            if (svnItem.getProperty().getLabel().equals(currentItem.getProperty().getLabel())) {
                svnItem.getProperty().setDisplayName(svnItem.getProperty().getLabel() + "_" + branch);
            }
            LocalRepositoryFactory.getInstance().xmiResourceManager.saveResource(svnItem.eResource());
        } catch (PersistenceException e) {
            ExceptionHandler.process(e);
        }

    }
}
