// Stand-in for the Studio's collector of usage data sent with its token.
package org.talend.core.ui.token;

import us.monoid.json.JSONObject;

public abstract class AbstractTokenCollector {

    public abstract JSONObject collect() throws Exception;
}
