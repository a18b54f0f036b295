/*
 * Runs the wizard that creates or edits a header/footer connection in the repository. The
 * constructor picks the save path. It then either builds a fresh connection, property and item, or
 * takes the existing ones from the selected node. addPages puts a properties page and then the
 * form page on those same objects, and performFinish stores the item through the repository
 * factory. The pages edit the shared item in place, so finishing only has to persist it.
 */
package org.talend.core.tis.headerfooter;

import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IWorkbench;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.ui.runtime.exception.ExceptionHandler;
import org.talend.commons.ui.runtime.image.ECoreImage;
import org.talend.commons.ui.runtime.image.ImageProvider;
import org.talend.core.CorePlugin;
import org.talend.core.context.RepositoryContext;
import org.talend.core.model.metadata.builder.connection.ConnectionFactory;
import org.talend.core.model.metadata.builder.connection.HeaderFooterConnection;
import org.talend.core.model.properties.ConnectionItem;
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.core.model.properties.Property;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.update.RepositoryUpdateManager;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.metadata.managment.ui.wizard.PropertiesWizardPage;
import org.talend.metadata.managment.ui.wizard.RepositoryWizard;
import org.talend.metadata.managment.ui.wizard.metadata.connection.Step0WizardPage;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.talend.repository.model.RepositoryNode;
import org.talend.repository.model.RepositoryNodeUtilities;

public class HeaderFooterWizard extends RepositoryWizard {

    private final RepositoryNode node;

    private PropertiesWizardPage propertiesWizardPage;

    private HeaderFooterWizardPage headerFooterWizardPage;

    private HeaderFooterConnection connection;

    private Property connectionProperty;

    private ConnectionItem connectionItem;

    /**
     * Set through setToolBar. When true, addPages clears the save path before building the
     * properties page, so it must be set before the pages are added.
     */
    private boolean isToolBar;

    public HeaderFooterWizard(IWorkbench workbench, boolean creation, RepositoryNode node, String[] existingNames) {
        super(workbench, creation);
        this.node = node;
        this.existingNames = existingNames;

        switch (node.getType()) {
        case SYSTEM_FOLDER:
            // The system folder is saved under an empty path. Node types not listed leave
            // pathToSave as the base wizard set it.
            pathToSave = new Path(""); //$NON-NLS-1$
            break;
        case SIMPLE_FOLDER:
        case REPOSITORY_ELEMENT:
            pathToSave = RepositoryNodeUtilities.getPath(node);
            break;
        default:
            // nothing to do
        }
        switch (node.getType()) {
        case SYSTEM_FOLDER:
        case SIMPLE_FOLDER:
            // A folder means creation: a new connection, property and item are made and linked,
            // with the current repository user as author and version 0.1.
            connection = ConnectionFactory.eINSTANCE.createHeaderFooterConnection();
            connectionProperty = PropertiesFactory.eINSTANCE.createProperty();
            connectionProperty.setAuthor(((RepositoryContext) CorePlugin.getContext().getProperty(
                    "repositoryContext")).getUser()); //$NON-NLS-1$
            connectionProperty.setVersion("0.1"); //$NON-NLS-1$
            connectionProperty.setStatusCode(""); //$NON-NLS-1$

            connectionItem = PropertiesFactory.eINSTANCE.createHeaderFooterConnectionItem();
            connectionItem.setProperty(connectionProperty);
            connectionItem.setConnection(connection);
            break;
        case REPOSITORY_ELEMENT:
            // An existing element is edited in place. The connection, property and item all come
            // from the node, so form changes alter those objects directly.
            connection = (HeaderFooterConnection) ((ConnectionItem) node.getObject().getProperty().getItem()).getConnection();

            connectionProperty = node.getObject().getProperty();
            connectionItem = (ConnectionItem) node.getObject().getProperty().getItem();

            setRepositoryObject(node.getObject());
            isRepositoryObjectEditable();
            // The lock taken here is released by closeLockStrategy in performFinish after a
            // successful save.
            initLockStrategy();

            break;

        default:
            break;
        }
    }

    public void setToolBar(boolean isToolbar) {
        this.isToolBar = isToolbar;
    }

    @Override
    public boolean performFinish() {
        // Nothing is stored unless the form page reports itself complete; returning false keeps
        // the wizard open.
        if (headerFooterWizardPage.isPageComplete()) {
            IProxyRepositoryFactory factory = ProxyRepositoryFactory.getInstance();
            try {
                if (creation) {
                    // A new item gets its repository id just before it is created under the
                    // destination path chosen on the properties page.
                    String nextId = factory.getNextId();
                    connectionProperty.setId(nextId);

                    factory.create(connectionItem, propertiesWizardPage.getDestinationPath());
                } else {
                    // An existing item goes through the update manager and is saved. The component
                    // view is refreshed only when the user changed the name.
                    RepositoryUpdateManager.updateFileConnection(connectionItem);

                    factory.save(connectionItem);
                    boolean isModified = this.propertiesWizardPage.isNameModifiedByUser();
                    if (isModified) {
                        CorePlugin.getDefault().getDesignerCoreService().refreshComponentView(connectionItem);
                    }
                    closeLockStrategy();
                }
                return true;
            } catch (PersistenceException e) {
                // A failed create or save is reported, and returning false keeps the wizard open.
                ExceptionHandler.process(e);
                return false;
            }
        }

        return false;
    }

    public void addPages() {
        setWindowTitle("Header/Footer");
        setDefaultPageImageDescriptor(ImageProvider.getImageDesc(ECoreImage.METADATA_TABLE_ICON));
        if (isToolBar) {
            pathToSave = null;
        }
        propertiesWizardPage = new Step0WizardPage(connectionProperty, pathToSave, ERepositoryObjectType.METADATA_HEADER_FOOTER,
                !isRepositoryObjectEditable(), creation);

        headerFooterWizardPage = new HeaderFooterWizardPage(connectionItem, isRepositoryObjectEditable(), existingNames);

        if (creation) {
            propertiesWizardPage.setTitle("Create a new Header or Footer");
            propertiesWizardPage.setDescription("");
            // On creation, the properties page starts incomplete while the form page starts
            // complete, so finishing waits on the properties page.
            propertiesWizardPage.setPageComplete(false);

            headerFooterWizardPage.setTitle("Create a new Header or Footer");
            headerFooterWizardPage.setDescription("Please define the properties for header or footer");
            headerFooterWizardPage.setPageComplete(true);
        } else {
            propertiesWizardPage.setTitle("Update a Header or Footer");
            propertiesWizardPage.setDescription("");
            // When editing, both pages are complete only if the object is editable, so a read-only
            // item can be viewed but not finished.
            propertiesWizardPage.setPageComplete(isRepositoryObjectEditable());

            headerFooterWizardPage.setTitle("Update a Header or Footer");
            headerFooterWizardPage.setDescription("Please define the properties for header or footer");
            headerFooterWizardPage.setPageComplete(isRepositoryObjectEditable());
        }
        // Pages appear in the order added: properties first, then the form.
        addPage(propertiesWizardPage);
        addPage(headerFooterWizardPage);
    }

}
