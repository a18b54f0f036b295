// Stand-in for the host's JSON object: a map of names to values, written out as JSON text.
package org.talend.json;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSONObject {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String key) throws JSONException {
        if (!values.containsKey(key)) {
            throw new JSONException("JSONObject[" + key + "] not found.");
        }
        return values.get(key);
    }

    public JSONObject getJSONObject(String key) throws JSONException {
        Object value = get(key);
        if (!(value instanceof JSONObject)) {
            throw new JSONException("JSONObject[" + key + "] is not a JSONObject.");
        }
        return (JSONObject) value;
    }

    public String getString(String key) throws JSONException {
        return String.valueOf(get(key));
    }

    public JSONObject put(String key, Object value) throws JSONException {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (text.length() > 1) {
                text.append(',');
            }
            text.append(quote(entry.getKey())).append(':').append(valueToString(entry.getValue()));
        }
        return text.append('}').toString();
    }

    private static String valueToString(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof JSONObject || value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        return quote(value.toString());
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
