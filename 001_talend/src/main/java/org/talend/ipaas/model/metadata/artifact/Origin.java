/*
 * STUDIO and PIPELINE_DESIGNER mark which tool an artifact came from.
 */
package org.talend.ipaas.model.metadata.artifact;

public enum Origin {
    STUDIO, PIPELINE_DESIGNER
}
