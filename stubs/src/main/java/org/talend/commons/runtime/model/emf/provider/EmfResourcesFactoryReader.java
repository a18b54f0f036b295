// Stand-in for the Studio's reader of the resource handlers (extension point
// org.talend.commons.runtime.emfResourcesProvider) and of the options the current load or save runs with.
package org.talend.commons.runtime.model.emf.provider;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.SafeRunner;
import org.talend.commons.runtime.extension.ExtensionRegistryReader;

public class EmfResourcesFactoryReader extends ExtensionRegistryReader {

    public static final EmfResourcesFactoryReader INSTANCE = new EmfResourcesFactoryReader();

    private final Set<ResourceOption> options = EnumSet.noneOf(ResourceOption.class);

    private final Set<ResourceOption> saveOptions = EnumSet.noneOf(ResourceOption.class);

    private List<ResourceHandler> handlers;

    private EmfResourcesFactoryReader() {
        super("org.talend.commons.runtime", "emfResourcesProvider");
    }

    public synchronized List<ResourceHandler> getResourceHandlers() {
        if (handlers == null) {
            handlers = new ArrayList<>();
            readRegistry();
        }
        return handlers;
    }

    @Override
    protected boolean readElement(IConfigurationElement element) {
        SafeRunner.run(new RegistrySafeRunnable() {

            @Override
            public void run() throws Exception {
                handlers.add((ResourceHandler) element.createExecutableExtension("class"));
            }
        });
        return true;
    }

    public void addOption(ResourceOption option, boolean save) {
        (save ? saveOptions : options).add(option);
    }

    public void removeOption(ResourceOption option, boolean save) {
        (save ? saveOptions : options).remove(option);
    }

    public boolean existedOption(ResourceOption option) {
        return options.contains(option);
    }

    public boolean existedSaveOption(ResourceOption option) {
        return saveOptions.contains(option);
    }
}
