// Stand-in for the Studio's service of the enterprise plug-in.
package org.talend.core.services;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.osgi.service.prefs.BackingStoreException;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.exception.SystemException;
import org.talend.configurator.common.model.BundleInfo;
import org.talend.core.model.general.Project;
import org.talend.core.updatesite.IUpdateSiteBean;

public interface ICoreTisService {

    void drawWelcomeLogo(String version);

    boolean needUpdate(String userName, String password, String adminUrl) throws SystemException;

    boolean validProject(Project project, boolean tryToUseBigdataLicense) throws PersistenceException;

    List<IUpdateSiteBean> getPatchesInstalled() throws BackingStoreException;

    void downLoadAndInstallUpdates(String userName, String password, String adminUrl) throws Exception;

    boolean isLicenseExpired();

    boolean isTheSameType(String userName, String password, String adminUrl);

    File getLicenseFile();

    void updateConfiguratorBundles(File configFile, File tempConfigFile) throws IOException;

    void updateConfiguratorBundles(File configFile, File tempConfigFile, Set<BundleInfo> licenseBundles) throws IOException;

    void exportAsCWM(URI uri, String destDir);
}
