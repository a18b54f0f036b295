// Stand-in for the iPaaS inventory server, which can't be had here: a CXF JAX-RS server on this machine that
// serves the inventory paths and keeps the published actions in memory.
package org.talend.stubs.inventory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.cxf.BusFactory;
import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

@Path("")
public class InventoryServer {

    private final ObjectMapper mapper = new ObjectMapper();

    private final String address;

    private final Map<String, String> workspaces = new LinkedHashMap<>();

    private final Map<String, String> latestVersions = new ConcurrentHashMap<>();

    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private Server server;

    /** @param workspaces id=name of each workspace that the server holds */
    public InventoryServer(int port, String... workspaces) {
        this.address = "http://127.0.0.1:" + port + "/inventory";
        for (String workspace : workspaces) {
            String[] idName = workspace.split("=", 2);
            this.workspaces.put(idName[0], idName.length > 1 ? idName[1] : idName[0]);
        }
    }

    public String getAddress() {
        return address;
    }

    public InventoryServer start() {
        JAXRSServerFactoryBean factory = new JAXRSServerFactoryBean();
        factory.setAddress(address);
        factory.setServiceBean(this);
        factory.setProvider(new JacksonJsonProvider());
        server = factory.create();
        return this;
    }

    public void stop() {
        server.destroy();
        BusFactory.getDefaultBus().shutdown(true);
    }

    @GET
    @Path("/")
    @Produces("application/json")
    public Map<String, Boolean> getStatus() {
        Map<String, Boolean> status = new LinkedHashMap<>();
        for (String name : new String[] { "ACCOUNT_MANAGER", "ARTIFACT_MANAGER", "WORKSPACE_SERVICE" }) {
            status.put(name, true);
        }
        return status;
    }

    @GET
    @Path("/available-workspaces")
    @Produces("application/json")
    public List<Map<String, String>> getAvailableWorkspacesInfo(@QueryParam("id") String id,
            @QueryParam("groupId") String groupId) {
        List<Map<String, String>> result = new ArrayList<>();
        workspaces.forEach((workspaceId, name) -> result.add(Map.of("id", workspaceId, "name", name)));
        return result;
    }

    @GET
    @Path("/action/{id}")
    @Produces("text/plain")
    public String getLatestActionVersion(@PathParam("id") String id, @QueryParam("groupId") String groupId) {
        String version = latestVersions.get(groupId + ':' + id);
        if (version == null) {
            throw refuse(Response.Status.NOT_FOUND, "action not found - " + groupId + ':' + id);
        }
        return version;
    }

    @POST
    @Path("/action")
    @Produces("text/plain")
    public String publishAction(MultipartBody body, @QueryParam("workspace") String workspace) throws IOException {
        Attachment file = body.getAttachment("file");
        if (file == null) {
            throw refuse(Response.Status.BAD_REQUEST, "artifact file is missing");
        }
        return publish(body, workspace, read(file));
    }

    @GET
    @Path("/action-accelerate-publish/{identity}")
    @Produces("text/plain")
    public String getAcceleratePublishUploadUrl(@PathParam("identity") String identity) {
        return address + "/upload/" + identity;
    }

    @PUT
    @Path("/upload/{identity}")
    public void upload(@PathParam("identity") String identity, byte[] content) {
        uploads.put(identity, content);
    }

    @POST
    @Path("/action-accelerate-publish/{identity}")
    @Produces("text/plain")
    public String acceleratePublishAction(@PathParam("identity") String identity, MultipartBody body,
            @QueryParam("workspace") String workspace) throws IOException {
        byte[] content = uploads.remove(identity);
        if (content == null) {
            throw refuse(Response.Status.BAD_REQUEST, "nothing uploaded for " + identity);
        }
        return publish(body, workspace, content);
    }

    private String publish(MultipartBody body, String workspace, byte[] content) throws IOException {
        if (!workspaces.containsKey(workspace)) {
            throw refuse(Response.Status.FORBIDDEN, "unknown workspace - " + workspace);
        }
        Attachment metadata = body.getAttachment("metadata");
        Map<?, ?> artifact = mapper.readValue(metadata == null ? new byte[0] : read(metadata), Map.class);
        if (artifact.get("id") == null || artifact.get("version") == null || content.length == 0) {
            throw refuse(Response.Status.BAD_REQUEST, "artifact id, version and content are required");
        }
        String key = artifact.get("groupId") + ":" + artifact.get("id");
        latestVersions.put(key, (String) artifact.get("version"));
        return key + ':' + artifact.get("version");
    }

    private static byte[] read(Attachment attachment) throws IOException {
        try (InputStream in = attachment.getDataHandler().getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static WebApplicationException refuse(Response.Status status, String message) {
        return new WebApplicationException(Response.status(status).type(MediaType.TEXT_PLAIN).entity(message).build());
    }
}
