// Stand-in for the Studio's branding service: the product's names, branding and licence text file.
package org.talend.core.ui.branding;

import java.io.File;

public interface IBrandingService {

    String getFullProductName();

    String getShortProductName();

    IBrandingConfiguration getBrandingConfiguration();

    File getLicenseFile();
}
