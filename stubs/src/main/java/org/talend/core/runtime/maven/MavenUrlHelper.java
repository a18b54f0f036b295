// Stand-in for the Studio's Maven URLs: mvn:group/artifact/version/type[/classifier].
package org.talend.core.runtime.maven;

public class MavenUrlHelper {

    public static String generateMvnUrl(String groupId, String artifactId, String version, String type, String classifier) {
        String url = "mvn:" + groupId + '/' + artifactId + '/' + version + '/' + (type == null ? "jar" : type);
        return classifier == null ? url : url + '/' + classifier;
    }
}
