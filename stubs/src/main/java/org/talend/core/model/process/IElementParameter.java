// Stand-in for the Studio's element parameter: name, value, label and category of one setting.
package org.talend.core.model.process;

import java.util.List;

public interface IElementParameter {

    String getName();

    Object getValue();

    String getDisplayName();

    EComponentCategory getCategory();

    IElement getElement();

    String getRepositoryValue();

    boolean isShow(List<? extends IElementParameter> listParam);
}
