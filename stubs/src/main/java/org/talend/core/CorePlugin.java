// Stand-in for the Studio's core plug-in: the way to its services.
package org.talend.core;

import org.talend.core.context.Context;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.designer.core.DesignerCoreService;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.talend.repository.model.IRepositoryService;

public class CorePlugin {

    private static final CorePlugin INSTANCE = new CorePlugin();

    private final DesignerCoreService designerCoreService = new DesignerCoreService();

    private static final Context CONTEXT = new Context();

    public static Context getContext() {
        return CONTEXT;
    }

    public static CorePlugin getDefault() {
        return INSTANCE;
    }

    public DesignerCoreService getDesignerCoreService() {
        return designerCoreService;
    }

    public IProxyRepositoryFactory getProxyRepositoryFactory() {
        return ProxyRepositoryFactory.getInstance();
    }

    public IRepositoryService getRepositoryService() {
        return GlobalServiceRegister.getDefault().getService(IRepositoryService.class);
    }
}
