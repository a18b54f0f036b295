/*
 * Extends the inventory contract with a two-step publish in which the artifact binary travels
 * outside the multipart request. The first step gets an upload URL for a caller-chosen identity.
 * The second step then sends only the metadata and images under that same identity. Callers must
 * upload the binary to the returned URL between the two calls, because the finalize request
 * carries no "file" part.
 */
package org.talend.ipaas.services.inventory;

import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import java.io.InputStream;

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
@Api(value = "/inventory", description = "Inventory operations (accelerate publish)")
public interface InventoryServiceAccelerate extends InventoryService {

    /**
     * Uses the same path as the finalize call and is told apart only by the GET method. Returns as
     * plain text the URL that the binary should be uploaded to.
     */
    @GET
    @Path("/action-accelerate-publish/{identity}")
    @Produces("text/plain")
    @ApiOperation(value = "Publish artifact : get accelerate publish upload URL", response = String.class)
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "Internal server error")
    })
    String getAcceleratePublishUploadUrl(@ApiParam("accelerate publish identity") @PathParam("identity") String identity) throws InventoryException;

    /**
     * Matches the multipart publish in InventoryService minus the binary part. The path identity
     * ties this request to the content already uploaded through the URL from the GET above.
     */
    @POST
    @Path("/action-accelerate-publish/{identity}")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces("text/plain")
    @ApiOperation(value = "Publish artifact : finalize accelerated publish", response = String.class)
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "Internal server error")
    })
    String acceleratePublishAction(@ApiParam("accelerate publish identity") @PathParam("identity") String accelerateId,
                                   @ApiParam("artifact metadata") @Multipart(value = "metadata", type = "application/json") Artifact artifact,
                                   @ApiParam(value = "artifact screenshot", required = false) @Multipart(value = "screenshot", required = false, type = "image/*") InputStream screenshot,
                                   @ApiParam(value = "artifact icon", required = false) @Multipart(value = "image", required = false, type = "image/*") InputStream image,
                                   @ApiParam("workspace id") @QueryParam("workspace") String workspace,
                                   @ApiParam(value = "update artifact task", required = false) @QueryParam("updateFlow") boolean createOrUpdateArtifactTask) throws InventoryException;
}
