// Stand-in for the Studio's designer plug-in: its preferences, in the instance scope.
package org.talend.designer.core;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class DesignerPlugin {

    private static final DesignerPlugin INSTANCE = new DesignerPlugin();

    private IPreferenceStore preferenceStore;

    public static DesignerPlugin getDefault() {
        return INSTANCE;
    }

    public synchronized IPreferenceStore getPreferenceStore() {
        if (preferenceStore == null) {
            preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.talend.designer.core");
        }
        return preferenceStore;
    }
}
