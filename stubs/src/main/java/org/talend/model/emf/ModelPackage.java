// Stand-in base of the Studio's metadata model packages (EMF): a package of named classes, without their features.
package org.talend.model.emf;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public abstract class ModelPackage extends EPackageImpl {

    protected ModelPackage(String name, String nsPrefix, String nsURI, String... classes) {
        setName(name);
        setNsPrefix(nsPrefix);
        setNsURI(nsURI);
        for (String className : classes) {
            EClass eClass = EcoreFactory.eINSTANCE.createEClass();
            eClass.setName(className);
            getEClassifiers().add(eClass);
        }
        EPackage.Registry.INSTANCE.put(nsURI, this);
    }

    protected EClass eClass(String name) {
        return (EClass) getEClassifier(name);
    }
}
