/*
 * Compares two versions of a job item by loading both as processes and splitting their differences
 * into a components group and a connectors group. The three constructors record the current item
 * and the compared item, and one of them also sets the tag flag. generateChangeChildren must run
 * before getNodesChanges or getConnectorChanges return anything other than null or a value passed
 * to a setter. If the two items are of different classes, it shows an error dialog and builds
 * nothing.
 */
package org.talend.core.tis.showchanges.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.talend.core.CorePlugin;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.INode;
import org.talend.core.model.process.IProcess;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.tis.showchanges.model.changes.ComponentsChanges;
import org.talend.core.tis.showchanges.model.changes.ConnectorsChanges;
import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.model.changes.JobSettingChanges;
import org.talend.designer.core.DesignerCoreService;

public class CompareDiffChangesRoot extends RootOfChangedJob {

    private Item svnProcess;

    private Item currentProcess;

    private IChanges nodesChanges;

    private IChanges connectorChanges;

    private ImageDescriptor screenshot;

    // if the compared job when 2 jobs are two tag jobs
    private boolean isTagModifiedJob;

    /**
     * No view object exists for the compared item, so the superclass receives null for it, and
     * svnProcess is the item passed in.
     */
    public CompareDiffChangesRoot(IRepositoryViewObject currentVersion, Item item) {
        super(null, currentVersion);
        this.currentProcess = currentVersion.getProperty().getItem();
        this.svnProcess = item;
    }

    public CompareDiffChangesRoot(IRepositoryViewObject currentVersion, IRepositoryViewObject svnVersion) {
        super(svnVersion, currentVersion);
        this.currentProcess = currentVersion.getProperty().getItem();
        this.svnProcess = svnVersion.getProperty().getItem();
    }

    /**
     * Delegates to the item-based constructor and then records whether both compared jobs are tag
     * jobs.
     */
    public CompareDiffChangesRoot(IRepositoryViewObject currentVersion, Item item, boolean TagModifiedJob) {
        this(currentVersion, item);
        isTagModifiedJob = TagModifiedJob;
    }

    @Override
    public void generateChangeChildren() {
        // Compares exact runtime classes, so two items of different Item subtypes stop here, and
        // children and both group fields keep their earlier values.
        if (currentProcess.getClass() != svnProcess.getClass()) {
            MessageBox box = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_ERROR);
            box.setMessage(I18nMessages.getString("DiffOfCurrentAndSVNRoot_errmessage"));
            box.setText(I18nMessages.getString("DiffOfCurrentAndSVNRoot_error"));
            box.open();
            return;
        }
        // Replaces the inherited children list, so each successful run starts from an empty list
        // instead of appending to the previous result.
        children = new ArrayList<IChanges>();

        DesignerCoreService service = (DesignerCoreService) CorePlugin.getDefault().getDesignerCoreService();
        // op is built from the current item and np from the compared item. Their graphical nodes
        // and element parameters feed the three generate calls below.
        IProcess op = service.getProcessFromItem(currentProcess);
        IProcess np = service.getProcessFromItem(svnProcess);

        List<INode> oldNodes = op.getGraphicalNodes();
        List<INode> newNodes = np.getGraphicalNodes();
        List<IElementParameter> oldVersionParameters = op.getElementParameters();
        List<IElementParameter> newVersionParameters = np.getElementParameters();

        // The job-settings group is filled here but is not kept in a field, so only the components
        // and connectors groups stay reachable through getters.
        IChanges jobsettingChanges = new JobSettingChanges("Jobsettings");
        IChanges nodesChanges = new ComponentsChanges("Components");
        // Only the components group is linked back to this root. The connectors group keeps a null
        // parent.
        nodesChanges.setParent(this);

        IChanges connectorChanges = new ConnectorsChanges("Connectors");

        generateJobSettingsChangesChildren(newVersionParameters, oldVersionParameters, jobsettingChanges);
        generateComponentsChangesChildren(newNodes, oldNodes, nodesChanges);
        generateConnectorsChangesChildren(newNodes, oldNodes, connectorChanges);

        // The results are stored only after all three generate calls return, so an exception
        // partway through leaves the fields unchanged.
        this.nodesChanges = nodesChanges;
        this.connectorChanges = connectorChanges;

    }

    /**
     * Label and version come from the compared item's property, not from the current item.
     */
    @Override
    public String getSVNName() {

        return svnProcess.getProperty().getLabel();
    }

    @Override
    public String getSVNVersion() {

        return svnProcess.getProperty().getVersion();
    }

    public String getCurrentName() {

        return currentProcess.getProperty().getLabel();
    }

    public String getCurrentVersion() {

        return currentProcess.getProperty().getVersion();
    }

    public Item getCurrentProcess() {
        return this.currentProcess;
    }

    public Item getSVNProcess() {
        return this.svnProcess;
    }

    public IChanges getNodesChanges() {
        return this.nodesChanges;
    }

    public void setNodesChanges(IChanges nodesChanges) {
        this.nodesChanges = nodesChanges;
    }

    public ImageDescriptor getScreenshot() {
        return this.screenshot;
    }

    public void setScreenshot(ImageDescriptor screenshot) {
        this.screenshot = screenshot;
    }

    /**
     * Getter for isTagModifiedJob.
     *
     * @return the isTagModifiedJob
     */
    public boolean isTagModifiedJob() {
        return this.isTagModifiedJob;
    }

    /**
     * Sets the isTagModifiedJob.
     *
     * @param isTagModifiedJob the isTagModifiedJob to set
     */
    public void setTagModifiedJob(boolean isTagModifiedJob) {
        this.isTagModifiedJob = isTagModifiedJob;
    }

    /**
     * Getter for connectorChanges.
     *
     * @return the connectorChanges
     */
    public IChanges getConnectorChanges() {
        return this.connectorChanges;
    }

    /**
     * Sets the connectorChanges.
     *
     * @param connectorChanges the connectorChanges to set
     */
    public void setConnectorChanges(IChanges connectorChanges) {
        this.connectorChanges = connectorChanges;
    }
}
