/*
 * Adds an optional Boolean "dynamic" flag to the inherited Field model for JSON binding and
 * Swagger documentation. Because of NON_NULL, the flag is left out of serialized JSON until it has
 * been set.
 */
package org.talend.ipaas.model.metadata.flow;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import org.talend.ipaas.model.metadata.artifact.Field;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "dynamic" })
@ApiModel(value="org.talend.ipaas.model.metadata.flow.MappingField")
public class MappingField extends Field {

    @JsonProperty("dynamic")
    private Boolean dynamic;

    // Returns null when the JSON had no "dynamic" key, even though Swagger documents the property
    // as required.
    @JsonProperty("dynamic")
    @ApiModelProperty(required = true, value = "dynamic")
    public Boolean getDynamic() {
        return dynamic;
    }

    @JsonProperty("dynamic")
    public void setDynamic(Boolean dynamic) {
        this.dynamic = dynamic;
    }
}
