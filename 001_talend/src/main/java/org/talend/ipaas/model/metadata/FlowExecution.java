/*
 * Jackson-bound request model describing one run of a flow: what to run, when, where and as whom,
 * and at what log level. Known keys bind through paired @JsonProperty getters and setters, and the
 * remaining keys collect into a map of strings that is written back flat.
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
import java.util.Map;

import org.talend.ipaas.model.metadata.execution.Destination;
import org.talend.ipaas.model.metadata.execution.FlowSchedule;
import org.talend.ipaas.model.metadata.execution.LogLevel;

/**
 * Null fields are omitted on output, so an execution built with only some fields set serializes
 * only those keys plus any extras. Swagger's required=true marks are documentation only; nothing
 * in the class enforces them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiModel(value = "org.talend.ipaas.model.metadata.FlowExecution")
@JsonPropertyOrder({ "planExecution", "flow", "schedule", "destination", "destinationId", "userId", "executionPlanId",
        "runAsUser", "logLevel" })
public class FlowExecution extends BaseModel {

    // Boolean wrapper, so absent (null), true and false are distinct; unboxing a null value throws
    // NullPointerException.
    @JsonProperty("planExecution")
    private Boolean planExecution;
    // Holds a full Flow object rather than an id, so the flow's content travels inside the
    // execution JSON.
    @JsonProperty("flow")
    private Flow flow;
    @JsonProperty("schedule")
    private FlowSchedule schedule;
    // A Destination object and a separate destinationId string are both carried; the class does
    // not relate or check them against each other, so either, both or neither may be set.
    @JsonProperty("destination")
    private Destination destination;
    @JsonProperty("destinationId")
    private String destinationId;
    // userId and runAsUser are independent fields, and setting one never fills in the other.
    @JsonProperty("userId")
    private String userId;
    @JsonProperty("executionPlanId")
    private String executionPlanId;
    @JsonProperty("runAsUser")
    private String runAsUser;
    @JsonProperty("logLevel")
    private LogLevel logLevel;
    // Unlike Artifact's catch-all map, values here are typed String, so unknown keys must carry
    // values Jackson can bind to a String.
    @JsonIgnore
    private Map<String, String> additionalProperties = new HashMap<>();

    /**
     * 
     * @return
     *     The planExecution
     */
    @JsonProperty("planExecution")
    @ApiModelProperty(value = "planExecution", required = true)
    public Boolean getPlanExecution() {
        // Returns the stored value as is, including null when the key was absent.
        return planExecution;
    }

    /**
     * 
     * @param planExecution
     *     The planExecution
     */
    @JsonProperty("planExecution")
    public void setPlanExecution(Boolean planExecution) {
        this.planExecution = planExecution;
    }

    /**
     * 
     * @return
     *     The flow
     */
    @JsonProperty("flow")
    @ApiModelProperty(value = "flow", required = true)
    public Flow getFlow() {
        // Returns the stored Flow reference, so changes made through it alter this execution.
        return flow;
    }

    /**
     * 
     * @param flow
     *     The flow
     */
    @JsonProperty("flow")
    public void setFlow(Flow flow) {
        this.flow = flow;
    }

    /**
     * 
     * @return
     *     The schedule
     */
    @JsonProperty("schedule")
    @ApiModelProperty(value = "schedule", required = true)
    public FlowSchedule getSchedule() {
        // May be null; FlowSchedule is bound as given and not checked against planExecution.
        return schedule;
    }

    /**
     * 
     * @param schedule
     *     The schedule
     */
    @JsonProperty("schedule")
    public void setSchedule(FlowSchedule schedule) {
        this.schedule = schedule;
    }

    /**
     * 
     * @return
     *     The destination
     */
    @JsonProperty("destination")
    @ApiModelProperty(value = "destination", required = true)
    public Destination getDestination() {
        return destination;
    }

    /**
     * 
     * @param destination
     *     The destination
     */
    @JsonProperty("destination")
    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    /**
     * 
     * @return
     *     The destinationId
     */
    @JsonProperty("destinationId")
    @ApiModelProperty(value = "destinationId", required = true)
    public String getDestinationId() {
        return destinationId;
    }

    /**
     * 
     * @param destinationId
     *     The destinationId
     */
    @JsonProperty("destinationId")
    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    /**
     * 
     * @return
     *     The userId
     */
    @JsonProperty("userId")
    @ApiModelProperty(value = "userId", required = true)
    public String getUserId() {
        return userId;
    }

    /**
     * 
     * @param userId
     *     The userId
     */
    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 
     * @return
     *     The executionPlanId
     */
    @JsonProperty("executionPlanId")
    @ApiModelProperty(value = "executionPlanId", required = true)
    public String getExecutionPlanId() {
        // Stored and returned unchanged; no format is imposed on the id.
        return executionPlanId;
    }

    /**
     * 
     * @param executionPlanId
     *     The executionPlanId
     */
    @JsonProperty("executionPlanId")
    public void setExecutionPlanId(String executionPlanId) {
        this.executionPlanId = executionPlanId;
    }

    /**
     * 
     * @return
     *     The runAsUser
     */
    @JsonProperty("runAsUser")
    @ApiModelProperty(value = "runAsUser", required = true)
    public String getRunAsUser() {
        return runAsUser;
    }

    /**
     * 
     * @param runAsUser
     *     The runAsUser
     */
    @JsonProperty("runAsUser")
    public void setRunAsUser(String runAsUser) {
        this.runAsUser = runAsUser;
    }

    /**
     * 
     * @return
     *     The logLevel
     */
    @JsonProperty("logLevel")
    @ApiModelProperty(value = "logLevel", required = true)
    public LogLevel getLogLevel() {
        // Null when not provided, which drops the key from output rather than writing a default
        // level.
        return logLevel;
    }

    /**
     * 
     * @param logLevel
     *     The logLevel
     */
    @JsonProperty("logLevel")
    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    // Entries are emitted as top-level keys after the declared properties; the live map is
    // returned, not a copy.
    @JsonAnyGetter
    @ApiModelProperty(value = "additionalProperties")
    public Map<String, String> getAdditionalProperties() {
        return additionalProperties;
    }

    // A repeated name replaces the earlier value, and HashMap allows a null name or value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, String value) {
        additionalProperties.put(name, value);
    }

}
