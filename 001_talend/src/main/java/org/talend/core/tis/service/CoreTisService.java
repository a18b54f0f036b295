/*
 * Implements the core service of the licensed studio edition. It covers license checks when a
 * project opens, detection and installation of updates, CWM export of connection metadata, and
 * rewriting of the OSGi bundle list in a configurator file. validProject calls
 * validateBigDataLicense, which compares CRC checksums of the default, remote and current license
 * files. On a mismatch, validProject records exit-data arguments such as the license path and a
 * reload flag, so the studio restarts with the chosen license. needUpdate fills the instance list
 * updateSiteToInstall, and downLoadAndInstallUpdates later installs and clears it, so the two must
 * be called in that order on the same instance. updateConfiguratorBundles reads osgi.bundles from
 * two config files, drops entries the license already supplies at the same version, and writes the
 * rest back.
 */
package org.talend.core.tis.service;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLSave;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.emf.ecore.xmi.impl.XMISaveImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLInfoImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLMapImpl;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.service.prefs.BackingStoreException;
import org.talend.commons.CommonsPlugin;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.LoginException;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.exception.SystemException;
import org.talend.commons.model.KeyConstants;
import org.talend.commons.model.TalendObject;
import org.talend.commons.utils.system.EclipseCommandLine;
import org.talend.configurator.common.config.TalendConfiguratorManager;
import org.talend.configurator.common.model.BundleInfo;
import org.talend.configurator.common.utils.ConfiguratorHelper;
import org.talend.configurator.common.utils.SimpleConfiguratorUtils;
import org.talend.configurator.common.utils.Utils;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.general.ConnectionBean;
import org.talend.core.model.general.Project;
import org.talend.core.model.metadata.builder.connection.ConnectionPackage;
import org.talend.core.model.process.INode;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.runtime.CoreRuntimePlugin;
import org.talend.core.service.IRemoteService;
import org.talend.core.services.ICoreTisService;
import org.talend.core.tis.TISPlugin;
import org.talend.core.tis.intro.dynamic.DrawWelcomeLogo;
import org.talend.core.tis.sign.SignerSessionUtil;
import org.talend.core.tis.updatesite.NexusUpdateSiteManager;
import org.talend.core.updatesite.IUpdateSiteBean;
import org.talend.cwm.relational.RelationalPackage;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.talend.repository.ui.login.LoginHelper;
import org.talend.utils.json.JSONObject;

import orgomg.cwm.foundation.softwaredeployment.SoftwaredeploymentPackage;
import orgomg.cwm.objectmodel.core.CorePackage;

public class CoreTisService implements ICoreTisService {

    private static final String ARCHIVA_SERVICES_SEGMENT = "/restServices/archivaServices/"; //$NON-NLS-1$

    private static final String ARCHIVA_SERVICES_URL_KEY = "archivaUrl"; //$NON-NLS-1$

    private static final String ARCHIVA_REPOSITORY_KEY = "repository"; //$NON-NLS-1$

    private static final String ARCHIVA_USER = "username"; //$NON-NLS-1$

    private static final String ARCHIVA_USER_PWD = "password"; //$NON-NLS-1$

    /**
     * Set by needUpdate and handed to the update-site manager by downLoadAndInstallUpdates, which
     * empties it afterwards; needUpdate leaves it untouched when it returns early on a license
     * difference.
     */
    private List<IUpdateSiteBean> updateSiteToInstall = new ArrayList<IUpdateSiteBean>();

    /**
     * Component names, one per line of a bundled resource, reloaded by isSupportDynamicType on
     * each call that gets past the component-properties check.
     */
    private List<String> componentListSupportDynamic = new ArrayList<String>();

    /**
     * Plugins that updateConfiguratorBundles keeps in osgi.bundles even when the license lists
     * them, whatever their versions.
     */
    private final List<String> defaultBundles = Arrays.asList(
            new String[] {
                    // Talend core bundles shouldn't be removed from configuration
                    "org.apache.commons.codec", //$NON-NLS-1$
                    "javax.transaction", //$NON-NLS-1$
                    "org.talend.configurator.common", //$NON-NLS-1$
                    "org.talend.configurator", //$NON-NLS-1$
                    "org.eclipse.core.runtime", //$NON-NLS-1$
                    "org.eclipse.equinox.ds", //$NON-NLS-1$
                    "org.talend.daikon", //$NON-NLS-1$
                    "org.talend.daikon.exception", //$NON-NLS-1$
                    "com.cedarsoftware.json-io", //$NON-NLS-1$
                    "com.fasterxml.jackson.core.jackson-annotations", //$NON-NLS-1$
                    "com.fasterxml.jackson.core.jackson-databind", //$NON-NLS-1$
                    "com.fasterxml.jackson.core.jackson-core", //$NON-NLS-1$
                    "org.apache.commons.lang3", //$NON-NLS-1$
                    "javax.inject", //$NON-NLS-1$
                    "jackson-core-asl", //$NON-NLS-1$
                    "jackson-mapper-asl", //$NON-NLS-1$
                    "org.slf4j.api", //$NON-NLS-1$
                    "avro", //$NON-NLS-1$
                    "org.apache.servicemix.bundles.avro",//$NON-NLS-1$
                    "org.apache.commons.compress"}); //$NON-NLS-1$

    /**
     * Plugins that updateConfiguratorBundles removes from osgi.bundles whenever the license lists
     * them, without comparing versions.
     */
    private final List<String> snapshotBundles = Arrays.asList(
            // bonitasoft bundles that are always removed from configuration when the license contains them
            new String[] {
                    "org.bonitasoft.studio.connectors.mdm", //$NON-NLS-1$
                    "org.bonitasoft.studio.properties.mdmfix", //$NON-NLS-1$
                    "org.bonitasoft.studio.importer.mdm", //$NON-NLS-1$
                    "org.bonitasoft.studio.diagram.custom.nl", //$NON-NLS-1$
            }); 
    
    /**
     * Static, so every instance of the service reads and writes the same flag.
     */
    private static boolean needRestartAfterUpdate = false;

    public void drawWelcomeLogo(String version) {
        DrawWelcomeLogo.drawLogo(version);
    }

    /**
     * A node with component properties always counts as supporting dynamic columns; otherwise the
     * answer is whether the component name equals a whole line of the supportDynamic.txt resource.
     */
    public boolean isSupportDynamicType(INode node) {
        // some component support "dynamic column", if component support it, see whether metadata is a dynamic
        if (node.getComponentProperties() != null) {
            return true;
        }

        // Clearing first makes the following emptiness check always pass, so the resource is read
        // again on every call that reaches here.
        componentListSupportDynamic.clear();
        if (componentListSupportDynamic.isEmpty()) {
            try {
                InputStream inputStream = FileLocator.openStream(Platform.getBundle("org.talend.core.tis"), //$NON-NLS-1$
                        new Path("/resources/supportDynamic.txt"), false); //$NON-NLS-1$
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufReader = new BufferedReader(isReader);
                String curComponent = bufReader.readLine();
                while (curComponent != null) {
                    componentListSupportDynamic.add(curComponent);
                    curComponent = bufReader.readLine();
                }
                isReader.close();
                inputStream.close();
            } catch (IOException e) {
                // On a read error, any lines already loaded are still used for the lookup; only an
                // empty list gives false.
                if (componentListSupportDynamic.isEmpty()) {
                    return false;
                }
            }
        }

        return componentListSupportDynamic.contains(node.getComponent().getName());

    }

    /**
     * Headless runs, local projects on a local connection, and dev mode (osgi.dev set) are
     * accepted without a license check. Any other project is valid only when the active license
     * needs no change and the project type equals the talend.branding.type system property.
     */
    @Override
    public boolean validProject(Project project, boolean tryToUseBigdataLicense) throws PersistenceException {
        IProxyRepositoryFactory factory = CoreRuntimePlugin.getInstance().getProxyRepositoryFactory();
        boolean devMode = TISPlugin.getDefault().getBundle().getBundleContext().getProperty("osgi.dev") != null;//$NON-NLS-1$

        // For a local project, the big-data flag is refreshed from the license features and saved
        // before the early return; a failure here is only reported and does not block opening.
        boolean isLocalProject = project.isLocal() && factory.isLocalConnectionProvider();
        if (isLocalProject) {
            try {
                TalendConfiguratorManager talendConfigManager = new TalendConfiguratorManager();
                project.getEmfProject().setBigData(talendConfigManager.hasBigDataFeature());
                ProxyRepositoryFactory.getInstance().saveProject(project);
            } catch (Exception e) {
                ExceptionHandler.process(e);
            }
        }

        if (CommonsPlugin.isHeadless() || isLocalProject || devMode) {
            return true;
        }
        boolean valid = true;

        valid = validateBigDataLicense(project);

        org.talend.core.model.properties.Project emfProject = project.getEmfProject();
        String projectType = emfProject.getType();
        if (valid) {
            String productType = System.getProperty("talend.branding.type"); //$NON-NLS-1$
            // If the branding property is missing, every project that reaches this point is
            // invalid.
            if (productType != null && productType.equals(projectType)) {
                valid = true;
            } else {
                valid = false;
            }
        }

        // These exit-data arguments ask the restarted studio to reload with this project type,
        // mark bundles as not cleaned, and pass --disableLoginDialog.
        if (!valid) {
            // need exit and restart
            EclipseCommandLine.updateOrCreateExitDataPropertyWithCommand("-talendReload", "true", false); //$NON-NLS-1$ //$NON-NLS-2$
            EclipseCommandLine.updateOrCreateExitDataPropertyWithCommand("-talend.studio.bundles.cleaned", //$NON-NLS-1$
                    Boolean.FALSE.toString(), false);
            EclipseCommandLine.updateOrCreateExitDataPropertyWithCommand("-talendProjectType", projectType, false); //$NON-NLS-1$
            EclipseCommandLine.updateOrCreateExitDataPropertyWithCommand("--disableLoginDialog", null, false, true); //$NON-NLS-1$
        }
        return valid;
    }

    /**
     * Picks the license file that should be active and returns true only when the current license
     * file already has that file's CRC. Otherwise it writes -talend.licence.path to exit data and
     * returns false. Any failure surfaces as PersistenceException.
     */
    private boolean validateBigDataLicense(Project project) throws PersistenceException {
        boolean licenseChanged = true;
        try {
            LoginHelper loginHelper = LoginHelper.getInstance();
            ConnectionBean cBean = loginHelper.getCurrentSelectedConnBean();

            File remoteLicenseFile = getRemoteLicenseFile();
            // The CRC of remote.license is taken before anything can overwrite it, so the freshly
            // fetched license can be compared with its earlier content.
            boolean isRemoteLicenseFileExist = remoteLicenseFile.exists();
            String crcOriginRemoteLicense = null;
            if (isRemoteLicenseFileExist) {
                crcOriginRemoteLicense = Utils.getFileCRCCode(remoteLicenseFile);
            }
            String crcNewRemoteLicense = null;
            File localLicenseFile = Utils.getDefaultObjectFile();
            String crcLocalLicense = Utils.getFileCRCCode(localLicenseFile);
            boolean isBigdataProject = project.getEmfProject().isBigData();
            // try to get the license from remote.
            if (LoginHelper.isRemotesConnection(cBean)) {
                String url = LoginHelper.getAdminURL(cBean);
                String userId = cBean.getUser();
                String projLabel = project.getLabel();
                String licenseKey = loginHelper.getLicenseMapKey(url, projLabel, userId);
                String newRemoteLicense = loginHelper.getLicense(licenseKey);

                ByteArrayInputStream is = null;
                try {
                    is = new ByteArrayInputStream(newRemoteLicense.getBytes());
                    crcNewRemoteLicense = Utils.getCRCCode(is);
                } catch (Exception e) {
                    crcNewRemoteLicense = ""; //$NON-NLS-1$
                    throw new PersistenceException(e);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                }

                // Example: remote.license exists and the fetched CRC equals the local license CRC,
                // so the local file becomes the candidate and nothing is stored. If the fetched
                // CRC differs from both files, remote.license is overwritten. If remote.license is
                // absent, it is always written.
                boolean needStore = false;
                // new remote license is differ from local one, we need to use remote one(change to local.license)
                // newRemoteLicense is changed, we need to login to remote again to get a new one and update it to
                // local
                if (!remoteLicenseFile.exists()) {
                    needStore = true;
                } else {
                    if (crcNewRemoteLicense.equals(crcLocalLicense)) {
                        remoteLicenseFile = localLicenseFile;
                        needStore = false;
                    } else {
                        if (!crcNewRemoteLicense.equals(crcOriginRemoteLicense)) {
                            needStore = true;
                        }
                    }
                }
                // Non-big-data projects always store the fetched text, into whichever file the
                // candidate points to by now, which may be the local license file.
                if (!isBigdataProject) {
                    needStore = true;
                }
                if (needStore) {
                    storeLicenseFile(remoteLicenseFile, newRemoteLicense);
                }
            } else {
                // Without a remote connection, a non-big-data project uses an existing
                // remote.license; every other case targets the local license.
                if (!isBigdataProject && isRemoteLicenseFileExist) {
                    crcNewRemoteLicense = crcOriginRemoteLicense;
                } else {
                    // for normal bigdata or standard job, we need to use local one.
                    remoteLicenseFile = localLicenseFile;
                    crcNewRemoteLicense = crcLocalLicense;
                }
            }

            File currentLicenseFile = Utils.getObjectFile();
            String crcCurrentLicense = Utils.getFileCRCCode(currentLicenseFile);
            // A CRC mismatch with the candidate means the restart must use the candidate's
            // canonical path as the license path.
            if (!crcCurrentLicense.equals(crcNewRemoteLicense)) {
                licenseChanged = true;
                // need to update
                EclipseCommandLine.updateOrCreateExitDataPropertyWithCommand("-talend.licence.path", //$NON-NLS-1$
                        remoteLicenseFile.getCanonicalPath(), false);
            } else {
                licenseChanged = false;
            }

        } catch (PersistenceException e) {
            throw e;
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        boolean valid = !licenseChanged;
        return valid;
    }

    @Override
    public List<IUpdateSiteBean> getPatchesInstalled() throws BackingStoreException {
        return NexusUpdateSiteManager.getInstance().getPatchesInstalled();
    }

    /**
     * Getter for needRestartAfterUpdate.
     * 
     * @return the needRestartAfterUpdate
     */
    public boolean needRestartAfterUpdate() {
        return needRestartAfterUpdate;
    }

    /**
     * Sets the needRestartAfterUpdate.
     * 
     * @param needRestartAfterUpdate the needRestartAfterUpdate to set
     */
    public void setNeedResartAfterUpdate(boolean needRestartAfterUpdate) {
        CoreTisService.needRestartAfterUpdate = needRestartAfterUpdate;
    }

    /**
     * Loads the model at uri and writes it as XMI. Only features whose containing class belongs to
     * a package with an orgomg namespace prefix are saved, and the connection, table, column and
     * expression classes are written under their mapped CWM class names.
     */
    public void exportAsCWM(URI uri, String destDir) {
        // A null argument makes the export a no-op.
        if (uri == null || destDir == null) {
            return;
        }
        ResourceSet resourceSet = new ResourceSetImpl();
        // The wildcard key registers this factory for every extension, so any uri loads into the
        // filtering XMI resource.
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl() { //$NON-NLS-1$

                    public Resource createResource(URI uri) {
                        return new XMIResourceImpl(uri) {

                            protected XMLSave createXMLSave() {
                                return new XMISaveImpl(createXMLHelper()) {

                                    // Features declared by other packages are skipped, so only
                                    // CWM-level attributes and references reach the file.
                                    protected boolean shouldSaveFeature(EObject o, EStructuralFeature f) {
                                        return f.getEContainingClass().getEPackage().getNsPrefix().startsWith("orgomg"); //$NON-NLS-1$
                                    }

                                };
                            }
                        };
                    }

                });
        XMLMapImpl xmlMap = new XMLMapImpl() {

            @Override
            public EClassifier getClassifier(String namespaceURI, String name) {
                return super.getClassifier(namespaceURI, name);
            }

        };
        // Tells the XML map to write a mapped class with the namespace URI and name of the given
        // CWM class instead of its own.
        final class XMLInfoForCwm extends XMLInfoImpl {

            private final EClass cwmClass;

            public XMLInfoForCwm(EClass cwmClass) {
                this.cwmClass = cwmClass;
            }

            public String getTargetNamespace() {
                return cwmClass.getEPackage().getNsURI();
            }

            public String getName() {
                return cwmClass.getName();
            }
        }

        xmlMap.add(ConnectionPackage.eINSTANCE.getDatabaseConnection(), new XMLInfoForCwm(
                SoftwaredeploymentPackage.eINSTANCE.getDataProvider()));
        xmlMap.add(RelationalPackage.eINSTANCE.getTdTable(), new XMLInfoForCwm(
                orgomg.cwm.resource.relational.RelationalPackage.eINSTANCE.getTable()));
        xmlMap.add(RelationalPackage.eINSTANCE.getTdColumn(), new XMLInfoForCwm(
                orgomg.cwm.resource.relational.RelationalPackage.eINSTANCE.getColumn()));
        xmlMap.add(RelationalPackage.eINSTANCE.getTdExpression(), new XMLInfoForCwm(
                CorePackage.eINSTANCE.getExpression()));

        // Registering the connection package under its namespace URI lets the resource set resolve
        // that namespace while loading.
        resourceSet.getPackageRegistry().put("http://www.talend.org/metadata/connection/2010", ConnectionPackage.eINSTANCE); //$NON-NLS-1$
        try {
            Resource resource = resourceSet.getResource(uri, true);
            Map options = new HashMap();
            options.put("XML_MAP", xmlMap); //$NON-NLS-1$

            String path;
            // a file of its own when its last name holds a dot, unless it is a folder already
            if (new File(destDir).getName().indexOf(".") != -1 && !new File(destDir).isDirectory()) { //$NON-NLS-1$
                path = destDir;
            } else {
                path = destDir + File.separator + uri.trimFileExtension().appendFileExtension("xml").lastSegment(); //$NON-NLS-1$
            }
            File tempfile = new File(path);
            // Missing parent folders are created, and the file is created if absent, before the
            // stream is opened.
            if (!tempfile.getParentFile().exists()) {
                tempfile.getParentFile().mkdirs();
            }
            if (!tempfile.exists()) {
                tempfile.createNewFile();
            }
            try (FileOutputStream outStream = new FileOutputStream(tempfile)) {
                resource.save(outStream, options);
            }
        } catch (Exception e) {
            ExceptionHandler.process(e);
        }
    }

    /**
     * Returns false when no remote service is registered. Otherwise it returns true first if the
     * server's license differs by CRC from the default license file. Failing that, it asks the
     * update-site manager for pending sites and returns true when there are any.
     */
    public boolean needUpdate(String userName, String password, String adminUrl) throws SystemException {
        IRemoteService remoteService = GlobalServiceRegister.getDefault().getService(
                IRemoteService.class);
        if (remoteService == null) {
            return false;
        }
        try {
            String crc1 = Utils.getFileCRCCode(Utils.getDefaultObjectFile());

            JSONObject object = remoteService.getLicenseKey(userName, password, adminUrl, null);
            // The license text is customerName and licenseKey joined by an underscore, e.g. c and
            // k give c_k; its CRC is compared with the stored file's CRC.
            String resultString = (String) object.get("customerName") + "_" + (String) object.get("licenseKey"); //$NON-NLS-1$ //$NON-NLS-2$
            ByteArrayInputStream is = new ByteArrayInputStream(resultString.getBytes());
            String crc2 = Utils.getCRCCode(is);
            // A null CRC for the stored file skips this test, and any failure while fetching the
            // license falls through to the update-site check.
            if (crc1 != null && !crc1.equals(crc2)) {
                return true;
            }
        } catch (Exception e) {
            // nothing to do
        }

        try {
            if (updateSiteToInstall != null) {
                updateSiteToInstall.clear();
            }
            // Replaces the shared list; if the lookup fails, the list cleared just above stays, so
            // the result is false.
            updateSiteToInstall = NexusUpdateSiteManager.getInstance().getUpdateSitesToBeInstall(userName, password, adminUrl);
        } catch (LoginException e) {
            ExceptionHandler.process(e);
        } catch (Exception e) {
            ExceptionHandler.process(e);
        }
        return !updateSiteToInstall.isEmpty();
    }

    /**
     * Repeats needUpdate's license comparison; a differing license is stored and the configuration
     * updated instead of installing anything. Otherwise it installs the sites collected by the
     * last needUpdate call and then empties the list.
     */
    @Override
    public void downLoadAndInstallUpdates(String userName, String password, String adminUrl) throws Exception {
        IRemoteService remoteService = GlobalServiceRegister.getDefault().getService(
                IRemoteService.class);
        try {
            String crc1 = Utils.getFileCRCCode(Utils.getDefaultObjectFile());

            JSONObject object = remoteService.getLicenseKey(userName, password, adminUrl, null);
            String resultString = (String) object.get("customerName") + "_" + (String) object.get("licenseKey"); //$NON-NLS-1$ //$NON-NLS-2$
            ByteArrayInputStream is = new ByteArrayInputStream(resultString.getBytes());
            String crc2 = Utils.getCRCCode(is);
            if (crc1 != null && !crc1.equals(crc2)) {
                Utils.storeLicenseAndUpdateConfig(resultString);
                return;
            }
        } catch (Exception e) {
            // nothing to do
        }

        NexusUpdateSiteManager.getInstance().downLoadAndInstallUpdateSites(userName, password, adminUrl, updateSiteToInstall);
        updateSiteToInstall.clear();
    }

    @Override
    public boolean isLicenseExpired() {
        // Expiry comes from the configurator manager's view of the loaded license.
        if (Utils.getObjectFile() != null && Utils.getObjectFile().exists()) { // without a licence file, not expired
            TalendConfiguratorManager manager = ConfiguratorHelper.getManager();
            return manager.isExpired();
        }
        return false;
    }

    /**
     * Compares the products/default.product.type entry of the current license file with the same
     * entry of the license fetched from the server. A missing service, a null on either side, a
     * mismatch or any failure gives false.
     */
    @Override
    public boolean isTheSameType(String userName, String password, String adminUrl) {
        IRemoteService remoteService = GlobalServiceRegister.getDefault().getService(
                IRemoteService.class);
        if (remoteService == null) {
            return false;
        }
        try {
            TalendObject talendObject = new TalendObject(Utils.getObjectFile());
            String oldType = talendObject.getString("products/default.product.type"); //$NON-NLS-1$

            JSONObject object = remoteService.getLicenseKey(userName, password, adminUrl, null);
            String resultString = (String) object.get("customerName") + "_" + (String) object.get("licenseKey"); //$NON-NLS-1$ //$NON-NLS-2$
            talendObject = new TalendObject(resultString);
            String newType = talendObject.getString("products/default.product.type"); //$NON-NLS-1$

            if ((oldType != null) && (newType != null) && oldType.equals(newType)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private void storeLicenseFile(File licenseFile, String licenseContent) throws Exception {
        Utils.storeLicenseFile(licenseFile, licenseContent);
    }

    @Override
    public File getLicenseFile() {
        return Utils.getObjectFile();
    }

    /**
     * Points to remote.license directly inside the install location; the file need not exist.
     */
    private File getRemoteLicenseFile() throws Exception {
        File remoteLicense = null;

        String installationFolder = Platform.getInstallLocation().getURL().getPath();
        String remoteLicensePath = installationFolder + "/" + "remote.license"; //$NON-NLS-1$ //$NON-NLS-2$

        remoteLicense = new File(remoteLicensePath);

        return remoteLicense;
    }

    /**
     * Sets the license-path exit-data argument to an empty value.
     */
    public void clearCustomLicensePathArg() {
        EclipseCommandLine.updateOrCreateExitDataPropertyWithCommand("-talend.licence.path", "", true); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String generateSignerSessionId() {
        return SignerSessionUtil.generateSessionId();
    }

    /**
     * Gets the bundles the license grants for the current product type, resolved through this
     * bundle's context, and applies the three-argument overload with them.
     */
    @Override
    public void updateConfiguratorBundles(File configFile, File tempConfigFile) throws IOException {
        BundleContext manipulatingContext = FrameworkUtil.getBundle(getClass()).getBundleContext();
        KeyConstants.ProjectType productType = ConfiguratorHelper.getProductType(ConfiguratorHelper.getManager().getObject());
        Set<BundleInfo> licenseBundles = ConfiguratorHelper.getInstance().getBundleListFromLicence(manipulatingContext,
                productType, false);
        updateConfiguratorBundles(configFile, tempConfigFile, licenseBundles);
    }

    /**
     * Rewrites the "osgi.bundles" property of the config file, keeping only the bundles that are not already provided
     * by the license with the same version.
     * 
     * @param configFile
     * @param tempConfigFile
     * @param licenseBundles
     * @throws IOException
     */
    @Override
    public void updateConfiguratorBundles(File configFile, File tempConfigFile, Set<BundleInfo> licenseBundles) throws IOException {

        // Null entries are skipped; if a symbolic name repeats, the last version seen wins.
        Map<String, String> licenseBundlesMap = new HashMap<>();
        for (BundleInfo info : licenseBundles) {
            if (info != null) {
                licenseBundlesMap.put(info.getSymbolicName(), info.getVersion());
            }
        }

        Map<String, String> allBundlesMap = new HashMap<>();
        Map<String, String> current = new HashMap<>();
        // configFile is read after tempConfigFile, so for a plugin in both files its version and
        // raw entry come from configFile.
        current.putAll(getBundleInfos(tempConfigFile, allBundlesMap));
        current.putAll(getBundleInfos(configFile, allBundlesMap));

        for (Iterator<Map.Entry<String, String>> iterator = current.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, String> entry = iterator.next();
            String pluginName = entry.getKey();
            // Plugins the license does not list always stay in the configuration.
            if (licenseBundlesMap.containsKey(pluginName)) {
                if (defaultBundles.contains(pluginName)) {
                    // default bundles are always kept in current
                    continue;
                }
                if (snapshotBundles.contains(pluginName)) {
                	// if snapshotBundles equal licenseBundle's value , remove from current
                	iterator.remove();
                	continue;
                }
                String licenseBundleVersion = licenseBundlesMap.get(pluginName);
                String currentBundleVersion = entry.getValue();

                // A licensed plugin is dropped only when its configured version equals the license
                // version. Example: config entry at 1.0 and license 1.0 is removed; license 2.0
                // keeps the entry. A null configured version also keeps it.
                boolean needUpdate = true;
                if (currentBundleVersion != null) {
                    if (currentBundleVersion.equals(licenseBundleVersion)) {
                        needUpdate = false;
                    }
                }
                if (!needUpdate) {
                    // no need to update the bundle version in configuration
                    iterator.remove();
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        // The kept raw entries are joined by commas in HashMap iteration order, so the order of
        // entries in the original property is not preserved.
        for (String key : current.keySet()) {
            builder.append(allBundlesMap.get(key)).append(","); //$NON-NLS-1$
        }

        String bundlesStr = StringUtils.removeEnd(builder.toString(), ","); //$NON-NLS-1$

        // The other properties of configFile are reloaded and kept, and only osgi.bundles is
        // replaced. Properties.store rewrites the whole file in its own escaped format and adds a
        // timestamp line.
        Properties properties = new Properties();
        try (InputStream fis = new FileInputStream(configFile)) {
            properties.load(fis);
        }
        properties.setProperty("osgi.bundles", bundlesStr); //$NON-NLS-1$
        try (OutputStream fos = new FileOutputStream(configFile)) {
            properties.store(fos, "#Configuration File"); //$NON-NLS-1$
            fos.flush();
        }
    }

    /**
     * Maps each plugin name in the file's osgi.bundles to its version and records the untouched
     * entry in allBundlesInfo, so it can be written back as it was. Entries from whose location no
     * version can be extracted are left out of both maps.
     */
    private Map<String, String> getBundleInfos(File configFile, Map<String, String> allBundlesInfo) throws IOException {
        Properties confProperty = new Properties();

        try (InputStream fis = new FileInputStream(configFile)) {
            confProperty.load(fis);
        }

        String bundles = confProperty.getProperty("osgi.bundles"); //$NON-NLS-1$

        String open = "reference:file:"; //$NON-NLS-1$
        String close = "@"; //$NON-NLS-1$
        Map<String, String> currentBundleInfo = new HashMap<>();
        // Example: for reference:file:plugins/p_1.0.jar@4:start, the location is the text between
        // reference:file: and @. An entry without that prefix uses everything before @.
        for (String bundleInfo : StringUtils.split(bundles, ",")) { //$NON-NLS-1$
            String bundleName;
            if (bundleInfo.contains(open)) {
                bundleName = StringUtils.substringBetween(bundleInfo, open, close);
            } else {
                bundleName = StringUtils.substringBefore(bundleInfo, close);
            }
            String pluginName = ConfiguratorHelper.getCleanPluginName(bundleName);
            String version = SimpleConfiguratorUtils.extractVersionFromLocation(bundleName);
            if (version != null) {
                allBundlesInfo.put(pluginName, bundleInfo);
                currentBundleInfo.put(pluginName, version);
            }
        }
        return currentBundleInfo;
    }
}
