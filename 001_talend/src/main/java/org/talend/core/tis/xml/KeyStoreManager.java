/*
 * Holds the settings for a signing key store and a verification key store in static fields, which
 * a static initializer fills from the "products" → "keystore" block of a configuration object and
 * from two key store files bundled with the class. Each instance opens a KeyStore from those
 * settings the first time one is asked for, and then caches it. If a setting is null or loading
 * fails, the getter returns null and tries again on the next call. reload rebuilds the static
 * settings, but it leaves KeyStores already cached by existing instances as they are.
 */
package org.talend.core.tis.xml;

import java.io.File;
import java.security.KeyStore;

import org.apache.commons.lang3.StringUtils;
import org.talend.commons.CommonsPlugin;
import org.talend.commons.exception.CommonExceptionHandler;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.model.TalendObject;
import org.talend.commons.utils.resource.BundleFileUtil;
import org.talend.configurator.common.config.TalendConfiguratorManager;
import org.talend.json.JSONObject;

public class KeyStoreManager {

    /**
     * Shared by all instances. It is null when the configuration object, the signing password or
     * the key store file is missing, or when reading the configuration throws.
     */
    private static KeyStoreSetting signStoreSettings;

    private static KeyStoreSetting vrfyStoreSettings;

    /**
     * Cached per instance only after a successful load, so a failed load is retried on the next
     * call.
     */
    private KeyStore signKeyStore;

    private KeyStore verifyKeyStore;

    static {
        // Runs once when the class loads, so the settings exist before any instance is created.
        initKeyStoreSettings();
    }

    public KeyStoreSetting getSignKeyStoreSetting() {
        return signStoreSettings;
    }

    public KeyStore getSignKeyStore() {
        if (this.signKeyStore == null) {
            KeyStoreSetting signKeyStoreSetting = this.getSignKeyStoreSetting();
            if (signKeyStoreSetting != null) {
                try {
                    // The store type comes from the setting. Any Throwable (unknown type,
                    // unreadable URL, wrong password) is caught, and the field stays null.
                    KeyStore keyStore = KeyStore.getInstance(signKeyStoreSetting.getStoreType());
                    keyStore.load(signKeyStoreSetting.getStoreUrl().openStream(), signKeyStoreSetting.getStorePassword());
                    this.signKeyStore = keyStore;
                } catch (Throwable e) {
                    // Outside debug mode the failure is dropped without a report, and the caller
                    // only sees null.
                    if (CommonsPlugin.isDebugMode()) {// only in debug mode, ignore error.
                        ExceptionHandler.process(e);
                    }
                }
            }
        }
        return this.signKeyStore;
    }

    public KeyStoreSetting getVerifyKeyStoreSetting() {
        return vrfyStoreSettings;
    }

    public KeyStore getVerifyKeyStore() {
        if (this.verifyKeyStore == null) {
            KeyStoreSetting verifyKeyStoreSetting = this.getVerifyKeyStoreSetting();
            if (verifyKeyStoreSetting != null) {
                try {
                    KeyStore keyStore = KeyStore.getInstance(verifyKeyStoreSetting.getStoreType());
                    keyStore.load(verifyKeyStoreSetting.getStoreUrl().openStream(), verifyKeyStoreSetting.getStorePassword());
                    this.verifyKeyStore = keyStore;
                    // Returns the same value as the fall-through return below.
                    return this.verifyKeyStore;
                } catch (Throwable e) {
                    if (CommonsPlugin.isDebugMode()) {// only in debug mode, ignore error.
                        ExceptionHandler.process(e);
                    }
                }
            }
        }
        return this.verifyKeyStore;
    }

    private static void initKeyStoreSettings() {
        try {
            // Both settings are cleared first, so a run that returns early does not keep settings
            // left by a previous run.
            signStoreSettings = null;
            vrfyStoreSettings = null;
            
            TalendConfiguratorManager tcm = new TalendConfiguratorManager();
            TalendObject object = tcm.getObject();
            // With no configuration object, both settings stay null and reload reports false.
            if (object == null) {
                return;
            }
            // Any exception raised while reading these values is caught at the end and leaves the
            // settings that are not yet built as null.
            JSONObject keystoreJson = object.getProperties().getJSONObject("products").getJSONObject("keystore");
            String signstorePass = keystoreJson.getString("signing-storepass");
            String signKeyPass = keystoreJson.getString("signing-keypass");
            String vrfystorePass = keystoreJson.getString("verify-storepass");
            
            // Only the signing store password is checked here. When it is blank, neither setting
            // is built.
            if (StringUtils.isBlank(signstorePass)) {
                CommonExceptionHandler.warn("Can't get the key store password");
                return;
            }
            File signJKSFile = BundleFileUtil.getBundleFile(KeyStoreManager.class, "resources/talend-code-signing.jks");
            if (signJKSFile != null && signJKSFile.exists()) {
                KeyStoreSetting setting = new KeyStoreSetting();
                setting.setStoreUrl(signJKSFile.toURL());
                setting.setStorePassword(signstorePass.toCharArray());
                setting.setKeyAlias("talend-code-signing"); //$NON-NLS-1$
                // The signing setting carries both a store password and a key password, under the
                // same alias as the verify setting.
                setting.setKeyPassword(signKeyPass.toCharArray());
                // set the signing key store setting.
                signStoreSettings = setting;
            } else {
                CommonExceptionHandler.warn("Can't load the sign key store");
            }
            File vrfyJKSFile = BundleFileUtil.getBundleFile(KeyStoreManager.class, "resources/talend-code-vrfy.jks");
            if (vrfyJKSFile != null && vrfyJKSFile.exists()) {
                KeyStoreSetting setting = new KeyStoreSetting();
                setting.setStoreUrl(vrfyJKSFile.toURL());
                setting.setStorePassword(vrfystorePass.toCharArray());
                // No key password is set on the verify setting; it gets only the store password.
                setting.setKeyAlias("talend-code-signing"); //$NON-NLS-1$
                // set the verify key store setting.
                vrfyStoreSettings = setting;
            } else {
                CommonExceptionHandler.warn("Can't load the verify key store");
            }
            
        } catch (Throwable e) {
            if (CommonsPlugin.isDebugMode()) {// only in debug mode, ignore error.
                ExceptionHandler.process(e);
            }
        }
    }
    
    public boolean reload(){
    	initKeyStoreSettings();
    	// Returns true only when both settings were built. Instances that already cached a
    	// KeyStore keep it.
    	if(signStoreSettings!=null&&vrfyStoreSettings!=null){
    		return true;
    	}else{
    		return false;
    	}
    }
}
