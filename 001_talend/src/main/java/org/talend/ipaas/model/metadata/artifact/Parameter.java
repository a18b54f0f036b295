package org.talend.ipaas.model.metadata.artifact;

import java.util.HashMap;

// One configuration parameter of an artifact or a step, read and written as a JSON object.
public class Parameter extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
