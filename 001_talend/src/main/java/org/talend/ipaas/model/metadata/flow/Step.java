/*
 * Jackson-bound model of one flow step. It holds its connections, a single mapping, a list of
 * mapping fields, configuration parameters and the action artifact. Any JSON key it does not
 * declare is captured in a side map and written back on output, so unknown data survives a
 * read-then-write round trip. Each getter and setter shares its JSON name with its field, and the
 * annotations keep binding and Swagger docs in step.
 */
package org.talend.ipaas.model.metadata.flow;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.ipaas.model.metadata.Artifact;
import org.talend.ipaas.model.metadata.BaseModel;
import org.talend.ipaas.model.metadata.artifact.Parameter;

/**
 * NON_NULL drops every null property from output. The property order fixes how the declared fields
 * are laid out; captured extra keys are written after them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "connections", "mapping", "mappingFields", "config", "action" })
@ApiModel(value="org.talend.ipaas.model.metadata.flow.Step")
public class Step extends BaseModel {

    @JsonProperty("connections")
    private Connections connections;
    @JsonProperty("mapping")
    private Mapping_ mapping;
    // Starts as null rather than an empty list, so under NON_NULL the key is omitted until a list
    // is set. Readers must handle null.
    @JsonProperty("mappingFields")
    private List<Mapping> mappingFields = null;
    // Same null default as mappingFields: a step with no parameters serializes without a "config"
    // key at all.
    @JsonProperty("config")
    private List<Parameter> config = null;
    @JsonProperty("action")
    private Artifact action;
    // Ignored as a property in its own right. The any-setter and any-getter below fill it and
    // flatten it back into the parent JSON object, so its keys never appear nested under
    // "additionalProperties".
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("connections")
    @ApiModelProperty(required = true, value = "connections")
    public Connections getConnections() {
        return connections;
    }

    @JsonProperty("connections")
    public void setConnections(Connections connections) {
        this.connections = connections;
    }

    @JsonProperty("mapping")
    @ApiModelProperty(required = true, value = "mapping")
    public Mapping_ getMapping() {
        return mapping;
    }

    @JsonProperty("mapping")
    public void setMapping(Mapping_ mapping) {
        this.mapping = mapping;
    }

    @JsonProperty("mappingFields")
    @ApiModelProperty(required = true, value = "mappingFields")
    public List<Mapping> getMappingFields() {
        return mappingFields;
    }

    @JsonProperty("mappingFields")
    public void setMappingFields(List<Mapping> mappingFields) {
        this.mappingFields = mappingFields;
    }

    @JsonProperty("config")
    @ApiModelProperty(required = true, value = "config")
    public List<Parameter> getConfig() {
        return config;
    }

    @JsonProperty("config")
    public void setConfig(List<Parameter> config) {
        this.config = config;
    }

    @JsonProperty("action")
    @ApiModelProperty(required = true, value = "action")
    public Artifact getAction() {
        return action;
    }

    @JsonProperty("action")
    public void setAction(Artifact action) {
        this.action = action;
    }

    // Returns the live map itself, so a caller's changes show up in the next serialization. On
    // output each entry becomes a top-level key beside the declared ones.
    @JsonAnyGetter
    @ApiModelProperty(value = "additionalProperties")
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each JSON key not matched by a declared property. A repeated key
    // overwrites the earlier value in the map.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
