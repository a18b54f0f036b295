// Stand-in for the Studio's service register: the services contributed to org.talend.core.runtime.service
// (serviceId = the simple name of the service type), and those that the host itself registers.
package org.talend.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class GlobalServiceRegister {

    private static final GlobalServiceRegister INSTANCE = new GlobalServiceRegister();

    private final Map<Class<?>, Object> services = new HashMap<>();

    public static GlobalServiceRegister getDefault() {
        return INSTANCE;
    }

    public synchronized <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public boolean isServiceRegistered(Class<?> type) {
        return getService(type) != null;
    }

    public synchronized <T> T getService(Class<T> type) {
        if (!services.containsKey(type)) {
            for (IConfigurationElement element : Platform.getExtensionRegistry()
                    .getConfigurationElementsFor("org.talend.core.runtime.service")) {
                if (type.getSimpleName().equals(element.getAttribute("serviceId"))) {
                    try {
                        services.put(type, element.createExecutableExtension("class"));
                    } catch (CoreException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return type.cast(services.get(type));
    }
}
