package org.talend.ipaas.model.metadata.artifact;

import java.util.HashMap;

// Free-form metadata of an artifact, read and written as a JSON object.
public class Metadata extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
