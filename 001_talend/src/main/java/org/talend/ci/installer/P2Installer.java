/*
 * Installs a commandline product from a p2 update site, which is either a local folder or an http
 * URL, using settings read once from a session property map. installCommandline runs the steps in
 * a fixed order: it fetches the installer's own plugins from the site, runs the p2 director in a
 * child JVM, overwrites the resulting configuration with bundled copies, adds component Nexus keys
 * to config.ini, and then fetches the .eclipseproduct file, the license and the patches. Most
 * steps skip themselves when their marker file already exists, unless forceUpdate is set. Every
 * copy goes through transferFile, and credentials go through the JVM-wide default Authenticator,
 * so they affect all later HTTP downloads.
 */
package org.talend.ci.installer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugin.logging.Log;
import org.talend.jobbuilder.model.BundleInfo;
import org.talend.jobbuilder.model.EPlatform;
import org.talend.utils.io.FilesUtils;

/**
 * Holds one install's settings; a new instance reads its configuration only in the constructor,
 * and installCommandline is the only public entry point besides the test main.
 */
public class P2Installer {

    // install path
    private String p2InstallerPath;

    /**
     * Destination folder given to the director; configuration, license, .eclipseproduct and
     * patches are all placed under it.
     */
    private String productPath;

    // updatesite url or path
    private String updatesite;

    /**
     * Local path or http URL of the license file; when null, copyLicenseFile does nothing.
     */
    private String licensePath;

    /**
     * The license credentials are installed only when both user and password are non-null.
     */
    private String licenseUser;

    private String licensePassword;

    // patch info
    private String patchUser;

    private String patchPassword;

    /**
     * Each entry is a local path or http URL; the target file name is taken from the last path
     * segment.
     */
    private String[] patchPath;

    // Component Nexus info
    private String compNexusUrl;

    /**
     * The Nexus values below are written into the product's config.ini only when compNexusUrl is
     * not blank; null values are stored as empty strings.
     */
    private String compNexusRepository;

    private String compNexusSnapshotRepository;

    private String compNexusUser;

    private String compNexusPassword;

    /**
     * When true, steps redo their work even if their marker file exists; patches already present
     * are still kept.
     */
    private boolean forceUpdate;

    /**
     * Fixed once in the constructor; it selects URL string concatenation or filesystem path
     * resolution for every update-site lookup.
     */
    private boolean isRemoteUpdatesite;

    /**
     * Replaced before each director run, filled by the error StreamGobbler thread and read only
     * after that thread is joined.
     */
    private StringBuilder errorFlow;

    /**
     * Supplies the -p2.os and -p2.ws values passed to the director.
     */
    private EPlatform platform;

    /**
     * Also used by the StreamGobbler threads to relay the child process output.
     */
    private Log mvnLogger;

    /**
     * Each value is cast by key, so a value of another type throws ClassCastException; forceUpdate
     * is unboxed, so its key must be present, and updatesite must be non-null because startsWith
     * is called on it.
     */
    public P2Installer(Map<String, Object> sessionProperties) {
        this.productPath = (String) sessionProperties.get("product.path"); //$NON-NLS-1$
        this.p2InstallerPath = (String) sessionProperties.get("p2Installer.path"); //$NON-NLS-1$
        this.updatesite = (String) sessionProperties.get("updatesite.path"); //$NON-NLS-1$
        this.patchPath = (String[]) sessionProperties.get("patch.path"); //$NON-NLS-1$
        this.patchUser = (String) sessionProperties.get("patch.remote.user"); //$NON-NLS-1$
        this.patchPassword = (String) sessionProperties.get("patch.remote.password"); //$NON-NLS-1$
        this.forceUpdate = (Boolean) sessionProperties.get("forceUpdate"); //$NON-NLS-1$
        this.licensePath = (String) sessionProperties.get("license.path"); //$NON-NLS-1$
        this.licenseUser = (String) sessionProperties.get("license.remote.user"); //$NON-NLS-1$
        this.licensePassword = (String) sessionProperties.get("license.remote.password"); //$NON-NLS-1$

        this.mvnLogger = (Log) sessionProperties.get("maven.logger"); //$NON-NLS-1$

        // component nexus info
        this.compNexusUrl = (String) sessionProperties.get("components.nexus.url"); //$NON-NLS-1$
        this.compNexusRepository = (String) sessionProperties.get("components.nexus.repository"); //$NON-NLS-1$
        this.compNexusSnapshotRepository = (String) sessionProperties.get("components.nexus.repository.snapshot"); //$NON-NLS-1$
        this.compNexusUser = (String) sessionProperties.get("components.nexus.user"); //$NON-NLS-1$
        this.compNexusPassword = (String) sessionProperties.get("components.nexus.pass"); //$NON-NLS-1$

        // The target OS name is mapped to an EPlatform that later provides the OS and
        // windowing-system strings.
        this.platform = EPlatform.getPlatformInfo((String) sessionProperties.get("target.os")); //$NON-NLS-1$

        // A prefix check, so both http and https URLs count as remote; anything else is treated as
        // a local folder.
        if (this.updatesite.startsWith("http")) { //$NON-NLS-1$
            this.isRemoteUpdatesite = true;
        } else {
            this.isRemoteUpdatesite = false;
        }

    }

    /**
     * The order is required: the director is launched from the plugins fetched by initP2Plugins,
     * the sync step must overwrite the config.ini that the director writes, and the Nexus keys
     * must be added after that overwrite or they would be lost.
     */
    public void installCommandline() throws MojoExecutionException, MojoFailureException {

        try {
            mvnLogger.info("");
            mvnLogger.info("--------< P2Installer start >--------"); //$NON-NLS-1$

            initP2Plugins();

            resolveFromUpdateSite();

            syncCommandlineConfiguration();

            setupComponentNexusProperties();

            resolveEclipseProductFile();

            copyLicenseFile();

            copyPatchFile();

            mvnLogger.info("--------< P2Installer end >----------"); //$NON-NLS-1$
        } catch (Exception e) {
            // Mojo exceptions pass through unchanged; any other exception is wrapped so that Maven
            // reports a build failure.
            if (e instanceof MojoFailureException) {
                throw (MojoFailureException) e;
            } else if (e instanceof MojoExecutionException) {
                throw (MojoExecutionException) e;
            } else {
                throw new MojoFailureException("P2 Install failed: ", e); //$NON-NLS-1$
            }
        }

    }

    /**
     * Fetches the site's .eclipseproduct into the product folder, then rewrites its name and id
     * keys; an existing file is kept unless forceUpdate is set.
     */
    private void resolveEclipseProductFile() throws Exception {
        File targetFile = new File(this.productPath).toPath().resolve(".eclipseproduct").toFile(); //$NON-NLS-1$
        if (!this.forceUpdate && targetFile.exists()) {
            return;
        }
        mvnLogger.info("Resolve .eclipseproduct file..."); //$NON-NLS-1$
        String source;
        if (this.isRemoteUpdatesite) {
            source = StringUtils.stripEnd(this.updatesite, "/") + "/.eclipseproduct"; //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            source = new File(this.updatesite).toPath().resolve(".eclipseproduct").toString(); //$NON-NLS-1$
        }
        transferFile(source, targetFile);

        // Loading and storing the file as Properties keeps its other keys, but comments in the
        // source file are lost and store adds a timestamp comment line.
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(targetFile)) {
            properties.load(in);
        }
        properties.setProperty("name", "Talend Commandline");//$NON-NLS-1$ //$NON-NLS-2$
        properties.setProperty("id", "org.talend.rcp.branding.generic.product");//$NON-NLS-1$ //$NON-NLS-2$
        try (OutputStream out = new FileOutputStream(targetFile)) {
            properties.store(out, ""); //$NON-NLS-1$
        }
    }

    /**
     * An existing license is kept unless forceUpdate is set; with forceUpdate it is deleted first
     * and downloaded again.
     */
    private void copyLicenseFile() throws Exception {
        if (this.licensePath == null) {
            return;
        }
        File target = new File(this.productPath).toPath().resolve("license").toFile(); //$NON-NLS-1$
        if (target.exists()) {
            if (!this.forceUpdate) {
                return;
            }
            target.delete();
        }
        // This replaces the default Authenticator for the whole JVM, so the credentials also apply
        // to later connections that ask for authentication.
        if (this.licenseUser != null && this.licensePassword != null) {
            setupCredential(this.licenseUser, this.licensePassword);
        }
        mvnLogger.info("Resolve license..."); //$NON-NLS-1$
        transferFile(this.licensePath, target);
    }

    /**
     * The installer's config.ini is written last, so its presence shows that an earlier run
     * finished fetching every plugin; an interrupted run leaves it missing, and the next call
     * redoes the step.
     */
    private void initP2Plugins() throws Exception {

        File configIniFile = new File(StringUtils.stripEnd(this.p2InstallerPath, "/") + "/configuration/config.ini"); //$NON-NLS-1$ //$NON-NLS-2$
        if (!this.forceUpdate && configIniFile.exists()) {
            return;
        }

        mvnLogger.info("Init P2Installer plugins..."); //$NON-NLS-1$

        // The bundled bundles.info lists the plugins the installer needs; it is first copied to
        // the installer's simpleconfigurator folder and then parsed from there.
        URL bundlesInfoURL = P2Installer.class.getClassLoader().getResource("p2installer/bundles.info"); //$NON-NLS-1$
        File bundleInfoFile = new File(
                StringUtils.stripEnd(this.p2InstallerPath, "/") + "/configuration/org.eclipse.equinox.simpleconfigurator/bundles.info"); //$NON-NLS-1$ //$NON-NLS-2$
        transferFile(bundlesInfoURL, bundleInfoFile);

        // LinkedHashSet keeps the file's line order and drops entries that are equal under
        // BundleInfo's equals.
        Set<BundleInfo> bundleList = new LinkedHashSet<>();

        try (BufferedReader reader = new BufferedReader(new FileReader(bundleInfoFile))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Header lines such as the encoding and version markers start with "#" and are not
                // bundle entries.
                if (line.startsWith("#")) { //$NON-NLS-1$
                    continue;
                }
                BundleInfo bundleInfo = new BundleInfo(line);
                bundleList.add(bundleInfo);
            }
        }
        mvnLogger.info("Get P2Installer plugins from updatesite..."); //$NON-NLS-1$
        String targetFolder = StringUtils.stripEnd(this.p2InstallerPath, "/") + "/plugins"; //$NON-NLS-1$ //$NON-NLS-2$
        if (this.isRemoteUpdatesite) {
            String sourcePath = StringUtils.stripEnd(this.updatesite, "/") + "/plugins/"; //$NON-NLS-1$ //$NON-NLS-2$
            for (BundleInfo bundleInfo : bundleList) {
                // Jar names follow id_version.jar, e.g. id "org.eclipse.osgi" with version
                // "3.13.0" gives "org.eclipse.osgi_3.13.0.jar" under the site's plugins folder.
                String bundleName = bundleInfo.getBundleId() + "_" + bundleInfo.getBundleVersion() + ".jar"; //$NON-NLS-1$ //$NON-NLS-2$
                String source = sourcePath + bundleName;
                File targetFile = new File(targetFolder).toPath().resolve(bundleName).toFile();
                transferFile(source, targetFile);
            }

        } else {
            // For a local site, the same jar names are resolved against the site's plugins
            // directory on disk.
            File sourcePath = new File(this.updatesite).toPath().resolve("plugins").toFile(); //$NON-NLS-1$
            for (BundleInfo bundleInfo : bundleList) {
                String bundleName = bundleInfo.getBundleId() + "_" + bundleInfo.getBundleVersion() + ".jar"; //$NON-NLS-1$ //$NON-NLS-2$
                String source = sourcePath.toPath().resolve(bundleName).toString();
                File targetFile = new File(targetFolder).toPath().resolve(bundleName).toFile();
                transferFile(source, targetFile);
            }
        }

        mvnLogger.info("Synchronize P2Installer configration files..."); //$NON-NLS-1$

        // sync config.ini
        URL configURL = P2Installer.class.getClassLoader().getResource("p2installer/config.ini"); //$NON-NLS-1$
        // Bundled config.ini is copied last and serves as the step's completion marker.
        transferFile(configURL, configIniFile);

    }

    /**
     * Runs the p2 director in a separate JVM to install the commandline feature group into
     * productPath; the product's config.ini serves as the marker that this was already done.
     */
    private void resolveFromUpdateSite() throws Exception {

        File configIniFile = new File(StringUtils.stripEnd(this.productPath, "/") + "/configuration/config.ini"); //$NON-NLS-1$ //$NON-NLS-2$
        if (!this.forceUpdate && configIniFile.exists()) {
            return;
        }

        List<String> commandList = new ArrayList<>();

        // The classpath names one fixed launcher jar file under the installer's plugins folder, so
        // the director starts only if that exact file is present there.
        String classpath = StringUtils.stripEnd(this.p2InstallerPath, "/") //$NON-NLS-1$
                + "/plugins/org.eclipse.equinox.launcher_1.5.200.v20180922-1751.jar"; //$NON-NLS-1$

        // The child is started with the "java" found through the inherited environment, since exec
        // is given a null environment.
        commandList.add("java"); //$NON-NLS-1$
        commandList.add("-ea"); //$NON-NLS-1$
        commandList.add("-Xms512m"); //$NON-NLS-1$
        commandList.add("-Xmx2000m"); //$NON-NLS-1$
        commandList.add("-Dfile.encoding=UTF-8"); //$NON-NLS-1$
        commandList.add("-Dosgi.requiredJavaVersion=1.8"); //$NON-NLS-1$
        commandList.add("-XX:+UseG1GC"); //$NON-NLS-1$
        commandList.add("-XX:+UseStringDeduplication"); //$NON-NLS-1$
        commandList.add("-XX:+CMSClassUnloadingEnabled"); //$NON-NLS-1$
        commandList.add("-XX:MinHeapFreeRatio=10"); //$NON-NLS-1$
        commandList.add("-XX:MaxHeapFreeRatio=20"); //$NON-NLS-1$
        commandList.add("-XX:+HeapDumpOnOutOfMemoryError"); //$NON-NLS-1$

        commandList.add("-cp"); //$NON-NLS-1$
        commandList.add(classpath);

        // Arguments after the main class go to the Eclipse launcher, which starts the director
        // application with the feature to install, the repository, the destination, the profile
        // name and the target platform.
        commandList.add("org.eclipse.core.launcher.Main"); //$NON-NLS-1$
        commandList.add("-application"); //$NON-NLS-1$
        commandList.add("org.eclipse.equinox.p2.director"); //$NON-NLS-1$
        commandList.add("-installIU"); //$NON-NLS-1$
        commandList.add("org.talend.commandline.light.feature.feature.group"); //$NON-NLS-1$
        if (this.isRemoteUpdatesite) {
            commandList.add("-repository"); //$NON-NLS-1$
            commandList.add(this.updatesite);
        } else {
            commandList.add("-repository"); //$NON-NLS-1$
            // The director's -repository option takes a URI, so a local folder is turned into a
            // file: URI.
            commandList.add(new File(this.updatesite).toURI().toString());
        }
        commandList.add("-destination"); //$NON-NLS-1$
        commandList.add(this.productPath);
        commandList.add("-tag"); //$NON-NLS-1$
        commandList.add("cmdline"); //$NON-NLS-1$
        commandList.add("-profile"); //$NON-NLS-1$
        commandList.add("profile"); //$NON-NLS-1$
        commandList.add("-p2.os"); //$NON-NLS-1$
        commandList.add(this.platform.getOs());
        commandList.add("-p2.ws"); //$NON-NLS-1$
        commandList.add(this.platform.getWs());

        mvnLogger.debug("Executing command:" + String.join(" ", commandList)); //$NON-NLS-1$ //$NON-NLS-2$

        // Reset before the gobblers start, so the message on failure holds only this run's error
        // output.
        this.errorFlow = new StringBuilder();

        // The child runs with the p2 installer folder as its working directory.
        Process process = Runtime.getRuntime().exec(commandList.toArray(new String[0]), null, new File(p2InstallerPath));

        // Both output streams are drained on their own threads so that the child cannot block on a
        // full pipe buffer.
        new StreamGobbler(process.getInputStream(), "INFO").start(); //$NON-NLS-1$
        StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(), "ERROR"); //$NON-NLS-1$
        errorGobbler.start();

        int exitCode = process.waitFor();
        // Only the error gobbler is joined, which makes errorFlow complete before it is read; the
        // info gobbler may still be logging its last lines.
        errorGobbler.join();
        // Any nonzero exit fails the build, and the captured stderr text is included in the
        // message.
        if (exitCode != 0) {
            throw new MojoFailureException("CommandLine installation failed (exit code " + exitCode + "): " + errorFlow); //$NON-NLS-1$ //$NON-NLS-2$
        }

        mvnLogger.info("CommandLine installation finished."); //$NON-NLS-1$

    }

    /**
     * Replaces the director-written config.ini with the bundled commandline copy and adds the
     * bundled bundles.info under org.talend.configurator.
     */
    private void syncCommandlineConfiguration() throws MojoFailureException {
        File configIniFile = new File(StringUtils.stripEnd(this.productPath, "/") + "/configuration/config.ini"); //$NON-NLS-1$ //$NON-NLS-2$
        File bundleInfoFile = new File(
                StringUtils.stripEnd(this.productPath, "/") + "/configuration/org.talend.configurator/bundles.info"); //$NON-NLS-1$ //$NON-NLS-2$
        // the director writes its own config.ini: only the commandline's bundles.info tells that this was synchronized
        if (!this.forceUpdate && bundleInfoFile.exists()) {
            return;
        }

        mvnLogger.info("Synchronize commandline configration files..."); //$NON-NLS-1$
        URL configURL = P2Installer.class.getClassLoader().getResource("commandline/config.ini"); //$NON-NLS-1$
        transferFile(configURL, configIniFile);

        URL bundlesInfoURL = P2Installer.class.getClassLoader().getResource("commandline/bundles.info"); //$NON-NLS-1$
        transferFile(bundlesInfoURL, bundleInfoFile);
    }

    /**
     * Downloads or copies each patch into productPath/patches; a patch whose target file already
     * exists is skipped even when forceUpdate is set.
     */
    private void copyPatchFile() throws Exception {
        if (this.patchPath == null || this.patchPath.length == 0) {
            return;
        }

        mvnLogger.info("Resolve patch file..."); //$NON-NLS-1$

        // Set after any license credentials, so these replace them as the JVM default for the
        // patch downloads.
        if (this.patchUser != null && this.patchPassword != null) {
            setupCredential(this.patchUser, this.patchPassword);
        }

        for (String source : this.patchPath) {
            String patchName;
            if (source.startsWith("http")) { //$NON-NLS-1$
                patchName = StringUtils.substringAfterLast(source, "/"); //$NON-NLS-1$
            } else {
                patchName = new File(source).getName();
            }
            File target = new File(this.productPath).toPath().resolve("patches").resolve(patchName).toFile(); //$NON-NLS-1$
            if (!target.exists()) {
                transferFile(source, target);
            }
        }

    }

    /**
     * Merges the five component Nexus keys into the product's config.ini; nothing happens when the
     * URL is blank.
     */
    private void setupComponentNexusProperties() {

        if (StringUtils.isNotBlank(this.compNexusUrl)) {

            File configIniFile = new File(StringUtils.stripEnd(this.productPath, "/") + "/configuration/config.ini"); //$NON-NLS-1$ //$NON-NLS-2$

            mvnLogger.info("Setup Component Nexus properties..."); //$NON-NLS-1$

            Properties properties = new Properties();
            // A read failure is only logged, so the store that follows then writes a file holding
            // just the five component keys.
            try (FileReader reader = new FileReader(configIniFile)) {
                properties.load(reader);
            } catch (IOException e) {
                mvnLogger.error(e);
            }

            properties.setProperty("components.nexus.url", this.compNexusUrl); //$NON-NLS-1$
            // defaultString turns null into an empty string, because Properties.setProperty
            // rejects null values.
            properties.setProperty("components.nexus.repository", StringUtils.defaultString(this.compNexusRepository)); //$NON-NLS-1$
            properties.setProperty("components.nexus.repository.snapshot", StringUtils.defaultString(this.compNexusSnapshotRepository)); //$NON-NLS-1$
            properties.setProperty("components.nexus.user", StringUtils.defaultString(this.compNexusUser)); //$NON-NLS-1$
            properties.setProperty("components.nexus.pass", StringUtils.defaultString(this.compNexusPassword)); //$NON-NLS-1$

            // Failures while writing are logged and not thrown, so the install goes on without
            // these keys.
            try (FileWriter writer = new FileWriter(configIniFile)) {
                properties.store(writer, "Update by P2 Installer"); //$NON-NLS-1$
            } catch (IOException e) {
                mvnLogger.error(e);
            }
        }

    }

    /**
     * Dispatches on the source: an http(s) string is downloaded, any other string is a local file
     * path, and a URL (used for classpath resources) is read through openStream; any other source,
     * including null, copies nothing.
     */
    private void transferFile(Object source, File target) throws MojoFailureException {
        mvnLogger.debug("Transfer from: " + source + " to: " + target.getAbsolutePath());//$NON-NLS-1$ //$NON-NLS-2$
        try {
            if (source instanceof String) {
                if (((String) source).startsWith("http")) { //$NON-NLS-1$
                    URL url = new URL((String) source);
                    URLConnection conn = url.openConnection();
                    // Only the connect phase is limited to 3000 ms; no read timeout is set on the
                    // connection.
                    conn.setConnectTimeout(3000);
                    FilesUtils.copyFile(conn.getInputStream(), target);
                } else {
                    FilesUtils.copyFile(new File((String) source), target);
                }
            } else if (source instanceof URL) {
                FilesUtils.copyFile(((URL) source).openStream(), target);
            }
        } catch (IOException e) {
            // Every IOException becomes a MojoFailureException that names the source, which
            // installCommandline then rethrows unchanged.
            throw new MojoFailureException("Transfer " + source + " failed", e); //$NON-NLS-1$ //$NON-NLS-2$
        }

    }

    /**
     * Replaces the JVM-wide default Authenticator, so the last call wins and its user and password
     * answer every later authentication request.
     */
    private void setupCredential(String username, String password) {
        Authenticator.setDefault(new Authenticator() {

            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(username, password.toCharArray());
            }
        });
    }

    /**
     * Inner thread class that reads one child-process stream line by line, using the outer logger
     * and errorFlow.
     */
    class StreamGobbler extends Thread {

        private InputStream in;

        private String type;

        StreamGobbler(InputStream in, String type) {
            this.in = in;
            this.type = type;
        }

        @Override
        public void run() {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String line = null;
                while ((line = br.readLine()) != null) {
                    switch (type) {
                    case "INFO":
                        // The "[INFO]" marker is removed from the child's lines so they are not
                        // tagged twice in the Maven log.
                        mvnLogger.info(line.replace("[INFO]", "")); //$NON-NLS-1$ //$NON-NLS-2$
                        break;
                    case "ERROR":
                        mvnLogger.error(line.replace("[ERROR]", ""));//$NON-NLS-1$ //$NON-NLS-2$
                        // Raw lines are appended without separators, so several error lines run
                        // together in the failure message.
                        errorFlow.append(line);
                        break;
                    default:
                        break;
                    }
                }
            } catch (IOException ioe) {
                // A read error ends this gobbler after it is logged; the process wait in
                // resolveFromUpdateSite does not depend on it.
                mvnLogger.error(ioe);
            }
        }
    }

    // test only
    public static void main(String[] args) throws Exception {
        // Parses the bundled bundles.info the same way initP2Plugins does, dropping lines that
        // start with "#".
        Set<BundleInfo> bundleList = new LinkedHashSet<>();

        String path = P2Installer.class.getClassLoader().getResource("p2installer/bundles.info").getPath(); //$NON-NLS-1$
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(path)))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) { //$NON-NLS-1$
                    continue;
                }
                BundleInfo bundleInfo = new BundleInfo(line);
                bundleList.add(bundleInfo);
            }
        }

        String updateSite = "D:\\Build\\Talend_Full_Studio_p2_repository-20190308_1937-V7.2.1SNAPSHOT\\plugins"; //$NON-NLS-1$
        File pluginsFolder = new File(updateSite);
        List<File> plugins = Arrays.asList(pluginsFolder.listFiles());
        Iterator<BundleInfo> iterator = bundleList.iterator();
        // For each bundle it picks the jar whose name begins with the bundle id plus "_" and ranks
        // highest by plain string comparison of file names.
        while (iterator.hasNext()) {
            BundleInfo bundleInfo = iterator.next();
            File lastestVersion = null;
            for (File plugin : plugins) {
                if (plugin.getName().startsWith(bundleInfo.getBundleId() + "_")) { //$NON-NLS-1$
                    if (lastestVersion == null) {
                        lastestVersion = plugin;
                    } else if (plugin.getName().compareTo(lastestVersion.getName()) > 0) {
                        lastestVersion = plugin;
                    }
                }
            }
            if (lastestVersion == null) {
                System.out.println("didn't find bundle:" + bundleInfo.getBundleId()); //$NON-NLS-1$
                // Bundles without a matching jar are removed so they are not written to the new
                // bundles.info.
                iterator.remove();
                continue;
            }
            FilesUtils.copyFile(lastestVersion, new File("E:/installer/plugins/" + lastestVersion.getName())); //$NON-NLS-1$
            // The version is the text after the last "_" once ".jar" is removed, e.g.
            // "org.x_1.2.3.jar" gives "1.2.3".
            String version = StringUtils.removeEnd(lastestVersion.getName(), ".jar"); //$NON-NLS-1$
            version = StringUtils.substringAfterLast(version, "_"); //$NON-NLS-1$
            String oldVersion = bundleInfo.getBundleVersion();
            bundleInfo.setBundleVersion(version);
            // The location is updated by replacing the old version text inside it with the new
            // version.
            bundleInfo.setBundleLocation(bundleInfo.getBundleLocation().replace(oldVersion, version));
        }
        // update bundles.info
        BufferedWriter writer = new BufferedWriter(
                new FileWriter("E:/installer/configuration/org.eclipse.equinox.simpleconfigurator/bundles.info")); //$NON-NLS-1$
        // These header lines start with "#", so the parser in initP2Plugins skips them when it
        // reads this file back.
        writer.write("#encoding=UTF-8\n"); //$NON-NLS-1$
        writer.write("#version=1\n"); //$NON-NLS-1$

        for (BundleInfo bundleInfo : bundleList) {
            writer.write(bundleInfo.toString() + "\n"); //$NON-NLS-1$
        }

        writer.flush();
        writer.close();
    }

}
