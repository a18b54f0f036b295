// Stand-in for the Studio's JSON object.
package org.talend.utils.json;

import java.util.HashMap;
import java.util.Map;

public class JSONObject {

    private final Map<String, Object> values = new HashMap<>();

    /**
     * A missing key gives null in this stub, unlike the Studio's JSONObject, whose get throws
     * JSONException.
     */
    public Object get(String key) {
        return values.get(key);
    }

    public JSONObject put(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
