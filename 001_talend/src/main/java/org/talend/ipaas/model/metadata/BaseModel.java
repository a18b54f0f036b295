/*
 * Base for JSON models carrying one id, mapped to the property "id" on the field and both
 * accessors, and marked required in the API model.
 */
package org.talend.ipaas.model.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.wordnik.swagger.annotations.ApiModelProperty;

public class BaseModel {

    @JsonProperty("id")
    private String id;

    @JsonProperty("id")
    @ApiModelProperty(value = "id", required = true)
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }
}
