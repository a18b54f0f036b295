/*
 * Lists the targets a run can be sent to, each with a display title and a TMC-engine flag, and
 * groups the constants into remote-engine and cloud-engine families by identity checks.
 */
package org.talend.ipaas.model.metadata.execution;

public enum Destination {

    CLOUD("Cloud Engine", true),
    CLOUD_EXCLUSIVE("Cloud Exclusive Engine", true), // NOSONAR
    CLOUD_SANDBOX("Cloud Sandbox Engine", true), // NOSONAR
    REMOTE_ENGINE("Remote Engine", true),
    REMOTE_ENGINE_CLUSTER("Remote Engine Cluster", true),
    /**
     * This is the only constant whose TMC flag is false, and neither isRE nor isCloudEngine
     * includes it.
     */
    ELASTIC_ENGINE("Elastic Engine", false),
    ;

    private final String title;
    private final boolean tmcEngine;

    Destination(String title, boolean tmcEngine) {
        this.title = title;
        this.tmcEngine = tmcEngine;
    }

    public String getTitle() {
        return title;
    }

    // identify engine available on TMC side e.g. RE, Cloud
    public boolean isTmcEngine() {
        return tmcEngine;
    }

    /**
     * This group and the cloud group share no constant, so at most one of the two checks is true
     * for any value.
     */
    public boolean isRE() {
        return this == REMOTE_ENGINE || this == REMOTE_ENGINE_CLUSTER;
    }

    public boolean isCloudEngine() {
        return this == CLOUD || this == CLOUD_EXCLUSIVE || this == CLOUD_SANDBOX;
    }
}
