/*
 * Hooks signature checking and product-value stamping into the item import callbacks. postPopulate
 * checks each populated item's property resource, warning about unsigned items (only when
 * ImportValidator.validGP() holds) or expired certificates, and attaching an error to each item
 * whose resource is flagged invalid. In headless mode, if every item is invalid, it cancels the
 * monitor and throws. preImport passes each import item's property and project to
 * ItemProductValuesHelper.setValuesWhenImport. The other two callbacks do nothing.
 */
package org.talend.core.tis.emf;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.ecore.resource.Resource;
import org.talend.commons.CommonsPlugin;
import org.talend.commons.exception.CommonExceptionHandler;
import org.talend.commons.runtime.model.emf.provider.EmfResourcesFactoryReader;
import org.talend.commons.runtime.model.emf.provider.ResourceOption;
import org.talend.core.model.properties.Property;
import org.talend.core.runtime.repository.item.ItemProductValuesHelper;
import org.talend.core.runtime.util.EmfResourceUtil;
import org.talend.core.tis.data.ImportValidator;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.tis.xml.ItemResourceHelper;
import org.talend.repository.items.importexport.handlers.imports.IImportResourcesHandler;
import org.talend.repository.items.importexport.handlers.model.ImportItem;
import org.talend.repository.items.importexport.manager.ResourcesManager;

public class ProductValuesImportResourcesHandler implements IImportResourcesHandler {

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.repository.items.importexport.handlers.imports.IImportResourcesHandler#prePopulate(org.
     * eclipse.core.runtime.IProgressMonitor, org.talend.repository.items.importexport.manager.ResourcesManager)
     */
    @Override
    public void prePopulate(IProgressMonitor monitor, ResourcesManager resManager) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.talend.repository.items.importexport.handlers.imports.IImportResourcesHandler#postPopulate(org.eclipse.core
     * .runtime.IProgressMonitor, org.talend.repository.items.importexport.manager.ResourcesManager,
     * org.talend.repository.items.importexport.handlers.model.ImportItem[])
     */
    @Override
    public void postPopulate(IProgressMonitor monitor, ResourcesManager resManager, ImportItem[] populatedItemRecords) {
        // Read once before the loop; it decides whether unsigned items are reported.
        boolean validImport = ImportValidator.validGP();

        // This tests existedOption for DEMO_IMPORTATION, whereas
        // AfterImportUnsupportedProjectAction tests existedSaveOption.
        if (populatedItemRecords == null
                || EmfResourcesFactoryReader.INSTANCE.existedOption(ResourceOption.DEMO_IMPORTATION)) {
            return;
        }

        int num = 0;
        boolean hasPopupWarning = false;
        // One map is shared across all iterations: ITEM_IMPORTATION stays set, and
        // res_sign_base_path is overwritten with each item's path just before that item's check.
        Map<String, Object> options = new HashMap<>();
        options.put(ResourceOption.ITEM_IMPORTATION.getName(), true);
        for (int i = 0; i < populatedItemRecords.length; i++) {
            ImportItem item = populatedItemRecords[i];
            Property property = item.getProperty();
            options.put("res_sign_base_path", item.getPath());
            Resource resource = property.eResource();
            // Items whose property has no resource are skipped and not counted, so any such item
            // keeps the headless cancel below from firing.
            if (resource != null) {
                ItemResourceHelper.validPropCheckItem(resource, options);
                // The branches are exclusive, so each item is reported at most once; when
                // validGP() is false, unsigned items fall through to the expiry and invalid-flag
                // tests.
                if (validImport && ItemResourceHelper.isUnsigned(resource)) {
                    CommonExceptionHandler
                            .warn("The signature of item " + item.getItemName() + " is missing, will sign after import.");
                } else if (ItemResourceHelper.isExpiredSigningCert(resource)) {
                    CommonExceptionHandler.warn("The signature of item " + item.getItemName() + " is expired.");
                    // Only the first expired item triggers the popup.
                    if (!hasPopupWarning) {
                        ItemResourceHelper.popup();
                        hasPopupWarning = true;
                    }
                } else if (EmfResourceUtil.hasInvalidFlag(resource)) {
                    CommonExceptionHandler.warn("The signature of item " + item.getItemName() + " is invalid.");
                    // Counted for the headless cancel test, while the error added to the item
                    // records why it is forbidden.
                    num++;
                    item.addError(I18nMessages.getString("ProductValuesImportResourcesHandler_forbidden_messages",
                            item.getItemName(), item.getItemProject().getLabel()));
                }
            }
        }

        // Cancels only when every populated item was invalid: with 3 of 3 it throws, with 2 of 3
        // it does not. An empty array in headless mode also meets 0 == 0 and cancels.
        if (CommonsPlugin.isHeadless() && num == populatedItemRecords.length) {
            // The monitor is marked cancelled before throwing, so the caller sees both the cancel
            // flag and the OperationCanceledException cause.
            monitor.setCanceled(true);
            throw new IllegalArgumentException(new OperationCanceledException(
                    I18nMessages.getString("ProductValuesImportResourcesHandler_commandline_forbidden_messages")));
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.talend.repository.items.importexport.handlers.imports.IImportResourcesHandler#preImport(org.eclipse.core.runtime
     * .IProgressMonitor, org.talend.repository.items.importexport.manager.ResourcesManager,
     * org.talend.repository.items.importexport.handlers.model.ImportItem[],
     * org.talend.repository.items.importexport.handlers.model.ImportItem[])
     */
    @Override
    public void preImport(IProgressMonitor monitor, ResourcesManager resManager, ImportItem[] checkedItemRecords,
            ImportItem[] allImportItemRecords) {
        // Values are set for every import item, not only the checked ones, each with its own item
        // project.
        if (allImportItemRecords == null) {
            return;
        }
        for (ImportItem item : allImportItemRecords) {
            ItemProductValuesHelper.setValuesWhenImport(item.getProperty(), item.getItemProject());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.talend.repository.items.importexport.handlers.imports.IImportResourcesHandler#postImport(org.eclipse.core.runtime
     * .IProgressMonitor, org.talend.repository.items.importexport.manager.ResourcesManager,
     * org.talend.repository.items.importexport.handlers.model.ImportItem[])
     */
    @Override
    public void postImport(IProgressMonitor monitor, ResourcesManager resManager, ImportItem[] importedItemRecords) {
        // nothing to do.

    }

}
