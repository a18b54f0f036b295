// Stand-in for the Studio's repository preferences, kept in the instance scope of the repository plug-in.
package org.talend.core.model.repository;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class RepositoryManager {

    public static IPreferenceStore getRepositoryPreferenceStore() {
        return new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.talend.repository");
    }
}
