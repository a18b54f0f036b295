// Stand-in for Talend Studio, the host program that loads the plug-in org.talend.core.tis. It does the host's part
// and no more: it starts Equinox on this JVM's class path (Atomos), so that every bundle on it, the Eclipse platform,
// this plug-in and this stand-in's own bundle (the Studio extension points, see plugin.xml) runs as in Studio, with
// Eclipse's own extension registry; then it does what its command line names:
//   list      the contributions read, by extension point
//   points    the classes contributed to the plug-in's own extension points
//   login     runs the login tasks
//   save P    saves each job of project P through the repository (the resource handlers run after the save)
//   migrate P runs the item migration tasks on each job of project P, with the MIGRATION save option set
//   import F  imports the items of the project folder F into the workspace project of the same name: the import
//             handlers check them, the importable ones are copied, then the after-import actions run
// Arguments: command [project or folder]. System properties: osgi.instance.area (the workspace, by default a new
// temporary folder), osgi.install.area
// (the product: the bundles in its plugins/ are installed).
package org.talend.stubs.host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.felix.atomos.Atomos;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.FrameworkWiring;
import org.osgi.service.application.ApplicationDescriptor;
import org.osgi.service.application.ApplicationHandle;
import org.talend.commons.runtime.model.emf.provider.EmfResourcesFactoryReader;
import org.talend.commons.runtime.model.emf.provider.ResourceOption;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.general.Project;
import org.talend.core.model.migration.AbstractItemMigrationTask;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.Property;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.repository.utils.URIHelper;
import org.talend.repository.ProjectManager;
import org.talend.repository.items.importexport.handlers.imports.IImportResourcesHandler;
import org.talend.repository.items.importexport.handlers.model.ImportItem;
import org.talend.repository.items.importexport.manager.ResourcesManager;
import org.talend.repository.model.IRepositoryService;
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
        } else if (location.contains("xml-apis-ext")) {
            more.put(Constants.BUNDLE_SYMBOLICNAME, "org.w3c.css.sac");
            more.put(Constants.BUNDLE_VERSION, "1.3.0");
            more.put(Constants.EXPORT_PACKAGE, "org.w3c.css.sac;version=1.3.0,org.w3c.css.sac.helpers;version=1.3.0");
        } else if (location.contains("org.eclipse.swt.gtk")) {
            more.put(Constants.PROVIDE_CAPABILITY, "eclipse.swt;image.format=svg");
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
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("studio-host").toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        for (String area : new String[] { "osgi.instance.area", "osgi.install.area" }) {
            if (System.getProperty(area) != null) {
                config.put(area, new File(System.getProperty(area)).toURI().toString());
            }
        }
        framework = Atomos.newAtomos(config, StudioHost::headers).newFramework(config);
        framework.start();
        BundleContext context = framework.getBundleContext();
        String product = System.getProperty("osgi.install.area");
        File[] productBundles = product == null ? null : new File(product, "plugins").listFiles();
        for (File productBundle : productBundles == null ? new File[0] : productBundles) {
            context.installBundle("reference:" + productBundle.toURI());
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
        GlobalServiceRegister.getDefault().registerService(IRepositoryService.class, ProxyRepositoryFactory::getInstance);
        Bundle bundle = Platform.getBundle(PLUGIN_ID);
        Object plugin = bundle.loadClass("org.talend.core.tis.TISPlugin").getMethod("getDefault").invoke(null);
        System.out.println("Started " + bundle.getSymbolicName() + " " + bundle.getVersion() + ", state "
                + (bundle.getState() == Bundle.ACTIVE ? "ACTIVE" : bundle.getState()) + ", activator "
                + plugin.getClass().getName() + " on bundle context of " + bundle.getBundleContext().getBundle());
    }

    /** Runs the job inside Studio's workbench: the host's application (see plugin.xml) opens it, then closes it. */
    public void inWorkbench(Runnable job) throws Exception {
        Workbench.job = job;
        BundleContext context = framework.getBundleContext();
        ServiceReference<ApplicationDescriptor> descriptor = context
                .getServiceReferences(ApplicationDescriptor.class, "(service.pid=org.talend.stubs.host.workbench)").iterator()
                .next();
        ApplicationHandle handle = context.getService(descriptor).launch(new HashMap<>());
        handle.getExitValue(0);
    }

    public static class Workbench implements IApplication {

        static Runnable job;

        @Override
        public Object start(IApplicationContext context) {
            Display display = PlatformUI.createDisplay();
            PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {

                @Override
                public String getInitialWindowPerspectiveId() {
                    return null;
                }

                @Override
                public void postStartup() {
                    display.asyncExec(() -> {
                        try {
                            job.run();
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

    private List<Item> logon(String projectName) throws Exception {
        Project project = new Project(projectName);
        ProjectManager.getInstance().setCurrentProject(project);
        List<Item> items = new ArrayList<>();
        for (IRepositoryViewObject object : ProxyRepositoryFactory.getInstance().getAll(project, ERepositoryObjectType.PROCESS,
                false)) {
            items.add(object.getProperty().getItem());
        }
        return items;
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
