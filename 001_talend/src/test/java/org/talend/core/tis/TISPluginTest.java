/*
 * Starts a StudioHost, checks the activator, the extension registry and one translated message,
 * then stops the host in finally.
 */
package org.talend.core.tis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.stubs.host.StudioHost;

public class TISPluginTest {

    /** The bundle starts as in Studio, and its plugin.xml feeds the extension points that its code reads. */
    @Test
    public void thePluginStartsAndContributesToItsOwnExtensionPoints() throws Exception {
        StudioHost host = new StudioHost();
        host.start();
        try {
            // Goes through getDefault, so this also checks that start stored the instance; the
            // symbolic name must equal the plug-in id.
            assertEquals("org.talend.core.tis", TISPlugin.getDefault().getBundle().getBundleContext().getBundle().getSymbolicName());
            IConfigurationElement[] handlers = Platform.getExtensionRegistry()
                    .getConfigurationElementsFor("org.talend.core.tis", "itemSignatureHandler");
            // Exactly five handlers are expected, each carrying an id attribute.
            assertEquals(5, handlers.length);
            for (IConfigurationElement handler : handlers) {
                assertNotNull(handler.getAttribute("id"));
            }
            // This one-argument lookup takes a full extension point id, here the compare tool's.
            assertEquals(1, Platform.getExtensionRegistry().getConfigurationElementsFor("org.talend.core.tis.Compare_Tool").length);
            // Checks that the message bundle resolves the key and fills its two placeholders, item
            // first, then project.
            assertEquals("The signature of item job_a of project P is invalid: it can't be imported.",
                    I18nMessages.getString("ProductValuesImportResourcesHandler_forbidden_messages", "job_a", "P"));
        } finally {
            host.stop();
        }
    }
}
