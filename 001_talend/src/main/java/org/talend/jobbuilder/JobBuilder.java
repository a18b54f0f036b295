/*
 * A Maven goal that turns job modules of the reactor into generated sources by driving a
 * commandline application. On the first module in reactor order, it collects every module carrying
 * a project name, job id and job version into projectMap, grouped by project. It then finds the
 * workspace above the top-level pom and registers the workspace's project folders in
 * talendProjectList. Next it creates those projects and builds each item, either through a
 * connected server client or by writing a command script and polling a status file. The projects'
 * metadata files are backed up before the projects are created and restored afterwards. initFields
 * must run before any step that reads commandlineWorkspace, which is the folder holding
 * build.properties, ci-setting.properties, ci-builder.log and status.log.
 */
package org.talend.jobbuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;
import org.sonatype.plexus.components.sec.dispatcher.SecDispatcher;
import org.sonatype.plexus.components.sec.dispatcher.SecDispatcherException;
import org.talend.ci.installer.P2Installer;
import org.talend.commandline.client.CommandLineJavaClient;
import org.talend.commandline.client.command.CommandStatus;
import org.talend.commandline.client.command.CreateProjectCommand;
import org.talend.commandline.client.command.IJavaCommand;
import org.talend.commandline.client.command.InitLocalCommand;
import org.talend.commandline.client.command.LogoffProjectCommand;
import org.talend.commandline.client.command.LogonProjectCommand;
import org.talend.commandline.client.command.extension.BuildItemSourcesCommand;
import org.talend.core.tis.sign.SignerSessionUtil;
import org.talend.jobbuilder.model.ItemInfo;
import org.talend.jobbuilder.model.TalendProject;
import org.talend.utils.io.FilesUtils;

/**
 * 
 *         Build and find the jobs from maven modules, then execute the commandline to generate the code based on these
 *         modules.
 * 
 */
@Mojo(name = "generate", defaultPhase = LifecyclePhase.GENERATE_SOURCES)
public class JobBuilder extends AbstractMojo {

    /**
     * Module property naming the workspace project a job belongs to; a pom-packaged module without
     * it is ignored entirely by execute.
     */
    private static final String TALEND_PROJECT_NAME = "talend.project.name";

    /**
     * Module property with the item id; a module without it still builds, but execute turns off
     * its install, deploy and publishing steps.
     */
    private static final String TALEND_JOB_ID = "talend.job.id";

    /**
     * Module property with the item version; an item is collected only when name, id and version
     * are all present.
     */
    private static final String TALEND_JOB_VERSION = "talend.job.version";

    /**
     * Default generation type; a value other than this or LOCAL_GENERATE makes execute create and
     * generate nothing.
     */
    private final String SERVER_GENERATE = "server";

    /**
     * execute switches to this mode whenever updatesitePath is set, right after installing the
     * commandline.
     */
    private final String LOCAL_GENERATE = "local";

    /**
     * Compared with equals against the two constants, so the match is case-sensitive.
     */
    @Parameter(required = false, property = "generation.type", defaultValue = SERVER_GENERATE)
    private String generationType;

    /**
     * Kept as a String and parsed with Boolean.valueOf, so only "true" in any letter case skips
     * the goal; any other text runs it.
     */
    @Parameter(required = false, property = "ci.builder.skip", defaultValue = "false")
    private String skip;

    /**
     * When true, no commandline runs, but the workspace is still located so that the signer
     * session info can be read from its build.properties.
     */
    @Parameter(required = false, property = "commandline.skip", defaultValue = "false")
    private String skipCommandline;

    /**
     * User passed to every create and logon command in both generation modes.
     */
    @Parameter(required = false, property = "commandline.user", defaultValue = "ci.account@example.com")
    private String commandlineUser;

    @Parameter(required = false, property = "commandline.host", defaultValue = "localhost")
    private String commandlineHost;

    /**
     * Used only by the server mode to open the client connection.
     */
    @Parameter(required = false, property = "commandline.port", defaultValue = "8002")
    private int commandlinePort;

    /**
     * Fallback start folder for the workspace search when pomDir was not set, which is the case on
     * the skipCommandline path.
     */
    @Parameter(required = false, defaultValue = "${user.dir}", readonly = true)
    private String userDir;

    /**
     * Base directory of the top-level project; set only on the main module of the commandline
     * path, before initFields reads it.
     */
    private String pomDir;

    // The parameters for commandline installer
    @Parameter(required = false, property = "updatesite.path")
    private String updatesitePath;

    /**
     * Handed to the installer as the array itself under "patch.path".
     */
    @Parameter(required = false, property = "patch.path")
    private String[] patchpath;

    @Parameter(required = false, property = "patch.remote.user")
    private String patchUser;

    /**
     * Stored value is passed through decrypt before it reaches the installer, as are the other
     * remote passwords.
     */
    @Parameter(required = false, property = "patch.remote.password")
    private String patchPassword;

    /**
     * Passed unchanged to the installer under "target.os".
     */
    @Parameter(required = false, property = "target.os")
    private String targetOs;

    @Parameter(required = false, property = "forceUpdate")
    private boolean forceUpdate;

    @Parameter(required = false, property = "license.path")
    private String licensePath;

    @Parameter(required = false, property = "license.remote.user")
    private String licenseUser;

    @Parameter(required = false, property = "license.remote.password")
    private String licensePassword;

    /**
     * Install location of the commandline product; local mode looks in its plugins folder for the
     * launcher jar.
     */
    @Parameter(required = false, property = "product.path", defaultValue = "${user.home}/.installation/.commandline")
    private String productPath;

    /**
     * Written to ci-setting.properties; a blank value is stored as an empty string instead.
     */
    @Parameter(required = false, property = "talend.project.branch", defaultValue = "")
    private String branchName;

    // The parameters for Components installer
    @Parameter(required = false, property = "components.nexus.url")
    private String compNexusUrl;

    @Parameter(required = false, property = "components.nexus.repository")
    private String compNexusRepository;

    @Parameter(required = false, property = "components.nexus.repository.snapshot")
    private String compNexusSnapshotRepository;

    @Parameter(required = false, property = "components.nexus.user")
    private String compNexusUser;

    @Parameter(required = false, property = "components.nexus.password")
    private String compNexusPassword;

    /**
     * Passed to the installer under "p2Installer.path".
     */
    @Parameter(required = false, property = "p2Installer.path", defaultValue = "${user.home}/.installation/.p2Installer")
    private String p2InstallerPath;

    /**
     * Adds a JDWP agent to the child JVM that suspends at startup until a debugger attaches on
     * port 9195.
     */
    @Parameter(required = false, property = "debug")
    private boolean debug;

    /**
     * Split into separate arguments by getScriptExecCommand; local mode appends the local
     * repository property before use.
     */
    @Parameter(required = false, property = "jvm.arguments", defaultValue = "-ea -Xms512m -Dfile.encoding=UTF-8 -Xmx2000m -XX:+CMSClassUnloadingEnabled -XX:MinHeapFreeRatio=10 -XX:MaxHeapFreeRatio=20 -XX:+HeapDumpOnOutOfMemoryError")
    private String jvmArguments;

    /**
     * Supplies the reactor graph, the selected projects (-pl), the local repository and the system
     * properties used for signing.
     */
    @Parameter(defaultValue = "${session}")
    private MavenSession session;

    /**
     * Decrypts passwords that were encrypted through Maven's settings security.
     */
    @Component(role = SecDispatcher.class, hint = "mng-4384")
    private SecDispatcher secDispatcher;

    /**
     * Absolute path of the parent of the folder found to hold talend.project; null until
     * initFields succeeds.
     */
    private String commandlineWorkspace;

    /**
     * Path of the Equinox launcher jar, looked up in productPath only while it is still null.
     */
    private String launcherPath;

    /**
     * Only project whose items are generated; if still null, execute fills it from the top-level
     * project's properties.
     */
    private String projectName;

    /**
     * Filled by initializeProjectList in folder-name order and read by the backup, create and
     * generate loops.
     */
    private List<TalendProject> talendProjectList = new ArrayList<TalendProject>();

    /**
     * Tag for the child's stderr; StreamGobbler uses it to route lines to the error log and to
     * prefix them in ci-builder.log.
     */
    private final String LOG_ERROR = "ERROR";

    /**
     * Tag for the child's stdout, routed to the info log.
     */
    private final String LOG_OUTPUT = "OUTPUT";

    /**
     * Separator used between script commands and between log lines.
     */
    private final String LINE = System.getProperty("line.separator");

    /**
     * Temporary script file, created once and then overwritten for each script run.
     */
    private File scriptFile;

    /**
     * status.log in the workspace, recreated empty before each run and polled by
     * waitForExecutionDone.
     */
    private File statusFile;

    /**
     * Append writer on ci-builder.log, opened by initLogAndStatusFile and closed when
     * generateScriptAndRun ends; both gobbler threads write to it.
     */
    private FileWriter logWriter;

    /**
     * Maps a project name to the items to build, in the order the modules were visited.
     */
    private Map<String, List<ItemInfo>> projectMap = new HashMap<String, List<ItemInfo>>();

    /**
     * Registers each direct subfolder of the workspace that holds a talend.project file;
     * subfolders are not searched deeper.
     */
    private void initializeProjectList() throws MojoExecutionException {
        getLog().info("List projects from:" + commandlineWorkspace); //$NON-NLS-1$
        File workspace = new File(commandlineWorkspace);
        // Only existence is checked, so a missing workspace fails here before anything is created.
        if (workspace == null || !workspace.exists()) {
            throw new MojoExecutionException("Invalid or not existing workspace directory");
        }

        File[] files = workspace.listFiles();
        // Sorting by name gives a fixed order for project creation and generation, because
        // listFiles returns entries in no set order.
        Arrays.sort(files, new Comparator<File>() {

            @Override
            public int compare(File f1, File f2) {
                return f1.getName().compareTo(f2.getName());
            }
        });

        for (File file : files) {
            if (file.isDirectory()) {
                // Registration happens inside findTalendProjects; the return value only decides
                // the log message.
                File talendProjects = findTalendProjects(file);
                if(talendProjects == null) {
                    getLog().info("  Not valid folder (no talend project) in:" + file.getName());
                }
            }
        }
    }

    /**
     * Adds parentFolder as a project when it holds a regular file named talend.project, and
     * returns that file; otherwise returns null and adds nothing.
     */
    private File findTalendProjects(File parentFolder) {
        File talendProjectFile = new File(parentFolder, "talend.project"); //$NON-NLS-1$
        if (talendProjectFile.isFile() && talendProjectFile.exists()) {
            // find a project
            talendProjectList.add(new TalendProject(parentFolder, null));
            getLog().info("  Found project:" + parentFolder.getName());
            return talendProjectFile;
        }
        return null;
    }

    /**
     * Maven calls this once per reactor module. Every call marks the skip properties, but only the
     * first module in sorted order runs the commandline.
     */
    public void execute() throws MojoExecutionException, MojoFailureException {
        if (Boolean.valueOf(skip)) {
            getLog().info("Skipping ci-builder");
            return;
        }
        List<MavenProject> sortedProjects = session.getProjectDependencyGraph().getSortedProjects();
        if (sortedProjects.isEmpty()) {
            getLog().debug("no projects to build");
        } else {
            MavenProject currentProject = session.getCurrentProject();
            // An aggregator pom with no project name returns here, before skip marking and before
            // the signer info is set.
            if (currentProject.getPackaging().equals("pom")
                    && currentProject.getProperties().getProperty(TALEND_PROJECT_NAME) == null) {
                getLog().debug("Not a talend project pom:" + currentProject.getName());
                return;
            }
            getLog().debug("CurrentProject=" + currentProject.getName());
            String jobId = currentProject.getProperties().getProperty(TALEND_JOB_ID);
            // Modules with no job id still run their lifecycle, but setSkipToProject turns off
            // install, deploy, docker and publishing for them.
            if(jobId == null) {
                setSkipToProject(currentProject);
            }
            // These are the -pl selectors; reactorDirectory is the base that relative path
            // selectors are resolved against.
            List<String> selectors = session.getRequest().getSelectedProjects();
            File reactorDirectory = new File(session.getRequest().getBaseDirectory());
            // With -pl, every module of the reactor that no selector matches is marked as skipped;
            // this repeats on each module's execution.
            if (!selectors.isEmpty()) {
                for (MavenProject currentMavenProject : sortedProjects) {
                    boolean needSkip = true;
                    for (String string : selectors) {
                        if (isMatchingProject(currentMavenProject, string, reactorDirectory)) {
                            needSkip = false;
                        }
                    }
                    if(needSkip) {
                        setSkipToProject(currentMavenProject);
                    }
                }
            }

            if (Boolean.valueOf(skipCommandline)) {
                getLog().info("Skipping commandline calls (assuming the jobs are already generated before)");
                // Only locates the workspace, so that setSignerSessionInfo can still read
                // build.properties.
                initFields();
            } else {
            	
            	// Only the first module of the sorted reactor drives the commandline; the others
            	// return here, which also skips setSignerSessionInfo for them.
            	if(!sortedProjects.get(0).equals(currentProject)) {
            		// not the main project, so no commandline call here
            		getLog().debug("No call of commandline (not main project)");
            		return;
            	} else {
                    MavenProject firstProjectNeedBuild = session.getTopLevelProject();
                    // pomDir must be set before initFields, which starts its workspace search from
                    // it.
                    pomDir = firstProjectNeedBuild.getBasedir().getAbsolutePath();
            	
	                getLog().debug("**** START **** Prepare List to build");
	                getLog().debug("CurrentProject=" + session.getCurrentProject().getName());
	                getLog().debug("firstProject=" + firstProjectNeedBuild.getName());
	                // A value set earlier is kept; otherwise the top-level project decides which
	                // project's items are generated.
	                if (projectName == null) {
	                    projectName = firstProjectNeedBuild.getProperties().getProperty(TALEND_PROJECT_NAME);
	                }
	                List<MavenProject> topAndSubProjects = new ArrayList<>();
	                
	                // With selectors, each matching module and all modules it aggregates are
	                // collected; without selectors, the whole sorted reactor is collected.
	                if (!selectors.isEmpty()) {
	                    for (MavenProject currentMavenProject : sortedProjects) {
	                        for (String string : selectors) {
	                            if (isMatchingProject(currentMavenProject, string, reactorDirectory)) {
	                                topAndSubProjects.add(currentMavenProject);
	                                topAndSubProjects.addAll(currentMavenProject.getCollectedProjects());
	                            }
	                        }
	                    }
	                } else {
	                    topAndSubProjects.addAll(sortedProjects);
	                }
	                topAndSubProjects.forEach(p -> {
	                    String talendProjectName = p.getProperties().getProperty(TALEND_PROJECT_NAME);
	                    String itemId = p.getProperties().getProperty(TALEND_JOB_ID);
	                    String itemVersion = p.getProperties().getProperty(TALEND_JOB_VERSION);
	                    // A module is built only when all three properties are set; if any one is
	                    // missing, the module adds nothing.
	                    if (talendProjectName == null || itemId == null || itemVersion == null) {
	                        getLog().debug("Nothing to build in=" + p.getName());
	                    } else {
	                        getLog().debug("Project=" + talendProjectName + " / id=" + itemId + " / version=" + itemVersion);
	                        if (!projectMap.containsKey(talendProjectName)) {
	                            projectMap.put(talendProjectName, new ArrayList<>());
	                        }
	                        // For example, two modules with project P and ids a and b give
	                        // projectMap {P: [a, b]}, in reactor order.
	                        projectMap.get(talendProjectName).add(new ItemInfo(itemId, itemVersion, p.getName()));
	                    }
	                });
	                getLog().debug("****  END  **** Prepare List to build");
	                getLog().info("");
	                getLog().info("*****************************************************");
	                // Order matters: initFields needs pomDir from above, and initializeProjectList
	                // and setConfigToCommandline need the workspace that initFields sets.
	                initFields();
	                initializeProjectList();
	                try {
	                    setConfigToCommandline();
	                } catch (IOException e) {
	                    throw new MojoFailureException("Set ci-setting info failed.", e);
	                }
	                // Giving an update site installs the commandline into productPath and forces
	                // local generation, whatever generationType was configured.
	                if (updatesitePath != null) {
	                    generationType = LOCAL_GENERATE;
	                    Map<String, Object> sessionProperties = new HashMap<>();
	                    sessionProperties.put("product.path", productPath);
	                    sessionProperties.put("p2Installer.path", p2InstallerPath);
	                    sessionProperties.put("updatesite.path", updatesitePath);
	                    sessionProperties.put("patch.path", patchpath);
	                    sessionProperties.put("patch.remote.user", patchUser);
	                    sessionProperties.put("patch.remote.password", decrypt("patch.remote.password", patchPassword));
	                    sessionProperties.put("target.os", targetOs);
	                    sessionProperties.put("forceUpdate", forceUpdate);
	                    sessionProperties.put("license.path", licensePath);
	                    sessionProperties.put("license.remote.user", licenseUser);
	                    sessionProperties.put("license.remote.password", decrypt("license.remote.password", licensePassword));
	                    sessionProperties.put("components.nexus.url", compNexusUrl);
	                    sessionProperties.put("components.nexus.repository", compNexusRepository);
	                    sessionProperties.put("components.nexus.repository.snapshot", compNexusSnapshotRepository);
	                    sessionProperties.put("components.nexus.user", compNexusUser);
	                    // Stored under "components.nexus.pass", which differs from the parameter's
	                    // property name "components.nexus.password".
	                    sessionProperties.put("components.nexus.pass", decrypt("components.nexus.pass", compNexusPassword));
	                    sessionProperties.put("maven.logger", getLog());
	                    P2Installer p2Installer = new P2Installer(sessionProperties);
	                    p2Installer.installCommandline();
	                }
		            // The mode is read after the possible switch above, so installing always leads
		            // to the local path.
		            if (generationType.equals(SERVER_GENERATE)) {
		                executeByServerCommandline();
		            } else if (generationType.equals(LOCAL_GENERATE)) {
		                executeByLocalCommandline();
		            }
            	}
            }
            // Reached by the main module and on the skipCommandline path, once
            // commandlineWorkspace has been located.
            setSignerSessionInfo();
        }
    }

    /**
     * When the workspace build.properties has a license.path, puts a new session id and that path
     * into the session's system properties so they are visible to later goals.
     */
    private void setSignerSessionInfo() throws MojoFailureException {
        Properties buildProperties = getBuildProperties();
        if (buildProperties.getProperty("license.path") != null) {
            session.getSystemProperties().setProperty("session.id", SignerSessionUtil.generateSessionId());
            session.getSystemProperties().setProperty("license.path", buildProperties.getProperty("license.path"));
        }
    }

    /**
     * Wraps a decryption failure with the key name, so that the failing setting can be identified.
     */
    private String decrypt(String key, String password) throws MojoFailureException {

        try {
            return secDispatcher.decrypt(password);
        } catch (SecDispatcherException e) {
            throw new MojoFailureException("Decrypt password " + key + " failed:", e);
        }
    }

    /**
     * A missing build.properties gives empty Properties instead of an error; this needs
     * commandlineWorkspace to be set.
     */
    private Properties getBuildProperties() throws MojoFailureException {

        Properties buildProperties = new Properties();
        File buildPropertiesFile = new File(commandlineWorkspace, "build.properties"); //$NON-NLS-1$
        if (buildPropertiesFile.exists()) {
            try (FileReader reader = new FileReader(buildPropertiesFile)) {
                buildProperties.load(reader);
            } catch (IOException e) {
                throw new MojoFailureException("Loading build.properties failed:", e);
            }
        }
        return buildProperties;
    }

    /**
     * Null means the current file contents are re-read; the whole file is then rewritten with the
     * given properties.
     */
    private void storeBuildProperties(Properties properties) throws MojoFailureException {
        if (properties == null) {
            properties = getBuildProperties();
        }
        File buildPropertiesFile = new File(commandlineWorkspace, "build.properties"); //$NON-NLS-1$

        try (FileWriter writer = new FileWriter(buildPropertiesFile)) {
            properties.store(writer, "Update build.properties by CI-builder");
        } catch (IOException e) {
            throw new MojoFailureException("Writing build.properties failed:", e);
        }
    }

    /**
     * Writes ci-setting.properties with a single key; any earlier contents of the file are
     * replaced.
     */
    private void setConfigToCommandline() throws IOException {
        File settingFile = new File(commandlineWorkspace, "ci-setting.properties"); //$NON-NLS-1$
        if (!settingFile.exists()) {
            settingFile.createNewFile();
        }
        Properties properties = new Properties();
        String branchNameProp = "";
        if(StringUtils.isNotBlank(branchName)) {
            branchNameProp = branchName;
        }
        properties.put("talend.project.branch", branchNameProp);
        Writer fileWriter = new FileWriter(settingFile);
        properties.store(fileWriter, "Update ci-setting properties"); // $NON-NLS-1$
        fileWriter.close();
    }

    /**
     * Marks a module so that install, deploy, docker and publishing do nothing; assembly is also
     * skipped when a profile with id "signature" is active.
     */
    private void setSkipToProject(MavenProject project) {
        boolean skipAssembly = project.getActiveProfiles().stream().anyMatch(p -> p.getId().equals("signature")); //$NON-NLS-1$
        if(skipAssembly) {
            project.getProperties().setProperty("assembly.skipAssembly", "true"); //$NON-NLS-1$//$NON-NLS-2$
        }
        project.getProperties().setProperty("maven.install.skip", "true"); //$NON-NLS-1$//$NON-NLS-2$
        project.getProperties().setProperty("maven.deploy.skip", "true"); //$NON-NLS-1$//$NON-NLS-2$
        project.getProperties().setProperty("docker.skip", "true"); //$NON-NLS-1$//$NON-NLS-2$
        project.getProperties().setProperty("cloud.publisher.skip", "true"); //$NON-NLS-1$//$NON-NLS-2$
    }

    /**
     * Matches a module against one -pl selector. With a colon, ":artifactId" or
     * "groupId:artifactId" must be equal to the selector. Without one, the selector is a path
     * below reactorDirectory and is compared to the pom file or the base dir. For example,
     * "jobs/a" resolves to <base>/jobs/a, which matches the module with that base dir; a path that
     * doesn't exist matches nothing.
     */
    private boolean isMatchingProject(MavenProject project, String selector, File reactorDirectory) {
        if (selector.indexOf(':') >= 0) {
            String id = ':' + project.getArtifactId();
            if (id.equals(selector)) {
                return true;
            }

            id = project.getGroupId() + id;
            if (id.equals(selector)) {
                return true;
            }
        } else if (reactorDirectory != null) {
            // Going through toURI().normalize() drops segments such as "./" and "x/..", so the
            // result can be compared with File.equals.
            File selectedProject = new File(new File(reactorDirectory, selector).toURI().normalize());

            if (selectedProject.isFile()) {
                return selectedProject.equals(project.getFile());
            } else if (selectedProject.isDirectory()) {
                return selectedProject.equals(project.getBasedir());
            }
        }
        return false;
    }

    /**
     * Walks up from pomDir, or from userDir, to the first ancestor that holds talend.project, and
     * uses that ancestor's parent as the workspace. The start folder itself is never checked. For
     * example, from /ws/P/poms/jobs the walk checks /ws/P/poms, then /ws/P, which holds
     * talend.project, so the workspace is /ws.
     */
    private void initFields() throws MojoExecutionException {
        File projectFolder;
        if (pomDir != null) {
            projectFolder = new File(pomDir);
        } else {
            projectFolder = new File(userDir);
        }
        File startFolder = projectFolder;

        boolean foundProject = false;
        while (!foundProject) {
            projectFolder = projectFolder.getParentFile();
            // Reaching the filesystem root without a match ends the search as a failure.
            if (projectFolder == null) {
                break;
            }

            if (ArrayUtils.contains(projectFolder.list(), "talend.project")) {
                foundProject = true;
            }
        }
        if (!foundProject || projectFolder == null) {
            throw new MojoExecutionException("Workspace not found based on current pom folder :"
                    + startFolder.getAbsolutePath());
        } else {
            File workspaceFolder = projectFolder.getParentFile();
            // The parent is null only when the project folder is a root, and commandlineWorkspace
            // then keeps its earlier value.
            if (workspaceFolder != null) {
                commandlineWorkspace = workspaceFolder.getAbsolutePath();
                getLog().info("Workspace found :" + commandlineWorkspace);
            }
        }
    }

    /**
     * Sends each command to the commandline server and waits for it. The first phase initialises
     * the workspace and creates the projects while their metadata is backed up. The second phase
     * logs on and builds the items of projectName only.
     */
    private void executeByServerCommandline() throws MojoExecutionException, MojoFailureException {
        // Start to connect to the commandline
        CommandLineJavaClient client = new CommandLineJavaClient(commandlineHost, commandlinePort);
        try {
            client.connect();
        } catch (Exception e) {
            throw new MojoFailureException("Can't connect to Commandline server : " + client.getHostname()
                    + " with port: " + client.getPort(), e);
        }
        // First init the workspace
        addCommandAndCheck(client, new InitLocalCommand());
        
        getLog().info("");
        getLog().info("Creating the detected projects for Commandline workspace.");
        
        // Backup the project files of the CommandLine workspace
        Map<File, File> backupFilesMap = backupProjectFile();

        // For all the projects needed, create into the workspace
        for (TalendProject project : talendProjectList) {
            // Each project is created on top of its existing folder; the .bak copies made just
            // before are copied back once all creations are done.
            addCommandAndCheck(client, new CreateProjectCommand(project.getName(), "from CI Builder", "java",
                    commandlineUser));
            getLog().info("  Created project (base on existing folder): " + project.getName());
        }
        
        addCommandAndCheck(client, new LogoffProjectCommand());
        
        // Revert the project file back
        restoreProjectFile(backupFilesMap);

        getLog().info("");
        getLog().info("*****************************************************");
        getLog().info("Starting to generate sources");
        // True when no -pl was given; it is passed as a string to every build command.
        boolean mainJobOnly = session.getRequest().getSelectedProjects().isEmpty();
        // Run command to generate the info.
        for (TalendProject project : talendProjectList) {
            // Other registered projects were created above but get no generation.
            if(!projectName.equals(project.getName())) {
                //Nothing to generate on this project, skip.
                getLog().info("Nothing to generate on project (skip):"+project.getName());
                continue; 
            }
            getLog().info("");
            getLog().info(" Logon project");
            addCommandAndCheck(client, new LogonProjectCommand(project.getName(), commandlineUser, null, true));
            getLog().info(" Generating code...");
            // A project with no collected items still gets a logon and a logoff, but no build
            // commands.
            for (ItemInfo itemInfo : projectMap.getOrDefault(project.getName(), new ArrayList<>())) {
                getLog().info(" Generating code for :" + itemInfo.getName());
                BuildItemSourcesCommand buildItem = new BuildItemSourcesCommand(itemInfo.getId(), itemInfo.getVersion(), String.valueOf(mainJobOnly));
                addCommandAndCheck(client, buildItem);
            }
            getLog().info(" Logoff project");
            addCommandAndCheck(client, new LogoffProjectCommand());
            getLog().info(" Successfully generated sources");
        }
        getLog().info("");
        getLog().info("Finished to generate the code");
        getLog().info("*****************************************************");
        // A disconnect failure is only logged, because all generation has already succeeded by
        // this point.
        try {
            client.disconnect();
        } catch (IOException e) {
            getLog().error(e);
        }
    }

    /**
     * Runs the same two phases as the server mode, but each phase is written to a script file and
     * run by a fresh child JVM.
     */
    private void executeByLocalCommandline() throws MojoExecutionException, MojoFailureException {
        // Appended on each call to this method, so the child sees Maven's local repository.
        jvmArguments = jvmArguments + " -Dmaven.local.repository=" + session.getLocalRepository().getBasedir();
        // Matches any launcher jar name with at least one character between "launcher_" and
        // ".jar"; the first match in listFiles order is used.
        String launcherPattern = "org.eclipse.equinox.launcher_.+\\.jar";

        if (launcherPath == null) {
            File pluginsFolder = new File(productPath, "plugins");
            Pattern pattern = Pattern.compile(launcherPattern);
            File[] plugins = pluginsFolder.listFiles();
            if (plugins != null) {
                for (File plugin : plugins) {
                    if (pattern.matcher(plugin.getName()).matches()) {
                        launcherPath = plugin.getAbsolutePath();
                        break;
                    }
                }
            }
            if (launcherPath == null) {
                throw new MojoExecutionException("Can not find equinox launcher!");
            }
        }

        Map<File, File> backupFilesMap = backupProjectFile();
        getLog().info("");
        getLog().info("Creating the detected projects for Commandline workspace.");
        List<IJavaCommand> commands = new ArrayList<>();
        commands.add(new InitLocalCommand());
        // For all the projects needed, create into the workspace
        for (TalendProject project : talendProjectList) {
            commands.add(
                    new CreateProjectCommand(project.getName(), "from CI Builder", "java", commandlineUser));
            getLog().info(" Created project (base on existing folder): " + project.getName());
        }
        
        // The final logoff matters: waitForExecutionDone treats a completed LogoffProjectCommand
        // as the end of the script.
        commands.add(new LogoffProjectCommand());
        
        // The true flag lets a restart request, with an optional -clean, rerun this first phase.
        generateScriptAndRun(commands, true);

        // Restoring after generateScriptAndRun returns is needed because exec waits for the child
        // to exit.
        restoreProjectFile(backupFilesMap);

        getLog().info("");
        getLog().info("*****************************************************");

        getLog().info("Starting to generate sources");
        boolean mainJobOnly = session.getRequest().getSelectedProjects().isEmpty();
        // The list is reused: a successful generateScriptAndRun has already cleared it, so this
        // phase starts with a fresh init.
        commands.add(new InitLocalCommand());

        for (TalendProject project : talendProjectList) {
            if(!projectName.equals(project.getName())) {
                //Nothing to generate on this project, skip.
                getLog().info("Nothing to generate on project (skip):"+project.getName());
                continue; 
            }
            getLog().info("");
            getLog().info("Generating commandline script...");
            commands.add(new LogonProjectCommand(project.getName(), commandlineUser, null, true));
            for (ItemInfo itemInfo : projectMap.getOrDefault(project.getName(), new ArrayList<>())) {
                getLog().info("Prepare command to generating code for :" + itemInfo.getName());
                BuildItemSourcesCommand buildItem = new BuildItemSourcesCommand(itemInfo.getId(),
                        itemInfo.getVersion(), String.valueOf(mainJobOnly));
                commands.add(buildItem);
            }
            // The logoff closes each project's block and is also the completion marker the status
            // poll waits for.
            commands.add(new LogoffProjectCommand());
        }

        getLog().info("Executing script...");
        // Restart handling applies only to the project-creation phase.
        generateScriptAndRun(commands, false);
        getLog().info("Script execution finished.");
        getLog().info("Successfully generated sources");
        getLog().info("");
        getLog().info("Finished to generate the code");
        getLog().info("*****************************************************");
    }

    /**
     * Copies talend.project, .settings and recycle_bin.index of each registered project to .bak
     * siblings, then deletes the .project file, which is not backed up. Returns original-to-backup
     * pairs for restoreProjectFile.
     */
    private Map<File, File> backupProjectFile() throws MojoFailureException {
        Map<File, File> backupFilesMap = new HashMap<File, File>();
        // For all the projects needed, back up the project files and delete the .project file
        for (TalendProject project : talendProjectList) {
            File projectFolder = new File(commandlineWorkspace, project.getName());
            File projectFile = new File(projectFolder, ".project"); //$NON-NLS-1$

            doBackup("talend.project", backupFilesMap, project, projectFolder);
            doBackup(".settings", backupFilesMap, project, projectFolder);
            doBackup("recycle_bin.index", backupFilesMap, project, projectFolder);

            projectFile.delete();
        }
        return backupFilesMap;
    }

    /**
     * Entries that don't exist are neither copied nor recorded, so restore leaves them alone. A
     * directory is copied as a whole tree.
     */
    private void doBackup(String fileName, Map<File, File> backupFilesMap, TalendProject project, File projectFolder)
            throws MojoFailureException {
        File file = new File(projectFolder, fileName);
        if (file.exists()) {
            File backupFile = new File(projectFolder, fileName + ".bak"); //$NON-NLS-1$
            try {
                if (file.isDirectory()) {
                    FilesUtils.copyFolder(file, backupFile, false, null, null, true);
                } else {
                    FilesUtils.copyFile(file, backupFile);
                }
                backupFilesMap.put(file, backupFile);
            } catch (IOException e) {
                throw new MojoFailureException("Can't backup the " + fileName + " for: " + project.getName(), e);
            }
        }
    }

    /**
     * Copies each backup over its original, then deletes the backup in the finally block, even
     * when the copy failed.
     */
    private void restoreProjectFile(Map<File, File> backupFilesMap) throws MojoFailureException {
        for (File file : backupFilesMap.keySet()) {
            File backupFile = backupFilesMap.get(file);
            InputStream fis = null;
            try {
                // Whether to copy a folder or a file is decided from the original's current state.
                if (file.isDirectory()) {
                    FilesUtils.copyFolder(backupFile, file, true, null, null, true);
                } else {
                    fis = new FileInputStream(backupFile);
                    FilesUtils.copyFile(fis, file);
                }
            } catch (IOException e) {
                throw new MojoFailureException("Can't revert file: " + file.getName(), e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        getLog().error(e);
                    }
                }
                if (backupFile.exists()) {
                    if (backupFile.isDirectory()) {
                        FilesUtils.deleteFolder(backupFile, true);
                    } else {
                        backupFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Sends one command and blocks until the server reports its status. A status exception becomes
     * a MojoExecutionException, which the catch below wraps again, so callers always receive
     * MojoFailureException.
     */
    private void addCommandAndCheck(CommandLineJavaClient client, IJavaCommand command) throws MojoExecutionException, MojoFailureException {
        try {
            CommandStatus status = client.addCommandAndWait(command);
            if(status.getException() != null) {
                throw new MojoExecutionException("Have exceptions when execute the command: " + command.toString(), status.getException());
            }
        } catch (Exception e) {
            throw new MojoFailureException("Fail to execute command: " + command.toString(), e);
        }
    }

    /**
     * Prepares the log and status files, writes the script, and runs the child to its exit. It
     * then relaunches once if build.properties asks for a restart, and finally checks the status
     * file for completion.
     */
    private void generateScriptAndRun(List<IJavaCommand> commands, boolean checkRestart) throws MojoFailureException, MojoExecutionException {
        try {
            initLogAndStatusFile();
            generateScriptFile(commands);
            List<String> commandList = getScriptExecCommand();

            RuntimeExecutor executor = new RuntimeExecutor();
            // The child runs in java.io.tmpdir, which is where createTempFile put the script, so
            // the bare script name passed later resolves.
            executor.exec(commandList, System.getProperty("java.io.tmpdir"));

            // Each flag is reset to false and stored before the relaunch, so the next run does not
            // restart again.
            if (checkRestart) {
                Properties properties = getBuildProperties();
                boolean doclean = false;
                if (Boolean.valueOf(properties.getProperty("doclean", Boolean.FALSE.toString()))) { //$NON-NLS-1$
                    doclean = true;
                    properties.setProperty("doclean", Boolean.FALSE.toString()); //$NON-NLS-1$
                    storeBuildProperties(properties);
                }
                if (Boolean.valueOf(properties.getProperty("restart", Boolean.FALSE.toString()))) { //$NON-NLS-1$
                    properties.setProperty("restart", Boolean.FALSE.toString()); //$NON-NLS-1$
                    storeBuildProperties(properties);
                    getLog().info("Restarting commandline..." + (doclean ? " with -clean " : "")); //$NON-NLS-1$
                    if (doclean) {
                        // "-clean" is added at the end of the argument list, after the script file
                        // name.
                        commandList.add("-clean"); //$NON-NLS-1$
                    }
                    executor.exec(commandList, System.getProperty("java.io.tmpdir"));
                }
            }
            waitForExecutionDone(executor);
            // The list is cleared only on success, so the caller can append the next phase to an
            // empty list.
            commands.clear();
        } catch (MojoFailureException | MojoExecutionException e) {
            throw e;
        } finally {
            // Closing here ends the writer for this run; the next run opens a new one.
            try {
                if (logWriter != null) {
                    logWriter.close();
                }
            } catch (IOException e) {
                getLog().error(e);
            }
        }
    }

    /**
     * Because exec returns only after the child has exited, this loop usually decides on its first
     * pass. A completed logoff as the last status ends it normally, and a FAILED status throws. If
     * neither is present and the process is no longer alive, it also throws.
     */
    private void waitForExecutionDone(RuntimeExecutor executor) throws MojoFailureException, MojoExecutionException {
        while (true) {
            org.talend.jobbuilder.model.CommandStatus status = getLastCommandStatus();
            if (status != null) {
                if (CommandStatus.CommandStatusLevel.COMPLETED.name().equals(status.getLevel())
                        && LogoffProjectCommand.class.getSimpleName().equals(status.getCommandName())) {
                    return;
                } else if (CommandStatus.CommandStatusLevel.FAILED.name().equals(status.getLevel())) {
                    throw new MojoExecutionException(
                            "Failed to execute [" + status.getCommandName() + "], check ci-builder.log for more details");
                }
            }
            if (!executor.isRunning()) {
                throw new MojoExecutionException("Commandline ended without finishing the script, check ci-builder.log for more details");
            }
            try {
                // Polls every 300 ms while the process is still running.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                getLog().error(e);
            }

        }
    }

    /**
     * Builds the child command: java, the JVM arguments, optional debug flags, the launcher jar as
     * the classpath, the commandline application with the workspace as -data, and the script file
     * name.
     */
    private List<String> getScriptExecCommand() throws MojoFailureException {
        List<String> commandList = new ArrayList<>();
        commandList.add("java"); //$NON-NLS-1$
        if (jvmArguments != null && jvmArguments.length() > 0) {
            // Splits on whitespace but keeps double-quoted parts whole, quotes included. For
            // example, -Xmx2g "-Dp=a b" -ea gives -Xmx2g, "-Dp=a b" and -ea.
            Matcher m = Pattern.compile("([^\"]\\S*|\".+?\")\\s*").matcher(jvmArguments);
            while(m.find()) {
                commandList.add(m.group(1));
            }
        }
        if (debug) {
            commandList.add("-Xdebug"); //$NON-NLS-1$
            commandList.add("-agentlib:jdwp=server=y,transport=dt_socket,suspend=y,address=9195"); //$NON-NLS-1$
        }
        commandList.add("-classpath");
        commandList.add(launcherPath);
        commandList.add("org.eclipse.core.launcher.Main");//$NON-NLS-1$
        commandList.add("-application");
        commandList.add("org.talend.commandline.CommandLine");
        commandList.add("-data");
        commandList.add(commandlineWorkspace);
        // Only the file name is passed; it resolves against the child's working directory, which
        // is the temp folder.
        commandList.add("scriptFile"); //$NON-NLS-1$
        commandList.add(scriptFile.getName());
        return commandList;
    }

    /**
     * Writes one command per line using writeToString. An empty list leaves the existing file
     * contents as they were.
     */
    private void generateScriptFile(List<IJavaCommand> commands) throws MojoFailureException {
        FileWriter writer = null;
        try {
            if (this.scriptFile == null) {
                this.scriptFile = File.createTempFile("script_command_", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            StringBuilder commandsBuilder = new StringBuilder();
            for(IJavaCommand command:commands) {
                commandsBuilder.append(command.writeToString());
                commandsBuilder.append(LINE);
            }
            if(commandsBuilder.length()>0) {
            writer = new FileWriter(this.scriptFile);
            writer.write(commandsBuilder.toString());
            }
        } catch (IOException e) {
            throw new MojoFailureException("Failed to generate script command file.");
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                getLog().error(e);
            }
        }
    }

    /**
     * Opens ci-builder.log for appending and starts it fresh once it grows past 10 MiB (10485760
     * bytes). status.log is recreated empty so statuses from earlier runs are not read.
     */
    private void initLogAndStatusFile() throws MojoFailureException {
        try {
            File logFile = new File(commandlineWorkspace + "/ci-builder.log"); //$NON-NLS-1$
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            if (logFile.length() > 1024 * 1024 * 10) { // 10 Mo
                logFile.delete();
                logFile.createNewFile();
            }
            logWriter = new FileWriter(logFile, true);
        } catch (IOException e) {
            throw new MojoFailureException("Failed to init log file.", e);
        }
        statusFile = new File(commandlineWorkspace + "/status.log"); //$NON-NLS-1$
        resetStatusFile();
    }

    /**
     * Returns the status from the last line of status.log, or null when the file has no lines yet.
     */
    private org.talend.jobbuilder.model.CommandStatus getLastCommandStatus() throws MojoFailureException {
        List<org.talend.jobbuilder.model.CommandStatus> list = loadStatusFromFile();
        if (!list.isEmpty()) {
            return list.get(list.size() - 1);
        }
        return null;
    }

    /**
     * Re-reads the whole file on every poll; a missing file is an error.
     */
    private List<org.talend.jobbuilder.model.CommandStatus> loadStatusFromFile() throws MojoFailureException {
        List<org.talend.jobbuilder.model.CommandStatus> statusList = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(statusFile));
            String line = null;
            while ((line = reader.readLine()) != null) {
                statusList.add(parseStatus(line));
            }
        } catch (IOException e) {
            throw new MojoFailureException("Failed to load status from file.", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                getLog().error(e);
            }
        }
        return statusList;
    }

    /**
     * Parses a line such as "3:COMPLETED LogoffProjectCommand" into id 3, level COMPLETED and
     * command LogoffProjectCommand. A line without a colon gives a status with no fields set, and
     * level and name are set only when the text after the colon has at least two space-separated
     * parts.
     */
    private org.talend.jobbuilder.model.CommandStatus parseStatus(String line) {
        org.talend.jobbuilder.model.CommandStatus status = new org.talend.jobbuilder.model.CommandStatus();
        String[] lines1 = line.split(":");
        if (lines1 != null && lines1.length > 1) {
            status.setId(Integer.valueOf(lines1[0]));
            String[] lines2 = lines1[1].split(" ");
            if (lines2 != null && lines2.length > 1) {
                status.setLevel(lines2[0]);
                status.setCommandName(lines2[1]);
            }
        }
        return status;
    }

    /**
     * Leaves an existing but empty status.log, so the first poll sees no status.
     */
    private void resetStatusFile() throws MojoFailureException {
        try {
            if (statusFile.exists()) {
                statusFile.delete();
            }
            statusFile.createNewFile();
        } catch (IOException e) {
            throw new MojoFailureException("Failed to reset status file.", e);
        }
    }

    /**
     * Runs one child process at a time and keeps the last one, so isRunning can be checked after
     * exec returns.
     */
    class RuntimeExecutor {

        private Process process;

        boolean isRunning() {
            return process != null && process.isAlive();
        }

        /**
         * Blocks until the process has exited and both of its streams have been read to the end; a
         * launch or wait failure is only logged.
         */
        public void exec(final List<String> command, final String execDir) {
            if (command.size() == 0) {
                return;
            }

            try {
                Runtime runtime = Runtime.getRuntime();
                getLog().info("Exec " + String.join(" ", command));
                // A null environment means the child inherits this JVM's environment variables.
                process = runtime.exec(command.toArray(new String[0]), null, new File(execDir));

                // Both streams are drained on their own threads, so a full pipe buffer cannot
                // stall the child.
                StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(), LOG_ERROR);
                StreamGobbler outputGobbler = new StreamGobbler(process.getInputStream(), LOG_OUTPUT);

                errorGobbler.start();
                outputGobbler.start();

                process.waitFor();
                // Joining after waitFor means every output line is logged before exec returns.
                errorGobbler.join();
                outputGobbler.join();

            } catch (Exception e) {
                getLog().error(e);
            }
        }
    }

    /**
     * Reads one stream of the child line by line, checks each line for fatal messages, and copies
     * it to the Maven log and to ci-builder.log with its tag.
     */
    class StreamGobbler extends Thread {

        private InputStream in;

        private String type;

        /**
         * Time the launcher error was first seen; once it is set, handleRuntimeExceptions ignores
         * all later lines.
         */
        private Long markTime;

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
                    handleRuntimeExceptions(line);
                    switch (type) {
                    case LOG_OUTPUT:
                        // Strips the child's own level markers, since the Maven log adds its own.
                        getLog().info(line.replace("[INFO]", ""));
                        break;
                    case LOG_ERROR:
                        getLog().error(line.replace("[ERROR]", ""));
                        break;
                    default:
                        break;
                    }
                    // Each line is flushed at once, so ci-builder.log holds all output up to the
                    // moment the child stops.
                    logWriter.write(type + ">" + line + LINE);
                    logWriter.flush();
                }
            } catch (IOException e) {
                getLog().error(e);
            }
        }

        /**
         * Acts on two exact lines. The license message ends this JVM at once with status 1. The
         * launcher error records the time and starts a thread that ends the JVM about two seconds
         * later instead of immediately.
         */
        public void handleRuntimeExceptions(String line) {
            final String ERR_LAUNCHER = "Error: Could not find or load main class org.eclipse.core.launcher.Main";
            final String ERR_LICENSE = "Fetch License From Administrator!";
            if (markTime == null) {
                switch (line) {
                case ERR_LICENSE:
                    getLog().error("Please set up a valid license for commandline first!");
                    // System.exit stops the whole Maven JVM, not just the child process.
                    System.exit(1);
                case ERR_LAUNCHER:
                    markTime = System.currentTimeMillis();
                    break;
                default:
                    break;
                }
                // Only the launcher case sets markTime, so the timer thread is started once per
                // gobbler.
                if (markTime != null) {
                    // exit once 2 seconds have passed since the launcher error
                    new Thread() {
                        public void run() {
                            while (true) {
                                // For example, if markTime is t, the thread keeps checking until
                                // the clock passes t + 2000 ms and then exits with status 1.
                                if ((System.currentTimeMillis() - markTime) > 2000) {
                                    System.exit(1);
                                }
                            }
                        }
                    }.start();
                }
            }
        }
    }
}
