// Stand-in for the Studio's component registry. The Studio's components can't be had: none is registered.
package org.talend.core.ui.component;

import org.talend.core.model.components.IComponent;

public class ComponentsFactoryProvider {

    private static final ComponentsFactoryProvider INSTANCE = new ComponentsFactoryProvider();

    public static ComponentsFactoryProvider getInstance() {
        return INSTANCE;
    }

    public IComponent get(String name, String family) {
        return null;
    }
}
