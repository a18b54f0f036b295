// Stand-in for Talend Studio, the host program that loads the plug-in org.talend.core.tis. It does the host's part
// and no more: it starts Equinox on this JVM's class path (Atomos), so that every bundle on it, the Eclipse platform,
// this plug-in and this stand-in's own bundle (the Studio extension points, see plugin.xml) runs as in Studio, with
// Eclipse's own extension registry; then it does what its command line names:
//   list      the contributions read, by extension point
//   points    the classes contributed to the plug-in's own extension points
//   login     runs the login tasks
//   save P    saves each job of project P through the repository (the resource handlers run after the save)
//   migrate P runs the item migration tasks on each job of project P, with the MIGRATION save option set
//   compare P J V1 V2   Compare Job on versions V1 and V2 of job J of project P, in the Compare Result view of the
//             workbench, then exports the result (pictures and archive in studio.out, default target/studio)
//   versions P J V1 V2  Compare with another version on job J: the wizard picks V1 and V2, the dialog shows the changes
//   prefs T F K P       the preference pages: Nexus timeout T and libraries refresh F stored and read back, an
//             out-of-range timeout refused, key store K with password P stored
//   branding  the brandings: first perspective, and the menus their helper builds on the workbench window
//   headerfooter P N    header/footer N of project P: created, opened again, edited into a footer, opened read-only
//   standard P          Job Designs of project P in the repository view (a Standard node for a big data project)
//   license L           About License from its command, the licence text L pasted (the licence reader refuses it)
//   token     the JSON of the token collectors
//   logo V    the welcome logo drawn for version V (in studio.out)
//   patches URL U P     the patches of the update repository at URL (a folder laid out like a Maven repository):
//             installed, needed, then installed (into osgi.install.area)
//   cwm F D   exports the metadata item of file F under CWM's names into folder D
//   config C T          updates the bundles of config.ini C against the licence's and those of T, then prints it
//   pom F     prints the pom of file F as the pom extensions update it for a job project
//   import F  imports the items of the project folder F into the workspace project of the same name: the import
//             handlers check them, the importable ones are copied, then the after-import actions run
// Arguments: command [project or folder]. System properties: osgi.instance.area (the workspace, by default a new
// temporary folder), osgi.install.area (the product: the bundles in its plugins/ are installed),
// osgi.configuration.area (where the bundles' data is kept, by default configuration/ in the product, else a new
// temporary folder).
package org.talend.stubs.host;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import java.util.function.Consumer;
import java.util.function.Predicate;

import org.apache.felix.atomos.Atomos;
import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.apache.maven.model.io.xpp3.MavenXpp3Writer;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.FrameworkWiring;
import org.osgi.service.application.ApplicationDescriptor;
import org.osgi.service.application.ApplicationHandle;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.runtime.model.emf.provider.EmfResourcesFactoryReader;
import org.talend.commons.runtime.model.emf.provider.ResourceOption;
import org.talend.commons.ui.swt.geftree.figure.TreeBranch;
import org.talend.commons.ui.swt.geftree.ui.ViewUI;
import org.talend.commons.ui.utils.workbench.gef.SimpleHtmlFigure;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.general.Project;
import org.talend.core.model.migration.AbstractItemMigrationTask;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.Property;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProjectRepositoryNode;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.repository.utils.URIHelper;
import org.talend.core.service.IRemoteService;
import org.talend.core.services.ICoreTisService;
import org.talend.core.updatesite.IUpdateSiteBean;
import org.talend.core.ui.branding.IBrandingConfiguration;
import org.talend.core.ui.branding.IBrandingService;
import org.talend.designer.maven.tools.extension.IProjectPomExtension;
import org.talend.repository.ProjectManager;
import org.talend.repository.items.importexport.handlers.imports.IImportResourcesHandler;
import org.talend.repository.items.importexport.handlers.model.ImportItem;
import org.talend.repository.items.importexport.manager.ResourcesManager;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.talend.repository.model.IRepositoryService;
import org.talend.repository.model.RepositoryNode;
import org.talend.repository.ui.actions.AContextualAction;
import org.talend.repository.viewer.action.RepoNodeWithHiddenActionProvider;
import org.talend.repository.ui.utils.AbsAfterImportProjectAction;

public class StudioHost {

    public static final String PLUGIN_ID = "org.talend.core.tis";

    private Framework framework;

    /** OSGi headers for the libraries that the workbench takes as bundles and that come without them. */
    private static Optional<Map<String, String>> headers(String location, Map<String, String> headers) {
        Map<String, String> more = new HashMap<>(headers);
        if (location.contains("batik-css")) {
            more.put(Constants.BUNDLE_SYMBOLICNAME, "org.apache.batik.css");
            more.put(Constants.BUNDLE_VERSION, "1.17.0");
            more.put(Constants.EXPORT_PACKAGE, "org.apache.batik.css.engine,org.apache.batik.css.engine.value,"
                    + "org.apache.batik.css.engine.value.css2,org.apache.batik.css.parser,org.apache.batik.css.dom");
        } else if (location.contains("commonmark-ext-gfm-tables")) {
            more.put(Constants.BUNDLE_SYMBOLICNAME, "org.commonmark-gfm-tables");
            more.put(Constants.BUNDLE_VERSION, "0.24.0");
            more.put(Constants.EXPORT_PACKAGE, "org.commonmark.ext.gfm.tables");
        } else if (location.contains("commonmark-0.")) {
            more.put(Constants.BUNDLE_SYMBOLICNAME, "org.commonmark");
            more.put(Constants.BUNDLE_VERSION, "0.24.0");
            more.put(Constants.EXPORT_PACKAGE, "org.commonmark,org.commonmark.node,org.commonmark.parser,org.commonmark.renderer,"
                    + "org.commonmark.renderer.html,org.commonmark.renderer.text,org.commonmark.text");
        } else if (location.contains("xml-apis-ext")) {
            more.put(Constants.BUNDLE_SYMBOLICNAME, "org.w3c.css.sac");
            more.put(Constants.BUNDLE_VERSION, "1.3.0");
            more.put(Constants.EXPORT_PACKAGE, "org.w3c.css.sac;version=1.3.0,org.w3c.css.sac.helpers;version=1.3.0");
        } else {
            return Optional.empty();
        }
        more.put(Constants.BUNDLE_MANIFESTVERSION, "2");
        return Optional.of(more);
    }

    public void start() throws Exception {
        if (System.getProperty("osgi.instance.area") == null) {
            System.setProperty("osgi.instance.area", Files.createTempDirectory("workspace").toString());
        }
        String product = System.getProperty("osgi.install.area");
        Map<String, String> config = new HashMap<>();
        // the bundles' data is kept in the product's configuration area, as Eclipse keeps it, from one start to the next
        String configuration = System.getProperty("osgi.configuration.area",
                product == null ? null : new File(product, "configuration").getPath());
        if (configuration == null) {
            config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("studio-host").toString());
            config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        } else {
            config.put(Constants.FRAMEWORK_STORAGE, configuration);
        }
        for (String area : new String[] { "osgi.instance.area", "osgi.install.area" }) {
            if (System.getProperty(area) != null) {
                config.put(area, new File(System.getProperty(area)).toURI().toString());
            }
        }
        framework = Atomos.newAtomos(config, StudioHost::headers).newFramework(config);
        framework.start();
        BundleContext context = framework.getBundleContext();
        File[] productBundles = product == null ? null : new File(product, "plugins").listFiles();
        for (File productBundle : productBundles == null ? new File[0] : productBundles) {
            if (productBundle.isDirectory() || productBundle.getName().endsWith(".jar")) {
                context.installBundle("reference:" + productBundle.toURI());
            }
        }
        framework.adapt(FrameworkWiring.class).resolveBundles(null);
        for (Bundle bundle : context.getBundles()) {
            if (bundle.getState() == Bundle.RESOLVED && bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null
                    && bundle.getSymbolicName().matches("org\\.(eclipse|talend)\\..*|org\\.apache\\.felix\\.scr")) {
                try {
                    bundle.start();
                } catch (BundleException e) {
                    if (Boolean.getBoolean("talend.debug")) {
                        e.printStackTrace();
                    }
                }
            }
        }
        GlobalServiceRegister.getDefault().registerService(IBrandingService.class, brandingService());
        GlobalServiceRegister.getDefault().registerService(IRemoteService.class, (user, password, url, project) -> {
            throw new Exception("Invalid license");
        });
        GlobalServiceRegister.getDefault().registerService(IRepositoryService.class, new IRepositoryService() {

            @Override
            public IProxyRepositoryFactory getProxyRepositoryFactory() {
                return ProxyRepositoryFactory.getInstance();
            }

            @Override
            public RepositoryNode getRepositoryNode(String id, boolean expanded) {
                return node(id, null);
            }
        });
        Bundle bundle = Platform.getBundle(PLUGIN_ID);
        Object plugin = bundle.loadClass("org.talend.core.tis.TISPlugin").getMethod("getDefault").invoke(null);
        System.out.println("Started " + bundle.getSymbolicName() + " " + bundle.getVersion() + ", state "
                + (bundle.getState() == Bundle.ACTIVE ? "ACTIVE" : bundle.getState()) + ", activator "
                + plugin.getClass().getName() + " on bundle context of " + bundle.getBundleContext().getBundle());
    }

    /**
     * Runs the job inside Studio's workbench: the host's application (see plugin.xml) opens it, then closes it. As in
     * Studio, a project is logged on before it opens; with none, the parts of the last session are not restored.
     */
    public void inWorkbench(Runnable job) throws Exception {
        Workbench.job = job;
        BundleContext context = framework.getBundleContext();
        ServiceReference<ApplicationDescriptor> descriptor = context
                .getServiceReferences(ApplicationDescriptor.class, "(service.pid=org.talend.stubs.host.workbench)").iterator()
                .next();
        Map<String, Object> arguments = new HashMap<>();
        if (ProjectManager.getInstance().getCurrentProject() == null) {
            arguments.put(IApplicationContext.APPLICATION_ARGS, new String[] { "-clearPersistedState" });
        }
        ApplicationHandle handle = context.getService(descriptor).launch(arguments);
        handle.getExitValue(0);
    }

    public static class Workbench implements IApplication {

        static Runnable job;

        @Override
        public Object start(IApplicationContext context) {
            Display display = PlatformUI.createDisplay();
            PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {

                @Override
                public void initialize(IWorkbenchConfigurer configurer) {
                    configurer.setSaveAndRestore(false);
                }

                @Override
                public String getInitialWindowPerspectiveId() {
                    return "org.talend.stubs.host.perspective";
                }

                @Override
                public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
                    configurer.setInitialSize(new Point(1280, 1000));
                    return new WorkbenchWindowAdvisor(configurer);
                }

                @Override
                public void postStartup() {
                    display.asyncExec(() -> {
                        try {
                            job.run();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        } finally {
                            PlatformUI.getWorkbench().close();
                        }
                    });
                }
            });
            display.dispose();
            return EXIT_OK;
        }

        @Override
        public void stop() {
        }
    }

    public static class Perspective implements IPerspectiveFactory {

        @Override
        public void createInitialLayout(IPageLayout layout) {
            layout.setEditorAreaVisible(true);
        }
    }

    private static File out(String name) {
        File folder = new File(System.getProperty("studio.out", "target/studio"));
        folder.mkdirs();
        return new File(folder, name);
    }

    /** Saves a picture of the shell, as it is on the screen, to the output folder. */
    public static void screenshot(Shell shell, String name) {
        Display display = shell.getDisplay();
        while (display.readAndDispatch()) {
            // let the screen settle
        }
        Rectangle bounds = shell.getBounds();
        Image image = new Image(display, bounds.width, bounds.height);
        GC gc = new GC(display);
        gc.copyArea(image, bounds.x, bounds.y);
        gc.dispose();
        ImageLoader loader = new ImageLoader();
        loader.data = new ImageData[] { image.getImageData() };
        loader.save(out(name).getPath(), SWT.IMAGE_PNG);
        image.dispose();
        System.out.println("Picture " + out(name));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Control> T find(Composite parent, Class<T> type, Predicate<T> test) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child) && test.test((T) child)) {
                return (T) child;
            }
            if (child instanceof Composite) {
                T found = find((Composite) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the value into the field, as the keyboard would. */
    public static void type(Text text, String value) {
        text.setFocus();
        text.setText(value);
        Event key = new Event();
        key.character = value.isEmpty() ? 0 : value.charAt(value.length() - 1);
        text.notifyListeners(SWT.KeyDown, key);
        text.notifyListeners(SWT.KeyUp, key);
    }

    /** Presses the button, as the mouse would: a disabled button does nothing. */
    public static void press(Button button) {
        if (!button.isEnabled()) {
            System.out.println("Button " + button.getText() + " is disabled");
            return;
        }
        if (button.getStyle() == (button.getStyle() | SWT.RADIO)) {
            button.setSelection(true);
        }
        button.notifyListeners(SWT.Selection, new Event());
    }

    /** Runs the step once the dialog that the next action opens is up. */
    public static void onNextDialog(Display display, Consumer<Shell> step) {
        display.timerExec(1500, () -> step.accept(display.getActiveShell()));
    }

    /** Prints the lines of a figure tree: the text of each figure, indented by its depth in the tree. */
    public static void print(IFigure figure, String indent) {
        if (figure instanceof SimpleHtmlFigure) {
            System.out.print(" " + ((Label) figure.getChildren().get(0)).getText());
            return;
        }
        boolean branch = figure instanceof TreeBranch;
        for (Object child : figure.getChildren()) {
            if (branch && child == ((TreeBranch) figure).getContentsPane()) {
                print((IFigure) child, indent + "    ");
            } else {
                if (branch) {
                    System.out.print(indent);
                }
                print((IFigure) child, indent);
                if (branch) {
                    System.out.println();
                }
            }
        }
    }

    /** Prints the lines of a tree, indented by their depth. */
    public static void print(TreeItem[] items, String indent) {
        for (TreeItem item : items) {
            System.out.println(indent + item.getText());
            print(item.getItems(), indent + "    ");
        }
    }

    private static Object action(String id) throws CoreException {
        for (IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor("org.talend.core.repository.repository_action")) {
            if (id.equals(element.getAttribute("id"))) {
                return element.createExecutableExtension("class");
            }
        }
        throw new IllegalArgumentException(id);
    }

    /**
     * Compare Job on versions V1 and V2 of the job: opens the Compare Result view, presses compare, then exports the
     * result to OUT/compare.zip.
     */
    public void compare(String projectName, String label, String version1, String version2) throws Exception {
        String id = logon(projectName, label);
        inWorkbench(() -> {
            try {
                IStructuredSelection selection = new StructuredSelection(new Object[] { node(id, version1), node(id, version2) });
                AContextualAction action = (AContextualAction) action("org.talend.core.tis.showchanges.action.CompareJoborJobletAction");
                action.init(null, selection);
                System.out.println("Action " + action.getText() + ", enabled " + action.isEnabled());
                action.run();
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                IViewPart view = window.getActivePage().findView("org.talend.core.tis.showchanges.ui.view.CompareResultView");
                Composite header = ((ViewUI) view).getForm().getHead();
                Shell shell = window.getShell();
                press(find(header, Button.class, b -> b.getToolTipText() != null && b.getToolTipText().startsWith("Compare")));
                print(find(((ViewUI) view).getForm().getBody(), FigureCanvas.class, c -> true).getContents(), "");
                window.getActivePage().activate(view);
                screenshot(shell, "compare.png");
                File archive = out("compare.zip");
                onNextDialog(shell.getDisplay(), wizard -> {
                    find(wizard, Text.class, t -> true).setText(archive.getPath());
                    press(find(wizard, Button.class, b -> "Zip file".equals(b.getText())));
                    screenshot(wizard, "export.png");
                    press(find(wizard, Button.class, b -> "&Finish".equals(b.getText())));
                });
                press(find(header, Button.class, b -> "Export".equals(b.getText())));
                System.out.println("Archive " + archive + ", " + archive.length() + " bytes");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The brandings contributed: their first perspective, and the menus their helper builds on the window. */
    public void branding() throws Exception {
        inWorkbench(() -> {
            try {
                for (IConfigurationElement element : Platform.getExtensionRegistry()
                        .getConfigurationElementsFor("org.talend.core.runtime.branding")) {
                    IBrandingConfiguration branding = (IBrandingConfiguration) element.createExecutableExtension("class");
                    MenuManager menuBar = new MenuManager();
                    branding.getHelper().makeActions(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
                    branding.getHelper().fillMenuBar(menuBar);
                    branding.getHelper().postWindowOpen();
                    System.out.println(element.getAttribute("id") + ": " + branding.getClass().getSimpleName() + ", perspective "
                            + branding.getInitialWindowPerspectiveId() + ", helper " + branding.getHelper().getClass().getSimpleName());
                    for (IContributionItem menu : menuBar.getItems()) {
                        StringBuilder items = new StringBuilder("    " + ((MenuManager) menu).getMenuText() + ":");
                        for (IContributionItem item : ((MenuManager) menu).getItems()) {
                            items.append(" [").append(((ActionContributionItem) item).getAction().getText()).append(']');
                        }
                        System.out.println(items);
                    }
                }
            } catch (CoreException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The branding service of the stand-in host: the TIS branding, its licence text in the output folder. */
    private static IBrandingService brandingService() throws CoreException {
        for (IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor("org.talend.core.runtime.branding")) {
            if ("TIS".equals(element.getAttribute("id"))) {
                IBrandingConfiguration branding = (IBrandingConfiguration) element.createExecutableExtension("class");
                return new IBrandingService() {

                    @Override
                    public String getFullProductName() {
                        return "Studio Enterprise Edition";
                    }

                    @Override
                    public String getShortProductName() {
                        return "Studio";
                    }

                    @Override
                    public IBrandingConfiguration getBrandingConfiguration() {
                        return branding;
                    }

                    @Override
                    public File getLicenseFile() {
                        return out("resources/license.txt");
                    }
                };
            }
        }
        return null;
    }

    private static ICoreTisService coreTisService() {
        return GlobalServiceRegister.getDefault().getService(ICoreTisService.class);
    }

    /** About License, from its command: a licence's text is pasted, the licence reader refuses it. */
    public void license(String licence) throws Exception {
        inWorkbench(() -> {
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            onNextDialog(window.getShell().getDisplay(), dialog -> {
                type(find(dialog, Text.class, t -> true), licence);
                press(find(dialog, Button.class, b -> Integer.valueOf(IDialogConstants.OK_ID).equals(b.getData())));
                System.out.println("About License, licence pasted and OK pressed: "
                        + ((TitleAreaDialog) dialog.getData()).getErrorMessage());
                screenshot(dialog, "license.png");
                press(find(dialog, Button.class, b -> Integer.valueOf(IDialogConstants.CANCEL_ID).equals(b.getData())));
            });
            try {
                Object result = window.getService(IHandlerService.class).executeCommand("org.talend.core.tis.commands.showAboutLicense",
                        null);
                System.out.println("About License closed: " + result);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Runs the header/footer action on the node, then hands the wizard's dialog to the step. */
    private static void headerFooterWizard(RepositoryNode node, Consumer<Shell> step) throws CoreException {
        AContextualAction action = (AContextualAction) action("org.talend.core.tis.headerfooter.actions.CreateHeaderFooterConnectionAction");
        action.init(null, new StructuredSelection(node));
        System.out.println("Action " + action.getText() + ", enabled " + action.isEnabled());
        onNextDialog(Display.getCurrent(), step);
        action.run();
    }

    private static Button wizardButton(Shell wizard, int id) {
        return find(wizard, Button.class, b -> Integer.valueOf(id).equals(b.getData()));
    }

    private static String stored(RepositoryNode node) {
        try {
            File item = new File(URIHelper.getWorkspaceFolder(), node.getObject().getProperty().getItem().getResource().getURI()
                    .toPlatformString(true));
            return new String(Files.readAllBytes(item.toPath()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The header/footer of project P: one created with its main code and imports, opened again, edited into a footer
     * and saved, then opened when its item can't be edited.
     */
    public void headerFooter(String projectName, String name) throws Exception {
        logon(projectName);
        inWorkbench(() -> {
            try {
                headerFooterWizard(new RepositoryNode(null, ERepositoryObjectType.METADATA_HEADER_FOOTER), wizard -> {
                    type(find(wizard, Text.class, t -> true), name);
                    press(wizardButton(wizard, IDialogConstants.NEXT_ID));
                    StyledText[] code = { find(wizard, StyledText.class, t -> true), null };
                    code[1] = find(wizard, StyledText.class, t -> t != code[0]);
                    code[0].setText("System.out.println(\"header of \" + jobName);");
                    code[1].setText("import java.util.Date;");
                    screenshot(wizard, "headerfooter.png");
                    press(wizardButton(wizard, IDialogConstants.FINISH_ID));
                });
                RepositoryNode node = node(ProxyRepositoryFactory.getInstance().getAll(ProjectManager.getInstance().getCurrentProject(),
                        ERepositoryObjectType.METADATA_HEADER_FOOTER, false).get(0).getId(), null);
                System.out.println("Stored: " + stored(node));
                headerFooterWizard(node, wizard -> {
                    press(wizardButton(wizard, IDialogConstants.NEXT_ID));
                    System.out.println("Reopened: name " + node.getObject().getLabel() + ", header "
                            + find(wizard, Button.class, b -> "Header".equals(b.getText())).getSelection() + ", main code "
                            + find(wizard, StyledText.class, t -> true).getText());
                    press(find(wizard, Button.class, b -> "Footer".equals(b.getText())));
                    find(wizard, Button.class, b -> "Header".equals(b.getText())).setSelection(false);
                    find(wizard, Button.class, b -> "Header".equals(b.getText())).notifyListeners(SWT.Selection, new Event());
                    press(wizardButton(wizard, IDialogConstants.FINISH_ID));
                });
                RepositoryNode edited = node(node.getObject().getId(), null);
                System.out.println("Stored: " + stored(edited));
                File lock = new File(URIHelper.getWorkspaceFolder(), edited.getObject().getProperty().eResource().getURI()
                        .toPlatformString(true) + ".lock");
                lock.createNewFile();
                headerFooterWizard(edited, wizard -> {
                    press(wizardButton(wizard, IDialogConstants.NEXT_ID));
                    System.out.println("Not editable: Finish enabled " + wizardButton(wizard, IDialogConstants.FINISH_ID).isEnabled());
                    screenshot(wizard, "headerfooter-readonly.png");
                    press(wizardButton(wizard, IDialogConstants.CANCEL_ID));
                });
                lock.delete();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Job Designs of project P as the repository view shows it, with the actions hidden on it. */
    public void standard(String projectName) throws Exception {
        logon(projectName);
        jobDesigns();
    }

    /** Job Designs of the current project as the repository view shows it, with the actions hidden on it. */
    public void jobDesigns() throws Exception {
        ProjectRepositoryNode root = new ProjectRepositoryNode();
        RepositoryNode jobDesigns = new RepositoryNode(null, ERepositoryObjectType.PROCESS, root);
        root.getChildren().add(jobDesigns);
        for (IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor("org.talend.repository.view.contentProvider")) {
            if (element.getAttribute("id").endsWith("JobDesignsContentProvider")) {
                ITreeContentProvider content = (ITreeContentProvider) element.createExecutableExtension("class");
                print(content, root, "");
            } else if (element.getAttribute("id").endsWith("JobDesignsRepositoryActionProvider")) {
                RepoNodeWithHiddenActionProvider actions = (RepoNodeWithHiddenActionProvider) element
                        .createExecutableExtension("class");
                System.out.println("Hidden on Job Designs: " + actions.getHiddenActionIds(jobDesigns));
            }
        }
    }

    private static void print(ITreeContentProvider content, Object node, String indent) {
        for (Object child : content.getChildren(node)) {
            System.out.println(indent + child);
            print(content, child, indent + "    ");
        }
    }

    /** The JSON of each token collector contributed. */
    public void token() throws Exception {
        for (Object collector : create("org.talend.core.runtime.tokenCollector", "collector")) {
            System.out.println(collector.getClass().getSimpleName() + ": "
                    + collector.getClass().getMethod("collect").invoke(collector));
        }
    }

    /** The welcome logo drawn by the enterprise service for the version. */
    public void logo(String version) throws Exception {
        inWorkbench(() -> coreTisService().drawWelcomeLogo(version));
        File logo = out("content/imgs/welcome_logo.png");
        System.out.println("Welcome logo " + logo + ", " + logo.length() + " bytes");
    }

    /** The patches of the update repository at URL: those installed, those to install, then their install. */
    public void patches(String url, String user, String password) throws Exception {
        ICoreTisService service = coreTisService();
        System.out.println("Installed: " + labels(service.getPatchesInstalled()));
        System.out.println("Update needed: " + service.needUpdate(user, password, url));
        service.downLoadAndInstallUpdates(user, password, url);
        System.out.println("Installed: " + labels(service.getPatchesInstalled()));
    }

    private static List<String> labels(List<IUpdateSiteBean> beans) {
        List<String> labels = new ArrayList<>();
        beans.forEach(bean -> labels.add(bean.getGroupID() + ':' + bean.getArtifactID() + ':' + bean.getVersion()));
        return labels;
    }

    /** The configuration's bundles updated against those that the licence grants, and the temporary configuration's. */
    public void config(File configFile, File tempConfigFile) throws Exception {
        coreTisService().updateConfiguratorBundles(configFile, tempConfigFile);
        System.out.println(new String(Files.readAllBytes(configFile.toPath())));
    }

    /** Opens the preference page of the workbench's preferences, not blocking, and hands its control to the step. */
    private static PreferenceDialog openPage(Shell shell, String id, Consumer<Composite> step) {
        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell, id, new String[] { id }, null);
        dialog.setBlockOnOpen(false);
        dialog.open();
        step.accept((Composite) ((IPreferencePage) dialog.getSelectedPage()).getControl());
        return dialog;
    }

    private static void button(PreferenceDialog dialog, int id) {
        press(find(dialog.getShell(), Button.class, b -> Integer.valueOf(id).equals(b.getData())));
    }

    /**
     * The plug-in's preference pages: the Nexus timeout and libraries refresh stored, reopened and read back, an
     * out-of-range timeout refused, then the SSL key store stored.
     */
    public void prefs(String timeout, String frequency, String keyStore, String password) throws Exception {
        inWorkbench(() -> {
            Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
            String[][] pages = { { "org.talend.core.tis.ui.preference.NexusPreferencePage", timeout, "timeout" },
                    { "org.talend.core.tis.ui.preference.NexusLibrariesPreferencePage", frequency, "libraries" } };
            for (String[] page : pages) {
                PreferenceDialog dialog = openPage(shell, page[0], control -> type(find(control, Text.class, t -> true), page[1]));
                screenshot(dialog.getShell(), page[2] + ".png");
                button(dialog, IDialogConstants.OK_ID);
                dialog = openPage(shell, page[0],
                        control -> System.out.println(page[0] + " reopened: " + find(control, Text.class, t -> true).getText()));
                button(dialog, IDialogConstants.CANCEL_ID);
            }
            PreferenceDialog dialog = openPage(shell, pages[0][0], control -> type(find(control, Text.class, t -> true), "99999"));
            button(dialog, IDialogConstants.OK_ID);
            System.out.println("Timeout 99999: " + ((IPreferencePage) dialog.getSelectedPage()).getErrorMessage() + ", dialog "
                    + (dialog.getShell() == null ? "closed" : "still open"));
            screenshot(dialog.getShell(), "timeout-refused.png");
            button(dialog, IDialogConstants.CANCEL_ID);
            dialog = openPage(shell, "org.talend.core.tis.ui.preference.ssl.TalendSSLPreferences", control -> {
                type(find(control, Text.class, t -> true), keyStore);
                type(find(control, Text.class, t -> (t.getStyle() & SWT.PASSWORD) != 0), password);
            });
            screenshot(dialog.getShell(), "ssl.png");
            button(dialog, IDialogConstants.OK_ID);
            System.out.println("SSL: javax.net.ssl.keyStore=" + System.getProperty("javax.net.ssl.keyStore") + ", dialog "
                    + (dialog.getShell() == null ? "closed" : "still open"));
        });
    }

    /** Compare with another version: the action's wizard on the job, versions V1 and V2, then the changes dialog. */
    public void versions(String projectName, String label, String version1, String version2) throws Exception {
        String id = logon(projectName, label);
        inWorkbench(() -> {
            try {
                AContextualAction action = (AContextualAction) action("org.talend.core.tis.showchanges.CheckJobChangesAction");
                action.init(null, new StructuredSelection(node(id, null)));
                System.out.println("Action " + action.getText() + ", enabled " + action.isEnabled());
                Display display = Display.getCurrent();
                onNextDialog(display, wizard -> {
                    Combo[] combos = { find(wizard, Combo.class, c -> true), null };
                    combos[1] = find(wizard, Combo.class, c -> c != combos[0]);
                    combos[0].select(combos[0].indexOf(version1));
                    combos[0].notifyListeners(SWT.Selection, new Event());
                    combos[1].select(combos[1].indexOf(version2));
                    combos[1].notifyListeners(SWT.Selection, new Event());
                    screenshot(wizard, "versions.png");
                    onNextDialog(display, dialog -> {
                        print(find(dialog, Tree.class, t -> true).getItems(), "");
                        screenshot(dialog, "changes.png");
                        dialog.close();
                    });
                    press(find(wizard, Button.class, b -> b.getData() != null && b.getData().equals(IDialogConstants.FINISH_ID)));
                    wizard.close();
                });
                action.run();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The repository node of the object with this id, in the current project: its given version, else the latest. */
    public static RepositoryNode node(String id, String version) {
        try {
            List<IRepositoryViewObject> versions = ProxyRepositoryFactory.getInstance().getAllVersion(id);
            for (IRepositoryViewObject object : versions) {
                if (version == null ? object == versions.get(versions.size() - 1) : object.getVersion().equals(version)) {
                    return new RepositoryNode(object, ERepositoryObjectType.getItemType(object.getProperty().getItem()));
                }
            }
            return null;
        } catch (PersistenceException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() throws Exception {
        framework.stop();
        framework.waitForStop(10000);
    }

    public void list() {
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IContributor contributor = ContributorFactoryOSGi.createContributor(Platform.getBundle(PLUGIN_ID));
        for (IExtension extension : registry.getExtensions(contributor)) {
            System.out.println(extension.getExtensionPointUniqueIdentifier());
            for (IConfigurationElement element : extension.getConfigurationElements()) {
                String id = element.getAttribute("class") != null ? element.getAttribute("class") : element.getAttribute("id");
                System.out.println("    " + element.getName() + " " + id);
            }
        }
        for (IExtensionPoint point : registry.getExtensionPoints(PLUGIN_ID)) {
            System.out.println("extension point " + point.getUniqueIdentifier());
        }
    }

    public void points() {
        for (String point : new String[] { PLUGIN_ID + ".itemSignatureHandler", PLUGIN_ID + ".Compare_Tool" }) {
            System.out.println(point);
            for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(point)) {
                try {
                    Object created = element.createExecutableExtension("class");
                    System.out.println("    " + element.getName() + " -> " + created.getClass().getName());
                } catch (CoreException e) {
                    System.out.println("    " + element.getName() + " -> " + element.getAttribute("class")
                            + " can't be created: " + e.getMessage());
                }
            }
        }
    }

    private List<Object> create(String point, String name) throws CoreException {
        List<Object> created = new ArrayList<>();
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(point)) {
            if (element.getName().equals(name)) {
                created.add(element.createExecutableExtension("class"));
            }
        }
        return created;
    }

    public void login() throws Exception {
        for (Object task : create("org.talend.core.repository.login.task", "loginTask")) {
            ((org.eclipse.jface.operation.IRunnableWithProgress) task).run(new NullProgressMonitor());
            System.out.println("Login task " + task.getClass().getName() + " run: product.date.id="
                    + System.getProperty("product.date.id"));
        }
    }

    /** Logs on project P as Studio does (the enterprise service checks it and sets its big data flag), gives its jobs. */
    private List<Item> logon(String projectName) throws Exception {
        Project project = new Project(projectName);
        ProjectManager.getInstance().setCurrentProject(project);
        coreTisService().validProject(project, false);
        List<Item> items = new ArrayList<>();
        for (IRepositoryViewObject object : ProxyRepositoryFactory.getInstance().getAll(project, ERepositoryObjectType.PROCESS,
                false)) {
            items.add(object.getProperty().getItem());
        }
        return items;
    }

    /** Logs on project P and gives the id of its job with this label. */
    private String logon(String projectName, String label) throws Exception {
        String id = null;
        for (Item item : logon(projectName)) {
            id = item.getProperty().getLabel().equals(label) ? item.getProperty().getId() : id;
        }
        return id;
    }

    public void save(String projectName) throws Exception {
        for (Item item : logon(projectName)) {
            System.out.println("Saving " + item.getResource().getURI());
            ProxyRepositoryFactory.getInstance().save(item, false);
        }
    }

    public void migrate(String projectName) throws Exception {
        EmfResourcesFactoryReader.INSTANCE.addOption(ResourceOption.MIGRATION, true);
        try {
            for (Object task : create("org.talend.core.migrationTask", "projecttask")) {
                for (Item item : logon(projectName)) {
                    System.out.println(task.getClass().getSimpleName() + " on " + item.getResource().getURI() + ": "
                            + ((AbstractItemMigrationTask) task).execute(item));
                }
            }
        } finally {
            EmfResourcesFactoryReader.INSTANCE.removeOption(ResourceOption.MIGRATION, true);
        }
    }

    public void importItems(File source) throws Exception {
        Project project = new Project(source.getName());
        List<ImportItem> items = new ArrayList<>();
        try (var files = Files.walk(source.toPath())) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.sorted()::iterator) {
                if (file.toString().endsWith(".properties")) {
                    Property property = ProxyRepositoryFactory.getInstance()
                            .loadProperty(URI.createFileURI(file.toAbsolutePath().toString()));
                    items.add(new ImportItem(new Path(file.toAbsolutePath().toString()), property, project));
                }
            }
        }
        ImportItem[] all = items.toArray(new ImportItem[0]);
        List<Object> handlers = create("org.talend.repository.items.importexport.handler", "resourcesHandler");
        ResourcesManager resources = new ResourcesManager();
        for (Object handler : handlers) {
            ((IImportResourcesHandler) handler).prePopulate(new NullProgressMonitor(), resources);
            ((IImportResourcesHandler) handler).postPopulate(new NullProgressMonitor(), resources, all);
        }
        items.removeIf(item -> !item.getErrors().isEmpty());
        for (ImportItem item : all) {
            System.out.println(item.getItemName() + " " + item.getProperty().getVersion() + ": "
                    + (item.getErrors().isEmpty() ? "importable" : "refused, " + item.getErrors()));
        }
        ImportItem[] checked = items.toArray(new ImportItem[0]);
        for (Object handler : handlers) {
            ((IImportResourcesHandler) handler).preImport(new NullProgressMonitor(), resources, checked, all);
        }
        File target = new File(URIHelper.getWorkspaceFolder(), project.getTechnicalLabel());
        for (ImportItem item : checked) {
            java.nio.file.Path properties = item.getPath().toFile().toPath();
            String relative = source.toPath().relativize(properties).toString().replaceFirst("\\.properties$", "");
            for (String extension : new String[] { ".properties", ".item" }) {
                File to = new File(target, relative + extension);
                to.getParentFile().mkdirs();
                Files.copy(properties.resolveSibling(properties.getFileName().toString().replaceFirst("\\.properties$",
                        extension)), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            System.out.println("Imported " + item.getItemName() + " " + item.getProperty().getVersion() + " "
                    + item.getProperty().getAdditionalProperties());
        }
        for (Object handler : handlers) {
            ((IImportResourcesHandler) handler).postImport(new NullProgressMonitor(), resources, checked);
        }
        ProjectManager.getInstance().setCurrentProject(project);
        for (Object action : create("org.talend.repository.afterImportProjectAction", "action")) {
            try {
                ((AbsAfterImportProjectAction) action).run(project);
                System.out.println(action.getClass().getSimpleName() + ": done");
            } catch (Exception e) {
                System.out.println(action.getClass().getSimpleName() + ": " + e);
            }
        }
    }

    /** The pom of the file, as the pom extensions update it for a job project (twice, as each generation does). */
    public Model pom(File file) throws Exception {
        Model model;
        try (Reader reader = new FileReader(file)) {
            model = new MavenXpp3Reader().read(reader);
        }
        for (int times = 0; times < 2; times++) {
            for (Object extension : create("org.talend.designer.maven.pomExtension", "pomExtension")) {
                ((IProjectPomExtension) extension).updatePom(model);
            }
        }
        return model;
    }

    public static void main(String[] args) throws Exception {
        String command = args.length > 0 ? args[0] : "list";
        StudioHost host = new StudioHost();
        host.start();
        try {
            switch (command) {
            case "list":
                host.list();
                break;
            case "points":
                host.points();
                break;
            case "login":
                host.login();
                break;
            case "save":
                host.save(args[1]);
                break;
            case "migrate":
                host.migrate(args[1]);
                break;
            case "compare":
                host.compare(args[1], args[2], args[3], args[4]);
                break;
            case "versions":
                host.versions(args[1], args[2], args[3], args[4]);
                break;
            case "pom":
                new MavenXpp3Writer().write(System.out, host.pom(new File(args[1])));
                break;
            case "prefs":
                host.prefs(args[1], args[2], args[3], args[4]);
                break;
            case "branding":
                host.branding();
                break;
            case "headerfooter":
                host.headerFooter(args[1], args[2]);
                break;
            case "standard":
                host.standard(args[1]);
                break;
            case "license":
                host.license(args[1]);
                break;
            case "token":
                host.token();
                break;
            case "logo":
                host.logo(args[1]);
                break;
            case "patches":
                host.patches(args[1], args[2], args[3]);
                break;
            case "cwm":
                coreTisService().exportAsCWM(URI.createFileURI(new File(args[1]).getAbsolutePath()), args[2]);
                break;
            case "config":
                host.config(new File(args[1]), new File(args[2]));
                break;
            case "import":
                host.importItems(new File(args[1]).getAbsoluteFile());
                break;
            default:
                System.out.println("Unknown command: " + command);
            }
        } finally {
            host.stop();
        }
    }
}
