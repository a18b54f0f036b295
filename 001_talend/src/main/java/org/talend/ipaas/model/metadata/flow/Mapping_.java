package org.talend.ipaas.model.metadata.flow;

import java.util.HashMap;

// The mapping of a step, read and written as a JSON object.
public class Mapping_ extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
