/*
 * Classifies a flow by looking only at its first step. A flow counts as ESB when that step's
 * action has an artifact type, and as a pipeline when its job type is PIPELINE. A null flow, null
 * or empty step list, or null action yields false.
 */
package org.talend.ipaas.model.metadata;

import org.talend.ipaas.model.metadata.artifact.JobType;

public final class FlowHelper {

    private FlowHelper() {
    }

    public static boolean isESB(final Flow flow) {
        if ((null != flow) && (null != flow.getSteps())) {
            // Steps after the first are never checked. A null first element makes findFirst throw
            // NullPointerException.
            return flow.getSteps().stream().findFirst().map(step -> ((null != step.getAction()) && (null != step.getAction().getArtifactType()))).orElse(false);
        }

        return false;
    }
    
    public static boolean isPipeline(final Flow flow) {
        if ((null != flow) && (null != flow.getSteps())) {
            return flow.getSteps().stream().findFirst().map(step -> ((null != step.getAction()) && (JobType.PIPELINE == step.getAction().getJobType()))).orElse(false);
        }

        return false;
    }

}
