/*
 * Edits a Maven model so that deployment is switched off at the top level but switched back on by
 * a profile with id "nexus" that is active by default. Any existing profile with that id is
 * dropped first, so repeated calls leave exactly one. The template hook makes no changes.
 */
package org.talend.core.tis.nexus;

import java.util.Iterator;
import java.util.Properties;

import org.apache.maven.model.Activation;
import org.apache.maven.model.Model;
import org.apache.maven.model.Profile;
import org.talend.designer.maven.tools.extension.IProjectPomExtension;

public class NexusProfileHelper implements IProjectPomExtension {

    private static final String PROFILE_ID = "nexus";

    @Override
    public void updatePom(Model model) {
        Properties properties = model.getProperties();
        properties.setProperty("maven.deploy.skip", "true");

        // The iterator's own remove is used so deleting during the loop avoids a
        // ConcurrentModificationException.
        Iterator<Profile> profileIter = model.getProfiles().iterator();
        while (profileIter.hasNext()) {
            Profile profile = profileIter.next();
            if (PROFILE_ID.equals(profile.getId())) {
                profileIter.remove();
            }
        }

        Profile profile = new Profile();
        profile.setId(PROFILE_ID);
        Activation activation = new Activation();
        // If another profile is activated explicitly, Maven turns off activeByDefault profiles,
        // and deployment then stays skipped.
        activation.setActiveByDefault(true);
        profile.setActivation(activation);
        profile.getProperties().setProperty("maven.deploy.skip", "false");

        model.addProfile(profile);

    }

    @Override
    public void updatePomTemplate(Model model) throws Exception {
        // not do anything
    }

}
