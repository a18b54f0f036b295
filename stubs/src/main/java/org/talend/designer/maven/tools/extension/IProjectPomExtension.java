// Stand-in for the Studio's hook on the poms that it generates for a project's jobs.
package org.talend.designer.maven.tools.extension;

import org.apache.maven.model.Model;

public interface IProjectPomExtension {

    void updatePom(Model model) throws Exception;

    void updatePomTemplate(Model model) throws Exception;
}
