/*
 * Keeps the bundle's running instance in a static field from start to stop, so getDefault gives
 * the live activator while the bundle is active, and null before start or after stop.
 */
package org.talend.core.tis;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the bundle org.talend.core.tis.
 */
public class TISPlugin extends Plugin {

    public static final String PLUGIN_ID = "org.talend.core.tis"; //$NON-NLS-1$

    private static TISPlugin plugin;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        plugin = null;
        super.stop(context);
    }

    public static TISPlugin getDefault() {
        return plugin;
    }
}
