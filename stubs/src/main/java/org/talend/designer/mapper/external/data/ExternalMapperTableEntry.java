// Stand-in for the Studio's entry of a table of a tMap component.
package org.talend.designer.mapper.external.data;

public class ExternalMapperTableEntry {

    private final String name;

    private final String type;

    private final String expression;

    public ExternalMapperTableEntry(String name, String type, String expression) {
        this.name = name;
        this.type = type;
        this.expression = expression;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getExpression() {
        return expression;
    }
}
