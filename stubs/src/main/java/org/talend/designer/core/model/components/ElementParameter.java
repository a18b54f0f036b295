// Stand-in for the Studio's parameter of a job, component or connection, as an item file holds it.
package org.talend.designer.core.model.components;

import java.util.List;

import org.talend.core.model.process.EComponentCategory;
import org.talend.core.model.process.IElement;
import org.talend.core.model.process.IElementParameter;

public class ElementParameter implements IElementParameter {

    private final IElement element;

    private final String name;

    private final Object value;

    private final EComponentCategory category;

    public ElementParameter(IElement element, String name, Object value, EComponentCategory category) {
        this.element = element;
        this.name = name;
        this.value = value;
        this.category = category;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public EComponentCategory getCategory() {
        return category;
    }

    @Override
    public IElement getElement() {
        return element;
    }

    @Override
    public String getRepositoryValue() {
        return null;
    }

    /** An item file holds the parameters that are set, so each of them shows. */
    @Override
    public boolean isShow(List<? extends IElementParameter> listParam) {
        return true;
    }
}
