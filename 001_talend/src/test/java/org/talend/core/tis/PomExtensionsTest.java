/*
 * Generates a job pom through a started StudioHost, then checks the profiles, plugin and
 * properties that the pom extensions leave in the model.
 */
package org.talend.core.tis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.maven.model.Model;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.Profile;
import org.junit.Test;
import org.talend.stubs.host.StudioHost;

public class PomExtensionsTest {

    /** The plug-in's pom extensions, run on each generation of a job's pom, leave one profile of each. */
    @Test
    public void eachGenerationLeavesOneProfileOfEachExtension() throws Exception {
        StudioHost host = new StudioHost();
        host.start();
        Model model;
        try {
            // The host is stopped in finally, so a failing generation does not leave it running;
            // the model is checked after the stop.
            model = host.pom(new File("../examples/studio/job-pom.xml"));
        } finally {
            host.stop();
        }
        List<String> profiles = new ArrayList<>();
        model.getProfiles().forEach(profile -> profiles.add(profile.getId()));
        // Profiles are compared as an ordered list, so an extension that runs twice or out of
        // order fails here.
        assertEquals(List.of("ci-builder", "cloud-publisher", "nexus"), profiles);
        Profile ciBuilder = model.getProfiles().get(0);
        assertEquals(1, ciBuilder.getBuild().getPlugins().size());
        Plugin plugin = ciBuilder.getBuild().getPlugins().get(0);
        assertEquals("builder-maven-plugin", plugin.getArtifactId());
        assertEquals(List.of("generate"), plugin.getExecutions().get(0).getGoals());
        // The top-level build stays null: the builder plugin lives only in the ci-builder profile.
        assertNull(model.getBuild());
        // The third profile is active by default, and the pom's properties turn deploy off and fix
        // the signer version.
        assertTrue(model.getProfiles().get(2).getActivation().isActiveByDefault());
        assertEquals("true", model.getProperties().getProperty("maven.deploy.skip"));
        assertEquals("1.0.0-SNAPSHOT", model.getProperties().getProperty("signer.version"));
    }
}
