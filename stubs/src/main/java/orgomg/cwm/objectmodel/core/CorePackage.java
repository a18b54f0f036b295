// Stand-in for the Studio's metadata model package CorePackage (see ModelPackage): the model element, named, that the
// other classes extend.
package orgomg.cwm.objectmodel.core;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.talend.model.emf.ModelPackage;

public class CorePackage extends ModelPackage {

    public static final CorePackage eINSTANCE = new CorePackage();

    /**
     * Unlike CWM's core package, only ModelElement and Expression exist here, and ModelElement
     * gets only name.
     */
    private CorePackage() {
        super((EClass) null, "core", "orgomg.cwm.objectmodel.core", "http:///orgomg/cwm/objectmodel/core.ecore", "ModelElement", "Expression");
        EAttribute name = EcoreFactory.eINSTANCE.createEAttribute();
        name.setName("name");
        name.setEType(EcorePackage.Literals.ESTRING);
        getModelElement().getEStructuralFeatures().add(name);
    }

    public EClass getModelElement() {
        return eClass("ModelElement");
    }

    public EClass getExpression() {
        return eClass("Expression");
    }
}
