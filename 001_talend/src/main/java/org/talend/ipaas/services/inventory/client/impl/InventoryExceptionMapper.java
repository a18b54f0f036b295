package org.talend.ipaas.services.inventory.client.impl;

import javax.ws.rs.core.Response;

import org.apache.cxf.jaxrs.client.ResponseExceptionMapper;
import org.talend.ipaas.services.inventory.InventoryException;

/**
 * Turns an error reply of the inventory service into an InventoryException: the body's text where it has one,
 * else the status and its reason.
 */
public class InventoryExceptionMapper implements ResponseExceptionMapper<InventoryException> {

    @Override
    public InventoryException fromResponse(Response response) {
        String body = response.hasEntity() ? response.readEntity(String.class) : null;
        if (body == null || body.trim().isEmpty()) {
            body = response.getStatus() + " " + response.getStatusInfo().getReasonPhrase();
        }
        return new InventoryException(body);
    }
}
