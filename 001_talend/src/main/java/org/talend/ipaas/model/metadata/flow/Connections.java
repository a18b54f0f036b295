package org.talend.ipaas.model.metadata.flow;

import java.util.HashMap;

// The connections of a step, read and written as a JSON object.
public class Connections extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
