/*
 * Jackson-bound data model for an artifact's descriptive metadata. Each named JSON property maps
 * to one private field through a matching @JsonProperty getter and setter pair, and any other JSON
 * key lands in a catch-all map. On reading, Jackson calls the setters for known keys and
 * setAdditionalProperty for the rest. On writing, it emits the known fields in the declared order,
 * skips nulls, then flattens the catch-all map into the same object. No method here copies or
 * validates: every getter hands back the stored reference and every setter stores the one it is
 * given.
 */
package org.talend.ipaas.model.metadata;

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

import org.talend.ipaas.model.metadata.artifact.ArtifactType;
import org.talend.ipaas.model.metadata.artifact.Field;
import org.talend.ipaas.model.metadata.artifact.JobType;
import org.talend.ipaas.model.metadata.artifact.Metadata;
import org.talend.ipaas.model.metadata.artifact.Origin;
import org.talend.ipaas.model.metadata.artifact.Parameter;
import org.talend.ipaas.model.metadata.artifact.ServiceType;

/**
 * NON_NULL at class level means a field that was never set, or was set to null, is left out of the
 * JSON entirely rather than written as null. The property order fixes the sequence of the known
 * keys, and entries from the any-getter follow after them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiModel(value = "org.talend.ipaas.model.metadata.Artifact")
@JsonPropertyOrder({ "version", "description", "path", "marketplaceProduct", "origin", "jobType", "metadata",
        "application", "icon", "propagate", "config", "contexts", "input", "output", "title", "groupId",
        "serviceType", "artifactType" })
public class Artifact extends BaseModel {

    // Every field starts null, so a freshly built instance serializes with only the keys later set
    // plus any additional properties.
    @JsonProperty("version")
    private String version;
    @JsonProperty("description")
    private String description;
    @JsonProperty("path")
    private String path;
    @JsonProperty("marketplaceProduct")
    private String marketplaceProduct;
    @JsonProperty("origin")
    private Origin origin;
    @JsonProperty("jobType")
    private JobType jobType;
    @JsonProperty("metadata")
    private Metadata metadata;
    // The explicit null matches the default; an unset list is omitted from output, which differs
    // from an empty list, which is written as [].
    @JsonProperty("application")
    private List<String> application = null;
    @JsonProperty("icon")
    private String icon;
    // Boolean rather than boolean gives three states: absent (null, omitted from output), true and
    // false.
    @JsonProperty("propagate")
    private Boolean propagate;
    // Holds the deserialized parameter entries in JSON order; a null here means the key was
    // missing, not that it was empty.
    @JsonProperty("config")
    private List<Parameter> config = null;
    // Contexts is itself a flat map keyed by arbitrary names, so this property holds a JSON object
    // whose keys are not fixed by the model.
    @JsonProperty("contexts")
    private Contexts contexts;
    @JsonProperty("input")
    private List<Field> input = null;
    @JsonProperty("output")
    private List<Field> output = null;
    @JsonProperty("title")
    private String title;
    @JsonProperty("groupId")
    private String groupId;
    @JsonProperty("serviceType")
    private ServiceType serviceType;
    @JsonProperty("artifactType")
    private ArtifactType artifactType;
    // @JsonIgnore keeps the map itself from appearing as a property named "additionalProperties";
    // its entries reach JSON only through the any-getter and any-setter below. The map is created
    // eagerly, so setAdditionalProperty never meets a null map.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * 
     * @return
     *     The version
     */
    @JsonProperty("version")
    @ApiModelProperty(value = "version", required = true)
    public String getVersion() {
        // Swagger's required=true only documents the property; nothing in this class rejects a
        // missing value, and a null is returned as is.
        return version;
    }

    /**
     * 
     * @param version
     *     The version
     */
    @JsonProperty("version")
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 
     * @return
     *     The description
     */
    @JsonProperty("description")
    @ApiModelProperty(value = "description", required = true)
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @param description
     *     The description
     */
    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 
     * @return
     *     The path
     */
    @JsonProperty("path")
    @ApiModelProperty(value = "path", required = true)
    public String getPath() {
        return path;
    }

    /**
     * 
     * @param path
     *     The path
     */
    @JsonProperty("path")
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 
     * @return
     *     The marketplaceProduct
     */
    @JsonProperty("marketplaceProduct")
    @ApiModelProperty(value = "marketplaceProduct", required = true)
    public String getMarketplaceProduct() {
        return marketplaceProduct;
    }

    /**
     * 
     * @param marketplaceProduct
     *     The marketplaceProduct
     */
    @JsonProperty("marketplaceProduct")
    public void setMarketplaceProduct(String marketplaceProduct) {
        this.marketplaceProduct = marketplaceProduct;
    }

    /**
     * 
     * @return
     *     The origin
     */
    @JsonProperty("origin")
    @ApiModelProperty(value = "origin", required = true)
    public Origin getOrigin() {
        return origin;
    }

    /**
     * 
     * @param origin
     *     The origin
     */
    @JsonProperty("origin")
    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    /**
     * 
     * @return
     *     The jobType
     */
    @JsonProperty("jobType")
    @ApiModelProperty(value = "jobType", required = true)
    public JobType getJobType() {
        return jobType;
    }

    /**
     * 
     * @param jobType
     *     The jobType
     */
    @JsonProperty("jobType")
    public void setJobType(JobType jobType) {
        this.jobType = jobType;
    }

    /**
     * 
     * @return
     *     The metadata
     */
    @JsonProperty("metadata")
    @ApiModelProperty(value = "metadata", required = true)
    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * 
     * @param metadata
     *     The metadata
     */
    @JsonProperty("metadata")
    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    /**
     * 
     * @return
     *     The application
     */
    @JsonProperty("application")
    @ApiModelProperty(value = "application", required = true)
    public List<String> getApplication() {
        // Returns the stored list itself, so a caller adding to it changes this artifact's state
        // and what it serializes.
        return application;
    }

    /**
     * 
     * @param application
     *     The application
     */
    @JsonProperty("application")
    public void setApplication(List<String> application) {
        // Stores the caller's reference; later changes the caller makes to that list show up here
        // too.
        this.application = application;
    }

    /**
     * 
     * @return
     *     The icon
     */
    @JsonProperty("icon")
    @ApiModelProperty(value = "icon", required = true)
    public String getIcon() {
        return icon;
    }

    /**
     * 
     * @param icon
     *     The icon
     */
    @JsonProperty("icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 
     * @return
     *     The propagate
     */
    @JsonProperty("propagate")
    @ApiModelProperty(value = "propagate", required = true)
    public Boolean getPropagate() {
        // May return null, so unboxing it directly into a boolean throws NullPointerException when
        // the property was absent.
        return propagate;
    }

    /**
     * 
     * @param propagate
     *     The propagate
     */
    @JsonProperty("propagate")
    public void setPropagate(Boolean propagate) {
        this.propagate = propagate;
    }

    /**
     * 
     * @return
     *     The config
     */
    @JsonProperty("config")
    @ApiModelProperty(value = "config", required = true)
    public List<Parameter> getConfig() {
        return config;
    }

    /**
     * 
     * @param config
     *     The config
     */
    @JsonProperty("config")
    public void setConfig(List<Parameter> config) {
        this.config = config;
    }

    /**
     * 
     * @return
     *     The contexts
     */
    @JsonProperty("contexts")
    @ApiModelProperty(value = "contexts", required = true)
    public Contexts getContexts() {
        // Returns the shared Contexts instance, so entries put through its setAdditionalProperty
        // become part of this artifact.
        return contexts;
    }

    /**
     * 
     * @param contexts
     *     The contexts
     */
    @JsonProperty("contexts")
    public void setContexts(Contexts contexts) {
        this.contexts = contexts;
    }

    /**
     * 
     * @return
     *     The input
     */
    @JsonProperty("input")
    @ApiModelProperty(value = "input", required = true)
    public List<Field> getInput() {
        // The input and output lists are independent references; setting one never touches the
        // other.
        return input;
    }

    /**
     * 
     * @param input
     *     The input
     */
    @JsonProperty("input")
    public void setInput(List<Field> input) {
        this.input = input;
    }

    /**
     * 
     * @return
     *     The output
     */
    @JsonProperty("output")
    @ApiModelProperty(value = "output", required = true)
    public List<Field> getOutput() {
        return output;
    }

    /**
     * 
     * @param output
     *     The output
     */
    @JsonProperty("output")
    public void setOutput(List<Field> output) {
        this.output = output;
    }

    /**
     * 
     * @return
     *     The title
     */
    @JsonProperty("title")
    @ApiModelProperty(value = "title", required = true)
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     *     The title
     */
    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @return
     *     The groupId
     */
    @JsonProperty("groupId")
    @ApiModelProperty(value = "groupId", required = true)
    public String getGroupId() {
        return groupId;
    }

    /**
     * 
     * @param groupId
     *     The groupId
     */
    @JsonProperty("groupId")
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 
     * @return
     *     The serviceType
     */
    @JsonProperty("serviceType")
    @ApiModelProperty(value = "serviceType", required = true)
    public ServiceType getServiceType() {
        return serviceType;
    }

    /**
     * 
     * @param serviceType
     *     The serviceType
     */
    @JsonProperty("serviceType")
    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * 
     * @return
     *     The artifactType
     */
    @JsonProperty("artifactType")
    @ApiModelProperty(value = "artifactType", required = true)
    public ArtifactType getArtifactType() {
        return artifactType;
    }

    /**
     * 
     * @param artifactType
     *     The artifactType
     */
    @JsonProperty("artifactType")
    public void setArtifactType(ArtifactType artifactType) {
        this.artifactType = artifactType;
    }

    // Jackson writes each map entry as a top-level key of the artifact object. If an entry shares
    // a name with a declared property, both are emitted and the JSON would carry that key twice.
    @JsonAnyGetter
    @ApiModelProperty(value = "additionalProperties")
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map rather than a copy, so callers can add or remove unknown properties
        // directly.
        return additionalProperties;
    }

    // Jackson calls this for each JSON key that matches no declared property. Values are untyped,
    // so nested objects and arrays arrive as Jackson's default Map and List representations.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated key replaces the earlier value; HashMap also accepts a null name or value
        // here.
        additionalProperties.put(name, value);
    }

}
