// Stand-in for the Studio's local repository.
package org.talend.repository.localprovider.model;

import org.talend.core.repository.utils.XmiResourceManager;

public class LocalRepositoryFactory {

    private static final LocalRepositoryFactory INSTANCE = new LocalRepositoryFactory();

    public final XmiResourceManager xmiResourceManager = new XmiResourceManager();

    public static LocalRepositoryFactory getInstance() {
        return INSTANCE;
    }
}
