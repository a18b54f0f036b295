// Stand-in for the Studio's core service.
package org.talend.core;

import org.eclipse.jface.preference.IPreferenceStore;

public interface ICoreService {

    IPreferenceStore getPreferenceStore();
}
