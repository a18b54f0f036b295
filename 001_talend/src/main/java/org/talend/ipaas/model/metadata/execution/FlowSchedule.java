package org.talend.ipaas.model.metadata.execution;

import java.util.HashMap;

// The schedule of a flow execution, read and written as a JSON object.
public class FlowSchedule extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
