// Stand-in for the Studio's installer of component kit archives (.car), which the stand-in host doesn't have: a patch
// folder's car/ is listed, nothing is installed.
package org.talend.updates.runtime.utils;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;

public class TaCoKitCarUtils {

    public static void installCars(File carFolder, IProgressMonitor monitor) {
        String[] cars = carFolder.list();
        if (cars != null && cars.length > 0) {
            System.err.println("WARN component kit archives not installed: " + String.join(", ", cars));
        }
    }
}
