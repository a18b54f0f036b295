/*
 * Runs InventoryClient over HTTP against an InventoryServer that serves one workspace, ws-1, on a
 * free local port. A single server is started before both tests and stopped after them, so state
 * from one test can remain for the other. The first test logs in with a user and password, reads
 * the status and workspaces, publishes two versions of one action and reads the latest back. The
 * second logs in with a token and checks that refusals from the server arrive as
 * InventoryException carrying the server's message.
 */
package org.talend.ipaas.services.inventory.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talend.ipaas.model.metadata.Artifact;
import org.talend.ipaas.services.inventory.InventoryException;
import org.talend.ipaas.services.inventory.Workspace;
import org.talend.stubs.inventory.InventoryServer;

public class InventoryClientTest {

    private static InventoryServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding port 0 lets the system choose a free port; the socket is closed before the
        // server starts so the server can bind that port.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new InventoryServer(port, "ws-1=Personal").start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void publishesAndReadsBackTheLatestVersion() throws Exception {
        InventoryClient client = new InventoryClient(server.getAddress(), "user", "password");
        // The status map must hold ARTIFACT_MANAGER as true; a missing entry would unbox null and
        // fail with an exception rather than an assertion.
        assertTrue(client.getStatus().get("ARTIFACT_MANAGER"));
        Collection<Workspace> workspaces = client.getAvailableWorkspacesInfo("orders", "org.example");
        assertEquals("Personal", workspaces.iterator().next().getName());

        // Every lookup below uses the same action id and group as this publish.
        client.publishAction(artifact("orders", "0.1.0"), binary(), null, null, "ws-1", false);
        client.setAcceleratePublish(true);
        // The second upload is both binaries read one after the other, six bytes in all, sent with
        // acceleration on and the last flag set.
        client.publishAction(artifact("orders", "0.2.0"), new SequenceInputStream(binary(), binary()), null, null, "ws-1", true);

        // The version published last, 0.2.0, must now be the latest.
        assertEquals("0.2.0", client.getLatestActionVersion("orders", "org.example"));
    }

    @Test
    public void aRefusedCallComesBackAsAnInventoryException() {
        InventoryClient client = new InventoryClient(server.getAddress(), "a-token");
        try {
            // ws-9 is not among the workspaces the server was started with, and the test expects
            // exactly the message the server gives for it.
            client.publishAction(artifact("orders", "0.3.0"), binary(), null, null, "ws-9", false);
            fail("the server accepted an unknown workspace");
        } catch (InventoryException e) {
            assertEquals("unknown workspace - ws-9", e.getMessage());
        }
        try {
            client.getLatestActionVersion("never-published", "org.example");
            fail("a version of an unknown action");
        } catch (InventoryException e) {
            // Only the start of the message is checked.
            assertTrue(e.getMessage().startsWith("action not found"));
        }
    }

    private static Artifact artifact(String id, String version) {
        Artifact artifact = new Artifact();
        artifact.setId(id);
        artifact.setGroupId("org.example");
        artifact.setVersion(version);
        return artifact;
    }

    /**
     * Each call builds a new stream, because a stream that has been uploaded is consumed and can't
     * be read again.
     */
    private static ByteArrayInputStream binary() {
        return new ByteArrayInputStream("zip".getBytes(StandardCharsets.UTF_8));
    }
}
