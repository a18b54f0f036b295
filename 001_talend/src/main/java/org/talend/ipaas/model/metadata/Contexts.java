/*
 * Holds a JSON object whose keys are arbitrary names and whose values are Context objects. With no
 * declared properties and an empty property order, every key goes through the any-setter on
 * reading and is written back flat by the any-getter. An empty map serializes as {}.
 */
package org.talend.ipaas.model.metadata;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;

import org.talend.ipaas.model.metadata.artifact.Context;

@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiModel(value = "org.talend.ipaas.model.metadata.Contexts")
@JsonPropertyOrder({  })
public class Contexts {

    @JsonIgnore
    private Map<String, Context> additionalProperties = new HashMap<>();

    @JsonAnyGetter
    @ApiModelProperty(value = "additionalProperties")
    public Map<String, Context> getAdditionalProperties() {
        return additionalProperties;
    }

    // Jackson binds each value into a Context before calling this. A repeated name overwrites the
    // previous entry.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Context value) {
        additionalProperties.put(name, value);
    }
}
