// Stand-in for Talend Studio, the host program that loads the plug-in org.talend.core.tis. It does the host's part
// and no more: it starts the bundle on a real Equinox framework (the host's own classes come from the classpath by
// boot delegation), reads the bundle's plugin.xml and the host's extension points into an Eclipse extension
// registry that Platform.getExtensionRegistry() returns, then does what its command line names:
//   list      the contributions read, by extension point
//   points    the classes contributed to the plug-in's own extension points
//   login     runs the login tasks
//   save P    saves each job of project P through the repository (the resource handlers run after the save)
//   migrate P runs the item migration tasks on each job of project P, with the MIGRATION save option set
//   import F  imports the items of the project folder F into the workspace project of the same name: the import
//             handlers check them, the importable ones are copied, then the after-import actions run
// Arguments: command [project or folder]. System properties: studio.bundle (the bundle, default target/classes),
// osgi.instance.area (the workspace), osgi.install.area (the product: the bundles in its plugins/ are installed).
package org.talend.stubs.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.internal.runtime.PlatformActivator;
import org.eclipse.emf.common.util.URI;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.FrameworkWiring;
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

    private Bundle bundle;

    private IExtensionRegistry registry;

    private final Object token = new Object();

    public void start(File bundleLocation) throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("studio-host").toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        config.put(Constants.FRAMEWORK_BOOTDELEGATION, "*");
        config.put("osgi.parentClassloader", "fwk");
        String product = System.getProperty("osgi.install.area");
        if (product != null) {
            config.put("osgi.install.area", new File(product).toURI().toString());
        }
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();
        new PlatformActivator().start(framework.getBundleContext());
        File[] productBundles = product == null ? null : new File(product, "plugins").listFiles();
        for (File productBundle : productBundles == null ? new File[0] : productBundles) {
            framework.getBundleContext().installBundle("reference:" + productBundle.toURI());
        }
        framework.adapt(FrameworkWiring.class).resolveBundles(null);
        bundle = framework.getBundleContext().installBundle("reference:" + bundleLocation.toURI());

        registry = RegistryFactory.createRegistry(null, token, null);
        try (InputStream host = StudioHost.class.getResourceAsStream("host-plugin.xml");
                InputStream plugin = new FileInputStream(new File(bundleLocation, "plugin.xml"))) {
            registry.addContribution(host, ContributorFactorySimple.createContributor("org.talend.stubs.host"), false,
                    "host", null, token);
            registry.addContribution(plugin, ContributorFactorySimple.createContributor(PLUGIN_ID), false, PLUGIN_ID,
                    null, token);
        }
        RegistryFactory.setDefaultRegistryProvider(() -> registry);
        GlobalServiceRegister.getDefault().registerService(IRepositoryService.class, ProxyRepositoryFactory::getInstance);
        bundle.start();
        Object plugin = bundle.loadClass("org.talend.core.tis.TISPlugin").getMethod("getDefault").invoke(null);
        System.out.println("Started " + bundle.getSymbolicName() + " " + bundle.getVersion() + ", state "
                + (bundle.getState() == Bundle.ACTIVE ? "ACTIVE" : bundle.getState()) + ", activator "
                + plugin.getClass().getName() + " on bundle context of " + bundle.getBundleContext().getBundle());
    }

    public void stop() throws Exception {
        framework.stop();
        framework.waitForStop(10000);
        registry.stop(token);
    }

    public void list() {
        IContributor contributor = ContributorFactorySimple.createContributor(PLUGIN_ID);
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
            for (IConfigurationElement element : registry.getConfigurationElementsFor(point)) {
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
        for (IConfigurationElement element : registry.getConfigurationElementsFor(point)) {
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
        File location = new File(System.getProperty("studio.bundle", "target/classes")).getAbsoluteFile();
        String command = args.length > 0 ? args[0] : "list";
        StudioHost host = new StudioHost();
        host.start(location);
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
