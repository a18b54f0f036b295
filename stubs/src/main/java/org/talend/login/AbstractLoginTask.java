// Stand-in for the Studio's task run at logon.
package org.talend.login;

import java.util.Date;

public abstract class AbstractLoginTask {

    public abstract Date getOrder();

    public boolean isCommandlineTask() {
        return false;
    }
}
