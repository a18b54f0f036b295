/*
 * Client implementation of InventoryService, backed by a CXF JAX-RS proxy of the extended
 * accelerate interface. The proxy is built on first use, with either a bearer token or a user name
 * and password, and with a configurable receive timeout. Calls are forwarded to the proxy, and
 * WebApplicationException is converted to InventoryException with a readable message. When
 * accelerate publish is enabled, publishing first PUTs the binary straight to a server-issued URL
 * and then finalizes with metadata only. Null optional image streams are replaced with an empty
 * stream before sending.
 */
package org.talend.ipaas.services.inventory.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.apache.cxf.jaxrs.client.JAXRSClientFactory;
import org.apache.cxf.jaxrs.client.WebClient;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.talend.ipaas.model.metadata.Artifact;
import org.talend.ipaas.services.inventory.InventoryException;
import org.talend.ipaas.services.inventory.InventoryService;
import org.talend.ipaas.services.inventory.InventoryServiceAccelerate;
import org.talend.ipaas.services.inventory.Workspace;
import org.talend.ipaas.services.inventory.client.impl.InventoryExceptionMapper;

public class InventoryClient implements InventoryService {

    private static final InputStream EMPTY_STREAM = new ByteArrayInputStream( new byte[0] );
    private final static String BEARER_PREFIX = "Bearer ";

    private static final String CLIENT_RECEIVE_TIMEOUT_PROPERTY_NAME = "org.talend.tmc.inventory.client.receive.timeout";
    /**
     * Receive timeout in milliseconds, as CXF expects, so the default is 180 seconds. The system
     * property above overrides it.
     */
    private static final long DEFAULT_CLIENT_RECEIVE_TIMEOUT_VALUE = 180000;

    private final String address;
    private final String username;
    private final String password;
    private final String authToken;

    /**
     * Read on each publishAction call, so it can be toggled between publishes without rebuilding
     * the proxy.
     */
    private boolean acceleratePublish;
    private InventoryServiceAccelerate inventoryService;

    public InventoryClient(String address, String username, String password) {
        this.address = address;
        this.username = username;
        this.password = password;
        this.authToken = null;
    }

    public InventoryClient(String address, String authToken) {
        this.address = address;
        this.authToken = authToken;
        this.username = null;
        this.password = null;
    }

    public void setAcceleratePublish(boolean accelerate) {
        this.acceleratePublish = accelerate;
    }

    @Override
    public Map<String, Boolean> getStatus() throws InventoryException {
        return getInventoryService().getStatus();
    }

    @Override
    public Collection<Workspace> getAvailableWorkspacesInfo(String id, String groupId) throws InventoryException {
        try {
            return getInventoryService().getAvailableWorkspacesInfo(id, groupId);
        }
        catch(WebApplicationException e) {
            throw convertToInventoryException(e);
        }
    }

    @Override
    public String getLatestActionVersion(String id, String groupId) throws InventoryException {
        try {
            return getInventoryService().getLatestActionVersion(id, groupId);
        }
        catch(WebApplicationException e) {
            throw convertToInventoryException(e);
        }
    }

    @Override
    public String publishAction(Artifact artifact, InputStream artifactBinary, InputStream screenshot, InputStream image,
                                String workspace, boolean createOrUpdateArtifactTask) throws InventoryException {
        // Accelerated path: the identity is the artifact id, an underscore and a random UUID. For
        // an artifact "abc" that gives "abc_" plus the UUID, so repeated publishes of one artifact
        // never share an identity. The upload must finish before the finalize call refers to it.
        if (acceleratePublish) {
            String acceleratePublishId = artifact.getId() + '_' + UUID.randomUUID();
            accelerateUploadArtifact(artifactBinary, acceleratePublishId);
            return getInventoryService().acceleratePublishAction(acceleratePublishId, artifact, noStreamCheck(screenshot), noStreamCheck(image), workspace, createOrUpdateArtifactTask);
        }
        try {
            return getInventoryService().publishAction(artifact, artifactBinary, noStreamCheck(screenshot), noStreamCheck(image), workspace, createOrUpdateArtifactTask);
        }
        catch(WebApplicationException e) {
            throw convertToInventoryException(e);
        }
    }

    /**
     * Asks the service for an upload URL for this identity, then streams the binary to it with a
     * raw HttpURLConnection PUT. Any I/O failure, and any missing or 4xx/5xx status, becomes an
     * InventoryException.
     */
    private void accelerateUploadArtifact(InputStream artifactBinary, String acceleratePublishId) throws InventoryException {
        try {
            URL accelerateUploadUrl = new URL(getInventoryService().getAcceleratePublishUploadUrl(acceleratePublishId));
            HttpURLConnection connection = (HttpURLConnection) accelerateUploadUrl.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("PUT");
            // The body length is fixed in advance from the whole binary, read first: available()
            // may count only the bytes that can be read without blocking.
            byte[] content = artifactBinary.readAllBytes();
            connection.setFixedLengthStreamingMode(content.length);
            try(OutputStream out = connection.getOutputStream()){
                out.write(content);
            }
            int responseStatus = connection.getResponseCode();
            connection.disconnect();
            // getResponseCode returns -1 when the reply is not valid HTTP, so both that case and
            // error statuses such as 403 or 500 count as failure.
            if(responseStatus == -1 || responseStatus >= 400) {
                throw new InventoryException("failed to accelerate upload artifact - " + responseStatus);
            }
        }
        catch(IOException e) {
            throw new InventoryException("failed to accelerate upload artifact - " + e.getMessage());
        }
    }

    /**
     * Builds the proxy lazily and caches it in the field, so constructors do no network or
     * configuration work. Every later call reuses the same proxy, headers and timeout.
     */
    private InventoryServiceAccelerate getInventoryService() {
        if(null == inventoryService) {
            // Sets CXF as the JAX-RS runtime delegate for the whole JVM, so that the Response and
            // exception classes used by the proxy resolve to CXF.
            System.setProperty("javax.ws.rs.ext.RuntimeDelegate", "org.apache.cxf.jaxrs.impl.RuntimeDelegateImpl");
            JacksonJsonProvider jacksonJsonProvider = new JacksonJsonProvider();
            // Lets responses that contain JSON fields the model classes lack deserialize instead
            // of failing.
            jacksonJsonProvider.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            if(null != authToken) {
                inventoryService = JAXRSClientFactory.create(
                                      address,
                                      InventoryServiceAccelerate.class,
                                      Arrays.asList(jacksonJsonProvider, new InventoryExceptionMapper()),
                                      null
                                   );
                // Adds the header to the proxy's underlying client, so every request made through
                // this proxy carries "Bearer " followed by the token.
                WebClient.client(inventoryService).header("Authorization", BEARER_PREFIX + authToken);
            }
            else {
                inventoryService = JAXRSClientFactory.create(
                                      address,
                                      InventoryServiceAccelerate.class,
                                      Arrays.asList(jacksonJsonProvider, new InventoryExceptionMapper()),
                                      username,
                                      password,
                                      null
                                   );
            }

            // Applied to the conduit after the proxy is created, and only once, so a change to the
            // system property after first use has no effect.
            long webClientTimeout = getReceiveTimeoutValue();
            HTTPClientPolicy clientConfig = WebClient.getConfig(inventoryService).getHttpConduit().getClient();
            clientConfig.setReceiveTimeout(webClientTimeout);
        }
        return inventoryService;
    }

    private static InventoryException convertToInventoryException(WebApplicationException e) {
        Response.StatusType statusType = e.getResponse().getStatusInfo();
        // A 429 response gets a fixed message. Any other status uses its reason phrase, so a 500
        // yields the standard reason text for that code.
        String message = (429 == statusType.getStatusCode()) ? "Too Many Requests" : statusType.getReasonPhrase();
        return new InventoryException(message, e);
    }

    /**
     * Turns a null optional part into the shared zero-length stream, so the multipart request
     * always includes the screenshot and image parts.
     */
    private static InputStream noStreamCheck(InputStream stream) {
        return (null == stream) ? EMPTY_STREAM : stream;
    }

    private static String getProperty(String propertyName) {
        try {
            return System.getProperty(propertyName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A missing property gives 180000. A value "60000" parses to 60000. A non-numeric value such
     * as "abc" throws NumberFormatException and falls back to 180000.
     */
    private static long getReceiveTimeoutValue() {
        try {
            final String result = getProperty(CLIENT_RECEIVE_TIMEOUT_PROPERTY_NAME);
            return (result == null) ? DEFAULT_CLIENT_RECEIVE_TIMEOUT_VALUE : Long.valueOf(result);
        } catch (NumberFormatException nfe) {
            return DEFAULT_CLIENT_RECEIVE_TIMEOUT_VALUE;
        }
    }
}
