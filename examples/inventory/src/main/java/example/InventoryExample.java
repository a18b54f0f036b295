/*
 * Runs an InventoryServer with workspaces ws-1 and ws-2 on a free local port, then drives an
 * InventoryClient through a token and prints each result. It prints the health status and the
 * workspaces, publishes 0.1.0 and 0.2.0 to ws-1, and prints the latest version. It then publishes
 * 0.3.0 to ws-2 with acceleration on and prints the latest version again. Last, it shows a publish
 * to ws-9 being refused. The server is stopped in the finally block even when a call throws.
 */
package example;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.talend.ipaas.model.metadata.Artifact;
import org.talend.ipaas.services.inventory.InventoryException;
import org.talend.ipaas.services.inventory.Workspace;
import org.talend.ipaas.services.inventory.client.InventoryClient;
import org.talend.stubs.inventory.InventoryServer;

public class InventoryExample {

    public static void main(String[] args) throws Exception {
        int port;
        // Port 0 gives a free port, and the socket is closed before the server binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        InventoryServer server = new InventoryServer(port, "ws-1=Personal", "ws-2=Shared").start();
        try {
            InventoryClient client = new InventoryClient(server.getAddress(), "a-token");
            System.out.println("health: " + client.getStatus());
            for (Workspace workspace : client.getAvailableWorkspacesInfo("orders", "org.example")) {
                System.out.println("workspace: " + workspace.getId() + " " + workspace.getName());
            }
            for (String version : new String[] { "0.1.0", "0.2.0" }) {
                // Each publish gets a new stream, and the value that publishAction returns is
                // printed.
                System.out.println("publish: " + client.publishAction(artifact("orders", version), zip(), null, null, "ws-1", false));
            }
            System.out.println("latest: " + client.getLatestActionVersion("orders", "org.example"));
            // Acceleration is a setting on the client, so it stays on for each publish until it is
            // switched off below.
            client.setAcceleratePublish(true);
            System.out.println("accelerated publish: " + client.publishAction(artifact("orders", "0.3.0"), zip(), null, null, "ws-2", true));
            System.out.println("latest: " + client.getLatestActionVersion("orders", "org.example"));
            // The refused publish below then runs with acceleration off.
            client.setAcceleratePublish(false);
            try {
                // ws-9 is not among the server's workspaces; only the InventoryException is caught
                // and printed, and any other exception goes on to the finally block.
                client.publishAction(artifact("orders", "0.4.0"), zip(), null, null, "ws-9", false);
            } catch (InventoryException e) {
                System.out.println("refused: " + e.getMessage());
            }
        } finally {
            server.stop();
        }
    }

    private static Artifact artifact(String id, String version) {
        Artifact artifact = new Artifact();
        artifact.setId(id);
        artifact.setGroupId("org.example");
        artifact.setVersion(version);
        artifact.setTitle("Orders");
        return artifact;
    }

    /**
     * The bytes are never read as a zip; they only serve as content to upload.
     */
    private static ByteArrayInputStream zip() {
        return new ByteArrayInputStream("zip content".getBytes(StandardCharsets.UTF_8));
    }
}
