// Stand-in for the Studio's service of the administration server.
package org.talend.core.service;

import org.talend.utils.json.JSONObject;

public interface IRemoteService {

    JSONObject getLicenseKey(String userName, String password, String adminUrl, String projectLabel) throws Exception;
}
