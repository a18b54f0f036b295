/*
 * Preference page that edits the NEXUS_TIMEOUT integer in the designer plugin's preference store,
 * with its title and description taken from the i18n messages. Its one field editor loads the
 * stored value and, on OK, writes it back through the FieldEditorPreferencePage machinery.
 */
package org.talend.core.tis.ui.preference;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.designer.core.DesignerPlugin;

public class NexusPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    public NexusPreferencePage() {
        super(FieldEditorPreferencePage.FLAT);
    }

    @Override
    public void init(IWorkbench workbench) {
        IPreferenceStore store = DesignerPlugin.getDefault().getPreferenceStore();
        setPreferenceStore(store);

        setTitle(I18nMessages.getString("NexusPreferencePage.title1")); //$NON-NLS-1$
        setDescription(I18nMessages.getString("NexusPreferencePage.desc1")); //$NON-NLS-1$
    }

    @Override
    protected void createFieldEditors() {
        IntegerFieldEditor portNumber = new IntegerFieldEditor("NEXUS_TIMEOUT", //$NON-NLS-1$
                I18nMessages.getString("NexusPreferencePage_TimeoutLabel1"), getFieldEditorParent());
        // Zero is the lowest accepted value, whereas the refresh-frequency page also allows -1.
        // Any entry above 32767 marks the page invalid.
        portNumber.setValidRange(0, Short.MAX_VALUE);
        addField(portNumber);
    }
}
