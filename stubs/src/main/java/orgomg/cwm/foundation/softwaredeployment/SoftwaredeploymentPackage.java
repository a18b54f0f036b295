// Stand-in for the Studio's metadata model package SoftwaredeploymentPackage (see ModelPackage).
package orgomg.cwm.foundation.softwaredeployment;

import org.eclipse.emf.ecore.EClass;
import org.talend.model.emf.ModelPackage;

public class SoftwaredeploymentPackage extends ModelPackage {

    public static final SoftwaredeploymentPackage eINSTANCE = new SoftwaredeploymentPackage();

    /**
     * Only DataProvider is defined here, unlike CWM's fuller software deployment package.
     */
    private SoftwaredeploymentPackage() {
        super("softwaredeployment", "orgomg.cwm.foundation.softwaredeployment", "http:///orgomg/cwm/foundation/softwaredeployment.ecore", "DataProvider");
    }

    public EClass getDataProvider() {
        return eClass("DataProvider");
    }
}
