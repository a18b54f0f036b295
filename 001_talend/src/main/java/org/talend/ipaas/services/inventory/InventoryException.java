/*
 * Checked error of the inventory service, carrying a message and optionally its underlying cause.
 */
package org.talend.ipaas.services.inventory;

public class InventoryException extends Exception {

    private static final long serialVersionUID = 1L;

    public InventoryException(String message) {
        super(message);
    }

    public InventoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
