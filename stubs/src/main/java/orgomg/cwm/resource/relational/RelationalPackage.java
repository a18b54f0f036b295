// Stand-in for the Studio's metadata model package RelationalPackage (see ModelPackage).
package orgomg.cwm.resource.relational;

import org.eclipse.emf.ecore.EClass;
import org.talend.model.emf.ModelPackage;

public class RelationalPackage extends ModelPackage {

    public static final RelationalPackage eINSTANCE = new RelationalPackage();

    /**
     * Only Table and Column are defined here, unlike CWM's fuller relational package.
     */
    private RelationalPackage() {
        super("relational", "orgomg.cwm.resource.relational", "http:///orgomg/cwm/resource/relational.ecore", "Table", "Column");
    }

    public EClass getTable() {
        return eClass("Table");
    }

    public EClass getColumn() {
        return eClass("Column");
    }
}
