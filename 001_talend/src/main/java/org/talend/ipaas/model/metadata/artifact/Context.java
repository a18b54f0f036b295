package org.talend.ipaas.model.metadata.artifact;

import java.util.HashMap;

// The values of one context, by name, read and written as a JSON object.
public class Context extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
