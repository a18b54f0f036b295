// Stand-in for the Studio's process element: something with parameters.
package org.talend.core.model.process;

import java.util.List;

public interface IElement {

    List<? extends IElementParameter> getElementParameters();

    default IElementParameter getElementParameter(String name) {
        return getElementParameters().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }
}
