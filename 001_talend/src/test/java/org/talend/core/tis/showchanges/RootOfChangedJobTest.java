/*
 * Writes two versions of job_b straight into a DEMO process folder, loads them through the
 * repository in a started StudioHost, and checks the change tree that RootOfChangedJob generates
 * between them. The node and table helpers emit tMap nodes and metadata tables. child finds one
 * change by name, and names lists a change's child names in order, so the assertions can walk
 * components, their Schemas and Parameters, and connections. Component C is the same in both
 * versions.
 */
package org.talend.core.tis.showchanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.core.model.general.Project;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.tis.showchanges.model.RootOfChangedJob;
import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;
import org.talend.repository.ProjectManager;
import org.talend.stubs.host.StudioHost;

public class RootOfChangedJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both versions share id _b, which is how getAllVersion finds them as versions of one item.
     */
    private void write(File process, String version, String nodes) throws Exception {
        Files.write(new File(process, "job_b_" + version + ".properties").toPath(), ("<TalendProperties:Property "
                + "xmlns:TalendProperties=\"http://www.talend.org/properties\" id=\"_b\" label=\"job_b\" version=\"" + version
                + "\"/>").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(process, "job_b_" + version + ".item").toPath(), ("<talendfile:ProcessType xmlns:talendfile="
                + "\"platform:/resource/org.talend.model/model/TalendFile.xsd\">" + nodes + "</talendfile:ProcessType>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static String node(String name, String content) {
        // The UNIQUE_NAME value is the name the change tree shows for the component.
        return "<node componentName=\"tMap\"><elementParameter name=\"UNIQUE_NAME\" value=\"" + name + "\"/>" + content + "</node>";
    }

    private static String table(String name, String columns) {
        return "<metadata name=\"" + name + "\">" + columns + "</metadata>";
    }

    /**
     * Returns the first child with that name, or null when none matches, so a missing level fails
     * at the next chained call rather than at an assertion.
     */
    private static IChanges child(IChanges parent, String name) {
        for (IChanges child : parent.getChildrenChanges()) {
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    private static List<String> names(IChanges parent) {
        List<String> names = new ArrayList<>();
        parent.getChildrenChanges().forEach(child -> names.add(child.getName()));
        return names;
    }

    /**
     * Component A gains a column and changes another table, then component B changes a parameter and two of its three
     * tables and gains a fourth, component D sets a column length that an earlier column had, and a connection
     * parameter goes from unset to set: each change is reported once, under its own status.
     */
    @Test
    public void eachComponentAndConnectionGetsItsOwnChanges() throws Exception {
        File process = folder.newFolder("DEMO", "process");
        String column = "<column name=\"c1\" length=\"10\"/>";
        // Version 0.1: A has tables A and A2, B has P=1 and tables B1 to B3, D has c1 of length 10
        // and c2 with no length, and row1 has X=a and Y unset.
        write(process, "0.1", node("A", table("A", column) + table("A2", column))
                + node("B", "<elementParameter name=\"P\" value=\"1\"/>" + table("B1", column) + table("B2", column)
                        + table("B3", column))
                + node("C", "") + node("D", table("D", column + "<column name=\"c2\"/>")) + "<connection label=\"row1\" connectorName=\"FLOW\" source=\"A\" target=\"B\">"
                + "<elementParameter name=\"X\" value=\"a\"/><elementParameter name=\"Y\"/></connection>");
        // Version 0.2: A gains c2 and A2's c1 becomes 20, P becomes 2, B1 becomes 20 and B2
        // becomes 30, B3 is unchanged, B4 is new, D's c2 gets length 10, and Y becomes a.
        write(process, "0.2", node("A", table("A", column + "<column name=\"c2\" length=\"5\"/>")
                + table("A2", "<column name=\"c1\" length=\"20\"/>"))
                + node("B", "<elementParameter name=\"P\" value=\"2\"/>" + table("B1", "<column name=\"c1\" length=\"20\"/>")
                        + table("B2", "<column name=\"c1\" length=\"30\"/>") + table("B3", column) + table("B4", column))
                + node("C", "") + node("D", table("D", column + "<column name=\"c2\" length=\"10\"/>")) + "<connection label=\"row1\" connectorName=\"FLOW\" source=\"A\" target=\"B\">"
                + "<elementParameter name=\"X\" value=\"a\"/><elementParameter name=\"Y\" value=\"a\"/></connection>");
        System.setProperty("osgi.instance.area", folder.getRoot().getPath());
        StudioHost host = new StudioHost();
        host.start();
        try {
            ProjectManager.getInstance().setCurrentProject(new Project("DEMO"));
            List<IRepositoryViewObject> versions = ProxyRepositoryFactory.getInstance().getAllVersion("_b");
            // The order of the arguments decides which version counts as new; the assertions
            // expect 0.2's content as the new state, with c2 added and B4 present.
            RootOfChangedJob root = new RootOfChangedJob(versions.get(1), versions.get(0));
            root.generateChangeChildren();

            // As this test uses the tree, child 1 holds the components and child 2 the
            // connections; child 0 is not inspected.
            IChanges components = root.getChildrenChanges().get(1);
            assertEquals("added", child(child(child(child(components, "A"), "Schemas"), "A"), "c2").getStatus());
            assertEquals("modified", child(child(child(components, "A"), "Schemas"), "A2").getStatus());
            IChanges b = child(components, "B");
            // B reports only Parameters and Schemas, in that order.
            assertEquals(List.of("Parameters", "Schemas"), names(b));
            assertEquals("modified", child(b, "Parameters").getStatus());
            // B3 is absent because nothing in it changed, while B1 and B2, which were modified,
            // and B4, which is new, are listed.
            assertEquals(List.of("B1", "B2", "B4"), names(child(b, "Schemas")));
            // Only c2 appears: c1 keeps length 10, and c2 taking that same length is reported
            // against c2 alone.
            assertEquals(List.of("c2"), names(child(child(child(components, "D"), "Schemas"), "D")));
            // Y comes first among row1's parameter details, so no detail for the unchanged X
            // precedes it.
            IChangeDetail y = child(child(root.getChildrenChanges().get(2), "row1"), "Parameters").getChangeDetails().get(0);
            assertEquals("Y", y.getName());
            // Y went from unset to a, so its new value must exist; the old value is not checked.
            assertNotNull(y.getNewValue());
        } finally {
            host.stop();
        }
    }
}
