package org.talend.ipaas.model.metadata.flow;

import java.util.HashMap;

// One mapping of a step's fields, read and written as a JSON object.
public class Mapping extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
