/*
 * Change statuses, each carrying the lower-case string that change details are compared against.
 */
package org.talend.core.tis.showchanges.ui;

public enum EChangeStatusConstant {

    MODIFIED("modified"), DELETED("deleted"), ADDED("added");

    private String status;

    EChangeStatusConstant(String status) {
        this.status = status;
    }

    public String getValue() {
        return this.status;
    }
}
