// Stand-in for the Studio's metadata model package RelationalPackage (see ModelPackage).
package org.talend.cwm.relational;

import org.eclipse.emf.ecore.EClass;
import org.talend.model.emf.ModelPackage;

public class RelationalPackage extends ModelPackage {

    public static final RelationalPackage eINSTANCE = new RelationalPackage();

    private RelationalPackage() {
        super("relational", "relational", "http://www.talend.org/cwm/resource/relational/2010", "TdTable", "TdColumn", "TdExpression");
    }

    public EClass getTdTable() {
        return eClass("TdTable");
    }

    public EClass getTdColumn() {
        return eClass("TdColumn");
    }

    public EClass getTdExpression() {
        return eClass("TdExpression");
    }
}
