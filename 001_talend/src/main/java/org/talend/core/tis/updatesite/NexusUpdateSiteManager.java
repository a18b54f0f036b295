/*
 * Finds patch artifacts for the running Studio version on a Nexus software-update server and
 * installs the ones chosen from that list. getUpdateSitesToBeInstall searches two group IDs and
 * drops artifacts already listed by InstalledPatchesManager. downLoadAndInstallUpdateSites points
 * the Maven resolver at tmpPath, resolves each artifact there and then unzips it. An
 * UpdateSiteBean is unzipped into its own temp folder and installed through p2 and TaCoKit car
 * installation, with config.ini backed up before and restored after. Any other bean is unzipped
 * straight over installPath. Each install is recorded, the temp folder is deleted and the resolver
 * settings are restored.
 */
package org.talend.core.tis.updatesite;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.internal.p2.metadata.InstallableUnit;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.core.IProvisioningAgentProvider;
import org.eclipse.equinox.p2.core.ProvisionException;
import org.eclipse.equinox.p2.engine.IPhaseSet;
import org.eclipse.equinox.p2.engine.IProfile;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.engine.PhaseSetFactory;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.operations.InstallOperation;
import org.eclipse.equinox.p2.operations.ProfileModificationJob;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.query.IQuery;
import org.eclipse.equinox.p2.query.IQueryResult;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.eclipse.equinox.p2.repository.artifact.IArtifactRepositoryManager;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepository;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.utils.VersionUtils;
import org.talend.commons.utils.io.FilesUtils;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.nexus.ArtifactRepositoryBean;
import org.talend.core.nexus.IRepositoryArtifactHandler;
import org.talend.core.nexus.RepositoryArtifactHandlerManager;
import org.talend.core.nexus.TalendLibsServerManager;
import org.talend.core.nexus.TalendMavenResolver;
import org.talend.core.runtime.maven.MavenArtifact;
import org.talend.core.runtime.maven.MavenUrlHelper;
import org.talend.core.runtime.services.IMavenUIService;
import org.talend.core.updatesite.IUpdateSiteBean;
import org.talend.updates.patch.InstalledPatchesManager;
import org.talend.updates.runtime.service.ITaCoKitUpdateService;
import org.talend.updates.runtime.utils.TaCoKitCarUtils;

public class NexusUpdateSiteManager {

    private static Logger log = Logger.getLogger(NexusUpdateSiteManager.class);

    /**
     * Created eagerly when the class loads, so getInstance always finds a non-null value to
     * return.
     */
    private static NexusUpdateSiteManager instance = new NexusUpdateSiteManager();

    private static final String SLASH = "/"; //$NON-NLS-1$

    private String installPath;

    private String tmpPath;

    private String configrationFilePath;

    private String tempConfigrationFilePath;

    private InstalledPatchesManager installedPatchesManager;

    private NexusUpdateSiteManager() {
        installedPatchesManager = new InstalledPatchesManager();
        // tmpPath ends with a separator and sits under the install location; it serves as the
        // local Maven repository, the unzip root for update sites and the config.ini backup
        // location.
        this.tmpPath = Platform.getInstallLocation().getURL().getPath() + File.separator + "temp" + File.separator; //$NON-NLS-1$
        this.installPath = Platform.getInstallLocation().getURL().getPath();
        this.configrationFilePath = Platform.getConfigurationLocation().getURL().getPath() + File.separator + "config.ini"; //$NON-NLS-1$
        // Derived once here, so a later setTmpPath does not move the config.ini backup.
        this.tempConfigrationFilePath = this.tmpPath + "config.ini"; //$NON-NLS-1$
    }

    public static NexusUpdateSiteManager getInstance() {
        synchronized (instance) {
            if (instance == null) {
                instance = new NexusUpdateSiteManager();
            }
            return instance;
        }
    }

    /**
     * Returns an empty list without searching when no repository handler exists for the configured
     * server. Otherwise it collects uninstalled update-site and plain-zip artifacts and sorts
     * them.
     */
    public List<IUpdateSiteBean> getUpdateSitesToBeInstall(String userName, String password, String adminUrl) throws Exception {
        final List<IUpdateSiteBean> toReturn = new ArrayList<IUpdateSiteBean>();

        final ArtifactRepositoryBean nexusServer = TalendLibsServerManager.getInstance().getSoftwareUpdateNexusServer(adminUrl,
                userName, password);

        final IRepositoryArtifactHandler repositoryHandler = RepositoryArtifactHandlerManager.getRepositoryHandler(nexusServer);
        if (repositoryHandler == null) {
            return toReturn;
        }

        final List<IUpdateSiteBean> patchesInstalled = getPatchesInstalled();

        // Add Update site
        addPatches(toReturn, patchesInstalled, "org.talend.studio.patch.updatesite", repositoryHandler); //$NON-NLS-1$

        // Add plainzip patch.
        addPatches(toReturn, patchesInstalled, "org.talend.studio.patch.plainzip", repositoryHandler); //$NON-NLS-1$

        sortUpdateSiteBeanByDate(toReturn);

        return toReturn;
    }

    /**
     * The sort is case-insensitive on artifact ID, so "patch_B" comes after "Patch_a"; when either
     * ID is null the pair compares equal and keeps its relative order.
     */
    protected void sortUpdateSiteBeanByDate(List<IUpdateSiteBean> beans) {
        if (beans != null) {
            Collections.sort(beans, new Comparator<IUpdateSiteBean>() {

                @Override
                public int compare(IUpdateSiteBean b1, IUpdateSiteBean b2) {
                    if (b1.getArtifactID() != null && b2.getArtifactID() != null) {
                        return b1.getArtifactID().toLowerCase().compareTo(b2.getArtifactID().toLowerCase());
                    }
                    return 0;
                }

            });
        }
    }

    /**
     * Appends to toReturn an UpdateSiteBean or a PatchBean for each search hit in groupIdToSearch
     * that matches the Talend version and is not judged installed.
     */
    private void addPatches(List<IUpdateSiteBean> toReturn, List<IUpdateSiteBean> installedPatchs, String groupIdToSearch,
            IRepositoryArtifactHandler repositoryHandler) throws Exception {
        String talendVersion = VersionUtils.getTalendVersion();
        String internalVersion = VersionUtils.getInternalVersion();
        // Takes the text between the last dot and the first underscore of the internal version.
        // For "7.3.1.20200101_1200_patch" this yields "20200101". An internal version with no
        // underscore after its last dot makes substring throw.
        String latestPatchDate = internalVersion.substring(internalVersion.lastIndexOf(".") + 1, internalVersion.indexOf("_")); //$NON-NLS-1$ //$NON-NLS-2$

        final List<MavenArtifact> searchResults = repositoryHandler.search(groupIdToSearch, null, talendVersion, true, false);
        if (!searchResults.isEmpty()) {
            for (final MavenArtifact nexusArtifact : searchResults) {
                String groupId = nexusArtifact.getGroupId();
                String artifactId = nexusArtifact.getArtifactId();
                String version = nexusArtifact.getVersion();
                String extension = nexusArtifact.getType();

                boolean alreadyInstalled = false;
                for (IUpdateSiteBean installed : installedPatchs) {
                    if (groupId.equals(installed.getGroupID()) && artifactId.equals(installed.getArtifactID())) {
                        // Plain-zip patches count as installed whenever group and artifact match,
                        // whatever the version; update sites also need an equal version.
                        if ("org.talend.studio.patch.plainzip".equals(groupId) || version.equals(installed.getVersion())) { //$NON-NLS-1$
                            alreadyInstalled = true;
                            break;
                        }
                    }
                }
                // On a build whose internal version ends in "_patch", an update site dated on or
                // before the build's patch date counts as already present. The date is the second
                // underscore field of the artifact ID, compared as a string: "Patch_20200101_x"
                // against "20200315" gives a negative result, so it is skipped. An artifact ID
                // with no underscore makes the index 1 access throw.
                if (internalVersion.endsWith("_patch") //$NON-NLS-1$
                        && "org.talend.studio.patch.updatesite".equals(groupIdToSearch)) { //$NON-NLS-1$
                    String patchDate = artifactId.split("_")[1]; //$NON-NLS-1$
                    if (patchDate.compareTo(latestPatchDate) <= 0) {
                        alreadyInstalled = true;
                    }
                }

                if (!alreadyInstalled) {
                    MavenArtifact artifact = new MavenArtifact();
                    artifact.setGroupId(groupId);
                    artifact.setArtifactId(artifactId);
                    artifact.setType(extension);
                    artifact.setVersion(version);
                    // The bean class chosen here decides the install path later:
                    // downLoadAndInstallUpdateSites runs p2 only for UpdateSiteBean.
                    if ("org.talend.studio.patch.updatesite".equals(groupIdToSearch)) { //$NON-NLS-1$
                        toReturn.add(new UpdateSiteBean(artifact));
                    } else {
                        toReturn.add(new PatchBean(artifact));
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no repository handler exists or the list is null or empty. Otherwise it
     * logs, processes and rethrows any failure, after the finally block restores the resolver
     * settings.
     */
    public void downLoadAndInstallUpdateSites(String userName, String password, String adminUrl,
            List<IUpdateSiteBean> toBeInstalled) throws Exception {
        ArtifactRepositoryBean nexusServer = TalendLibsServerManager.getInstance().getSoftwareUpdateNexusServer(adminUrl,
                userName, password);

        final IRepositoryArtifactHandler repositoryHandler = RepositoryArtifactHandlerManager.getRepositoryHandler(nexusServer);
        if (repositoryHandler == null) {
            return;
        }

        if (toBeInstalled == null || toBeInstalled.isEmpty()) {
            return;
        }

        log.info("Update begin... "); //$NON-NLS-1$
        // Stays null until a copy of the resolver settings exists, so the finally block only
        // restores settings that were actually captured.
        Dictionary<String, String> originalProperties = null;
        try {
            preChangeMvnRepositoryPath();

            String localRepoPath = this.getTmpPath();
            Dictionary<String, String> properties = new Hashtable<String, String>();
            if (GlobalServiceRegister.getDefault().isServiceRegistered(IMavenUIService.class)) {
                IMavenUIService mavenUIService = (IMavenUIService) GlobalServiceRegister.getDefault().getService(
                        IMavenUIService.class);
                if (mavenUIService != null) {
                    properties = mavenUIService.getTalendMavenSetting();
                }
            }
            // The copy is taken before the put below, so the saved settings keep their original
            // local repository.
            if (properties != null) {
                originalProperties = new Hashtable<String, String>();
                cloneDictionary(properties, originalProperties);
            }
            // Sends resolved artifacts into tmpPath, where fullPath below expects to find them.
            properties.put("org.ops4j.pax.url.mvn.localRepository", localRepoPath); //$NON-NLS-1$
            repositoryHandler.updateMavenResolver("talend-software-update", properties); //$NON-NLS-1$

            for (IUpdateSiteBean toInstall : toBeInstalled) {
                // Recreated on each pass so unzipping has a parent even if the folder was removed;
                // mkdir creates only this last level.
                File tempFolder = new File(this.getTmpPath());
                if (!tempFolder.exists()) {
                    tempFolder.mkdir();
                }
                String groupID = toInstall.getGroupID();
                String artifactID = toInstall.getArtifactID();
                String version = toInstall.getVersion();
                String packaging = toInstall.getPackaging();
                String mavenUrl = MavenUrlHelper.generateMvnUrl(groupID, artifactID, version, packaging, toInstall.getClassifier());
                // Follows the Maven repository layout. Group "a.b", artifact "p", version "1.0"
                // and packaging "zip" give tmpPath/a/b/p/1.0/p-1.0.zip.
                String fullPath = localRepoPath + SLASH + groupID.replaceAll("\\.", SLASH) + SLASH + artifactID + SLASH + version + SLASH + artifactID + "-" + version; //$NON-NLS-1$
                if (packaging != null && !"".equals(packaging)) { //$NON-NLS-1$
                    fullPath = fullPath + "." + packaging; //$NON-NLS-1$
                }
                String installedVersion = null;
                if (toInstall instanceof UpdateSiteBean) {
                    log.info("Began download the updateSite :" + artifactID); //$NON-NLS-1$
                    try {
                        repositoryHandler.resolve(mavenUrl);
                    } catch (Exception e) {
                        log.error("Patch :" + artifactID + " download failed"); //$NON-NLS-1$
                        throw e;
                    }
                    log.info("UpdateSite :" + artifactID + " downloaded"); //$NON-NLS-1$
                    // Must match the path installUpdateSite recomputes through computeUnzipedPath,
                    // or p2 will find no folder and install nothing.
                    String targetFolder = computeUnzipedPath(toInstall);
                    org.talend.commons.utils.io.FilesUtils.unzip(fullPath, targetFolder);
                    log.info("UpdateSite " + artifactID + " will be installed.."); //$NON-NLS-1$
                    installedVersion = installUpdateSite(toInstall);
                    log.info("UpdateSite " + artifactID + "  installed successfully"); //$NON-NLS-1$
                } else {
                    log.info("Began download the plainzip patch :" + artifactID); //$NON-NLS-1$
                    try {
                        repositoryHandler.resolve(mavenUrl);
                    } catch (Exception e) {
                        log.error("Plainzip :" + artifactID + " download failed"); //$NON-NLS-1$
                        throw e;
                    }
                    log.info("Plainzip :" + artifactID + " downloaded"); //$NON-NLS-1$
                    // Plain-zip contents overwrite files directly under the Studio install
                    // location, without p2.
                    String targetFolder = this.getInstallPath();
                    org.talend.commons.utils.io.FilesUtils.unzip(fullPath, targetFolder);
                }
                // Recorded right after each artifact, so artifacts installed before a later
                // failure stay recorded. installedVersion is null for plain zips.
                updatePatchInstalled(toInstall, installedVersion);

            }

            // Reached only when every artifact succeeded; on an exception the temp folder and its
            // downloads are left in place.
            org.talend.commons.utils.io.FilesUtils.deleteFile(new File(tmpPath), false);
            log.info("Update end..Successfully"); //$NON-NLS-1$
        } catch (Exception e) {
            ExceptionHandler.process(e);
            log.error("Exception when updating..", e); //$NON-NLS-1$
            throw e;
        } finally {
            // Runs on success and on failure, putting the "talend-software-update" resolver back
            // to the settings captured before the local repository was changed.
            if (originalProperties != null) {
                repositoryHandler.updateMavenResolver("talend-software-update", originalProperties);//$NON-NLS-1$
                TalendMavenResolver.getMavenResolver();
            }
        }
    }

    /**
     * Copies every key/value pair into to, so later changes to from do not affect it.
     */
    private void cloneDictionary(Dictionary<String, String> from, Dictionary<String, String> to) {
        Enumeration<String> keys = from.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            to.put(key, from.get(key));
        }
    }

    public void preChangeMvnRepositoryPath() throws Exception {
        ITaCoKitUpdateService.getInstance();
    }

    /**
     * Returns "" when the unzipped folder does not exist. Otherwise it returns the result of
     * installPatchesByP2, which may be null. The finally block restores config.ini and installs
     * cars from the folder even when p2 throws.
     */
    public String installUpdateSite(IUpdateSiteBean patch) throws Exception {
        String newProductVersion = ""; //$NON-NLS-1$
        String packageFolder = computeUnzipedPath(patch);

        File tmpFolder = new File(packageFolder);
        if (tmpFolder.exists() && tmpFolder.isDirectory()) {
            copyConfigFile(false);
            try {
                // The unzipped folder serves as both the metadata and the artifact repository.
                newProductVersion = installPatchesByP2(tmpFolder, tmpFolder);
            } finally {
                copyConfigFile(true);
                installCars(tmpFolder);
            }
        }
        return newProductVersion;

    }

    /**
     * Returns null when no provisioning agent provider service is registered. Otherwise it returns
     * the version of one of the repository's IUs, or "" if the repository holds none. It throws
     * ProvisionException when resolution fails or no job is produced, and when the job ends in
     * error.
     */
    public String installPatchesByP2(File metadataRepository, File artifactRepository) throws ProvisionException {
        NullProgressMonitor nullProgressMonitor = new NullProgressMonitor();
        String newProductVersion = ""; //$NON-NLS-1$
        Bundle bundle = FrameworkUtil.getBundle(getClass());
        BundleContext context = bundle.getBundleContext();

        ServiceReference serviceReference = context.getServiceReference(IProvisioningAgentProvider.SERVICE_NAME);
        IProvisioningAgentProvider agentProvider = null;
        IProvisioningAgent agent = null;
        if (serviceReference == null) {
            return null;
        }
        agentProvider = (IProvisioningAgentProvider) context.getService(serviceReference);
        try {
            // A null location asks p2 for the agent of the currently running installation, so the
            // install changes this Studio.
            agent = agentProvider.createAgent(null);
            log.debug("agent created:" + agent); //$NON-NLS-1$

            IMetadataRepositoryManager manager = (IMetadataRepositoryManager) agent
                    .getService(IMetadataRepositoryManager.SERVICE_NAME);
            IArtifactRepositoryManager artifactManager = (IArtifactRepositoryManager) agent
                    .getService(IArtifactRepositoryManager.SERVICE_NAME);

            // load repo to install from
            manager.addRepository(metadataRepository.toURI());
            artifactManager.addRepository(artifactRepository.toURI());
            IMetadataRepository metadataRepo = manager.loadRepository(metadataRepository.toURI(), nullProgressMonitor);

            // get all the ius to install
            Set<IInstallableUnit> toInstall = metadataRepo.query(QueryUtil.createIUAnyQuery(), nullProgressMonitor)
                    .toUnmodifiableSet();
            log.debug("ius to be installed:" + toInstall); //$NON-NLS-1$

            // get the first element to get the version number of the product.
            if (!toInstall.isEmpty()) {
                // The set has no defined order, so this is whichever IU iteration yields first.
                newProductVersion = toInstall.iterator().next().getVersion().toString();
            }

            // Clearing the singleton flag on the incoming IUs and on installed IUs with the same
            // IDs lets p2 resolve several versions of one ID without a singleton conflict.
            setIuSingletonToFalse(toInstall);
            Set<IInstallableUnit> installed = makeInstalledIuSingletonFrom(toInstall, agent);

            Set<IInstallableUnit> validInstall = new HashSet<>(); // install that compatible with studio product
            Set<IInstallableUnit> invalidInstall = new HashSet<>(); // install that's not compatible
            // Only IUs whose ID already exists in the running profile are installed; IUs with new
            // IDs are set aside and never passed to p2.
            for (IInstallableUnit toInstallIU : toInstall) {
                boolean found = false;
                for (IInstallableUnit installedIU : installed) {
                    if (toInstallIU.getId().equals(installedIU.getId())) {
                        validInstall.add(toInstallIU);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    invalidInstall.add(toInstallIU);
                }
            }

            // Logs the set-aside IUs at error level; an empty set is logged too.
            log.error(
                    "Some patches are not compatible with current product, then won't install them:\n       " + invalidInstall); //$NON-NLS-1$

            // build the installation description
            InstallOperation installOperation = new InstallOperation(new ProvisioningSession(agent), validInstall);
            // Resolution is checked before the job is built so that an unresolvable install stops
            // with its resolution details in the log.
            IStatus installResolvedStatus = installOperation.resolveModal(new NullProgressMonitor());
            if (installResolvedStatus.getSeverity() == IStatus.ERROR) {
                log.error("error installing new plugins :" + installOperation.getResolutionDetails()); //$NON-NLS-1$
                throw new ProvisionException(installResolvedStatus);
            }
            // default phases without the trust check
            IPhaseSet talendPhaseSet = PhaseSetFactory.createDefaultPhaseSetExcluding(new String[] {
                    PhaseSetFactory.PHASE_CHECK_TRUST });

            ProfileModificationJob provisioningJob = (ProfileModificationJob) installOperation.getProvisioningJob(
                    new NullProgressMonitor());
            // A null job is reported with the resolution status, which may not itself be an error.
            if (provisioningJob == null) {
                log.error("error installing new plugins :" + installOperation.getResolutionDetails()); //$NON-NLS-1$
                throw new ProvisionException(installResolvedStatus);
            }
            provisioningJob.setPhaseSet(talendPhaseSet);
            IStatus status = provisioningJob.run(new NullProgressMonitor());

            log.info("provisionning status is :" + status); //$NON-NLS-1$
            if (status.getSeverity() == IStatus.ERROR) {
                throw new ProvisionException(status);
            }
        } finally {
            // Stopped in every case, including when the agent's services throw.
            if (agent != null) {
                agent.stop();
            }
        }
        return newProductVersion;
    }

    // install Cars feature
    protected boolean installCars(File installingPatchesFolder) throws Exception {
        if (installingPatchesFolder != null && installingPatchesFolder.exists()) {
            File carFolder = new File(installingPatchesFolder, "car"); //$NON-NLS-1$
            TaCoKitCarUtils.installCars(carFolder, new NullProgressMonitor());
        }
        return true;
    }

    /**
     * Changes the IU objects in place, which also affects the sets the caller keeps using.
     */
    private void setIuSingletonToFalse(Set<IInstallableUnit> toInstall) {
        // mark the IUs as non-singleton
        for (IInstallableUnit iu : toInstall) {
            // only the internal p2 implementation exposes setSingleton(boolean)
            if (iu instanceof InstallableUnit) {
                ((InstallableUnit) iu).setSingleton(false);
            }
        }
    }

    /**
     * Builds one ID query per incoming IU and ORs them with createCompoundQuery(..., false). It
     * runs this against the running (SELF) profile and returns the installed IUs sharing any of
     * those IDs, marked non-singleton.
     */
    private Set<IInstallableUnit> makeInstalledIuSingletonFrom(Set<IInstallableUnit> toInstall, IProvisioningAgent agent) {
        // make the Installed IU that to be updated as non-singleton
        IProfileRegistry profRegistry = (IProfileRegistry) agent.getService(IProfileRegistry.SERVICE_NAME);
        IProfile profile = profRegistry.getProfile(IProfileRegistry.SELF);

        HashSet<IQuery<IInstallableUnit>> queryCollection = new HashSet<>();
        for (IInstallableUnit toBeInstalled : toInstall) {
            IQuery<IInstallableUnit> iuQuery = QueryUtil.createIUQuery(toBeInstalled.getId());
            queryCollection.add(iuQuery);
        }

        IQueryResult<IInstallableUnit> profileIUToBeUpdated = profile.query(
                QueryUtil.createCompoundQuery(queryCollection, false), new NullProgressMonitor());
        Set<IInstallableUnit> unmodifiableSet = profileIUToBeUpdated.toUnmodifiableSet();
        setIuSingletonToFalse(unmodifiableSet);
        return unmodifiableSet;
    }

    /**
     * Writes "groupId,artifactId,version", the same comma form that getPatchesInstalled splits
     * back apart.
     */
    private void updatePatchInstalled(IUpdateSiteBean patchInstalled, String installedVersion) throws IOException {
        StringBuilder installedName = new StringBuilder();
        installedName.append(patchInstalled.getGroupID()).append(",").append(patchInstalled.getArtifactID()).append(","). //$NON-NLS-1$ //$NON-NLS-2$
                append(patchInstalled.getVersion());
        installedPatchesManager.updatePatchInstalled(installedName.toString(), installedVersion);
    }

    /**
     * With restore false, config.ini is copied into the temp backup; with restore true the backup
     * is copied back over config.ini.
     */
    private void copyConfigFile(boolean restore) throws IOException {

        File configrationFile = new File(this.getConfigrationFilePath());

        File tempConfigrationFile = new File(this.getTempConfigrationFilePath());

        if (restore) {
            FilesUtils.copyFile(tempConfigrationFile, configrationFile);
        } else {
            FilesUtils.copyFile(configrationFile, tempConfigrationFile);
        }
    }

    /**
     * For group "g", artifact "a", version "1", packaging "zip" this gives tmpPath + separator +
     * "UpdateSite_g_a_1_zip". A non-null classifier adds a subfolder named by its hashCode.
     */
    private String computeUnzipedPath(IUpdateSiteBean artifact) {
        String path = getTmpPath() + File.separator + "UpdateSite_" + artifact.getGroupID() + "_" + artifact.getArtifactID() //$NON-NLS-1$
                + "_" + artifact.getVersion() + "_" + artifact.getPackaging(); //$NON-NLS-1$
        if (artifact.getClassifier() != null) {
            path = path + File.separator + artifact.getClassifier().hashCode();
        }

        return path;
    }

    /**
     * Turns each stored "group,artifact,version" record into a PatchBean whatever its original
     * type, which is enough because addPatches compares only the IDs and version. A record with
     * fewer than two fields leaves group and artifact null, so it never matches a search result. A
     * record with only two fields has a null version.
     */
    public List<IUpdateSiteBean> getPatchesInstalled() {
        List<IUpdateSiteBean> installed = new ArrayList<IUpdateSiteBean>();
        final List<String> patchesInstalled = installedPatchesManager.getPatchesInstalled();
        for (String patchName : patchesInstalled) {
            String[] values = patchName.split(","); //$NON-NLS-1$
            String groupId = null;
            String artifactId = null;
            String version = null;
            if (values.length > 1) {
                groupId = values[0];
                artifactId = values[1];
            }
            if (values.length > 2) {
                version = values[2];
            }
            MavenArtifact installedPatchArtifact = new MavenArtifact();
            installedPatchArtifact.setGroupId(groupId);
            installedPatchArtifact.setArtifactId(artifactId);
            installedPatchArtifact.setVersion(version);
            IUpdateSiteBean patchBean = new PatchBean(installedPatchArtifact);
            installed.add(patchBean);
        }
        return installed;
    }

    public String getConfigrationFilePath() {
        return this.configrationFilePath;
    }

    public String getTempConfigrationFilePath() {
        return this.tempConfigrationFilePath;
    }

    /**
     * Changes where downloads and unzipping go on later calls, but not the config.ini backup path.
     */
    public void setTmpPath(String tmpPath) {
        this.tmpPath = tmpPath;
    }

    public String getTmpPath() {
        return this.tmpPath;
    }

    public String getInstallPath() {
        return this.installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

}
