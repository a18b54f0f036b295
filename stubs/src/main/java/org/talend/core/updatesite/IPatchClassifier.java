// Stand-in for the Studio's reading of a patch's classifier.
package org.talend.core.updatesite;

public interface IPatchClassifier {

    String getDate();

    String getPatchID();
}
