/*
 * Parses one nested FlowExecution document with Jackson and checks a few values read from it. It
 * also requires that writing the object back gives the same JSON tree, so every key of the input
 * must survive the round trip, including extra, note and tag.
 */
package org.talend.ipaas.model.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

public class ModelJsonTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void aFlowExecutionReadsAndWritesItsStepsAndUnknownKeys() throws Exception {
        String json = "{\"id\":\"e1\",\"logLevel\":\"DEBUG\",\"flow\":{\"id\":\"f1\",\"steps\":[{\"id\":\"s1\","
                + "\"action\":{\"id\":\"a1\",\"jobType\":\"PIPELINE\",\"input\":[{\"name\":\"in\",\"type\":\"string\"}],"
                + "\"metadata\":{\"k\":\"v\"},\"extra\":1},\"mapping\":{\"m\":\"x\"},\"note\":\"kept\"}]},\"tag\":\"t\"}";

        FlowExecution execution = mapper.readValue(json, FlowExecution.class);

        assertEquals("e1", execution.getId());
        // The single step's action has jobType PIPELINE, so the flow must count as a pipeline and
        // not as ESB.
        assertTrue(FlowHelper.isPipeline(execution.getFlow()));
        assertFalse(FlowHelper.isESB(execution.getFlow()));
        assertEquals("in", execution.getFlow().getSteps().get(0).getAction().getInput().get(0).getName());
        // Trees are compared rather than strings, so key order and whitespace may differ while
        // every key and value must match.
        assertEquals(mapper.readTree(json), mapper.readTree(mapper.writeValueAsString(execution)));
    }
}
