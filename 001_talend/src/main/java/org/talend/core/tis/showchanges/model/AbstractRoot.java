/*
 * A do-nothing implementation of IChanges whose getters return null and whose setters and add
 * methods discard their arguments. It is abstract and leaves out the remaining IChanges methods
 * (images, titles, hover, dispose and indexed insertion), so a concrete subclass must supply them.
 */
package org.talend.core.tis.showchanges.model;

import java.util.List;

import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.model.detail.IChangeDetail;

public abstract class AbstractRoot implements IChanges {

    @Override
    public List<IChangeDetail> getChangeDetails() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public List<IChanges> getChildrenChanges() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public IChanges getParent() {
        return null;
    }

    @Override
    public void setChangeDetails(List<IChangeDetail> changeDetails) {

    }

    @Override
    public void setChildrenChanges(List<IChanges> childrenChanges) {

    }

    @Override
    public void setParent(IChanges parent) {

    }

    @Override
    public String getStatus() {

        return null;
    }

    @Override
    public void setStatus(String status) {

    }

    @Override
    public void addChangesChild(IChanges change) {

    }

    @Override
    public void addDetailsChild(IChangeDetail detail) {

    }

}
