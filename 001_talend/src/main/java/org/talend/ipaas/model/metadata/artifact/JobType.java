/*
 * The two job kinds a model can name: standard or pipeline.
 */
package org.talend.ipaas.model.metadata.artifact;

public enum JobType {
    STANDARD, PIPELINE
}
