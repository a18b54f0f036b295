/*
 * Pom extension that makes a project model hold exactly one ci-builder profile, which runs the CI
 * builder Maven plugin's generate goal during source generation. Any existing profile with that id
 * is dropped and rebuilt from scratch, so repeated calls give the same result. The template hook
 * does nothing.
 */
package org.talend.core.tis.cibuilder;

import java.util.Iterator;

import org.apache.maven.model.Build;
import org.apache.maven.model.Model;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.PluginExecution;
import org.apache.maven.model.Profile;
import org.talend.commons.utils.VersionUtils;
import org.talend.designer.maven.tools.extension.IProjectPomExtension;

public class CIBuilderProfileHelper implements IProjectPomExtension {

    private static final String PROFILE_ID = "ci-builder";

    @Override
    public void updatePom(Model model) {
        // Removal goes through the iterator so the profile list can be edited while it is walked,
        // since removing inside a for-each loop would throw ConcurrentModificationException.
        Iterator<Profile> iterator = model.getProfiles().iterator();
        while (iterator.hasNext()) {
            Profile profile = iterator.next();
            if (PROFILE_ID.equals(profile.getId())) {
                // clean if already exist
                iterator.remove();
            }
        }
        Profile profile = new Profile();
        profile.setId(PROFILE_ID);
        model.addProfile(profile);
        Plugin plugin = new Plugin();
        profile.setBuild(new Build());
        profile.getBuild().addPlugin(plugin);
        plugin.setGroupId("org.talend.ci");
        plugin.setArtifactId("builder-maven-plugin");
        plugin.setVersion(VersionUtils.getMojoVersion("ci.builder.version"));
        PluginExecution execution = new PluginExecution();
        execution.setPhase("generate-sources");
        execution.addGoal("generate");
        plugin.getExecutions().add(execution);
    }

    @Override
    public void updatePomTemplate(Model model) {

    }
}
