/*
 * Preference page that edits one integer, the NEXUS_REFRESH_FREQUENCY key in the designer plugin's
 * preference store, and shows an italic wrapped note beneath it. The workbench calls init before
 * building the page, so the field editor is already bound to that store when it loads its value
 * and when it writes the value back on OK.
 */
package org.talend.core.tis.ui.preference;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.designer.core.DesignerPlugin;

public class NexusLibrariesPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    public NexusLibrariesPreferencePage() {
        super(FieldEditorPreferencePage.FLAT);
    }

    @Override
    public void init(IWorkbench workbench) {
        IPreferenceStore store = DesignerPlugin.getDefault().getPreferenceStore();
        setPreferenceStore(store);

        setDescription(I18nMessages.getString("NexusPreferencePage_description1")); //$NON-NLS-1$
    }

    @Override
    protected void createFieldEditors() {
        IntegerFieldEditor portNumber = new IntegerFieldEditor("NEXUS_REFRESH_FREQUENCY", //$NON-NLS-1$
                I18nMessages.getString("NexusPreferencePage_FrequencyLabel"), getFieldEditorParent()); //$NON-NLS-1$
        // Accepts -1 through 32767. Any entry outside that range makes the editor invalid, and the
        // page then refuses OK.
        portNumber.setValidRange(-1, Short.MAX_VALUE);

        addField(portNumber);

        // This is a plain label rather than a field editor, so it stores nothing. It is added to
        // the same parent after the field so that it appears below it.
        Label freqDesc = new Label(getFieldEditorParent(), SWT.WRAP);
        freqDesc.setText(I18nMessages.getString("NexusPreferencePage_FrequencyFullDescription")); //$NON-NLS-1$
        freqDesc.setFont(JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT));
    }

}
