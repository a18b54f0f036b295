/*
 * Supplies the resources to export from a given array, the HTML document generator, and whether
 * generation is needed.
 */
package org.talend.core.tis.showchanges.doc;

import java.util.List;

public interface IResultScriptManager {

    public List<ResultFileResource> getExportResources(ResultFileResource[] exportResources);

    public IResultDocGenerator getDocGenerator();

    public boolean isNeedGenerate();
}
