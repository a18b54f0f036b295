/*
 * Compares two versions of a repository item, builds a CompareDiffChangesRoot for them and hands
 * it to the compare result view. Each checkDifferent variant that compares ends in
 * doCheckDifferent. That method generates the change tree, pushes it into the CompareResultView
 * when that view is open on the active page, and stores it in diffRoot for getDiffRoot. The remote
 * checks use the project given to setProject or, if none was set, the current project. Subclasses
 * supply isRemoteStorage and can use the temp-folder helpers, which always work in the current
 * project's 'temp' folder.
 */
package org.talend.core.tis.showchanges.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.CorePlugin;
import org.talend.core.model.general.Project;
import org.talend.core.model.properties.Property;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.repository.utils.XmiResourceManager;
import org.talend.core.tis.showchanges.model.CompareDiffChangesRoot;
import org.talend.core.tis.showchanges.ui.view.CompareResultView;
import org.talend.repository.ProjectManager;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.talend.repository.model.RepositoryNode;

/**
 * Base compare tool.<br/>
 * 
 * Creates one {@link CompareDiffChangesRoot} for each compare and shows it in the compare result view.<br/>
 */
public abstract class AbstractCompareTool implements ICompareTool {

    /**
     * Filled lazily by getProject when no project was set; read it through getProject so the
     * fallback applies.
     */
    private Project project;

    /**
     * Kept for subclasses; this class only stores it.
     */
    protected RepositoryNode processNode;

    /**
     * Result of the latest compare; null means no result, since the two-object and name/version
     * variants reset it before working.
     */
    protected CompareDiffChangesRoot diffRoot;

    /**
     * get the project, if not set, get the default one from {@link ProjectManager}.<br/>
     * 
     * @return
     */
    public Project getProject() {
        // The current project is captured on the first call and kept, so a later switch of the
        // current project is not picked up unless setProject replaces it.
        if (project == null) {
            project = ProjectManager.getInstance().getCurrentProject();
        }
        return this.project;
    }

    /**
     * set the project.<br/>
     */
    public void setProject(Project project) {
        this.project = project;
    }

    @Override
    public void setProcessNode(RepositoryNode processNode) {
        this.processNode = processNode;
    }

    @Override
    public CompareDiffChangesRoot getDiffRoot() {
        return diffRoot;
    }

    /**
     * if there are different.<br/>
     * 
     * @param version1 the compare item1, before changed one
     * @param itemFile
     * @param propertiesFile
     */
    public void checkDifferent(IRepositoryViewObject version1, IFile itemFile, IFile propertiesFile,
            boolean isTagModifiedJob) {
        // Nothing is compared, and diffRoot keeps its previous value, unless both files exist,
        // XmiResourceManager recognizes the properties file, and a property loads from it.
        if (propertiesFile.exists() && itemFile.exists()) {
            XmiResourceManager resourceManager = new XmiResourceManager();
            if (resourceManager.isPropertyFile(propertiesFile)) {
                Property property = resourceManager.loadProperty(propertiesFile);
                if (property == null) {
                    return;
                }
                // item2 is the after changed one.
                CompareDiffChangesRoot root = new CompareDiffChangesRoot(version1, property.getItem(), isTagModifiedJob);
                doCheckDifferent(root);
            }
        }

    }

    @Override
    public void checkDifferent(IRepositoryViewObject obj1, IRepositoryViewObject obj2) {
        // init to null, then when return may be null, means did not compare.
        this.diffRoot = null;

        CompareDiffChangesRoot root = new CompareDiffChangesRoot(obj1, obj2);
        doCheckDifferent(root);
    }

    protected void doCheckDifferent(CompareDiffChangesRoot root) {
        // The change tree is built first so the view input and diffRoot both receive an already
        // filled root.
        root.generateChangeChildren();

        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();

        // The view is looked up by id on the active page; if it is not open, findView gives null,
        // the instanceof test fails and only diffRoot is updated.
        IViewPart viewPart = page.findView("org.talend.core.tis.showchanges.ui.view.CompareResultView");
        if (viewPart instanceof CompareResultView) {
            ((CompareResultView) viewPart).getCompareBodyUI().setInput(root);
        }
        this.diffRoot = root;
    }

    /**
     * if the selected one is a remote project, which means not a local svn.<br/>
     */
    @Override
    public boolean isRemoteProject() {
        String url = null;
        // local project don't compare.
        if (getProject().isLocal()) {
            return false;
        }

        String emfProUrl = getProject().getEmfProject().getUrl();
        if (emfProUrl == null) {
            return false;
        }
        url = ProjectManager.getInstance().getCurrentBranchURL(emfProUrl);
        if (url == null) {
            return false;
        }
        if (isRemoteStorage(url)) {
            return true;
        }
        return false;
    }

    /**
     * Subclasses decide from a branch URL whether the project lives in remote storage.
     */
    protected abstract boolean isRemoteStorage(String url);

    @Override
    public boolean isTagProject() {
        // Offline wins: an offline repository context is never a tag project, even if it is also
        // editable-as-read-only.
        if (ProxyRepositoryFactory.getInstance().getRepositoryContext().isOffline()) {
            return false;
        }
        if (ProxyRepositoryFactory.getInstance().getRepositoryContext().isEditableAsReadOnly()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean needBranchSelection() {
        // Branch selection is offered exactly when isRemoteProject is true.
        return isRemoteProject();
    }

    @Override
    public List<Object> getVersions(Object obj) {
        // Non-repository objects get an empty immutable list; for repository objects all versions
        // with the same id are fetched, and on a PersistenceException the error goes to
        // ExceptionHandler and the empty list built above is returned.
        if (obj instanceof IRepositoryViewObject) {
            List<IRepositoryViewObject> currentversions = new ArrayList<IRepositoryViewObject>();
            IProxyRepositoryFactory reposiotyFactory = CorePlugin.getDefault().getProxyRepositoryFactory();
            String id = ((IRepositoryViewObject) obj).getId();
            try {
                currentversions = reposiotyFactory.getAllVersion(id);
            } catch (PersistenceException e) {
                ExceptionHandler.process(e);
            }
            return new ArrayList<Object>(currentversions);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public String getLabel(Object obj) {
        if (obj instanceof IRepositoryViewObject) {
            return ((IRepositoryViewObject) obj).getLabel();
        }
        return null;
    }

    public static String formatString(String path) {
        // Drops the last underscore-separated part and rejoins the rest with underscores, so
        // "a_b_c" gives "a_b" and "job_0.1" gives "job"; a path without an underscore comes back
        // unchanged.
        if (path.contains("_")) {
            String[] pas = path.split("_");
            StringBuffer buff = new StringBuffer();
            for (int i = 0; i < pas.length - 1; i++) {
                buff.append(pas[i]);
                if (i < pas.length - 2) {
                    buff.append("_");
                }
            }
            return buff.toString();
        }
        return path;
    }

    /**
     * return the 'temp' folder.<br/>
     * 
     * @return
     */
    protected IFolder getTempFolder() {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        // Uses the current project from ProjectManager, not the one set through setProject, to
        // find the workspace project by technical label.
        Project project = ProjectManager.getInstance().getCurrentProject();
        IProject eclipseProject = workspace.getRoot().getProject(project.getTechnicalLabel());
        return eclipseProject.getFolder("temp");
    }

    /**
     * copy one file to temp folder, and fill it with <code>InputStream</code>.<br/>
     * 
     * @param fileName
     * @param stream
     * @throws CoreException
     */
    protected void copyFileToTemp(String fileName, InputStream stream) throws CoreException {
        IFolder tempFolder = getTempFolder();
        IFile file = tempFolder.getFile(fileName);
        try {
            // An existing file is overwritten with force and no local history; otherwise it is
            // created with force. The folder itself is not created here.
            if (file.exists()) {
                file.setContents(stream, true, false, null);
            } else {
                file.create(stream, true, null);
            }
        } finally {
            // The stream is closed whatever happens, so callers must not reuse it; a close failure
            // is ignored so it cannot replace an exception thrown by create or setContents.
            try {
                stream.close();
            } catch (IOException e) {
                // just ignore this.
            }
        }
    }

    protected void refreshLocal(IFolder folder) throws CoreException {
        // Refreshes the folder and its direct members only when the workspace is out of sync with
        // the file system at that depth.
        if (!folder.isSynchronized(IProject.DEPTH_ONE)) {
            folder.refreshLocal(IProject.DEPTH_ONE, null);
        }
    }

    /**
     * The base version only clears the previous result, so getDiffRoot returns null until an
     * override sets it.
     */
    @Override
    public void checkDifferent(IRepositoryViewObject version1, String name, String version) {
        // clear the older one
        this.diffRoot = null;
    }

}
