// Stand-in for the Studio's extension point reader: hands each element of one extension point to readElement.
package org.talend.commons.runtime.extension;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Platform;
import org.talend.commons.exception.ExceptionHandler;

public abstract class ExtensionRegistryReader {

    private final String pluginId;

    private final String extensionPointId;

    protected ExtensionRegistryReader(String pluginId, String extensionPointId) {
        this.pluginId = pluginId;
        this.extensionPointId = extensionPointId;
    }

    public void readRegistry() {
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(pluginId,
                extensionPointId)) {
            readElement(element);
        }
    }

    protected abstract boolean readElement(IConfigurationElement element);

    public abstract class RegistrySafeRunnable implements ISafeRunnable {

        @Override
        public void handleException(Throwable exception) {
            ExceptionHandler.process(exception);
        }
    }
}
