// Stand-in for the Studio's designer service: the job of an item, read from its .item file (loaded by EMF as generic
// XML): the job settings, the components with their parameters and schemas, and the connections between them.
package org.talend.designer.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.xml.type.AnyType;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.EComponentCategory;
import org.talend.core.model.process.EConnectionType;
import org.talend.core.model.process.IElement;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.INode;
import org.talend.core.model.process.IProcess2;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.Property;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.designer.core.model.components.ElementParameter;
import org.talend.designer.core.ui.editor.connections.Connection;
import org.talend.designer.core.ui.editor.nodes.Node;

public class DesignerCoreService {

    /** The stand-in host has no component view to refresh. */
    public void refreshComponentView(Item item) {
    }

    public IProcess2 getProcessFromItem(Item item) {
        Resource resource = item.getResource();
        try {
            if (!resource.isLoaded()) {
                resource.load(ProxyRepositoryFactory.getInstance().getOptions());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        AnyType root = (AnyType) resource.getContents().get(0);
        Process process = new Process(item.getProperty());
        for (AnyType parameters : children(root, "parameters")) {
            readParameters(parameters, process, process.parameters, null);
        }
        Map<String, Node> nodes = new HashMap<>();
        for (AnyType element : children(root, "node")) {
            Node node = new Node(attributes(element).get("componentName"), uniqueName(element, null));
            readParameters(element, node, node.getElementParameters(), EComponentCategory.BASIC);
            for (AnyType metadata : children(element, "metadata")) {
                node.getMetadataList().add(new Table(metadata));
            }
            nodes.put(node.getUniqueName(), node);
            process.nodes.add(node);
        }
        for (AnyType element : children(root, "connection")) {
            Map<String, String> attributes = attributes(element);
            Node source = nodes.get(attributes.get("source"));
            Connection connection = new Connection(uniqueName(element, attributes.get("label")),
                    EConnectionType.getTypeFromName(attributes.get("connectorName")), source, nodes.get(attributes.get("target")));
            readParameters(element, connection, connection.getElementParameters(), EComponentCategory.BASIC);
            if (source != null) {
                source.getOutgoingConnections().add(connection);
            }
        }
        return process;
    }

    /** The category of a job setting: the logs and statistics ones, else extra. */
    private static EComponentCategory jobSettingCategory(String name) {
        if (name.contains("CATCH") || name.matches("ON_.*_FLAG") || name.startsWith("FILENAME_") || name.equals("FILE_PATH")) {
            return EComponentCategory.STATSANDLOGS;
        }
        return EComponentCategory.EXTRA;
    }

    private static void readParameters(AnyType parent, IElement element, List<IElementParameter> into,
            EComponentCategory category) {
        for (AnyType parameter : children(parent, "elementParameter")) {
            Map<String, String> attributes = attributes(parameter);
            String name = attributes.get("name");
            into.add(new ElementParameter(element, name, attributes.get("value"),
                    category != null ? category : jobSettingCategory(name)));
        }
    }

    private static String uniqueName(AnyType element, String otherwise) {
        for (AnyType parameter : children(element, "elementParameter")) {
            if ("UNIQUE_NAME".equals(attributes(parameter).get("name"))) {
                return attributes(parameter).get("value");
            }
        }
        return otherwise;
    }

    private static Map<String, String> attributes(AnyType element) {
        Map<String, String> attributes = new HashMap<>();
        for (FeatureMap.Entry entry : element.getAnyAttribute()) {
            attributes.put(entry.getEStructuralFeature().getName(), String.valueOf(entry.getValue()));
        }
        return attributes;
    }

    private static List<AnyType> children(AnyType element, String name) {
        List<AnyType> children = new ArrayList<>();
        for (FeatureMap.Entry entry : element.getMixed()) {
            if (entry.getValue() instanceof AnyType && entry.getEStructuralFeature().getName().equals(name)) {
                children.add((AnyType) entry.getValue());
            }
        }
        return children;
    }

    private static Integer integer(String value) {
        return value == null || value.isEmpty() || value.equals("-1") ? null : Integer.valueOf(value);
    }

    private static class Process implements IProcess2 {

        private final Property property;

        private final List<IElementParameter> parameters = new ArrayList<>();

        private final List<INode> nodes = new ArrayList<>();

        Process(Property property) {
            this.property = property;
        }

        @Override
        public Property getProperty() {
            return property;
        }

        @Override
        public List<INode> getGraphicalNodes() {
            return nodes;
        }

        @Override
        public List<IElementParameter> getElementParameters() {
            return parameters;
        }
    }

    private static class Table implements IMetadataTable {

        private final String tableName;

        private final List<IMetadataColumn> columns = new ArrayList<>();

        Table(AnyType metadata) {
            tableName = attributes(metadata).get("name");
            for (AnyType column : children(metadata, "column")) {
                columns.add(new Column(attributes(column)));
            }
        }

        @Override
        public String getTableName() {
            return tableName;
        }

        @Override
        public List<IMetadataColumn> getListColumns() {
            return columns;
        }
    }

    private static class Column implements IMetadataColumn {

        private final Map<String, String> attributes;

        Column(Map<String, String> attributes) {
            this.attributes = attributes;
        }

        @Override
        public String getLabel() {
            return attributes.get("name");
        }

        @Override
        public String getType() {
            return attributes.get("sourceType");
        }

        @Override
        public String getTalendType() {
            return attributes.get("type");
        }

        @Override
        public Integer getLength() {
            return integer(attributes.get("length"));
        }

        @Override
        public Integer getPrecision() {
            return integer(attributes.get("precision"));
        }

        @Override
        public String getPattern() {
            return attributes.get("pattern");
        }

        @Override
        public String getDefault() {
            return attributes.get("defaultValue");
        }

        @Override
        public String getComment() {
            return attributes.get("comment");
        }

        @Override
        public String getOriginalDbColumnName() {
            return attributes.get("originalDbColumnName");
        }
    }
}
