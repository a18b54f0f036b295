/*
 * Holds the parts of a patch classifier string. The constructor only stores the string, and split
 * must be called before the getters return anything other than null.
 */
package org.talend.core.tis.updatesite;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.talend.core.updatesite.IPatchClassifier;

public class PatchClassifier implements IPatchClassifier {

    private String date;

    private String patchID;

    private String patchVersion;

    private String description;

    private String classifierString;

    public String getDate() {
        return date;
    }

    public String getPatchID() {
        return patchID;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public String getDescription() {
        return description;
    }

    public PatchClassifier(String classifier) {
        this.classifierString = classifier;
    }

    /**
     * Needs at least five underscore fields, otherwise every field stays null.
     * "7.3.1_20200101_P1_v2_fix_for_x" gives date "20200101", patchID "P1", patchVersion "v2" and
     * description "fix_for_x".
     */
    public void split() {
        // <studio version>_<YYYYMMDD>_<patch id>_<versionNumber>_<desc>
        if (getClassifierString() != null) {
            String[] contents = getClassifierString().split("_"); //$NON-NLS-1$
            if (contents != null && contents.length >= 5) {
                this.date = contents[1];
                this.patchID = contents[2];
                this.patchVersion = contents[3];
                // the description is all that follows the fourth separator, separators included
                this.description = getClassifierString().split("_", 5)[4]; //$NON-NLS-1$
            }
        }
    }

    public String getClassifierString() {
        return this.classifierString;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
