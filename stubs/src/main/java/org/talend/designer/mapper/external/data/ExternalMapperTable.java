// Stand-in for the Studio's table of a tMap component.
package org.talend.designer.mapper.external.data;

import java.util.ArrayList;
import java.util.List;

public class ExternalMapperTable {

    private final String name;

    private final String expressionFilter;

    private final List<ExternalMapperTableEntry> metadataTableEntries = new ArrayList<>();

    public ExternalMapperTable(String name, String expressionFilter) {
        this.name = name;
        this.expressionFilter = expressionFilter;
    }

    public String getName() {
        return name;
    }

    public String getExpressionFilter() {
        return expressionFilter;
    }

    public List<ExternalMapperTableEntry> getMetadataTableEntries() {
        return metadataTableEntries;
    }
}
