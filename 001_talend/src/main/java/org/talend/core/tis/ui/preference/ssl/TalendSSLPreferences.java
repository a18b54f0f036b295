/*
 * Preference page for the key store and trust store used for SSL: a path, a password and a store
 * type for each, kept in the core service's preference store under the javax.net.ssl.* keys.
 * createContents fills the widgets from the store, decrypting the saved passwords first.
 * performDefaults puts the store's defaults back into the widgets. performOk encrypts non-empty
 * passwords, saves all six values and then asks StudioSSLContextProvider to apply them. The six
 * widget fields are shared between these methods, so createContents must run before either of the
 * other two.
 */
package org.talend.core.tis.ui.preference.ssl;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.talend.core.prefs.SSLPreferenceConstants;
import org.talend.core.runtime.CoreRuntimePlugin;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.utils.StudioSSLContextProvider;
import org.talend.daikon.security.CryptoHelper;

public class TalendSSLPreferences extends PreferencePage implements IWorkbenchPreferencePage {

    /**
     * Used both to decrypt passwords when the page is built and to encrypt them when it is saved.
     */
    private CryptoHelper cryptoHelper = CryptoHelper.getDefault();

    private final String[] KEYSTORE_TYPES = SSLPreferenceConstants.KEYSTORE_TYPES;

    private static Log log = LogFactory.getLog(TalendSSLPreferences.class);

    private Text keyPath;

    private Text keyPassword;

    private Combo keyType;

    private Text trustPath;

    private Text trustPassword;

    private Combo trustType;

    private CLabel createLabel(Composite parent, String text) {
        CLabel label = new CLabel(parent, SWT.LEFT);
        label.setText(text);
        GridDataFactory.fillDefaults().applyTo(label);
        return label;
    }

    private Text createText(Composite parent, String content, int hsize) {
        return createText(parent, content, hsize, false);
    }

    /**
     * When pw is true the field masks its input. A null content leaves the field empty. Only a
     * field that spans one column grabs extra horizontal space; wider fields keep their default
     * width.
     */
    private Text createText(Composite parent, String content, int hsize, boolean pw) {
        Text text = null;
        if (pw) {
            text = new Text(parent, SWT.PASSWORD | SWT.BORDER | SWT.SINGLE);
        } else {
            text = new Text(parent, SWT.BORDER | SWT.SINGLE);
        }
        if (content != null) {
            text.setText(content);
        }
        if (hsize == 1) {
            GridDataFactory.fillDefaults().grab(true, false).span(hsize, 1).applyTo(text);
        } else {
            GridDataFactory.fillDefaults().span(hsize, 1).applyTo(text);
        }

        return text;
    }

    private Combo createCombo(Composite parent, String[] items, int index, int hsize) {
        Combo combo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
        combo.setItems(items);
        combo.select(index);
        GridDataFactory.defaultsFor(combo).span(hsize, 1).indent(hsize, 1).minSize(100, SWT.DEFAULT).applyTo(combo);
        return combo;
    }

    /**
     * Selects the index of dItem in items. If dItem is null or not found, index 0 is used. If
     * items holds duplicates, the loop keeps the last match; for example, dItem "JKS" in
     * {"JKS","PKCS12","JKS"} selects index 2.
     */
    private Combo createCombo(Composite parent, String[] items, String dItem, int hsize) {
        int index = 0;
        if (dItem != null) {
            for (int i = 0; i < items.length; i++) {
                if (dItem.equals(items[i])) {
                    index = i;
                }
            }
        }
        return createCombo(parent, items, index, hsize);
    }

    /**
     * The dialog only replaces the text when the user picks a file; a cancelled dialog returns
     * null and the current path is kept.
     */
    private void createFilePicker(Composite parent, final Text text, final Shell shell) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(I18nMessages.getString("TalendSSLPreferences.fileBrowse")); //$NON-NLS-1$
        button.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                FileDialog dialog = new FileDialog(shell);
                dialog.setText(I18nMessages.getString("TalendSSLPreferences.keystoreFileTile")); //$NON-NLS-1$
                String str = dialog.open();
                if (str != null) {
                    text.setText(str);
                }
            }

        });
    }

    private Group createGroup(String title, Composite parent, int column) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(title);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(group);
        group.setLayout(new GridLayout(column, false));
        return group;
    }

    /**
     * Each group has three columns: label, then either path plus browse button, or a password or
     * type widget spanning two columns. This keeps every row aligned.
     */
    @Override
    protected Control createContents(Composite parent) {

        IPreferenceStore store = getPreferenceStore();

        Composite composite = new Composite(parent, SWT.NONE);
        GridDataFactory.fillDefaults().applyTo(composite);
        composite.setLayout(new GridLayout(1, false));

        Group group = createGroup(I18nMessages.getString("TalendSSLPreferences.keystoreConfiguration"), composite, 3); //$NON-NLS-1$
        createLabel(group, I18nMessages.getString("TalendSSLPreferences.keystorePath")); //$NON-NLS-1$
        keyPath = createText(group, store.getString("javax.net.ssl.keyStore"), 1); //$NON-NLS-1$

        createFilePicker(group, keyPath, parent.getShell());

        createLabel(group, I18nMessages.getString("TalendSSLPreferences.keystorePassword")); //$NON-NLS-1$
        String keystorePassword = store.getString("javax.net.ssl.keyStorePassword"); //$NON-NLS-1$
        // The store holds passwords encrypted, so they are decrypted here before they are shown.
        // performOk encrypts them again on save.
        keystorePassword = decryptPasswd(keystorePassword);
        keyPassword = createText(group, keystorePassword, 2, true);

        createLabel(group, I18nMessages.getString("TalendSSLPreferences.keyststoreType")); //$NON-NLS-1$
        keyType = createCombo(group, KEYSTORE_TYPES, store.getString("javax.net.ssl.keyStoreType"), 2); //$NON-NLS-1$

        group = createGroup(I18nMessages.getString("TalendSSLPreferences.truststoreConfiguration"), composite, 3); //$NON-NLS-1$
        createLabel(group, I18nMessages.getString("TalendSSLPreferences.keystorePath")); //$NON-NLS-1$
        trustPath = createText(group, store.getString("javax.net.ssl.trustStore"), 1); //$NON-NLS-1$

        createFilePicker(group, trustPath, parent.getShell());

        createLabel(group, I18nMessages.getString("TalendSSLPreferences.keystorePassword")); //$NON-NLS-1$
        String truststorePassword = store.getString("javax.net.ssl.trustStorePassword"); //$NON-NLS-1$
        truststorePassword = decryptPasswd(truststorePassword);
        trustPassword = createText(group, truststorePassword, 2, true);

        createLabel(group, I18nMessages.getString("TalendSSLPreferences.keyststoreType")); //$NON-NLS-1$
        trustType = createCombo(group, KEYSTORE_TYPES, store.getString("javax.net.ssl.trustStoreType"), 2); //$NON-NLS-1$

        return composite;
    }

    private String encryptPasswd(String passwd) {
        return cryptoHelper.encrypt(passwd);
    }

    private String decryptPasswd(String passwd) {
        return cryptoHelper.decrypt(passwd);
    }

    /**
     * Unlike createCombo, this picks the first match. A null or empty value selects the first
     * item. A value that is not in the list leaves the current selection unchanged.
     */
    private void comboSelect(Combo combo, String str) {
        if (str == null || "".equals(str)) { //$NON-NLS-1$
            if (combo.getItemCount() > 0) {
                combo.select(0);
            }
            return;
        }
        String[] items = combo.getItems();
        for (int i = 0; i < items.length; i++) {
            if (str.equals(items[i])) {
                combo.select(i);
                break;
            }
        }
    }

    @Override
    protected void performDefaults() {

        IPreferenceStore store = getPreferenceStore();

        // Default values are written straight into the widgets, and the store changes only if the
        // user then presses OK or Apply.
        keyPath.setText(store.getDefaultString("javax.net.ssl.keyStore")); //$NON-NLS-1$

        keyPassword.setText(store.getDefaultString("javax.net.ssl.keyStorePassword")); //$NON-NLS-1$
        comboSelect(keyType, store.getDefaultString("javax.net.ssl.keyStoreType")); //$NON-NLS-1$

        trustPath.setText(store.getDefaultString("javax.net.ssl.trustStore")); //$NON-NLS-1$
        trustPassword.setText(store.getDefaultString("javax.net.ssl.trustStorePassword")); //$NON-NLS-1$
        comboSelect(trustType, store.getDefaultString("javax.net.ssl.trustStoreType")); //$NON-NLS-1$
        super.performDefaults();

    }

    /**
     * Any exception from saving or from applying the SSL settings shows its message on the page,
     * is logged, and returns false so the page stays open.
     */
    @Override
    public boolean performOk() {

        IPreferenceStore store = getPreferenceStore();

        String keypath = keyPath.getText();
        String keypass = keyPassword.getText();
        String keytype = keyType.getText();

        String trustpath = trustPath.getText();
        String trustpass = trustPassword.getText();
        String trusttype = trustType.getText();

        try {
            store.setValue("javax.net.ssl.keyStore", keypath); //$NON-NLS-1$
            // Empty passwords are stored as empty strings and are not passed to the encryptor.
            if (!StringUtils.isEmpty(keypass)) {
                keypass = encryptPasswd(keypass);
            }
            store.setValue("javax.net.ssl.keyStorePassword", keypass); //$NON-NLS-1$
            store.setValue("javax.net.ssl.keyStoreType", keytype); //$NON-NLS-1$

            store.setValue("javax.net.ssl.trustStore", trustpath); //$NON-NLS-1$
            if (!StringUtils.isEmpty(trustpass)) {
                trustpass = encryptPasswd(trustpass);
            }
            store.setValue("javax.net.ssl.trustStorePassword", trustpass); //$NON-NLS-1$
            store.setValue("javax.net.ssl.trustStoreType", trusttype); //$NON-NLS-1$

            // The boolean result only chooses the page's error message. The values are already in
            // the store by this point, and super.performOk is still returned either way.
            if (StudioSSLContextProvider.setSSLSystemProperty(true)) {
                setErrorMessage(null);
            } else {
                setErrorMessage("Failed to load the SSL configuration!");
            }

            return super.performOk();
        } catch (Exception e) {
            setErrorMessage(e.getMessage());
            log.error(e.getMessage(), e);
            return false;
        }

    }

    /**
     * Binds the page to the core service's store rather than to the designer plugin's store used
     * by the Nexus pages.
     */
    @Override
    public void init(IWorkbench workbench) {
        setPreferenceStore(CoreRuntimePlugin.getInstance().getCoreService().getPreferenceStore());
    }
}
