/*
 * JAX-RS contract for the inventory REST service, carrying Swagger annotations that document each
 * operation. The same interface serves as a server-side resource definition and as the type a
 * client proxy implements. It offers four operations: a health check, a lookup of the workspaces
 * available for an artifact, a lookup of the latest version of an artifact, and a multipart upload
 * that publishes an artifact. Every method declares InventoryException, and the documented failure
 * response is HTTP 500.
 */
package org.talend.ipaas.services.inventory;

import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.apache.cxf.jaxrs.ext.multipart.Multipart;
import org.talend.ipaas.model.metadata.Artifact;

@Path("")
@Api(value = "/inventory", description = "Inventory operations")
public interface InventoryService {

    String STATUS_ACCOUNT_MANAGER = "ACCOUNT_MANAGER";
    String STATUS_ARTIFACT_MANAGER = "ARTIFACT_MANAGER";
    String STATUS_WORKSPACE_SERVICE = "WORKSPACE_SERVICE";

    /**
     * Maps GET on the root path to a JSON object of name-to-boolean entries, describing whether
     * the service is available.
     */
    @GET
    @Path("/")
    @Produces("application/json")
    @ApiOperation(value = "Check Inventory availability/health", position = 0, response = java.util.Map.class)
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "Internal server error") })
    Map<String, Boolean> getStatus() throws InventoryException;


    /**
     * Both identifiers travel as query parameters "id" and "groupId". The response is a JSON
     * collection of Workspace objects.
     */
    @GET
    @Path("/available-workspaces")
    @Produces("application/json")
    @ApiOperation(value = "Get Available Workspaces, return Collection of workspaces", response = Collection.class, responseContainer = "Collection")
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "Internal server error")
    })
    Collection<Workspace> getAvailableWorkspacesInfo(@ApiParam("artifact id") @QueryParam("id") String id,
                                                     @ApiParam("artifact group id") @QueryParam("groupId") String groupId) throws InventoryException;

    /**
     * The artifact id is part of the URL path, and the group id is a query parameter. The version
     * is returned as plain text, not JSON.
     */
    @GET
    @Path("/action/{id}")
    @Produces("text/plain")
    @ApiOperation(value = "Get last artifact version by given id", response = String.class)
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "Internal server error")
    })
    String getLatestActionVersion(@ApiParam("artifact id") @PathParam("id") String id,
                                  @ApiParam("artifact group id") @QueryParam("groupId") String groupId) throws InventoryException;

    /**
     * The body is multipart: a JSON "metadata" part, a required binary "file" part, and optional
     * "screenshot" and "image" parts. The workspace and the updateFlow flag come from the query
     * string. When updateFlow is absent, the primitive boolean receives false.
     */
    @POST
    @Path("/action")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces("text/plain")
    @ApiOperation(value = "Publish artifact", response = String.class)
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "Internal server error")
    })
    String publishAction(@ApiParam("artifact metadata") @Multipart(value = "metadata", type = "application/json") Artifact artifact,
                         @ApiParam(value = "artifact", required = true) @Multipart(value = "file", type = "application/octet-stream") InputStream artifactBinary,
                         @ApiParam(value = "artifact screenshot", required = false) @Multipart(value = "screenshot", required = false, type = "image/*") InputStream screenshot,
                         @ApiParam(value = "artifact icon", required = false) @Multipart(value = "image", required = false, type = "image/*") InputStream image,
                         @ApiParam("workspace id") @QueryParam("workspace") String workspace,
                         @ApiParam(value = "update artifact task", required = false) @QueryParam("updateFlow") boolean createOrUpdateArtifactTask) throws InventoryException;

}
