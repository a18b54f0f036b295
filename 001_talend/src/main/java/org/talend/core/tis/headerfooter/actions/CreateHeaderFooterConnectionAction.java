/*
 * Repository action that opens the header/footer wizard, either to create a new header/footer
 * connection under a folder node or to edit or open an existing one. init inspects a node and sets
 * enablement, label and icon. doRun then settles on a node, expands it in the repository view,
 * picks creation or edit from the node type and shows HeaderFooterWizard in a modal dialog. The
 * repositoryNode field carries state between calls: doRun reuses whatever node is already set and
 * may replace it.
 */
package org.talend.core.tis.headerfooter.actions;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.talend.commons.ui.gmf.util.DisplayUtils;
import org.talend.commons.ui.runtime.image.ECoreImage;
import org.talend.commons.ui.runtime.image.ImageProvider;
import org.talend.commons.ui.runtime.image.OverlayImageProvider;
import org.talend.core.model.metadata.builder.connection.ConnectionFactory;
import org.talend.core.model.metadata.builder.connection.HeaderFooterConnection;
import org.talend.core.model.properties.ConnectionItem;
import org.talend.core.model.properties.HeaderFooterConnectionItem;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.repository.ui.actions.metadata.AbstractCreateAction;
import org.talend.core.tis.TISPlugin;
import org.talend.core.tis.headerfooter.HeaderFooterWizard;
import org.talend.repository.ProjectManager;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.talend.repository.model.IRepositoryNode;
import org.talend.repository.model.RepositoryNode;
import org.talend.repository.model.RepositoryNodeUtilities;
import org.talend.repository.ui.views.IRepositoryView;

public class CreateHeaderFooterConnectionAction extends AbstractCreateAction {

    protected static Logger log = Logger.getLogger(CreateHeaderFooterConnectionAction.class);

    private static final String EDIT_LABEL = "Edit Header or Footer"; //$NON-NLS-1$

    private static final String OPEN_LABEL = "Open Header or Footer"; //$NON-NLS-1$

    private static final String CREATE_LABEL = "Create Header or Footer"; //$NON-NLS-1$

    /**
     * Icon for the edit and open states and for the initial state; createImage adds the "new"
     * overlay to the header/footer icon and is used only for folder nodes.
     */
    ImageDescriptor defaultImage = ImageProvider.getImageDesc(ECoreImage.METADATA_TABLE_ICON);

    ImageDescriptor createImage = OverlayImageProvider.getImageWithNew(ImageProvider
            .getImage(ECoreImage.METADATA_HEADERFOOTER_ICON));

    /**
     * Only this constructor runs checkTIS, so creating the action this way can end the process.
     */
    public CreateHeaderFooterConnectionAction() {
        super();

        setText(CREATE_LABEL);
        setToolTipText(CREATE_LABEL);
        setImageDescriptor(defaultImage);

        checkTIS();
    }

    private void checkTIS() {
        // The check passes when the OSGi framework property "osgi.dev" is set or the system
        // property "talend.licence.path" exists. Otherwise it shows a warning and calls
        // System.exit(0), which closes the whole workbench rather than just this action.
        boolean inDev = TISPlugin.getDefault().getBundle().getBundleContext().getProperty("osgi.dev") != null; //$NON-NLS-1$
        boolean goodWay = System.getProperty("talend.licence.path") != null; //$NON-NLS-1$
        if (!inDev && !goodWay) {
            MessageDialog.openWarning(DisplayUtils.getDefaultShell(false), "Sorry",
                    "You can't start this product in wrong way. \n Please restart it to check that.");
            System.exit(0);
        }
    }

    /**
     * Toolbar variant: it sets the same label and icon but does not run checkTIS.
     */
    public CreateHeaderFooterConnectionAction(boolean isToolbar) {
        super();
        setToolbar(isToolbar);
        setText(CREATE_LABEL);
        setToolTipText(CREATE_LABEL);
        setImageDescriptor(defaultImage);
    }

    /**
     * Launches the wizard.
     * 
     */
    protected void doRun() {
        if (repositoryNode == null) {
            repositoryNode = getCurrentRepositoryNode();
        }

        // From the toolbar only header/footer nodes are used. A selection of any other content
        // type is dropped and replaced by the default METADATA_HEADER_FOOTER node.
        if (isToolbar()) {
            // fall back to the default header/footer node when the selection is of another type
            if (repositoryNode != null
                    && repositoryNode.getContentType() != ERepositoryObjectType.METADATA_HEADER_FOOTER) {
                repositoryNode = null;
            }
            if (repositoryNode == null) {
                repositoryNode = getRepositoryNodeForDefault(ERepositoryObjectType.METADATA_HEADER_FOOTER);
            }
        }

        // Focuses the view and expands both the parent and the node so the wizard's result is
        // visible in the tree.
        RepositoryNode metadataNode = repositoryNode.getParent();
        if (metadataNode != null) {
            IRepositoryView viewPart = getViewPart();
            if (viewPart != null) {
                viewPart.setFocus();
                viewPart.expand(metadataNode, true);
                viewPart.expand(repositoryNode, true);
            }
        }


        boolean creation = false;
        HeaderFooterConnection connection = null;
        // Both folder kinds give creation = true with a fresh connection. A repository element
        // gives creation = false with the connection taken from its ConnectionItem. Any other node
        // type leaves creation false.
        switch (repositoryNode.getType()) {
        case SYSTEM_FOLDER:
            new Path(""); //$NON-NLS-1$
            connection = ConnectionFactory.eINSTANCE.createHeaderFooterConnection();
            creation = true;
            break;
        case SIMPLE_FOLDER:
            RepositoryNodeUtilities.getPath(repositoryNode);
            connection = ConnectionFactory.eINSTANCE.createHeaderFooterConnection();
            creation = true;
            break;
        case REPOSITORY_ELEMENT:
            connection = (HeaderFooterConnection) ((ConnectionItem) repositoryNode.getObject().getProperty().getItem())
                    .getConnection();
            creation = false;
            break;
        default:
            break;
        }

        HeaderFooterWizard headerFooterWizard;
        // Both branches build the same wizard; only the toolbar case also flags it with
        // setToolBar(true).
        if (isToolbar()) {
            headerFooterWizard = new HeaderFooterWizard(PlatformUI.getWorkbench(), creation, repositoryNode, this.getExistingNames());
            headerFooterWizard.setToolBar(true);
        } else {
            headerFooterWizard = new HeaderFooterWizard(PlatformUI.getWorkbench(), creation, repositoryNode, this.getExistingNames());
        }

        WizardDialog wizardDialog = new WizardDialog(Display.getCurrent().getActiveShell(), headerFooterWizard);
        // The page size is set to 600x480 before create() builds the shell. open() blocks until
        // the modal dialog closes.
        wizardDialog.setPageSize(600, 480);
        wizardDialog.create();
        wizardDialog.open();
        // Runs after the wizard closes, so the tree expands again to show any item the wizard
        // added.
        IRepositoryView view = getViewPart();
        if (view != null) {
            view.expand(repositoryNode, true);
        }
    }

    protected void init(RepositoryNode node) {
        ERepositoryObjectType nodeType = (ERepositoryObjectType) node
                .getProperties(IRepositoryNode.EProperties.CONTENT_TYPE);
        // The action is disabled for every node whose content type is not header/footer.
        if (!ERepositoryObjectType.METADATA_HEADER_FOOTER.equals(nodeType)) {
            setEnabled(false);
            return;
        }
        IProxyRepositoryFactory factory = ProxyRepositoryFactory.getInstance();

        switch (node.getType()) {
        case SIMPLE_FOLDER:
        case SYSTEM_FOLDER:
            // Folders are disabled for read-only users and for nodes outside the current main
            // project. Otherwise the action takes the create label and gathers the folder's child
            // names.
            if (factory.isUserReadOnlyOnCurrentProject()
                    || !ProjectManager.getInstance().isInCurrentMainProject(node)) {
                setEnabled(false);
                return;
            } else {
                setText(CREATE_LABEL);
                setImageDescriptor(createImage);
                collectChildNames(node);
            }

            break;
        case REPOSITORY_ELEMENT:

            // Editable elements get the edit label and their sibling names. Elements that cannot
            // be edited only get the open label, and no names are gathered.
            if (factory.isPotentiallyEditable(node.getObject())) {
                setText(EDIT_LABEL);
                setImageDescriptor(defaultImage);
                collectSiblingNames(node);
            } else {
                setText(OPEN_LABEL);
                setImageDescriptor(defaultImage);
            }
            break;
        default:
            break;
        }
        // Any node type not matched above also ends up enabled, with its label left as it was.
        setEnabled(true);
    }

    /**
     * Names HeaderFooterConnectionItem as the item class this action is tied to on double-click.
     */
    @Override
    public Class getClassForDoubleClick() {
        return HeaderFooterConnectionItem.class;
    }

}
