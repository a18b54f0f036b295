// Stand-in for the Studio's hook on the steps of an items import.
package org.talend.repository.items.importexport.handlers.imports;

import org.eclipse.core.runtime.IProgressMonitor;
import org.talend.repository.items.importexport.handlers.model.ImportItem;
import org.talend.repository.items.importexport.manager.ResourcesManager;

public interface IImportResourcesHandler {

    void prePopulate(IProgressMonitor monitor, ResourcesManager resManager);

    void postPopulate(IProgressMonitor monitor, ResourcesManager resManager, ImportItem[] populatedItemRecords);

    void preImport(IProgressMonitor monitor, ResourcesManager resManager, ImportItem[] checkedItemRecords,
            ImportItem[] allImportItemRecords);

    void postImport(IProgressMonitor monitor, ResourcesManager resManager, ImportItem[] importedItemRecords);
}
