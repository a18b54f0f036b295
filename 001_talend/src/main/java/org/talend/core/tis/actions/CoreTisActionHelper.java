/*
 * Resolves a test configurator class from an optional platform bundle, so callers can use it only
 * when that bundle is installed.
 */
package org.talend.core.tis.actions;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public final class CoreTisActionHelper {

    public static Class getTestConfiguratorClass() {
        Bundle bundle = Platform.getBundle("org.talend.configurator"); //$NON-NLS-1$
        if (bundle != null) {
            try {
                final Class loadClass = bundle.loadClass("org.talend.configurator.test.TestConfigurator"); //$NON-NLS-1$
                return loadClass;
            } catch (ClassNotFoundException e) {
                // An absent class and an absent bundle both yield null.
                return null;
            }
        }
        return null;
    }

}
