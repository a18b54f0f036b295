/*
 * Compares two repository versions of a job and builds a tree of change records for display.
 * generateChangeChildren loads both processes through the designer core service and fills the
 * shared children list in a fixed order: a job-settings group, a components group and a connectors
 * group. Components are paired by the value of their UNIQUE_NAME parameter and connections by
 * unique name. Each pair yields parameter, schema and mapper-table differences, while unpaired old
 * items become deleted entries and unpaired new ones become added entries. Each group is an
 * IChanges node whose IChangeDetail leaves hold an old value, a new value, a name and a status.
 * Until generateChangeChildren runs, the root reports no children.
 */
package org.talend.core.tis.showchanges.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.talend.core.CorePlugin;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.EComponentCategory;
import org.talend.core.model.process.EConnectionType;
import org.talend.core.model.process.IElement;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.IExternalData;
import org.talend.core.model.process.INode;
import org.talend.core.model.process.IProcess;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.Property;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.model.utils.ParameterValueUtil;
import org.talend.core.service.IXmlMapService;
import org.talend.core.tis.showchanges.model.changes.CategoryChanges;
import org.talend.core.tis.showchanges.model.changes.ComponentsChanges;
import org.talend.core.tis.showchanges.model.changes.ConnectorsChanges;
import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.model.changes.JobSettingChanges;
import org.talend.core.tis.showchanges.model.changes.ParametersChanges;
import org.talend.core.tis.showchanges.model.changes.SchemaChanges;
import org.talend.core.tis.showchanges.model.changes.SourceTargetChanges;
import org.talend.core.tis.showchanges.model.changes.VarTableChanges;
import org.talend.core.tis.showchanges.model.detail.ChangeDetail;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;
import org.talend.core.tis.showchanges.ui.EChangeStatusConstant;
import org.talend.designer.core.DesignerCoreService;
import org.talend.designer.core.model.components.EParameterName;
import org.talend.designer.core.ui.editor.connections.Connection;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.mapper.external.data.ExternalMapperData;
import org.talend.designer.mapper.external.data.ExternalMapperTable;
import org.talend.designer.mapper.external.data.ExternalMapperTableEntry;

/**
 * Root of the change tree for one job. It takes its name from the old version's label, and its
 * children are the three groups appended by generateChangeChildren; addChangesChild adds nothing
 * to it.
 */
public class RootOfChangedJob extends AbstractRoot {

    /**
     * Repository object of the newer version. Its property item is read as a ProcessItem, and its
     * label and version name the group of mapper entries that exist only in the new version.
     */
    private IRepositoryViewObject newVersion;

    /**
     * Repository object of the older version. The constructor reads its label, so it must be
     * non-null, and its label and version name the group of mapper entries that exist only in the
     * old version.
     */
    private IRepositoryViewObject oldVersion;

    /**
     * Top-level groups of the tree, which getChildrenChanges returns as this same list. Only the
     * three generate methods append to it and nothing clears it, so each further call of
     * generateChangeChildren appends another set of three groups after the first.
     */
    protected List<IChanges> children = new ArrayList<IChanges>();

    /**
     * Label of the old version, captured once at construction and returned by both getName and
     * getSVNName.
     */
    private String jobName;

    /**
     * Plain flag written by setEnableHover and read back by isEnableHover; no other code in this
     * class reads it.
     */
    private boolean enableHover;

    /**
     * Stores both versions without comparing anything; the tree stays empty until
     * generateChangeChildren is called on the instance.
     */
    public RootOfChangedJob(IRepositoryViewObject newVersion, IRepositoryViewObject oldVersion) {
        this.newVersion = newVersion;
        this.oldVersion = oldVersion;
        this.jobName = oldVersion.getLabel();
    }

    /**
     * Entry point that fills the tree. Both property items are cast to ProcessItem, so a version
     * whose item has another type fails with a ClassCastException before any group is built.
     */
    public void generateChangeChildren() {
        ProcessItem newpi = (ProcessItem) newVersion.getProperty().getItem();
        ProcessItem oldpi = (ProcessItem) oldVersion.getProperty().getItem();

        // The core plugin's designer service is cast to its concrete class and used to turn each
        // stored item into an in-memory process that exposes nodes and parameters.
        DesignerCoreService service = (DesignerCoreService) CorePlugin.getDefault().getDesignerCoreService();

        // get the process from each process item
        IProcess op = service.getProcessFromItem(oldpi);
        // Each item is converted on its own, so the old and new processes are separate object
        // graphs. They are matched below by names only, never by object identity.
        IProcess np = service.getProcessFromItem(newpi);

        // get the nodes from each process
        List<INode> oldNodes = (List<INode>) op.getGraphicalNodes();
        // Only the graphical nodes take part in the comparison; the component pass and the
        // connector pass both walk these same two lists.
        List<INode> newNodes = (List<INode>) np.getGraphicalNodes();

        // Process-level parameters feed only the job-settings group, and they are compared by
        // position, not by name.
        List<IElementParameter> oldVersionParameters = op.getElementParameters();
        List<IElementParameter> newVersionParameters = np.getElementParameters();
        // init root
        IChanges jobsettingChanges = new JobSettingChanges("Jobsettings");

        IChanges nodesChanges = new ComponentsChanges("Components");
        // Of the three groups, only the components group is given this root as its parent; the
        // job-settings and connectors groups are appended without one.
        nodesChanges.setParent(this);
        IChanges connectorChanges = new ConnectorsChanges("Connectors");

        // The call order fixes the order of children: job settings first, components second,
        // connectors last. Each method appends its group to the same list when it runs.
        generateJobSettingsChangesChildren(newVersionParameters, oldVersionParameters, jobsettingChanges);
        generateComponentsChangesChildren(newNodes, oldNodes, nodesChanges);
        generateConnectorsChangesChildren(newNodes, oldNodes, connectorChanges);

    }

    /**
     * Collects the changed job settings of the "Extra" and "Stats & Logs" categories.
     * 
     * @param newVersionParameters
     * @param oldVersionParameters
     * @param jobsettingChanges
     */
    protected void generateJobSettingsChangesChildren(List<IElementParameter> newVersionParameters,
            List<IElementParameter> oldVersionParameters, IChanges jobsettingChanges) {
        // Every job-setting detail gets the modified status, because this pass reports only values
        // that differ at the same position, never additions or removals.
        String status = EChangeStatusConstant.MODIFIED.getValue();

        // A fresh list replaces any children the group had, so the two category groups added at
        // the end are its only possible entries.
        jobsettingChanges.setChildrenChanges(new ArrayList<IChanges>());
        // Two category groups are prepared, one for the Extra category and one for Stats & Logs.
        // Parameters of any other category are compared but never reported.
        IChanges extra = new CategoryChanges(EComponentCategory.EXTRA.getTitle());
        IChanges statsAndlogs = new CategoryChanges(EComponentCategory.STATSANDLOGS.getTitle());

        List<IChangeDetail> detailsForExtra = new ArrayList<IChangeDetail>();
        List<IChangeDetail> detailsForStatsAndlogs = new ArrayList<IChangeDetail>();

        // The detail lists are handed to the groups before the loop runs; the loop then adds to
        // these same list objects.
        extra.setChangeDetails(detailsForExtra);
        extra.setStatus(status);
        statsAndlogs.setChangeDetails(detailsForStatsAndlogs);
        statsAndlogs.setStatus(status);

        int oldParaMeterSize = oldVersionParameters.size();
        int newParaMeterSize = newVersionParameters.size();

        // Parameters are paired by index up to the shorter list. With 40 old and 42 new
        // parameters, indices 0 to 39 are compared and the last two new ones are ignored. If the
        // two lists are ordered differently, unrelated parameters get paired.
        for (int i = 0; i < oldParaMeterSize && i < newParaMeterSize; i++) {
            // The instanceof test is false only for a null entry, so such a position is skipped;
            // every other position passes.
            if (oldVersionParameters.get(i) instanceof IElementParameter) {
                IElementParameter param = oldVersionParameters.get(i);
                IElementParameter newparam = newVersionParameters.get(i);
                // A null on either side skips the pair, so a parameter that gains or loses its
                // value is not reported here.
                if (param != null && newparam != null && param.getValue() != null && newparam.getValue() != null) {

                    // The category comes from the old parameter only, so getCategory must be
                    // non-null for every old parameter whose value changed.
                    if (!newparam.getValue().equals(param.getValue())) {
                        if (param.getCategory().getTitle().equals(EComponentCategory.EXTRA.getTitle())) {
                            // Both values go through getValue4Doc, so the detail holds the
                            // document form of each value rather than the raw object. The old
                            // parameter's display name becomes its label.
                            IChangeDetail detail = new ChangeDetail(extra, ParameterValueUtil.getValue4Doc(param),
                                    ParameterValueUtil.getValue4Doc(newparam), param.getDisplayName());
                            detail.setStatus(status);
                            detailsForExtra.add(detail);
                        }

                        // The two category tests are independent; a parameter still lands in at
                        // most one group, because one title cannot equal both category titles.
                        if (param.getCategory().getTitle().equals(EComponentCategory.STATSANDLOGS.getTitle())) {
                            IChangeDetail detail = new ChangeDetail(statsAndlogs, ParameterValueUtil.getValue4Doc(param),
                                    ParameterValueUtil.getValue4Doc(newparam), param.getDisplayName());
                            detail.setStatus(status);
                            detailsForStatsAndlogs.add(detail);
                        }
                    }
                }
            }
        }

        // set property
        if (!detailsForExtra.isEmpty()) {
            // An empty category is left out, but the job-settings group itself is appended to
            // children even when neither category has a detail.
            jobsettingChanges.addChangesChild(extra);
        }

        if (!detailsForStatsAndlogs.isEmpty()) {
            jobsettingChanges.addChangesChild(statsAndlogs);
        }

        // This group is appended after it is filled, whereas the components and connectors groups
        // are appended before theirs; the call order in generateChangeChildren still puts it
        // first.
        children.add(jobsettingChanges);

    }

    /**
     * Builds the components group in two passes that share one list: first the modified and
     * deleted components, then the added ones. The second pass looks up entries made by the first
     * pass by unique name to attach new tables, so the two calls must keep this order.
     */
    protected void generateComponentsChangesChildren(List<INode> newNodes, List<INode> oldNodes, IChanges nodesChanges) {
        // The group is appended before it is filled; both passes add to the list that is set on it
        // next.
        children.add(nodesChanges);

        List<IChanges> childForNode = new ArrayList<IChanges>();
        nodesChanges.setChildrenChanges(childForNode);
        getModefiedAndDeletedChanges(newNodes, oldNodes, childForNode);
        getAddedChanges(newNodes, oldNodes, childForNode);
    }

    /**
     * Walks each old node and pairs it with the new node whose UNIQUE_NAME value matches,
     * recording component entries in childForNode. A paired node is checked for parameter, xml
     * map, schema and mapper-table differences and is listed only when something differs. An
     * unpaired node is listed as deleted with its visible parameters and its schemas. The search
     * is a nested scan, so the cost grows with old nodes times new nodes times parameters.
     */
    private void getModefiedAndDeletedChanges(List<INode> newNodes, List<INode> oldNodes, List<IChanges> childForNode) {
        List oldNodeParameters = null;
        List<IChangeDetail> changeDetailsForComponent = null;
        List newNodeParameters = null;
        // findOldNode and findNewNode keep the last paired nodes. The schema and mapper-table code
        // below reads them only inside the paired branch, where they have just been set for the
        // current node.
        INode findOldNode = null;
        INode findNewNode = null;

        INode oldcomponent = null;
        INode newcomponent = null;
        // Declared outside the loop, so an old node without a UNIQUE_NAME parameter is searched
        // for under the previous node's name.
        String oldUniqueName = "";
        String status;
        for (int i = 0; i < oldNodes.size(); i++) {
            // Reset for each node because the schema branches below switch status to added or
            // deleted while they build column entries.
            status = EChangeStatusConstant.MODIFIED.getValue();
            boolean findSameComponent = false;
            if (oldNodes.get(i) instanceof INode) {
                IChangeDetail detail;
                oldcomponent = oldNodes.get(i);
                oldNodeParameters = oldcomponent.getElementParametersWithChildrens();

                // Looks for the unique name among all parameters, child parameters included. That
                // parameter's value must be non-null, or toString throws.
                for (IElementParameter param : (List<IElementParameter>) oldNodeParameters) {
                    if (param.getName().equals(EParameterName.UNIQUE_NAME.getName())) {
                        oldUniqueName = param.getValue().toString();
                        break;
                    }
                }
                // Scans every new node's parameters for a UNIQUE_NAME equal to the old one; the
                // first match ends both loops.
                for (int j = 0; j < newNodes.size(); j++) {
                    if (newNodes.get(j) instanceof INode) {
                        newcomponent = newNodes.get(j);
                        newNodeParameters = newcomponent.getElementParametersWithChildrens();

                        for (IElementParameter param : (List<IElementParameter>) newNodeParameters) {
                            if (param.getName().equals(EParameterName.UNIQUE_NAME.getName())
                                    && param.getValue().toString().equals(oldUniqueName)) {
                                findSameComponent = true;
                                findOldNode = oldcomponent;
                                findNewNode = newcomponent;
                                break;
                            }
                        }
                    }
                    if (findSameComponent) {
                        break;
                    }
                }
                if (findSameComponent) {
                    // Component entry named by the unique name. It is created for the pair but
                    // enters childForNode only when a difference is found later.
                    IChanges change = new ComponentsChanges(oldUniqueName, oldcomponent);
                    change.setParent(this);
                    change.setChildrenChanges(new ArrayList<IChanges>());
                    changeDetailsForComponent = new ArrayList<IChangeDetail>();

                    // check component
                    for (IElementParameter param : (List<IElementParameter>) oldNodeParameters) {
                        // Skips null parameters, NOTE, and the tMap PREVIEW parameter, so changes
                        // to these are never reported.
                        if (ignoreParameter(param)) {
                            continue;
                        }
                        for (IElementParameter newparam : (List<IElementParameter>) newNodeParameters) {
                            // A null value on either side skips the pair, so a value that appears
                            // or disappears is not reported here.
                            if (param != null && newparam != null && param.getValue() != null && newparam.getValue() != null) {
                                // Values are compared through toString. An Integer 10 and a String
                                // "10" therefore count as equal, while "10" and "10 " differ.
                                if (newparam.getName().equals(param.getName())
                                        && !newparam.getValue().toString().equals(param.getValue().toString())) {
                                    // Visibility is judged against the old node's parameter list
                                    // only, so a parameter hidden in the old version is skipped
                                    // even if it is shown in the new one.
                                    if (param.isShow(oldNodeParameters)) {
                                        // The first visible difference puts the component into
                                        // childForNode; the contains check stops later differences
                                        // from adding it again.
                                        if (!childForNode.contains(change)) {
                                            childForNode.add(change);
                                        }

                                        detail = new ChangeDetail(change, ParameterValueUtil.getValue4Doc(param),
                                                ParameterValueUtil.getValue4Doc(newparam), param.getDisplayName(), status);
                                        changeDetailsForComponent.add(detail);
                                    }
                                }
                            }
                        }
                    }

                    // The Parameters subgroup is attached only when at least one detail exists,
                    // and it uses the detail list built above.
                    if (!changeDetailsForComponent.isEmpty()) {
                        IChanges parameterschanges = new ParametersChanges("Parameters");
                        parameterschanges.setChangeDetails(changeDetailsForComponent);
                        change.addChangesChild(parameterschanges);
                        parameterschanges.setStatus(status);
                    }
                    // check schema
                    change.setStatus(EChangeStatusConstant.MODIFIED.getValue());

                    // The xml map check runs only when that service is registered. Without the
                    // service, xml map components are judged by parameters, schemas and mapper
                    // tables alone.
                    if (GlobalServiceRegister.getDefault().isServiceRegistered(IXmlMapService.class)) {
                        IXmlMapService service = (IXmlMapService) GlobalServiceRegister.getDefault().getService(
                                IXmlMapService.class);
                        if (service != null && service.isXmlMapComponent(findOldNode.getExternalNode())) {
                            // A difference reported by the service lists the component without
                            // adding any detail, so the entry can appear with no Parameters
                            // subgroup.
                            boolean different = service.checkXMLMapDifferents(findNewNode, findOldNode);
                            if (different) {
                                if (!childForNode.contains(change)) {
                                    childForNode.add(change);
                                }
                            }
                        }
                    }
                    // Schemas are paired by table name. Tables found only in the old node are
                    // marked deleted in this loop, and tables found only in the new node are
                    // marked added in the loop after it.
                    List<IMetadataTable> oldtables = findOldNode.getMetadataList();
                    List<IMetadataTable> newtables = findNewNode.getMetadataList();
                    String label = "";
                    boolean schemaEqual = true;
                    IMetadataTable findTable2 = null;
                    // One Schemas group per component collects each changed table; the contains
                    // checks below keep it from being attached to the same entry twice.
                    IChanges schemasChanges = new SchemaChanges("Schemas");
                    schemasChanges.setStatus(status);

                    List<IChanges> chilrenSchemas = new ArrayList<IChanges>();
                    schemasChanges.setChildrenChanges(chilrenSchemas);
                    boolean findtable = false;
                    IChanges schemaChanges = null;

                    // For each old table, the loop looks for a new table with the same name;
                    // findtable is reset so that a previous match does not carry over.
                    for (IMetadataTable table : oldtables) {
                        findtable = false;
                        label = table.getTableName();
                        for (IMetadataTable table2s : newtables) {
                            if (table2s.getTableName().equals(label)) {

                                findTable2 = table2s;
                                findtable = true;
                                break;
                            }
                        }

                        if (findtable) {
                            List<IMetadataColumn> columns = table.getListColumns();
                            List<IMetadataColumn> table2columns = findTable2.getListColumns();
                            List<IChangeDetail> changedetailsForSchema = new ArrayList<IChangeDetail>();

                            // When the column counts are equal, columns are compared by position.
                            // When the counts differ, columns are matched by label through
                            // detectColumns.
                            if (columns.size() == table2columns.size()) {
                                schemaChanges = new SchemaChanges(label);
                                schemaChanges.setStatus(status);
                                schemaChanges.setChildrenChanges(new ArrayList<IChanges>());
                                // compareColumns fills changedetailsForSchema and the column
                                // children of schemaChanges, and returns false when any column
                                // attribute differs.
                                schemaEqual = compareColumns(schemaChanges, true, columns, table2columns,
                                        changedetailsForSchema, status);

                                if (!schemaEqual) {
                                    schemaChanges.setStatus(status);
                                    // The table goes straight into the group's child list. Where
                                    // the group itself is placed depends on whether the component
                                    // already has an entry in childForNode.
                                    schemasChanges.getChildrenChanges().add(schemaChanges);

                                    // Entry names are unique names, and they are compared here
                                    // with the old node's label, so a match happens only when the
                                    // label equals an entry's name. On a match, the group is
                                    // attached to that entry once.
                                    if (childForNode != null && childForNode.size() > 0) {
                                        boolean findComponent = false;
                                        for (IChanges cur : childForNode) {
                                            if (cur.getName().equals(findOldNode.getLabel())) {

                                                if (cur.getChildrenChanges() != null
                                                        && !cur.getChildrenChanges().contains(schemasChanges)) {
                                                    cur.getChildrenChanges().add(schemasChanges);
                                                    findComponent = true;
                                                    break;
                                                } else {
                                                    findComponent = true;
                                                }
                                            }

                                        }
                                        // No entry matched the label, so the group goes under this
                                        // component's own entry and that entry is listed.
                                        if (!findComponent) {
                                            change.addChangesChild(schemasChanges);
                                            if (!childForNode.contains(change)) {
                                                childForNode.add(change);
                                            }
                                        }

                                    } else if (childForNode.size() == 0) {
                                        change.addChangesChild(schemasChanges);
                                        if (!childForNode.contains(change)) {
                                            childForNode.add(change);
                                        }
                                    }
                                }

                            } else {

                                // The column counts differ, so the table is reported as modified
                                // and its columns are sorted by label into added and deleted.
                                status = EChangeStatusConstant.MODIFIED.getValue();
                                schemasChanges.setStatus(status);

                                schemaChanges = new SchemaChanges(label);

                                schemaChanges.setStatus(status);
                                schemaChanges.setChangeDetails(new ArrayList<IChangeDetail>());
                                schemaChanges.setChildrenChanges(new ArrayList<IChanges>());
                                boolean hasAddedColumn = false;
                                boolean hasDeletedColumn = false;
                                // Two passes over the same columns: the first returns new columns
                                // whose labels are missing from the old table, the second returns
                                // old columns whose labels are missing from the new table.
                                List<IMetadataColumn> allAddedColumns = detectColumns(columns, table2columns, true);
                                List<IMetadataColumn> allDeletedColumns = detectColumns(columns, table2columns, false);

                                if (!allAddedColumns.isEmpty()) {
                                    hasAddedColumn = true;
                                }

                                if (!allDeletedColumns.isEmpty()) {
                                    hasDeletedColumn = true;
                                }
                                // Neither pass found a label difference, which can happen when
                                // labels repeat. For example, old labels [a, a] and new labels [a]
                                // give no added and no deleted column, so every new column is
                                // listed as modified with all its attributes.
                                if (!hasAddedColumn && !hasDeletedColumn) {
                                    for (IMetadataColumn col : table2columns) {
                                        IChanges columnChange = new SchemaChanges(col.getLabel());

                                        columnChange.setStatus(status);
                                        columnChange.setChangeDetails(new ArrayList<IChangeDetail>());
                                        getAddedParamersForColumn(status, col, (SchemaChanges) columnChange);
                                        schemaChanges.addChangesChild(columnChange);
                                    }
                                } else {
                                    for (IMetadataColumn col : allAddedColumns) {
                                        // Added columns switch status to added, so their details
                                        // carry each value on the new side.
                                        status = EChangeStatusConstant.ADDED.getValue();
                                        IChanges columnChange = new SchemaChanges(col.getLabel());
                                        columnChange.setStatus(status);
                                        columnChange.setChangeDetails(new ArrayList<IChangeDetail>());
                                        getAddedParamersForColumn(status, col, (SchemaChanges) columnChange);
                                        schemaChanges.addChangesChild(columnChange);
                                    }

                                    for (IMetadataColumn col : allDeletedColumns) {
                                        // Deleted columns switch status to deleted, so their
                                        // details carry each value on the old side.
                                        status = EChangeStatusConstant.DELETED.getValue();
                                        IChanges columnChange = new SchemaChanges(col.getLabel());
                                        columnChange.setStatus(status);
                                        columnChange.setChangeDetails(new ArrayList<IChangeDetail>());
                                        getAddedParamersForColumn(status, col, (SchemaChanges) columnChange);
                                        schemaChanges.addChangesChild(columnChange);
                                    }
                                    // Restored so that the rest of this node's processing,
                                    // including the mapper tables, uses the modified status again.
                                    status = EChangeStatusConstant.MODIFIED.getValue();
                                }

                                schemasChanges.addChangesChild(schemaChanges);

                                // Same placement rules as for equal column counts, with one
                                // exception: a matching entry that already holds the group does
                                // not count as found, so the code falls through to this
                                // component's own entry.
                                if (childForNode != null && childForNode.size() > 0) {
                                    boolean findComponent = false;
                                    for (IChanges cur : childForNode) {

                                        if (cur.getName().equals(findOldNode.getLabel())) {

                                            if (cur.getChildrenChanges() != null
                                                    && !cur.getChildrenChanges().contains(schemasChanges)) {
                                                cur.addChangesChild(schemasChanges);
                                                findComponent = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (!findComponent) {
                                        change.addChangesChild(schemasChanges);
                                        if (!childForNode.contains(change)) {
                                            childForNode.add(change);
                                        }
                                    }

                                } else if (childForNode.size() == 0) {
                                    change.addChangesChild(schemasChanges);
                                    if (!childForNode.contains(change)) {
                                        childForNode.add(change);
                                    }
                                }

                            }
                        } else {
                            // the table is deleted
                            schemaChanges = new SchemaChanges(label);
                            // A table missing from the new version is shown as a deleted table
                            // with no columns under it.
                            schemasChanges.addChangesChild(schemaChanges);
                            schemaChanges.setStatus(EChangeStatusConstant.DELETED.getValue());
                            // The deleted table is attached only to an existing entry whose name
                            // equals the old node's label. With no such entry, it is not shown
                            // under any listed component.
                            for (IChanges cur : childForNode) {
                                if (cur.getName().equals(findOldNode.getLabel())) {
                                    if (cur.getChildrenChanges() != null
                                            && !cur.getChildrenChanges().contains(schemasChanges)) {
                                        cur.addChangesChild(schemasChanges);
                                    } else if (cur.getChildrenChanges() == null) {
                                        List<IChanges> changes = new ArrayList<IChanges>();
                                        cur.setChildrenChanges(changes);
                                        cur.addChangesChild(schemasChanges);
                                    }
                                }
                            }

                        }

                    }

                    // Second loop, over the new tables; a name that is not among the old tables
                    // marks an added table.
                    for (IMetadataTable table : newtables) {
                        findtable = false;
                        label = table.getTableName();
                        for (IMetadataTable table2s : oldtables) {
                            if (table2s.getTableName().equals(label)) {
                                findtable = true;
                                break;
                            }
                        }

                        if (!findtable) {
                            schemaChanges = new SchemaChanges(label);
                            schemaChanges.setChildrenChanges(new ArrayList<IChanges>());
                            schemaChanges.setStatus(EChangeStatusConstant.ADDED.getValue());
                            // The added table goes only into an existing Schemas subgroup of the
                            // entry that matches the old node's label. If that entry has no
                            // Schemas subgroup, the table is not shown. Only the first matching
                            // entry is examined.
                            for (IChanges cur : childForNode) {
                                if (cur.getName().equals(findOldNode.getLabel())) {
                                    if (cur.getChildrenChanges() != null) {
                                        for (IChanges ch : cur.getChildrenChanges()) {
                                            if (ch.getName().equals("Schemas")) {
                                                if (!ch.getChildrenChanges().contains(schemaChanges)) {
                                                    ch.addChangesChild(schemaChanges);
                                                }

                                            }
                                        }

                                    }
                                    break;
                                }
                            }

                            // Columns are added to the table entry after that entry was put into
                            // the Schemas subgroup.
                            for (IMetadataColumn column : table.getListColumns()) {
                                SchemaChanges columnChange = new SchemaChanges(column.getLabel());
                                columnChange.setStatus(EChangeStatusConstant.ADDED.getValue());
                                columnChange.setChangeDetails(new ArrayList<IChangeDetail>());
                                schemaChanges.addChangesChild(columnChange);

                                // Each added column gets its full set of attribute details, each
                                // with an empty old value.
                                getAddedParamersForColumn(EChangeStatusConstant.ADDED.getValue(), column, columnChange);

                            }

                        }
                    }

                    // Mapper-table differences are checked for every paired component, whether or
                    // not anything else differed.
                    setTableChanges(findOldNode, findNewNode, childForNode, change, status);

                } else {
                    // Unpaired old node: the component exists only in the old version.
                    status = EChangeStatusConstant.DELETED.getValue();

                    changeDetailsForComponent = new ArrayList<IChangeDetail>();
                    IChanges change = new ComponentsChanges(oldUniqueName, oldcomponent);
                    change.setParent(this);
                    IChanges schemas = new SchemaChanges("Schemas");
                    schemas.setChildrenChanges(new ArrayList<IChanges>());
                    change.setChildrenChanges(new ArrayList<IChanges>());
                    IChanges parameterChanges = new ParametersChanges("Parameters");

                    // Each visible parameter is recorded with the same value as both old and new,
                    // since there is no counterpart; the deleted status is what marks the change.
                    for (IElementParameter param : (List<IElementParameter>) oldNodeParameters) {
                        if (param.isShow(oldNodeParameters)) {
                            Object value4Doc = ParameterValueUtil.getValue4Doc(param);
                            detail = new ChangeDetail(change, value4Doc, value4Doc, param.getDisplayName());

                            detail.setStatus(status);
                            changeDetailsForComponent.add(detail);
                        }
                    }
                    // The entry is listed only when it has at least one visible parameter. A
                    // deleted component with none is not listed, although its schemas are still
                    // attached to the unlisted entry below.
                    if (!changeDetailsForComponent.isEmpty()) {
                        parameterChanges.setChangeDetails(changeDetailsForComponent);
                        change.addChangesChild(parameterChanges);
                        parameterChanges.setStatus(status);
                        if (!childForNode.contains(change)) {
                            childForNode.add(change);

                        }
                        change.setStatus(status);
                    }

                    // Every table and column of the deleted component is recorded with the deleted
                    // status, so each column detail carries its value on the old side.
                    List<IMetadataTable> deletedtables = oldcomponent.getMetadataList();
                    for (IMetadataTable table : deletedtables) {
                        SchemaChanges schemaChanges = new SchemaChanges(table.getTableName());
                        schemaChanges.setStatus(status);

                        schemaChanges.setChangeDetails(new ArrayList<IChangeDetail>());
                        schemaChanges.setChildrenChanges(new ArrayList<IChanges>());
                        for (IMetadataColumn column : table.getListColumns()) {
                            IChanges columnChange = new SchemaChanges(column.getLabel());
                            columnChange.setStatus(status);
                            columnChange.setChangeDetails(new ArrayList<IChangeDetail>());
                            getAddedParamersForColumn(status, column, (SchemaChanges) columnChange);

                            schemaChanges.addChangesChild(columnChange);

                        }
                        schemas.addChangesChild(schemaChanges);
                        schemas.setStatus(status);
                    }

                    // The Schemas group is attached only when the component had at least one
                    // table.
                    if (!schemas.getChildrenChanges().isEmpty()) {

                        change.addChangesChild(schemas);
                    }

                }

            }
        }

    }

    /**
     * Returns true for parameters left out of the component comparison: null, NOTE on any element,
     * and PREVIEW on a node whose component name is tMap. getComponent must be non-null for any
     * PREVIEW parameter owned by a node.
     */
    private boolean ignoreParameter(IElementParameter param) {
        if (param == null) {
            return true;
        }
        String name = param.getName();
        IElement element = param.getElement();
        if (element instanceof INode) {
            INode node = (INode) element;
            if ("PREVIEW".equals(name) && node.getComponent().getName().equals("tMap")) {
                return true;
            }
        }

        if ("NOTE".equals(name)) { //$NON-NLS-1$
            return true;
        }
        return false;
    }

    /**
     * Compares columns by position and records each differing attribute as a detail in
     * changedetailsForSchema, returning false if any attribute differs. The caller passes lists of
     * equal length; a shorter table2columns would throw. All details of the table share one list.
     * The first differing column becomes the only child created; later differences set the same
     * list on children of matching name. For example, id with length 10 to 20 creates child "id",
     * and a later comment change on "name" only adds a detail to that shared list.
     */
    private boolean compareColumns(IChanges parent, boolean schemaEqual, List<IMetadataColumn> columns,
            List<IMetadataColumn> table2columns, List<IChangeDetail> changedetailsForSchema, String status) {
        // The list is cleared so that details from an earlier call do not mix in.
        if (!changedetailsForSchema.isEmpty()) {
            changedetailsForSchema.clear();
        }
        String parameterName = "";
        int length = 0;
        int precision = 0;
        int newcolumnlength = 0;
        int newcolumnprecision = 0;
        String comment = "";
        String dft = "";
        String columnlabel = "";
        String original = "";
        String pattern = "";
        String talendtype = "";
        String type = "";

        String newcomment = "";
        String newdft = "";
        String newcolumnlabel = "";
        String neworiginal = "";
        String newpattern = "";
        String newtalendtype = "";
        String newtype = "";
        SchemaChanges columnchange;
        IChangeDetail detail = null;
        for (int index = 0; index < columns.size(); index++) {
            IMetadataColumn column = columns.get(index);
            IMetadataColumn newcolumn = table2columns.get(index);

            if (column != null && newcolumn != null) {
                // Reset for each column so that a missing attribute does not inherit the previous
                // column's value. Null numbers become 0 and null strings become empty text.
                length = precision = newcolumnlength = newcolumnprecision = 0;
                comment = dft = columnlabel = original = pattern = talendtype = type = "";
                newcomment = newdft = newcolumnlabel = neworiginal = newpattern = newtalendtype = newtype = "";

                if (column.getLength() != null) {
                    length = column.getLength();
                }
                if (column.getPrecision() != null) {
                    precision = column.getPrecision();

                }
                if (column.getComment() != null) {
                    comment = column.getComment();
                }
                if (column.getDefault() != null) {
                    dft = column.getDefault();
                }
                if (column.getLabel() != null) {
                    columnlabel = column.getLabel();
                }
                if (column.getOriginalDbColumnName() != null) {
                    original = column.getOriginalDbColumnName();
                }
                if (column.getPattern() != null) {
                    pattern = column.getPattern();
                }
                if (column.getTalendType() != null) {
                    talendtype = column.getTalendType();
                }
                if (column.getType() != null) {
                    type = column.getType();
                }
                if (newcolumn.getLength() != null) {
                    newcolumnlength = newcolumn.getLength();
                }
                if (newcolumn.getPrecision() != null) {
                    newcolumnprecision = newcolumn.getPrecision();

                }
                if (newcolumn.getComment() != null) {
                    newcomment = newcolumn.getComment();
                }
                if (newcolumn.getDefault() != null) {
                    newdft = newcolumn.getDefault();
                }
                if (newcolumn.getLabel() != null) {
                    newcolumnlabel = newcolumn.getLabel();
                }
                if (newcolumn.getOriginalDbColumnName() != null) {
                    neworiginal = newcolumn.getOriginalDbColumnName();
                }
                if (newcolumn.getPattern() != null) {
                    newpattern = newcolumn.getPattern();
                }
                if (newcolumn.getTalendType() != null) {
                    newtalendtype = newcolumn.getTalendType();
                }
                if (newcolumn.getType() != null) {
                    newtype = newcolumn.getType();
                }
                // The length differs, for example 10 against 20; the detail records 10 and 20
                // under "length".
                if (length != newcolumnlength) {

                    parameterName = "length";
                    detail = new ChangeDetail(parent, length, newcolumnlength, parameterName, status);
                    changedetailsForSchema.add(detail);
                    columnchange = new SchemaChanges(columnlabel);
                    columnchange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    columnchange.setChangeDetails(changedetailsForSchema);
                    // The first recorded difference adds a child only when the parent has none.
                    // After that, children with the same name receive the shared list instead.
                    if (parent.getChildrenChanges().size() > 0) {
                        for (IChanges change : parent.getChildrenChanges()) {
                            if (change.getName().equals(columnchange.getName())) {
                                change.setChangeDetails(changedetailsForSchema);

                            }
                        }
                    } else if (parent.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        parent.addChangesChild(columnchange);
                    }
                    schemaEqual = false;
                }
                if (precision != newcolumnprecision) {

                    parameterName = "precision";
                    detail = new ChangeDetail(parent, precision, newcolumnprecision, parameterName, status);

                    changedetailsForSchema.add(detail);
                    columnchange = new SchemaChanges(columnlabel);
                    columnchange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    columnchange.setChangeDetails(changedetailsForSchema);
                    if (parent.getChildrenChanges().size() > 0) {
                        for (IChanges change : parent.getChildrenChanges()) {
                            if (change.getName().equals(columnchange.getName())) {
                                change.setChangeDetails(changedetailsForSchema);

                            }
                        }
                    } else if (parent.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        parent.addChangesChild(columnchange);
                    }
                    schemaEqual = false;
                }
                // Comments are compared as text after nulls became empty text, so a null comment
                // and an empty comment count as equal.
                if (!comment.equals(newcomment)) {
                    parameterName = "comment";
                    detail = new ChangeDetail(parent, comment, newcomment, parameterName, status);

                    changedetailsForSchema.add(detail);
                    columnchange = new SchemaChanges(columnlabel);
                    columnchange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    columnchange.setChangeDetails(changedetailsForSchema);
                    if (parent.getChildrenChanges().size() > 0) {
                        for (IChanges change : parent.getChildrenChanges()) {
                            if (change.getName().equals(columnchange.getName())) {
                                change.setChangeDetails(changedetailsForSchema);

                            }
                        }
                    } else if (parent.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        parent.addChangesChild(columnchange);
                    }
                    schemaEqual = false;
                }
                if (dft != null && newdft != null && !dft.equals(newdft)) {
                    parameterName = "default";
                    detail = new ChangeDetail(parent, dft, newdft, parameterName, status);

                    changedetailsForSchema.add(detail);
                    columnchange = new SchemaChanges(columnlabel);
                    columnchange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    columnchange.setChangeDetails(changedetailsForSchema);
                    if (parent.getChildrenChanges().size() > 0) {
                        for (IChanges change : parent.getChildrenChanges()) {
                            if (change.getName().equals(columnchange.getName())) {
                                change.setChangeDetails(changedetailsForSchema);

                            }
                        }
                    } else if (parent.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        parent.addChangesChild(columnchange);
                    }
                    schemaEqual = false;
                }
                // The column child is named by the old label, so a renamed column appears under
                // its old name.
                if (!columnlabel.equals(newcolumnlabel)) {
                    parameterName = "columnlabel";
                    detail = new ChangeDetail(parent, columnlabel, newcolumnlabel, parameterName, status);
                    changedetailsForSchema.add(detail);
                    columnchange = new SchemaChanges(columnlabel);
                    columnchange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    columnchange.setChangeDetails(changedetailsForSchema);
                    if (parent.getChildrenChanges().size() > 0) {
                        for (IChanges change : parent.getChildrenChanges()) {
                            if (change.getName().equals(columnchange.getName())) {
                                change.setChangeDetails(changedetailsForSchema);
                            }
                        }
                    } else if (parent.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        parent.addChangesChild(columnchange);
                    }
                    schemaEqual = false;
                }
                if (!original.equals(neworiginal)) {
                    parameterName = "original";
                    detail = new ChangeDetail(parent, original, neworiginal, parameterName, status);
                    changedetailsForSchema.add(detail);
                    columnchange = new SchemaChanges(columnlabel);
                    columnchange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    columnchange.setChangeDetails(changedetailsForSchema);
                    if (parent.getChildrenChanges().size() > 0) {
                        for (IChanges change : parent.getChildrenChanges()) {
                            if (change.getName().equals(columnchange.getName())) {
                                change.setChangeDetails(changedetailsForSchema);

                            }
                        }
                    } else if (parent.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        parent.addChangesChild(columnchange);
                    }
                    schemaEqual = false;
                }
                if (!pattern.equals(newpattern)) {
                    parameterName = "pattern";
                    detail = new ChangeDetail(parent, pattern, newpattern, parameterName, status);
                    changedetailsForSchema.add(detail);
                    columnchange = new SchemaChanges(columnlabel);
                    columnchange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    columnchange.setChangeDetails(changedetailsForSchema);
                    if (parent.getChildrenChanges().size() > 0) {
                        for (IChanges change : parent.getChildrenChanges()) {
                            if (change.getName().equals(columnchange.getName())) {
                                change.setChangeDetails(changedetailsForSchema);

                            }
                        }
                    } else if (parent.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        parent.addChangesChild(columnchange);
                    }
                    schemaEqual = false;
                }
                // The Talend type and the database type are compared separately, so one change can
                // produce two details for the same column.
                if (!talendtype.equals(newtalendtype)) {
                    parameterName = "talendtype";
                    detail = new ChangeDetail(parent, talendtype, newtalendtype, parameterName, status);
                    changedetailsForSchema.add(detail);
                    columnchange = new SchemaChanges(columnlabel);
                    columnchange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    columnchange.setChangeDetails(changedetailsForSchema);
                    if (parent.getChildrenChanges().size() > 0) {
                        for (IChanges change : parent.getChildrenChanges()) {
                            if (change.getName().equals(columnchange.getName())) {
                                change.setChangeDetails(changedetailsForSchema);

                            }
                        }
                    } else if (parent.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        parent.addChangesChild(columnchange);
                    }
                    schemaEqual = false;
                }
                if (!type.equals(newtype)) {
                    parameterName = "type";
                    detail = new ChangeDetail(parent, type, newtype, parameterName, status);

                    changedetailsForSchema.add(detail);
                    columnchange = new SchemaChanges(columnlabel);
                    columnchange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    columnchange.setChangeDetails(changedetailsForSchema);
                    if (parent.getChildrenChanges().size() > 0) {
                        for (IChanges change : parent.getChildrenChanges()) {
                            if (change.getName().equals(columnchange.getName())) {
                                change.setChangeDetails(changedetailsForSchema);

                            }
                        }
                    } else if (parent.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        parent.addChangesChild(columnchange);
                    }
                    schemaEqual = false;
                }
            }
        }
        // If no attribute differs, this stays at the value passed in, which the caller sets to
        // true.
        return schemaEqual;
    }

    /**
     * Detect which columns are newly added or reduced
     * 
     * @param oldColumns
     * @param newColumns
     * @param isAdded:return the
     * added columns(true) or deleted columns(false)
     * @return IMetadataColumn list
     */
    private List<IMetadataColumn> detectColumns(List<IMetadataColumn> oldColumns, List<IMetadataColumn> newColumns,
            boolean isAdded) {
        // Collects the result; an empty list means there is no column of the requested kind.
        List<IMetadataColumn> allColumns = new ArrayList<IMetadataColumn>();
        String newLabel;
        // Added mode. The first loop decides whether any label differs at all; the second loop
        // then lists new columns whose labels are missing from the old ones.
        if (isAdded) {
            // Cleared on the first mismatch between an old label and a new label. For old [id,
            // name] and new [id, name, age], the old "id" against the new "name" already clears
            // it. It stays true only when every new label equals the first old label, or when
            // either list is empty.
            boolean allColumnFoundInNewSchema = true;
            for (IMetadataColumn oldcolumn : oldColumns) {
                String oldLabel = oldcolumn.getLabel();
                for (IMetadataColumn newcolumn : newColumns) {
                    newLabel = newcolumn.getLabel();
                    if (!newLabel.equals(oldLabel)) {
                        allColumnFoundInNewSchema = false;
                        break;
                    }
                }
                if (allColumnFoundInNewSchema == false) {
                    break;
                }
            }
            // has added columns
            if (!allColumnFoundInNewSchema) {
                // Labels of the old columns; a new column is reported when its label is absent
                // from them. In the example above, only "age" is returned.
                List<String> oldColumnsNames = getColumnNames(oldColumns);
                for (IMetadataColumn newcolumn : newColumns) {
                    boolean hasAddedColumn = false;
                    newLabel = newcolumn.getLabel();
                    if (!oldColumnsNames.contains(newLabel)) {
                        hasAddedColumn = true;
                    }
                    if (hasAddedColumn) {
                        allColumns.add(newcolumn);
                    }

                }
            }
        } else {
            // has deleted columns
            for (IMetadataColumn oldcolumn : oldColumns) {
                // For each old column, the new list is scanned for its label. For example, old
                // [id, name] against new [id] returns "name".
                boolean findCurrentColumnInNewVersion = false;
                String oldLabel = oldcolumn.getLabel();
                for (IMetadataColumn newcolumn : newColumns) {
                    newLabel = newcolumn.getLabel();
                    if (newLabel.equals(oldLabel)) {
                        findCurrentColumnInNewVersion = true;
                        break;
                    }
                }
                if (!findCurrentColumnInNewVersion) {
                    // if not find current column in newSchema, add it into the allColumns list
                    allColumns.add(oldcolumn);
                }
            }
        }
        return allColumns;
    }

    /**
     * Labels in column order, duplicates kept; the contains check that uses this list compares
     * plain strings.
     */
    private List<String> getColumnNames(List<IMetadataColumn> oldColumns) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < oldColumns.size(); i++) {
            names.add(oldColumns.get(i).getLabel());
        }
        return names;
    }

    /**
     * Collects the components and schemas that only exist in the new version.
     * 
     * @param newNodes
     * @param oldNodes
     * @param childForNode
     */
    private void getAddedChanges(List<INode> newNodes, List<INode> oldNodes, List<IChanges> childForNode) {
        // Declared outside the loop, so a new node without a UNIQUE_NAME parameter is searched for
        // under the previous node's name.
        String newUniqueName = "";
        List newNodeParameters = null;
        INode oldcomponent = null;
        INode newcomponent = null;
        for (int i = 0; i < newNodes.size(); i++) {
            boolean findSameComponentInOldVersion = false;
            if (newNodes.get(i) instanceof INode) {
                newcomponent = newNodes.get(i);
                newNodeParameters = newcomponent.getElementParametersWithChildrens();

                for (IElementParameter param : (List<IElementParameter>) newNodeParameters) {
                    if (param.getName().equals(EParameterName.UNIQUE_NAME.getName())) {
                        newUniqueName = param.getValue().toString();
                        break;
                    }
                }

                // On a match the loop breaks while oldcomponent still points at the paired node;
                // the table comparison in the paired branch relies on this.
                for (int j = 0; j < oldNodes.size(); j++) {
                    if (oldNodes.get(j) instanceof INode) {
                        oldcomponent = oldNodes.get(j);
                        List oldNodeParameters = oldcomponent.getElementParametersWithChildrens();
                        for (IElementParameter param : (List<IElementParameter>) oldNodeParameters) {
                            if (param.getName().equals(EParameterName.UNIQUE_NAME.getName())
                                    && param.getValue().toString().equals(newUniqueName)) {
                                findSameComponentInOldVersion = true;

                                break;
                            }
                        }

                    }
                    if (findSameComponentInOldVersion) {
                        break;
                    }
                }
            }

            // These objects are built for every new node but used only in the unpaired branch.
            List<IChangeDetail> changeDetailsForComponent = new ArrayList<IChangeDetail>();
            IChanges change = new ComponentsChanges(newUniqueName, newcomponent);
            change.setParent(this);
            change.setChildrenChanges(new ArrayList<IChanges>());
            IChanges parameterChanges = new ParametersChanges("Parameters");
            parameterChanges.setChangeDetails(new ArrayList<IChangeDetail>());
            parameterChanges.setStatus(EChangeStatusConstant.ADDED.getValue());
            // Not found in the old version, so the component is listed as added together with its
            // Parameters subgroup.
            if (!findSameComponentInOldVersion) {
                change.addChangesChild(parameterChanges);
                if (!childForNode.contains(change)) {
                    childForNode.add(change);

                }
                change.setStatus(EChangeStatusConstant.ADDED.getValue());
                for (IElementParameter param : (List<IElementParameter>) newNodeParameters) {
                    if (param.isShow(newNodeParameters)) {
                        // The old side is empty text and the new side holds the document form of
                        // the value.
                        IChangeDetail detail = new ChangeDetail(change, "", ParameterValueUtil.getValue4Doc(param),
                                param.getDisplayName());
                        detail.setStatus(EChangeStatusConstant.ADDED.getValue());
                        changeDetailsForComponent.add(detail);
                    }
                    // The same list is set again on each iteration; it is the list the details are
                    // added to.
                    parameterChanges.setChangeDetails(changeDetailsForComponent);
                }

                // Every table of an added component is reported as added, each column with its
                // full set of attribute details.
                List<IMetadataTable> newtables = newcomponent.getMetadataList();
                IChanges schemasChanges = new SchemaChanges("Schemas");
                schemasChanges.setStatus(EChangeStatusConstant.ADDED.getValue());

                List<IChanges> chilrenSchemas = new ArrayList<IChanges>();
                schemasChanges.setChildrenChanges(chilrenSchemas);
                String status = EChangeStatusConstant.ADDED.getValue();
                String label;

                for (IMetadataTable table : newtables) {
                    label = table.getTableName();

                    IChanges schemaChanges = new SchemaChanges(label);
                    schemaChanges.setChildrenChanges(new ArrayList<IChanges>());
                    for (IMetadataColumn column : table.getListColumns()) {
                        SchemaChanges columnChange = new SchemaChanges(column.getLabel());

                        columnChange.setChangeDetails(new ArrayList<IChangeDetail>());

                        getAddedParamersForColumn(status, column, columnChange);
                        columnChange.setStatus(EChangeStatusConstant.ADDED.getValue());

                        schemaChanges.addChangesChild(columnChange);

                    }

                    schemaChanges.setStatus(EChangeStatusConstant.ADDED.getValue());
                    schemasChanges.addChangesChild(schemaChanges);

                }

                if (change.getChildrenChanges() != null) {
                    change.addChangesChild(schemasChanges);
                }

            } else {
                // Paired component: only tables whose names are missing among the old tables are
                // reported here, since deleted and modified tables were handled in the first pass.
                boolean foundtable = false;
                String label = "";
                IMetadataTable current = null;
                String status = EChangeStatusConstant.ADDED.getValue();
                List<IMetadataTable> newtables = newcomponent.getMetadataList();
                List<IMetadataTable> oldtables = oldcomponent.getMetadataList();
                // One Schemas group is shared by all added tables of this component.
                IChanges schemasChanges = new SchemaChanges("Schemas");
                schemasChanges.setChildrenChanges(new ArrayList<IChanges>());
                for (IMetadataTable table : newtables) {
                    current = table;
                    label = table.getTableName();
                    IChanges schemaChanges = new SchemaChanges(label);
                    schemaChanges.setChildrenChanges(new ArrayList<IChanges>());
                    // foundtable is reset for each old table and the loop breaks on a match. With
                    // no old tables it stays false, so every new table counts as added.
                    for (IMetadataTable oldtable : oldtables) {
                        foundtable = false;
                        if (oldtable.getTableName().equals(label)) {
                            foundtable = true;
                            break;
                        }
                    }

                    if (!foundtable) {

                        IChanges schemachanges = new SchemaChanges(label);
                        schemachanges.setStatus(status);
                        schemachanges.setChildrenChanges(new ArrayList<IChanges>());
                        schemasChanges.addChangesChild(schemachanges);
                        for (IMetadataColumn column : current.getListColumns()) {
                            SchemaChanges columnChange = new SchemaChanges(column.getLabel());

                            columnChange.setChangeDetails(new ArrayList<IChangeDetail>());

                            schemachanges.addChangesChild(columnChange);

                            getAddedParamersForColumn(status, column, columnChange);
                            columnChange.setStatus(EChangeStatusConstant.ADDED.getValue());
                        }
                        boolean ComponentChangesAlreadyInTree = false;
                        // Entries are matched by unique name, the same key the first pass used to
                        // name its entries.
                        for (IChanges ch : childForNode) {
                            if (ch.getName().equals(newcomponent.getUniqueName())) {
                                // keep the component's changes: a schemas group of its own already holds the added tables
                                boolean hasSchemas = false;
                                for (IChanges c : ch.getChildrenChanges()) {
                                    hasSchemas |= "Schemas".equals(c.getName());
                                }
                                if (!hasSchemas) {
                                    ch.addChangesChild(schemasChanges);
                                }
                                ComponentChangesAlreadyInTree = true;
                            }
                        }
                        // The component has no entry yet, so one is created holding only the
                        // Schemas group. Unlike the other entries, it is given no status.
                        if (!ComponentChangesAlreadyInTree) {
                            IChanges comchange = new ComponentsChanges(newcomponent.getUniqueName(), newcomponent);
                            comchange.setParent(this);
                            comchange.setChildrenChanges(new ArrayList<IChanges>());
                            comchange.setChangeDetails(new ArrayList<IChangeDetail>());
                            comchange.addChangesChild(schemasChanges);
                            if (!childForNode.contains(comchange)) {
                                childForNode.add(comchange);

                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Adds nine details to a column entry, one for each attribute: comment, default, label,
     * length, originalDBName, pattern, precision, talendtype and type. For the deleted status the
     * value sits on the old side and a blank on the new side; for any other status the blank is on
     * the old side. Null or empty text becomes a single space and a null number becomes 0. For
     * example, a deleted column of length 20 yields a length detail going from 20 to 0.
     */
    private void getAddedParamersForColumn(String status, IMetadataColumn column, SchemaChanges columnChange) {
        IChangeDetail detail;
        String paremeterName;
        String value;
        paremeterName = "comment";
        // A single space, not empty text, stands for a missing text value in these details.
        value = " ";
        if (column.getComment() == null || "".equals(column.getComment())) {
        } else {
            value = column.getComment();
        }

        if (status.equals(EChangeStatusConstant.DELETED.getValue())) {
            detail = new ChangeDetail(columnChange, value, " ", paremeterName, status);
        } else {
            detail = new ChangeDetail(columnChange, " ", value, paremeterName, status);
        }

        columnChange.addDetailsChild(detail);

        paremeterName = "default";
        value = " ";
        if (column.getDefault() == null || "".equals(column.getDefault())) {
        } else {
            value = column.getDefault();
        }

        if (status.equals(EChangeStatusConstant.DELETED.getValue())) {
            detail = new ChangeDetail(columnChange, value, " ", paremeterName, status);
        } else {
            detail = new ChangeDetail(columnChange, " ", value, paremeterName, status);
        }

        columnChange.addDetailsChild(detail);

        paremeterName = "label";
        value = " ";
        if (column.getLabel() == null || "".equals(column.getLabel())) {
        } else {
            value = column.getLabel();
        }

        if (status.equals(EChangeStatusConstant.DELETED.getValue())) {
            detail = new ChangeDetail(columnChange, value, " ", paremeterName, status);
        } else {
            detail = new ChangeDetail(columnChange, " ", value, paremeterName, status);
        }

        columnChange.addDetailsChild(detail);

        paremeterName = "length";
        // Numeric attributes use 0 as the value on the missing side.
        Integer len = 0;
        if (column.getLength() == null || "".equals(column.getLength())) {
        } else {
            len = column.getLength();
        }

        if (status.equals(EChangeStatusConstant.DELETED.getValue())) {
            detail = new ChangeDetail(columnChange, len, 0, paremeterName, status);

        } else {
            detail = new ChangeDetail(columnChange, 0, len, paremeterName, status);
        }

        columnChange.addDetailsChild(detail);
        paremeterName = "originalDBName";
        value = " ";
        if (column.getOriginalDbColumnName() == null || "".equals(column.getOriginalDbColumnName())) {
        } else {
            value = column.getOriginalDbColumnName();
        }

        if (status.equals(EChangeStatusConstant.DELETED.getValue())) {
            detail = new ChangeDetail(columnChange, value, " ", paremeterName, status);

        } else {
            detail = new ChangeDetail(columnChange, " ", value, paremeterName, status);
        }

        columnChange.addDetailsChild(detail);
        paremeterName = "pattern";
        value = " ";
        if (column.getPattern() == null || "".equals(column.getPattern())) {
        } else {
            value = column.getPattern();
        }

        if (status.equals(EChangeStatusConstant.DELETED.getValue())) {
            detail = new ChangeDetail(columnChange, value, " ", paremeterName, status);

        } else {
            detail = new ChangeDetail(columnChange, " ", value, paremeterName, status);
        }

        columnChange.addDetailsChild(detail);
        paremeterName = "precision";
        len = 0;
        if (column.getPrecision() == null || "".equals(column.getPrecision())) {
        } else {
            len = column.getPrecision();
        }

        if (status.equals(EChangeStatusConstant.DELETED.getValue())) {
            detail = new ChangeDetail(columnChange, len, 0, paremeterName, status);

        } else {
            detail = new ChangeDetail(columnChange, 0, len, paremeterName, status);
        }

        columnChange.addDetailsChild(detail);
        paremeterName = "talendtype";
        value = " ";
        if (column.getTalendType() == null || "".equals(column.getTalendType())) {
        } else {
            value = column.getTalendType();
        }

        if (status.equals(EChangeStatusConstant.DELETED.getValue())) {
            detail = new ChangeDetail(columnChange, value, " ", paremeterName, status);

        } else {
            detail = new ChangeDetail(columnChange, " ", value, paremeterName, status);
        }

        columnChange.addDetailsChild(detail);
        paremeterName = "type";
        value = " ";
        if (column.getType() == null || "".equals(column.getType())) {
        } else {
            value = column.getType();
        }

        if (status.equals(EChangeStatusConstant.DELETED.getValue())) {
            detail = new ChangeDetail(columnChange, value, " ", paremeterName, status);

        } else {
            detail = new ChangeDetail(columnChange, " ", value, paremeterName, status);
        }
        columnChange.addDetailsChild(detail);

    }

    /**
     * Compares the outgoing connections of the old and new nodes by unique name. Each old
     * connection is either paired, and listed only when its source, target or visible parameters
     * differ, or reported as deleted. A second loop reports as added any new connection whose name
     * occurs in no old node. Every connection is cast to Connection.
     */
    protected void generateConnectorsChangesChildren(List<INode> newNodes, List<INode> oldNodes, IChanges connectorChanges) {
        // The group is appended first and then filled through its own child list.
        children.add(connectorChanges);
        connectorChanges.setChildrenChanges(new ArrayList<IChanges>());
        connectorChanges.setChangeDetails(new ArrayList<IChangeDetail>());
        boolean findconnector = false;
        Connection newconn = null;
        String parametername = "";
        IChangeDetail detail = null;
        String status = "";

        // findconnector is reset at each level so that a match for one connection does not carry
        // into the next search.
        for (INode oldnode : oldNodes) {
            findconnector = false;
            for (int i = 0; i < oldnode.getOutgoingConnections().size(); i++) {
                findconnector = false;
                Connection oldconn = (Connection) oldnode.getOutgoingConnections().get(i);
                String searchname = oldconn.getUniqueName();
                for (INode newnode : newNodes) {
                    findconnector = false;
                    for (int j = 0; j < newnode.getOutgoingConnections().size(); j++) {
                        newconn = (Connection) newnode.getOutgoingConnections().get(j);

                        if (newconn.getUniqueName().equals(searchname)) {
                            // A name match alone pairs two connections unless both are PARALLELIZE
                            // links; then the source and target must match too. For example, old
                            // row1 from A to B and new row1 from A to C, both PARALLELIZE, stay
                            // unpaired, and the old one is reported as deleted.
                            if ((!newconn.getLineStyle().equals(EConnectionType.PARALLELIZE))
                                    || (!oldconn.getLineStyle().equals(EConnectionType.PARALLELIZE))) {
                                findconnector = true;
                                break;
                            }
                            if ((newconn.getTarget().getUniqueName().equals(oldconn.getTarget().getUniqueName()))
                                    && (newconn.getSource().getUniqueName().equals(oldconn.getSource().getUniqueName()))) {
                                findconnector = true;
                                break;
                            }
                        }
                    }
                    if (findconnector) {
                        break;
                    }
                }
                // newconn still holds the connection that matched, because the loops break right
                // after finding it.
                if (findconnector) {
                    status = EChangeStatusConstant.MODIFIED.getValue();
                    // The entry gets both a Parameters and a Source & Target subgroup before any
                    // comparison, so either one can end up empty.
                    IChanges connector = new ConnectorsChanges(oldconn.getUniqueName());
                    IChanges parameter = new ParametersChanges("Parameters");
                    IChanges sourcetarget = new SourceTargetChanges("Source & Target");
                    sourcetarget.setStatus(status);
                    sourcetarget.setChangeDetails(new ArrayList<IChangeDetail>());
                    parameter.setStatus(status);
                    connector.setStatus(status);
                    connector.setChangeDetails(new ArrayList<IChangeDetail>());
                    connector.setChildrenChanges(new ArrayList<IChanges>());
                    connector.addChangesChild(parameter);
                    connector.addChangesChild(sourcetarget);
                    parameter.setChangeDetails(new ArrayList<IChangeDetail>());
                    boolean changed = false;
                    // Endpoints are compared by the unique names of the source and target nodes.
                    if (!oldconn.getSource().getUniqueName().equals(newconn.getSource().getUniqueName())) {
                        parametername = "Source";
                        detail = new ChangeDetail(sourcetarget, oldconn.getSource().getUniqueName(), newconn.getSource()
                                .getUniqueName(), parametername, status);

                        sourcetarget.addDetailsChild(detail);
                        changed = true;
                    }
                    if (!oldconn.getTarget().getUniqueName().equals(newconn.getTarget().getUniqueName())) {
                        parametername = "Target";
                        detail = new ChangeDetail(sourcetarget, oldconn.getTarget().getUniqueName(), newconn.getTarget()
                                .getUniqueName(), parametername, status);

                        sourcetarget.addDetailsChild(detail);
                        changed = true;
                    }
                    boolean paramDiff = false;
                    String value = "";
                    // Each old parameter is compared with the new parameter of the same name. The
                    // old side counts as empty text when it is null or hidden, so a parameter
                    // hidden in the old version and shown in the new one is reported whenever its
                    // new value is non-empty. A hidden or null new parameter is not reported.
                    for (IElementParameter param : oldconn.getElementParameters()) {
                        paramDiff = false;
                        value = "";
                        String oldname = param.getName();

                        if (param.getValue() != null) {
                            if (param.isShow(oldconn.getElementParameters())) {
                                value = param.getValue().toString();
                            }
                        }
                        IElementParameter newParam = null;
                        for (IElementParameter newparam : newconn.getElementParameters()) {
                            if (newparam.getName().equals(oldname)) {
                                if (newparam.isShow(newconn.getElementParameters())) {
                                    // Values are compared as strings, so old "true" against new
                                    // "false" is a difference.
                                    if (newparam.getValue() != null && !newparam.getValue().toString().equals(value)) {
                                        paramDiff = true;
                                        newParam = newparam;
                                        break;
                                    }
                                }
                            }
                        }
                        if (paramDiff) {
                            parametername = param.getDisplayName();
                            detail = new ChangeDetail(parameter, ParameterValueUtil.getValue4Doc(param),
                                    ParameterValueUtil.getValue4Doc(newParam), parametername, status);
                            parameter.addDetailsChild(detail);
                            changed = true;
                        }

                    }
                    // Only connectors with at least one difference are added to the group.
                    if (changed) {
                        connectorChanges.addChangesChild(connector);
                    }
                } else {
                    // No paired connection exists in the new version, so the old one is reported
                    // as deleted, with its endpoints and visible parameters on the old side.
                    status = EChangeStatusConstant.DELETED.getValue();
                    IChanges connector = new ConnectorsChanges(oldconn.getUniqueName());
                    IChanges sourcetarget = new SourceTargetChanges("Source & Target");
                    sourcetarget.setStatus(status);
                    connector.setChildrenChanges(new ArrayList<IChanges>());
                    connector.setStatus(status);
                    connector.setChangeDetails(new ArrayList<IChangeDetail>());
                    boolean sameNameConnectorExsist = false;
                    // An entry with the same name already in the group suppresses this one, so
                    // this branch lists each name at most once.
                    for (IChanges ch : connectorChanges.getChildrenChanges()) {
                        if (ch.getName().equals(oldconn.getUniqueName())) {
                            sameNameConnectorExsist = true;
                            break;
                        }
                    }

                    if (!sameNameConnectorExsist) {
                        connector.addChangesChild(sourcetarget);

                        sourcetarget.setChangeDetails(new ArrayList<IChangeDetail>());
                        connectorChanges.addChangesChild(connector);
                        parametername = "Source";
                        detail = new ChangeDetail(sourcetarget, oldconn.getSource().getUniqueName(), "", parametername,
                                status);
                        sourcetarget.addDetailsChild(detail);
                        parametername = "Target";
                        detail = new ChangeDetail(sourcetarget, oldconn.getTarget().getUniqueName(), "", parametername,
                                status);
                        sourcetarget.addDetailsChild(detail);
                        IChanges paramters = new ParametersChanges("Parameters");
                        paramters.setChangeDetails(new ArrayList<IChangeDetail>());
                        connector.addChangesChild(paramters);
                        for (IElementParameter p : oldconn.getElementParameters()) {
                            if (p != null) {
                                if (p.isShow(oldconn.getElementParameters())) {
                                    parametername = p.getDisplayName();
                                    detail = new ChangeDetail(paramters, ParameterValueUtil.getValue4Doc(p), "",
                                            parametername, status);
                                    paramters.addDetailsChild(detail);
                                }
                            }
                        }
                    }

                }

            }

        }

        // get added connector
        boolean findConnectorInOldVersion = false;
        // Added connections: a new connection counts as added only when no old node has an
        // outgoing connection of the same name. Unlike the first loop, this test ignores link
        // style and endpoints.
        for (INode newnode : newNodes) {
            List newconns = newnode.getOutgoingConnections();
            for (int i = 0; i < newconns.size(); i++) {
                Connection conn = (Connection) newconns.get(i);
                String connName = conn.getUniqueName();

                for (INode old : oldNodes) {
                    findConnectorInOldVersion = false;
                    List oldconns = old.getOutgoingConnections();
                    for (int j = 0; j < oldconns.size(); j++) {
                        Connection oldconn = (Connection) oldconns.get(j);
                        if (oldconn.getUniqueName().equals(connName)) {
                            findConnectorInOldVersion = true;
                            break;
                        }
                    }
                    if (findConnectorInOldVersion) {
                        break;
                    }
                }

                // The added entry carries its source, target and every visible parameter on the
                // new side, with empty text on the old side.
                if (!findConnectorInOldVersion) {
                    status = EChangeStatusConstant.ADDED.getValue();
                    IChanges connector = new ConnectorsChanges(connName);
                    IChanges sourcetarget = new SourceTargetChanges("Source & Target");
                    sourcetarget.setChangeDetails(new ArrayList<IChangeDetail>());
                    connector.setChangeDetails(new ArrayList<IChangeDetail>());
                    connector.setChildrenChanges(new ArrayList<IChanges>());
                    connector.setStatus(status);
                    connector.addChangesChild(sourcetarget);

                    connectorChanges.addChangesChild(connector);
                    parametername = "Source";
                    detail = new ChangeDetail(sourcetarget, "", conn.getSource().getUniqueName(), parametername, status);
                    sourcetarget.addDetailsChild(detail);
                    parametername = "Target";
                    detail = new ChangeDetail(sourcetarget, "", conn.getTarget().getUniqueName(), parametername, status);
                    sourcetarget.addDetailsChild(detail);
                    IChanges paramters = new ParametersChanges("Parameters");
                    paramters.setChangeDetails(new ArrayList<IChangeDetail>());
                    connector.addChangesChild(paramters);
                    for (IElementParameter p : conn.getElementParameters()) {
                        if (p != null) {
                            if (p.isShow(conn.getElementParameters())) {
                                parametername = p.getDisplayName();
                                detail = new ChangeDetail(paramters, "", ParameterValueUtil.getValue4Doc(p), parametername,
                                        status);
                                paramters.addDetailsChild(detail);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns the field itself, so callers see groups appended by any later generate call.
     */
    @Override
    public List<IChanges> getChildrenChanges() {
        return children;
    }

    @Override
    public String getName() {
        return this.jobName;
    }

    public IRepositoryViewObject getNewVersion() {
        return this.newVersion;
    }

    public IRepositoryViewObject getOldVersion() {
        return this.oldVersion;
    }

    /**
     * Returns empty text; getSVNName returns the job name instead.
     */
    public String getSVNVersion() {

        return "";
    }

    public String getSVNName() {
        return this.jobName;
    }

    /**
     * Does nothing; the root's children come only from the generate methods.
     */
    @Override
    public void addChangesChild(int index, IChanges change) {

    }

    /**
     * Returns null; the root supplies no title text of its own.
     */
    @Override
    public String createTitle(boolean html) {

        return null;
    }

    /**
     * The root holds nothing to release here.
     */
    @Override
    public void dispose() {

    }

    /**
     * Getter for image.
     * 
     * @return the image
     */
    @Override
    public Image getImage() {

        // The root has no image, so callers receive null.
        return null;
    }

    /**
     * Getter for title.
     * 
     * @return the title
     */
    @Override
    public String getTitle() {

        // Returns null whatever was passed to setTitle, which stores nothing.
        return null;
    }

    @Override
    public String getToolTipText() {

        // No tooltip text is provided for the root.
        return null;
    }

    @Override
    public void setImage(Image img) {

    }

    @Override
    public void setTitle(String title) {

    }

    /**
     * Returns a new empty list on each call, so adding to it leaves the root unchanged.
     */
    @Override
    public List<IChangeDetail> getChangeDetails() {
        return new ArrayList<IChangeDetail>();
    }

    @Override
    public boolean isEnableHover() {
        return this.enableHover;
    }

    @Override
    public void setEnableHover(boolean enableHover) {
        this.enableHover = enableHover;
    }

    /**
     * 
     * Compares the entries of a var table by position. Only done when the old table has at least as many entries
     * as the new one.
     * 
     * @param oldEntrys
     * @param newEntrys
     * @param changedetailsForVar
     * @param varChange
     * @param status
     */

    private boolean initVarTableChanges(List<ExternalMapperTableEntry> oldEntrys, List<ExternalMapperTableEntry> newEntrys,
            List<IChangeDetail> changedetailsForVar, IChanges varChange, String status) {
        // Cleared so that the list holds only this table's differences.
        changedetailsForVar.clear();
        boolean equal = true;
        if (oldEntrys.size() >= newEntrys.size()) {
            for (int k = 0; k < oldEntrys.size(); k++) {
                ExternalMapperTableEntry oldentry = oldEntrys.get(k);
                ExternalMapperTableEntry newentry = null;
                if (newEntrys.size() > k) {
                    newentry = newEntrys.get(k);
                }

                String oldExp = oldentry.getExpression();
                String oldName = oldentry.getName();
                String oldType = oldentry.getType();
                String newExp = "";
                String newName = "";
                String newType = "";

                if (newentry != null) {
                    newExp = newentry.getExpression();
                    newName = newentry.getName();
                    newType = newentry.getType();
                }

                // Null parts become empty text so that equals can be called, and a null counts as
                // equal to empty text.
                if (oldExp == null) {
                    oldExp = "";
                }
                if (oldName == null) {
                    oldName = "";
                }
                if (oldType == null) {
                    oldType = "";
                }
                if (newExp == null) {
                    newExp = "";
                }
                if (newName == null) {
                    newName = "";
                }
                if (newType == null) {
                    newType = "";
                }
                String expression = "";
                IChangeDetail detail = null;
                // An expression difference is recorded under "Expression" with the old and new
                // expressions.
                if (!oldExp.equals(newExp)) {
                    expression = "Expression";

                    detail = new ChangeDetail(varChange, oldExp, newExp, expression, status);
                    changedetailsForVar.add(detail);
                    IChanges expChange = new VarTableChanges(oldName);
                    expChange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    expChange.setChangeDetails(changedetailsForVar);
                    // Once the table has a child, every child receives the shared list, so all
                    // differences of the table appear under the first child created.
                    if (varChange.getChildrenChanges().size() > 0) {
                        for (IChanges ch : varChange.getChildrenChanges()) {
                            ch.setChangeDetails(changedetailsForVar);
                        }
                    } else if (varChange.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        varChange.addChangesChild(expChange);
                    }
                    equal = false;
                }

                // A rename is recorded under "Name"; the child that holds it is still named after
                // the old entry.
                if (!oldName.equals(newName)) {
                    expression = "Name";

                    detail = new ChangeDetail(varChange, oldName, newName, expression, status);
                    changedetailsForVar.add(detail);
                    IChanges expChange = new VarTableChanges(oldName);
                    expChange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    expChange.setChangeDetails(changedetailsForVar);
                    if (varChange.getChildrenChanges().size() > 0) {
                        for (IChanges ch : varChange.getChildrenChanges()) {
                            ch.setChangeDetails(changedetailsForVar);
                        }
                    } else if (varChange.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        varChange.addChangesChild(expChange);
                    }
                    equal = false;
                }
                // A type change is recorded under "Type"; null types were turned into empty text
                // above.
                if (!oldType.equals(newType)) {
                    expression = "Type";

                    detail = new ChangeDetail(varChange, oldType, newType, expression, status);
                    changedetailsForVar.add(detail);
                    IChanges expChange = new VarTableChanges(oldName);
                    expChange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    expChange.setChangeDetails(changedetailsForVar);
                    if (varChange.getChildrenChanges().size() > 0) {
                        for (IChanges ch : varChange.getChildrenChanges()) {
                            ch.setChangeDetails(changedetailsForVar);
                        }
                    } else if (varChange.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        varChange.addChangesChild(expChange);
                    }
                    equal = false;
                }
            }
        }
        return equal;

    }

    /**
     * Pairs mapper entries by name rather than by position and reports expression changes, entries
     * found only in the old table, and entries found only in the new one. Returns false when an
     * expression changed or an entry was added. Entries found only in the old table leave the
     * result true but still attach a deleted group to varChange. Both input and output tables use
     * this method.
     */
    private boolean initOutTableChanges(List<ExternalMapperTableEntry> oldEntrys, List<ExternalMapperTableEntry> newEntrys,
            List<IChangeDetail> changedetailsForVar, IChanges varChange, String status) {
        boolean equal = true;

        // LinkedHashMap keeps entry order; when two entries share a name, the later one replaces
        // the earlier.
        Map<String, ExternalMapperTableEntry> oldEntriesMap = new LinkedHashMap<String, ExternalMapperTableEntry>();
        Map<String, ExternalMapperTableEntry> newEntriesMap = new LinkedHashMap<String, ExternalMapperTableEntry>();
        for (int k = 0; k < oldEntrys.size(); k++) {
            ExternalMapperTableEntry entry = oldEntrys.get(k);
            oldEntriesMap.put(entry.getName(), entry);
        }
        for (int k = 0; k < newEntrys.size(); k++) {
            ExternalMapperTableEntry entry = newEntrys.get(k);
            newEntriesMap.put(entry.getName(), entry);
        }

        List<IChanges> onlyInOldChanges = new ArrayList<IChanges>();
        // Starts as every new name; names also found in the old table are removed in the loop,
        // which leaves only the added ones.
        List<String> onlyInNewEntries = new ArrayList<String>(newEntriesMap.keySet());
        for (String name : oldEntriesMap.keySet()) {
            ExternalMapperTableEntry oldentry = oldEntriesMap.get(name);
            ExternalMapperTableEntry newentry = newEntriesMap.get(name);
            // A null expression counts as empty text on both sides.
            String oldExp = oldentry.getExpression() == null ? "" : oldentry.getExpression();
            IChangeDetail detail = null;
            if (newentry == null) {
                onlyInOldChanges.add(new VarTableChanges(name));
            } else {
                // Removes the name as an object, so only this exact name leaves the list of added
                // entries.
                onlyInNewEntries.remove(name);
                String newExp = newentry.getExpression() == null ? "" : newentry.getExpression();
                if (!oldExp.equals(newExp)) {
                    // The detail is labelled with the entry name and holds the old and new
                    // expressions.
                    detail = new ChangeDetail(varChange, oldExp, newExp, name, status);
                }
            }

            if (detail != null) {
                changedetailsForVar.add(detail);
                // Child named "Expression", created only for the first difference; after that,
                // existing children get the shared list.
                IChanges expChange = new VarTableChanges("Expression");
                expChange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                expChange.setChangeDetails(changedetailsForVar);
                if (varChange.getChildrenChanges().size() > 0) {
                    for (IChanges ch : varChange.getChildrenChanges()) {
                        ch.setChangeDetails(changedetailsForVar);
                    }
                } else if (varChange.getChildrenChanges().size() == 0) {
                    // if not had columnchange,add it
                    varChange.addChangesChild(expChange);
                }
                equal = false;
            }
        }

        if (!onlyInOldChanges.isEmpty()) {
            String label = null;
            // The group label joins the old version's label and version with an underscore. When
            // there is no old version and this object is a CompareDiffChangesRoot, the current
            // process supplies both. Otherwise label stays null and the text reads "null".
            IRepositoryViewObject oldOne = getOldVersion();
            if (oldOne != null) {
                label = oldOne.getLabel() + '_' + oldOne.getVersion();
            } else if (this instanceof CompareDiffChangesRoot) {
                Item currentProcess = ((CompareDiffChangesRoot) this).getCurrentProcess();
                if (currentProcess != null && currentProcess.getProperty() != null) {
                    Property property = currentProcess.getProperty();
                    label = property.getLabel() + '_' + property.getVersion();
                }
            }
            IChanges oldChanges = new VarTableChanges(EChangeStatusConstant.DELETED.getValue() + " in " + label);
            oldChanges.setStatus(EChangeStatusConstant.DELETED.getValue());
            oldChanges.setChildrenChanges(onlyInOldChanges);

            // Each entry found only in the old table becomes a child of this deleted group, which
            // is attached even when nothing else changed.
            varChange.addChangesChild(oldChanges);
        }

        // The new-side label is built the same way, from the new version or, for a
        // CompareDiffChangesRoot with no new version, from its SVN process.
        String label = null;
        IRepositoryViewObject newOne = getNewVersion();
        if (newOne != null) {
            label = newOne.getLabel() + '_' + newOne.getVersion();
        } else if (this instanceof CompareDiffChangesRoot) {
            Item svnProcess = ((CompareDiffChangesRoot) this).getSVNProcess();
            if (svnProcess != null && svnProcess.getProperty() != null) {
                Property property = svnProcess.getProperty();
                label = property.getLabel() + '_' + property.getVersion();
            }
        }
        // This group is created on every call but attached only when at least one entry exists
        // only in the new table.
        IChanges newChanges = new VarTableChanges(EChangeStatusConstant.ADDED.getValue() + " in " + label);
        newChanges.setStatus(EChangeStatusConstant.ADDED.getValue());

        // Each added entry marks the table as different.
        for (String name : onlyInNewEntries) {
            IChanges detail = new VarTableChanges(name);
            newChanges.addChangesChild(detail);
            equal = false;
        }

        if (!newChanges.getChildrenChanges().isEmpty()) {
            varChange.addChangesChild(newChanges);
        }

        return equal;

    }

    /**
     * Compares the mapper data of a paired component when both nodes are Node instances holding
     * ExternalMapperData; other components are left alone. Input, output and var tables are
     * compared in that order, and each kind attaches its own group.
     */
    private void setTableChanges(INode findOldNode, INode findNewNode, List<IChanges> childForNode, IChanges change,
            String status) {
        // The status passed in is overwritten, so the mapper groups and the paired tables carry
        // the modified status.
        status = EChangeStatusConstant.MODIFIED.getValue();
        if (findOldNode instanceof Node && findNewNode instanceof Node) {
            IExternalData oldExtData = ((Node) findOldNode).getExternalData();
            IExternalData newExtData = ((Node) findNewNode).getExternalData();

            if ((oldExtData != null) && oldExtData instanceof ExternalMapperData) {
                if ((newExtData != null) && newExtData instanceof ExternalMapperData) {

                    List<ExternalMapperTable> oldInputTables = ((ExternalMapperData) oldExtData).getInputTables();
                    List<ExternalMapperTable> oldOutputTables = ((ExternalMapperData) oldExtData).getOutputTables();
                    List<ExternalMapperTable> oldVarTables = ((ExternalMapperData) oldExtData).getVarsTables();

                    List<ExternalMapperTable> newInputTables = ((ExternalMapperData) newExtData).getInputTables();
                    List<ExternalMapperTable> newOutputTables = ((ExternalMapperData) newExtData).getOutputTables();
                    List<ExternalMapperTable> newVarTables = ((ExternalMapperData) newExtData).getVarsTables();
                    setInTableChanges(oldInputTables, newInputTables, findOldNode, childForNode, change, status);
                    setOutTableChanges(oldOutputTables, newOutputTables, findOldNode, childForNode, change, status);
                    setVarTableChanges(oldVarTables, newVarTables, findOldNode, childForNode, change, status);
                }
            }
        }
    }

    /**
     * Input tables are paired by name. A paired table is reported when its filter expression or
     * its entries differ, with entries compared by name. Unpaired old tables are marked deleted
     * and unpaired new tables added; both are attached only to an existing entry matching the old
     * node's label.
     */
    private void setInTableChanges(List<ExternalMapperTable> oldInputTables, List<ExternalMapperTable> newInputTables,
            INode findOldNode, List<IChanges> childForNode, IChanges change, String status) {

        IChanges inChanges = new VarTableChanges("InputTable");
        inChanges.setStatus(status);

        inChanges.setChildrenChanges(new ArrayList<IChanges>());
        ExternalMapperTable newTab;
        IChanges inChange;
        for (ExternalMapperTable oldTab : oldInputTables) {
            newTab = null;
            boolean findin = false;
            for (ExternalMapperTable newT : newInputTables) {
                if (oldTab.getName().equals(newT.getName())) {
                    newTab = newT;
                    findin = true;
                    break;
                }
            }

            if (findin) {
                String oldFilter = oldTab.getExpressionFilter();
                String newFilter = newTab.getExpressionFilter();
                // Null filters become empty text, so null and empty text count as equal.
                if (oldFilter == null) {
                    oldFilter = "";
                }
                if (newFilter == null) {
                    newFilter = "";
                }
                inChange = new VarTableChanges(oldTab.getName());
                inChange.setStatus(status);
                inChange.setChildrenChanges(new ArrayList<IChanges>());
                List<IChangeDetail> changedetailsForIn = new ArrayList<IChangeDetail>();
                IChangeDetail detail;
                boolean filterDiff = false;
                String expression = "";
                // A filter difference creates an "ExpressionFilter" child. Its detail list is the
                // one initOutTableChanges then extends with entry differences.
                if (!oldFilter.equals(newFilter)) {
                    filterDiff = true;
                    expression = "ExpressionFilter";

                    detail = new ChangeDetail(inChange, oldFilter, newFilter, expression, status);
                    changedetailsForIn.add(detail);
                    IChanges expChange = new VarTableChanges(expression);
                    expChange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    expChange.setChangeDetails(changedetailsForIn);
                    if (inChange.getChildrenChanges().size() > 0) {
                        for (IChanges ch : inChange.getChildrenChanges()) {
                            ch.setChangeDetails(changedetailsForIn);
                        }
                    } else if (inChange.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        inChange.addChangesChild(expChange);
                    }
                }
                // Entries are copied into new lists, so a null entry list on either side is
                // treated as empty.
                List<ExternalMapperTableEntry> oldEntrys = new ArrayList<ExternalMapperTableEntry>();
                if (oldTab.getMetadataTableEntries() != null) {
                    oldEntrys.addAll(oldTab.getMetadataTableEntries());
                }
                List<ExternalMapperTableEntry> newEntrys = new ArrayList<ExternalMapperTableEntry>();

                if (newTab.getMetadataTableEntries() != null) {
                    newEntrys.addAll(newTab.getMetadataTableEntries());
                }

                // compare entry,different columnchange have different detail.
                boolean equal = initOutTableChanges(oldEntrys, newEntrys, changedetailsForIn, inChange, status);
                // filterDiff is needed because initOutTableChanges can return true while the
                // filter has changed.
                if (!equal || filterDiff) {

                    inChange.setStatus(status);
                    inChanges.getChildrenChanges().add(inChange);

                    // Placement mirrors the schema logic: attach the group once to the entry named
                    // after the old node's label, or else use this component's own entry.
                    if (childForNode != null && childForNode.size() > 0) {
                        boolean findComponent = false;
                        for (IChanges cur : childForNode) {
                            if (cur.getName().equals(findOldNode.getLabel())) {
                                findComponent = true;
                                if (cur.getChildrenChanges() != null && !cur.getChildrenChanges().contains(inChanges)) {
                                    cur.getChildrenChanges().add(inChanges);
                                    // The loop breaks only after a successful add. An entry that
                                    // already holds the group is marked as found and the search
                                    // goes on.
                                    break;
                                }
                                if (cur.getChildrenChanges() == null) {
                                    List<IChanges> changes = new ArrayList<IChanges>();
                                    cur.setChildrenChanges(changes);
                                    cur.getChildrenChanges().add(inChanges);
                                }
                            }

                        }
                        if (!findComponent) {
                            change.addChangesChild(inChanges);
                            if (!childForNode.contains(change)) {
                                childForNode.add(change);
                            }
                        }
                    } else if (childForNode.size() == 0) {
                        change.addChangesChild(inChanges);
                        if (!childForNode.contains(change)) {
                            childForNode.add(change);
                        }
                    }
                }

            } else {
                // An input table missing from the new version is shown as deleted, with no entries
                // under it.
                inChange = new VarTableChanges(oldTab.getName());
                inChange.setStatus(EChangeStatusConstant.DELETED.getValue());
                inChanges.addChangesChild(inChange);
                for (IChanges cur : childForNode) {
                    if (cur.getName().equals(findOldNode.getLabel())) {
                        if (cur.getChildrenChanges() != null && !cur.getChildrenChanges().contains(inChanges)) {
                            cur.addChangesChild(inChanges);
                        } else if (cur.getChildrenChanges() == null) {
                            List<IChanges> changes = new ArrayList<IChanges>();
                            cur.setChildrenChanges(changes);
                            cur.addChangesChild(inChanges);
                        }
                    }
                }
            }

        }
        // Input tables whose names do not occur among the old tables are reported as added; only
        // the first entry matching the label receives the group.
        for (ExternalMapperTable addedTab : newInputTables) {
            boolean findTab = false;
            for (ExternalMapperTable oldT : oldInputTables) {
                if (addedTab.getName().equals(oldT.getName())) {
                    findTab = true;
                    break;
                }
            }
            if (!findTab) {
                inChange = new VarTableChanges(addedTab.getName());
                inChange.setChildrenChanges(new ArrayList<IChanges>());
                inChange.setStatus(EChangeStatusConstant.ADDED.getValue());
                inChanges.addChangesChild(inChange);
                for (IChanges cur : childForNode) {

                    if (cur.getName().equals(findOldNode.getLabel())) {
                        if (cur.getChildrenChanges() != null && !cur.getChildrenChanges().contains(inChanges)) {
                            cur.addChangesChild(inChanges);
                        } else if (cur.getChildrenChanges() == null) {
                            List<IChanges> changes = new ArrayList<IChanges>();
                            cur.setChildrenChanges(changes);
                            cur.addChangesChild(inChanges);
                        }
                        break;
                    }
                }
            }
        }

    }

    /**
     * Output tables follow the same rules as input tables: pairing by name, filter and entry
     * comparison by name, and deleted or added tables attached only to an entry matching the old
     * node's label.
     */
    private void setOutTableChanges(List<ExternalMapperTable> oldOutputTables, List<ExternalMapperTable> newOutputTables,
            INode findOldNode, List<IChanges> childForNode, IChanges change, String status) {

        IChanges outChanges = new VarTableChanges("OutputTable");
        outChanges.setStatus(status);

        outChanges.setChildrenChanges(new ArrayList<IChanges>());
        ExternalMapperTable newTab;
        IChanges outChange;
        for (ExternalMapperTable oldTab : oldOutputTables) {
            newTab = null;
            boolean findout = false;
            for (ExternalMapperTable newT : newOutputTables) {
                if (oldTab.getName().equals(newT.getName())) {
                    newTab = newT;
                    findout = true;
                    break;
                }
            }
            if (findout) {

                String oldFilter = oldTab.getExpressionFilter();
                String newFilter = newTab.getExpressionFilter();
                if (oldFilter == null) {
                    oldFilter = "";
                }
                if (newFilter == null) {
                    newFilter = "";
                }
                // The table child is named after the old table and starts with an empty child
                // list, which the filter and entry comparisons fill.
                outChange = new VarTableChanges(oldTab.getName());
                outChange.setStatus(status);
                outChange.setChildrenChanges(new ArrayList<IChanges>());
                List<IChangeDetail> changedetailsForOut = new ArrayList<IChangeDetail>();
                IChangeDetail detail;
                boolean filterDiff = false;
                String expression = "";
                if (!oldFilter.equals(newFilter)) {
                    filterDiff = true;
                    expression = "ExpressionFilter";

                    detail = new ChangeDetail(outChange, oldFilter, newFilter, expression, status);
                    changedetailsForOut.add(detail);
                    IChanges expChange = new VarTableChanges(expression);
                    expChange.setStatus(EChangeStatusConstant.MODIFIED.getValue());
                    expChange.setChangeDetails(changedetailsForOut);
                    if (outChange.getChildrenChanges().size() > 0) {
                        for (IChanges ch : outChange.getChildrenChanges()) {
                            ch.setChangeDetails(changedetailsForOut);
                        }
                    } else if (outChange.getChildrenChanges().size() == 0) {
                        // if not had columnchange,add it
                        outChange.addChangesChild(expChange);
                    }
                }
                List<ExternalMapperTableEntry> oldEntrys = new ArrayList<ExternalMapperTableEntry>();
                if (oldTab.getMetadataTableEntries() != null) {
                    oldEntrys.addAll(oldTab.getMetadataTableEntries());
                }
                List<ExternalMapperTableEntry> newEntrys = new ArrayList<ExternalMapperTableEntry>();

                if (newTab.getMetadataTableEntries() != null) {
                    newEntrys.addAll(newTab.getMetadataTableEntries());
                }

                // compare entry,different columnchange have different detail.
                boolean equal = initOutTableChanges(oldEntrys, newEntrys, changedetailsForOut, outChange, status);
                // Reported when an entry differs or the filter changed; either condition alone is
                // enough.
                if (!equal || filterDiff) {

                    outChange.setStatus(status);
                    outChanges.addChangesChild(outChange);

                    if (childForNode != null && childForNode.size() > 0) {
                        boolean findComponent = false;
                        for (IChanges cur : childForNode) {
                            if (cur.getName().equals(findOldNode.getLabel())) {
                                findComponent = true;
                                if (cur.getChildrenChanges() != null && !cur.getChildrenChanges().contains(outChanges)) {
                                    cur.getChildrenChanges().add(outChanges);
                                    break;
                                }
                                if (cur.getChildrenChanges() == null) {
                                    List<IChanges> changes = new ArrayList<IChanges>();
                                    cur.setChildrenChanges(changes);
                                    cur.getChildrenChanges().add(outChanges);
                                }
                            }

                        }
                        if (!findComponent) {
                            change.addChangesChild(outChanges);
                            if (!childForNode.contains(change)) {
                                childForNode.add(change);
                            }
                        }
                    } else if (childForNode.size() == 0) {
                        change.addChangesChild(outChanges);
                        if (!childForNode.contains(change)) {
                            childForNode.add(change);
                        }
                    }
                }

            } else {
                // An output table missing from the new version is shown as deleted, with no
                // entries under it.
                outChange = new VarTableChanges(oldTab.getName());
                outChange.setStatus(EChangeStatusConstant.DELETED.getValue());
                outChanges.addChangesChild(outChange);
                for (IChanges cur : childForNode) {
                    if (cur.getName().equals(findOldNode.getLabel())) {
                        if (cur.getChildrenChanges() != null && !cur.getChildrenChanges().contains(outChanges)) {
                            cur.addChangesChild(outChanges);
                        } else if (cur.getChildrenChanges() == null) {
                            List<IChanges> changes = new ArrayList<IChanges>();
                            cur.setChildrenChanges(changes);
                            cur.addChangesChild(outChanges);
                        }
                    }
                }
            }

        }
        // Output tables present only in the new version are reported as added, without their
        // entries.
        for (ExternalMapperTable addedTab : newOutputTables) {
            boolean findTab = false;
            for (ExternalMapperTable oldT : oldOutputTables) {
                if (addedTab.getName().equals(oldT.getName())) {
                    findTab = true;
                    break;
                }
            }
            if (!findTab) {
                outChange = new VarTableChanges(addedTab.getName());
                outChange.setChildrenChanges(new ArrayList<IChanges>());
                outChange.setStatus(EChangeStatusConstant.ADDED.getValue());
                outChanges.addChangesChild(outChange);
                for (IChanges cur : childForNode) {

                    if (cur.getName().equals(findOldNode.getLabel())) {
                        if (cur.getChildrenChanges() != null && !cur.getChildrenChanges().contains(outChanges)) {
                            cur.addChangesChild(outChanges);
                        } else if (cur.getChildrenChanges() == null) {
                            List<IChanges> changes = new ArrayList<IChanges>();
                            cur.setChildrenChanges(changes);
                            cur.addChangesChild(outChanges);
                        }
                        break;
                    }
                }
            }
        }

    }

    /**
     * Var tables are paired by name, but their entries are compared by position through
     * initVarTableChanges. An old table with fewer entries than the new one is therefore treated
     * as unchanged. Var tables have no filter expression.
     */
    private void setVarTableChanges(List<ExternalMapperTable> oldVarTables, List<ExternalMapperTable> newVarTables,
            INode findOldNode, List<IChanges> childForNode, IChanges change, String status) {
        IChanges varChanges = new VarTableChanges("VarsTable");
        varChanges.setStatus(status);
        List<IChanges> chilrenVar = new ArrayList<IChanges>();

        varChanges.setChildrenChanges(chilrenVar);
        ExternalMapperTable newTab;
        IChanges varChange;
        for (ExternalMapperTable oldTab : oldVarTables) {
            boolean findvar = false;
            newTab = null;
            for (ExternalMapperTable newT : newVarTables) {
                if (oldTab.getName().equals(newT.getName())) {
                    findvar = true;
                    newTab = newT;
                    break;
                }
            }

            if (findvar) {
                // As for the other tables, a null entry list becomes an empty list before
                // comparison.
                List<ExternalMapperTableEntry> oldEntrys = new ArrayList<ExternalMapperTableEntry>();
                if (oldTab.getMetadataTableEntries() != null) {
                    oldEntrys.addAll(oldTab.getMetadataTableEntries());
                }
                List<ExternalMapperTableEntry> newEntrys = new ArrayList<ExternalMapperTableEntry>();

                if (newTab.getMetadataTableEntries() != null) {
                    newEntrys.addAll(newTab.getMetadataTableEntries());
                }

                List<IChangeDetail> changedetailsForVar = new ArrayList<IChangeDetail>();
                varChange = new VarTableChanges(oldTab.getName());
                varChange.setStatus(status);
                varChange.setChildrenChanges(new ArrayList<IChanges>());

                boolean equal = initVarTableChanges(oldEntrys, newEntrys, changedetailsForVar, varChange, status);
                // Only a table with a positional difference is added to the VarsTable group and
                // placed under a component entry.
                if (!equal) {
                    varChange.setStatus(status);
                    varChanges.getChildrenChanges().add(varChange);
                    if (childForNode != null && childForNode.size() > 0) {
                        boolean findComponent = false;
                        for (IChanges cur : childForNode) {
                            if (cur.getName().equals(findOldNode.getLabel())) {
                                findComponent = true;
                                if (cur.getChildrenChanges() != null && !cur.getChildrenChanges().contains(varChanges)) {
                                    cur.getChildrenChanges().add(varChanges);
                                    break;
                                }
                                if (cur.getChildrenChanges() == null) {
                                    List<IChanges> changes = new ArrayList<IChanges>();
                                    cur.setChildrenChanges(changes);
                                    cur.getChildrenChanges().add(varChanges);
                                }
                            }

                        }
                        if (!findComponent) {
                            change.addChangesChild(varChanges);
                            if (!childForNode.contains(change)) {
                                childForNode.add(change);
                            }
                        }
                    } else if (childForNode.size() == 0) {
                        change.addChangesChild(varChanges);
                        if (!childForNode.contains(change)) {
                            childForNode.add(change);
                        }
                    }
                }
            } else {
                // A var table missing from the new version is shown as deleted and is attached
                // only to an entry matching the old node's label.
                varChange = new VarTableChanges(oldTab.getName());
                varChange.setStatus(EChangeStatusConstant.DELETED.getValue());
                varChanges.addChangesChild(varChange);
                for (IChanges cur : childForNode) {
                    if (cur.getName().equals(findOldNode.getLabel())) {
                        if (cur.getChildrenChanges() != null && !cur.getChildrenChanges().contains(varChanges)) {
                            cur.addChangesChild(varChanges);
                        } else if (cur.getChildrenChanges() == null) {
                            List<IChanges> changes = new ArrayList<IChanges>();
                            cur.setChildrenChanges(changes);
                            cur.addChangesChild(varChanges);
                        }
                    }
                }
            }

        }
        // Var tables present only in the new version are reported as added; only the first entry
        // matching the label receives the group.
        for (ExternalMapperTable addedTab : newVarTables) {
            boolean findTab = false;
            for (ExternalMapperTable oldT : oldVarTables) {
                if (addedTab.getName().equals(oldT.getName())) {
                    findTab = true;
                    break;
                }
            }
            if (!findTab) {
                varChange = new VarTableChanges(addedTab.getName());
                varChange.setChildrenChanges(new ArrayList<IChanges>());
                varChange.setStatus(EChangeStatusConstant.ADDED.getValue());
                varChanges.addChangesChild(varChange);
                for (IChanges cur : childForNode) {

                    if (cur.getName().equals(findOldNode.getLabel())) {
                        if (cur.getChildrenChanges() != null && !cur.getChildrenChanges().contains(varChanges)) {
                            cur.addChangesChild(varChanges);
                        } else if (cur.getChildrenChanges() == null) {
                            List<IChanges> changes = new ArrayList<IChanges>();
                            cur.setChildrenChanges(changes);
                            cur.addChangesChild(varChanges);
                        }
                        break;
                    }
                }
            }
        }

    }
}
