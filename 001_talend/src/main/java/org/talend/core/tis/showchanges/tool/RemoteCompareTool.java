/*
 * Base for compare tools that apply only to remote projects.
 */
package org.talend.core.tis.showchanges.tool;

public abstract class RemoteCompareTool extends AbstractCompareTool {

    public RemoteCompareTool() {
        super();
    }

    @Override
    public boolean isValid() {
        return isRemoteProject();
    }

}
