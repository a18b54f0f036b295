// Stand-in for the Studio's logon: the stand-in host's connection is local, so no licence comes from a server.
package org.talend.repository.ui.login;

import org.talend.core.model.general.ConnectionBean;

public class LoginHelper {

    private static final LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public ConnectionBean getCurrentSelectedConnBean() {
        return new ConnectionBean(System.getProperty("user.name"), null);
    }

    public static boolean isRemotesConnection(ConnectionBean bean) {
        return bean.getUrl() != null;
    }

    public static String getAdminURL(ConnectionBean bean) {
        return bean.getUrl();
    }

    public String getLicenseMapKey(String url, String projectLabel, String userId) {
        return url + '|' + projectLabel + '|' + userId;
    }

    public String getLicense(String key) throws Exception {
        throw new Exception("Invalid license");
    }
}
