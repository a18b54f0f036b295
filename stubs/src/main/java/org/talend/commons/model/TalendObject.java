// Stand-in for the Studio's licence reader. No licence can be read here: every constructor refuses.
package org.talend.commons.model;

import java.io.File;

import org.talend.json.JSONObject;

public class TalendObject {

    private final JSONObject properties = new JSONObject();

    public TalendObject(File licenseFile) throws Exception {
        throw new Exception("Invalid license: " + licenseFile);
    }

    public TalendObject(String licenseContent) throws Exception {
        throw new Exception("Invalid license");
    }

    public JSONObject getProperties() {
        return properties;
    }

    public String getString(String path) throws Exception {
        JSONObject object = properties;
        String[] names = path.split("/");
        for (int i = 0; i < names.length - 1; i++) {
            object = object.getJSONObject(names[i]);
        }
        return object.getString(names[names.length - 1]);
    }
}
