/*
 * Builds a JSON token holding an MD5 hash of the license file and the installed patches, listed as
 * groupId:artifactId strings. A missing license file leaves out the md5 key, while a failure
 * reading it records a placeholder instead, so patch collection still runs.
 */
package org.talend.core.tis.collector;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.codec.digest.DigestUtils;
import org.talend.configurator.common.utils.Utils;
import org.talend.core.tis.updatesite.NexusUpdateSiteManager;
import org.talend.core.ui.token.AbstractTokenCollector;
import org.talend.core.updatesite.IUpdateSiteBean;

import us.monoid.json.JSONArray;
import us.monoid.json.JSONObject;

public class EnterpriseTokenCollector extends AbstractTokenCollector {

    @Override
    public JSONObject collect() throws Exception {
        JSONObject finalToken = new JSONObject();
        try {
            File file = Utils.getObjectFile();
            if (file != null) {// no license file
                try (FileInputStream in = new FileInputStream(Utils.getObjectFile())) {
                    // md5Hex reads the whole stream and returns 32 lowercase hex characters.
                    String md5 = DigestUtils.md5Hex(in);
                    finalToken.put("md5", md5);
                }
            }
        } catch (Exception e) {
            // keep collecting the rest of the token without a readable license
            finalToken.put("md5", "without license");
        }

        JSONArray installedPatches = new JSONArray();
        for (IUpdateSiteBean bean : NexusUpdateSiteManager.getInstance().getPatchesInstalled()) {
            // Each entry joins the group and artifact ids, so group org.example with artifact
            // patch1 gives org.example:patch1.
            installedPatches.put(bean.getGroupID() + ":" + bean.getArtifactID());
        }
        finalToken.put("patches", installedPatches);

        return finalToken;
    }
}
