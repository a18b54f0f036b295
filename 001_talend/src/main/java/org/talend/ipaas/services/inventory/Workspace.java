/*
 * An inventory workspace as JSON: the inherited id plus a name, with any null property left out
 * when written.
 */
package org.talend.ipaas.services.inventory;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.wordnik.swagger.annotations.ApiModel;

import org.talend.ipaas.model.metadata.BaseModel;

@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiModel(value = "org.talend.ipaas.services.inventory.Workspace")
public class Workspace extends BaseModel {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
