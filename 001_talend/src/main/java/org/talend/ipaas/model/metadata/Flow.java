/*
 * A flow model that adds an ordered list of steps to the inherited id, read and written as JSON.
 */
package org.talend.ipaas.model.metadata;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.List;

import org.talend.ipaas.model.metadata.flow.Step;

/**
 * Null properties are left out when writing, so a flow whose steps were never set serializes
 * without a steps entry.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiModel(value = "org.talend.ipaas.model.metadata.Flow")
public class Flow extends BaseModel {

    @JsonProperty("steps")
    private List<Step> steps = null;

    @JsonProperty("steps")
    @ApiModelProperty(value = "steps", required = true)
    public List<Step> getSteps() {
        return steps;
    }

    @JsonProperty("steps")
    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }
}
