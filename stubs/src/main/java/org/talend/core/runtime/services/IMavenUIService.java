// Stand-in for the Studio's Maven settings service, which the stand-in host doesn't register.
package org.talend.core.runtime.services;

import java.util.Dictionary;

public interface IMavenUIService {

    Dictionary<String, String> getTalendMavenSetting();
}
