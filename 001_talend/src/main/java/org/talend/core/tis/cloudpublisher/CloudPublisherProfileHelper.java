/*
 * Pom extension that replaces any cloud-publisher profile in a project model with a fresh one
 * running the cloud publisher plugin's publish goal in the deploy phase. The plugin's skip setting
 * is bound to a Maven property, so each build can set it without the pom being edited.
 */
package org.talend.core.tis.cloudpublisher;

import java.util.Iterator;

import org.apache.maven.model.Build;
import org.apache.maven.model.Model;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.PluginExecution;
import org.apache.maven.model.Profile;
import org.codehaus.plexus.util.xml.Xpp3Dom;
import org.talend.commons.utils.VersionUtils;
import org.talend.designer.maven.tools.extension.IProjectPomExtension;

public class CloudPublisherProfileHelper implements IProjectPomExtension {

    private static final String PROFILE_ID = "cloud-publisher";

    @Override
    public void updatePom(Model model) {
        // Every profile with this id is removed, so duplicates collapse into the single profile
        // added below.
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
        plugin.setArtifactId("cloudpublisher-maven-plugin");
        plugin.setVersion(VersionUtils.getMojoVersion("cloud.publisher.version"));
        PluginExecution execution = new PluginExecution();
        execution.setPhase("deploy");
        execution.addGoal("publish");
        plugin.getExecutions().add(execution);

        Xpp3Dom confNode = new Xpp3Dom("configuration");
        Xpp3Dom skipNode = new Xpp3Dom("skip");
        // Maven resolves this expression at build time, so passing -Dcloud.publisher.skip=true
        // sets skip to true.
        skipNode.setValue("${cloud.publisher.skip}");
        confNode.addChild(skipNode);
        plugin.setConfiguration(confNode);
    }

    @Override
    public void updatePomTemplate(Model model) {

    }
}
