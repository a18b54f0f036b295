// Stand-in for Talend Studio, the host program that loads the plug-in org.talend.core.tis. It does the host's part
// and no more: it starts the bundle on a real Equinox framework (the host's own classes come from the classpath by
// boot delegation), reads the bundle's plugin.xml and the host's extension points into an Eclipse extension
// registry that Platform.getExtensionRegistry() returns, then does what its command line names:
//   list      the contributions read, by extension point
//   points    the classes contributed to the plug-in's own extension points
// Arguments: [bundle location, default target/classes] command
package org.talend.stubs.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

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
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();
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

    public static void main(String[] args) throws Exception {
        File location = new File(args.length > 1 ? args[0] : "target/classes").getAbsoluteFile();
        String command = args.length > 0 ? args[args.length - 1] : "list";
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
            default:
                System.out.println("Unknown command: " + command);
            }
        } finally {
            host.stop();
        }
    }
}
