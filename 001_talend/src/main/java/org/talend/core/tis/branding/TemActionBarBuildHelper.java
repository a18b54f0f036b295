/*
 * Action bar helper whose post-open step only delegates, so it behaves like the Tdq helper.
 */
package org.talend.core.tis.branding;

public class TemActionBarBuildHelper extends TdqActionBarBuildHelper {
    
    public TemActionBarBuildHelper() {
        super();
    }

    @Override
    public void postWindowOpen() {
        super.postWindowOpen();
    }

}
