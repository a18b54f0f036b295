// Stand-in for the Studio's Maven resolver, reset after an update.
package org.talend.core.nexus;

public class TalendMavenResolver {

    public static Object getMavenResolver() {
        return null;
    }
}
