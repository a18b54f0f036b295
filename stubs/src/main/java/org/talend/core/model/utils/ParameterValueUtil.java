// Stand-in for the Studio's parameter helper: the value of a parameter as the documentation shows it.
package org.talend.core.model.utils;

import org.talend.core.model.process.IElementParameter;

public class ParameterValueUtil {

    public static String getValue4Doc(IElementParameter param) {
        return param.getValue() == null ? "" : param.getValue().toString();
    }
}
