/*
 * The two kinds of artifact a model can name: route or service.
 */
package org.talend.ipaas.model.metadata.artifact;

public enum ArtifactType {
    ROUTE, SERVICE
}
