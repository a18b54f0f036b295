/*
 * Loads the localized strings for the version-selection wizard page. The static block fills each
 * public static String field from the bundle named by BUNDLE_NAME, matching fields to keys by
 * field name.
 */
package org.talend.core.tis.showchanges.ui.wizard;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "org.talend.core.tis.showchanges.ui.wizard.messages"; //$NON-NLS-1$

	public static String SelectJobVersionsWizardPage_6;

	public static String SelectJobVersionsWizardPage_7;

	public static String SelectJobVersionsWizardPage_CorrectVersions;

	public static String SelectJobVersionsWizardPage_DiffVersions;

	public static String SelectJobVersionsWizardPage_EnoughVersions;

	public static String SelectJobVersionsWizardPage_FirstVersion;

	public static String SelectJobVersionsWizardPage_SecondVersion;

	public static String SelectJobVersionsWizardPage_WizardpageTitle;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class serves only as a holder of its static fields.
	 */
	private Messages() {
	}
}
