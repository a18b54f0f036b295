// Stand-in for the Studio's metadata model package CorePackage (see ModelPackage).
package orgomg.cwm.objectmodel.core;

import org.eclipse.emf.ecore.EClass;
import org.talend.model.emf.ModelPackage;

public class CorePackage extends ModelPackage {

    public static final CorePackage eINSTANCE = new CorePackage();

    private CorePackage() {
        super("core", "orgomg.cwm.objectmodel.core", "http:///orgomg/cwm/objectmodel/core.ecore", "Expression");
    }

    public EClass getExpression() {
        return eClass("Expression");
    }
}
