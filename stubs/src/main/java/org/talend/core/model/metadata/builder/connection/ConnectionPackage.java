// Stand-in for the Studio's metadata model package ConnectionPackage (see ModelPackage).
package org.talend.core.model.metadata.builder.connection;

import org.eclipse.emf.ecore.EClass;
import org.talend.model.emf.ModelPackage;

public class ConnectionPackage extends ModelPackage {

    public static final ConnectionPackage eINSTANCE = new ConnectionPackage();

    private ConnectionPackage() {
        super("connection", "connection", "http://www.talend.org/metadata/connection/2010", "DatabaseConnection");
    }

    public EClass getDatabaseConnection() {
        return eClass("DatabaseConnection");
    }
}
