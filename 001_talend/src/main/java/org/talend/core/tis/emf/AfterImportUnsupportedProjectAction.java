/*
 * Checks the signatures of the resource items in a project that has just been imported through the
 * UI. run walks each resource-item repository type, each object of that type and each version of
 * that object, skipping items under the system routines and system SQL pattern folders. It then
 * sorts each version into one of three cases: unsigned (reported only when
 * ImportValidator.validGP() holds), expired certificate (warned, with one popup per run), or
 * flagged invalid (warned, collected and deleted from disk). If any invalid versions were
 * collected, run ends by throwing an ImportInvalidObjectException that carries them.
 */
package org.talend.core.tis.emf;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.Resource;
import org.talend.commons.CommonsPlugin;
import org.talend.commons.exception.CommonExceptionHandler;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.runtime.model.emf.provider.EmfResourcesFactoryReader;
import org.talend.commons.runtime.model.emf.provider.ResourceOption;
import org.talend.core.model.general.Project;
import org.talend.core.model.properties.Property;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.runtime.util.EmfResourceUtil;
import org.talend.core.tis.data.ImportValidator;
import org.talend.core.tis.xml.ItemResourceHelper;
import org.talend.repository.ui.exception.ImportInvalidObjectException;
import org.talend.repository.ui.utils.AbsAfterImportProjectAction;

public class AfterImportUnsupportedProjectAction extends AbsAfterImportProjectAction {

    /**
     * Collects the view objects whose resource carries the invalid flag; run copies these into the
     * exception it throws at the end.
     */
    private List<IRepositoryViewObject> invalidObjectList = new ArrayList<IRepositoryViewObject>();

    @Override
    public void run(Project importedProject) throws Exception {
        // Nothing is checked for a null project or in headless mode.
        if (importedProject == null || CommonsPlugin.isHeadless()) {
            return;
        }
        // The whole check is skipped when the DEMO_IMPORTATION save option is present.
        if (EmfResourcesFactoryReader.INSTANCE.existedSaveOption(ResourceOption.DEMO_IMPORTATION)) {
            return;
        }

        boolean validImport = ImportValidator.validGP();

        // Prefix that is stripped from each resource URI to give a project-relative path; with
        // technical label P, platform:/resource/P/a/b.item becomes a/b.item.
        String prefix = "platform:/resource/" + importedProject.getTechnicalLabel();

        ProxyRepositoryFactory factory = ProxyRepositoryFactory.getInstance();
        try {
            boolean hasPopupWarning = false;
            for (ERepositoryObjectType curTyp : (ERepositoryObjectType[]) ERepositoryObjectType.values()) {
                if (curTyp != null && curTyp.isResourceItem()) {
                    List<IRepositoryViewObject> all = factory.getAll(importedProject, curTyp, true);
                    for (IRepositoryViewObject obj : all) {
                        // Each version is checked on its own, because each has its own property
                        // resource.
                        List<IRepositoryViewObject> allVersion = factory.getAllVersion(importedProject, obj.getId(), true);
                        for (IRepositoryViewObject one : allVersion) {
                            Property property = one.getProperty();
                            // Versions without a property are not checked.
                            if (property == null) {
                                continue;
                            }
                            Resource eResource = property.eResource();
                            if (eResource != null) {
                                // This path is used only for the system-folder exclusions below;
                                // when eResource is null these exclusions are bypassed and the
                                // version still goes on to the signature checks.
                                IPath path = new Path(eResource.getURI().toString().replace(prefix + '/', ""));
                                if (ERepositoryObjectType.ROUTINES != null) {
                                    IPath basePath = new Path(ERepositoryObjectType.ROUTINES.getFolder());
                                    // Skips anything under the system subfolder of the routines
                                    // folder.
                                    if (basePath.append("system").isPrefixOf(path)) {
                                        continue;
                                    }
                                }
                                if (ERepositoryObjectType.SQLPATTERNS != null) {
                                    IPath basePath = new Path(ERepositoryObjectType.SQLPATTERNS.getFolder());
                                    if (basePath.isPrefixOf(path)) {
                                        // For SQL patterns the first two segments are dropped and
                                        // the rest is tested, so x/y/system/z.item is skipped as
                                        // system/z.item while x/y/custom/z.item is checked.
                                        IPath left = path.removeFirstSegments(2);
                                        if (new Path("system").isPrefixOf(left)) {
                                            continue;
                                        }
                                    }
                                }
                            }
                            String itemMessage = property.getLabel() + ' ' + property.getVersion();
                            // No options map is passed here, unlike
                            // ProductValuesImportResourcesHandler, which passes ITEM_IMPORTATION
                            // and a base path.
                            ItemResourceHelper.validPropCheckItem(eResource, null);
                            // The branches are exclusive, so each version is reported at most
                            // once; when validGP() is false, an unsigned version is not reported
                            // here and falls through to the expiry and invalid-flag tests.
                            if (validImport && ItemResourceHelper.isUnsigned(eResource)) {
                                CommonExceptionHandler.warn("The signature of item " + itemMessage
                                        + " is missing, will sign after import.");
                            } else if (ItemResourceHelper.isExpiredSigningCert(eResource)) {
                                CommonExceptionHandler.warn("The signature of item " + itemMessage + " is expired.");
                                // Only the first expired version in a run triggers the popup;
                                // later ones are only logged.
                                if (!hasPopupWarning) {
                                    ItemResourceHelper.popup();
                                    hasPopupWarning = true;
                                }
                            } else if (EmfResourceUtil.hasInvalidFlag(eResource)) {
                                CommonExceptionHandler.warn("The signature of item " + itemMessage + " is invalid.");
                                try {
                                    // The object is recorded before deletion, so it is still
                                    // reported even if deleteObjectPhysical fails and its
                                    // PersistenceException is only logged.
                                    invalidObjectList.add(one);
                                    factory.deleteObjectPhysical(importedProject, one, one.getVersion());
                                } catch (PersistenceException e) {
                                    ExceptionHandler.process(e);
                                }
                            }

                        }
                    }
                }
            }

        } catch (PersistenceException e) {
            // A failure while listing objects ends the scan, but versions already collected are
            // still reported below.
            ExceptionHandler.process(e);
        }

        // Invalid items reach the caller of run through this exception, which carries every
        // collected object.
        if (invalidObjectList.size() > 0) {
            ImportInvalidObjectException importInvalidObjectException = new ImportInvalidObjectException(
                    "Find invalid object");
            importInvalidObjectException.getInvalidViewObjectList().addAll(invalidObjectList);
            throw importInvalidObjectException;
        }
    }

}
