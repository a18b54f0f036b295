// Stand-in base of the Studio's metadata model packages (EMF): a package of classes, each a CWM model element with
// its name, without their other features.
package org.talend.model.emf;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import orgomg.cwm.objectmodel.core.CorePackage;

public abstract class ModelPackage extends EPackageImpl {

    /** A package whose classes are CWM model elements, named. */
    protected ModelPackage(String name, String nsPrefix, String nsURI, String... classes) {
        this(CorePackage.eINSTANCE.getModelElement(), name, nsPrefix, nsURI, classes);
    }

    protected ModelPackage(EClass supertype, String name, String nsPrefix, String nsURI, String... classes) {
        setName(name);
        setNsPrefix(nsPrefix);
        setNsURI(nsURI);
        for (String className : classes) {
            EClass eClass = EcoreFactory.eINSTANCE.createEClass();
            eClass.setName(className);
            if (supertype != null) {
                eClass.getESuperTypes().add(supertype);
            }
            getEClassifiers().add(eClass);
        }
        EPackage.Registry.INSTANCE.put(nsURI, this);
    }

    protected EClass eClass(String name) {
        return (EClass) getEClassifier(name);
    }
}
