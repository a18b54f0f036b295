/*
 * Maven project POM extension that sets the signer.version property to the mojo version
 * VersionUtils reports for that key; the template hook does nothing, so only updatePom changes a
 * model.
 */
package org.talend.core.tis.sign;

import org.apache.maven.model.Model;
import org.talend.commons.utils.VersionUtils;
import org.talend.designer.maven.tools.extension.IProjectPomExtension;

public class SignerProfileHelper implements IProjectPomExtension {

    @Override
    public void updatePom(Model model) {
        String key = "signer.version"; //$NON-NLS-1$
        model.getProperties().setProperty(key, VersionUtils.getMojoVersion(key));
    }

    @Override
    public void updatePomTemplate(Model model) {
    }

}
