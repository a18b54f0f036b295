/*
 * Builds relative Maven-repository-layout paths as
 * groupId-with-slashes/artifactId/version/artifactId-version[-classifier].extension. All public
 * helpers end in buildResourceRepositoryPath. The task helpers fix the group to "flows" and pick a
 * features or blueprint XML, optionally with the "_spec2" suffix on the id. The artifact helpers
 * pass the caller's group through with no classifier and a zip or properties extension. The two
 * converters derive paths from a Maven URL and from an existing archive path.
 */
package org.talend.ipaas.model;

import java.net.URI;

public final class RepositoryResourceUtils {

    public static final String GROUP_TASK = "flows";

    public static final String GROUP_ARTIFACT_BASE = "actions";

    public static final String EXTENTION_XML = "xml";

    public static final String EXTENTION_ZIP = "zip";

    public static final String EXTENTION_PROPERTIES = "properties";

    public static final String CLASSIFIER_BLUEPRINT = "blueprint";

    public static final String CLASSIFIER_FEATURES = "features";

    public static final String NAME_TASK_SUFFIX = "_spec2";

    private static final char DOT = '.';

    private static final char HYPHEN = '-';

    private static final char PATH_SEP = '/';

    private static final String MAVEN_URL_SEP = "/";

    private RepositoryResourceUtils() {
    }

    /**
     * Only dots in groupId become slashes; dots in version stay, so ("org.example", "a", "1.0",
     * "features", "xml") gives "org/example/a/1.0/a-1.0-features.xml". A null groupId throws
     * NullPointerException on replace, while a null artifactId or version is written as the text
     * "null".
     */
    public static String buildResourceRepositoryPath(final String groupId, final String artifactId, final String version,
            final String classifier, final String extension) {
        final StringBuilder path = new StringBuilder()
                .append(groupId.replace(DOT, PATH_SEP))
                .append(PATH_SEP).append(artifactId).append(PATH_SEP)
                .append(version).append(PATH_SEP).append(artifactId).append(HYPHEN).append(version);

        // A null or empty classifier adds no hyphen, so the name ends "a-1.0.zip" rather than
        // "a-1.0-.zip".
        if ((null != classifier) && (!classifier.isEmpty())) {
            path.append(HYPHEN).append(classifier);
        }

        // The extension is always appended after a dot, so a null extension yields a name ending
        // ".null".
        path.append(DOT).append(extension);

        return path.toString();
    }

    public static String buildTaskFeatureRepositoryPath(final String taskId, final String taskVersion) {
        return buildResourceRepositoryPath(GROUP_TASK, taskId, taskVersion, CLASSIFIER_FEATURES, EXTENTION_XML);
    }

    public static String buildTaskBlueprintRepositoryPath(final String taskId, final String taskVersion) {
        return buildResourceRepositoryPath(GROUP_TASK, taskId, taskVersion, CLASSIFIER_BLUEPRINT, EXTENTION_XML);
    }

    /**
     * The suffix goes onto the artifact id before the call, so it appears in both the directory
     * and the file name: ("t", "1.0") gives "flows/t_spec2/1.0/t_spec2-1.0-features.xml".
     */
    public static String buildTaskFeatureSpec2RepositoryPath(final String taskId, final String taskVersion) {
        return buildResourceRepositoryPath(GROUP_TASK, taskId + NAME_TASK_SUFFIX, taskVersion, CLASSIFIER_FEATURES,
                EXTENTION_XML);
    }

    public static String buildTaskBlueprintSpec2RepositoryPath(final String taskId, final String taskVersion) {
        return buildResourceRepositoryPath(GROUP_TASK, taskId + NAME_TASK_SUFFIX, taskVersion, CLASSIFIER_BLUEPRINT,
                EXTENTION_XML);
    }

    public static String buildArtifactArchiveRepositoryPath(final String groupId, final String artifactId,
            final String artifactVersion) {
        final String artifactGroupId = groupId;
        return buildResourceRepositoryPath(artifactGroupId, artifactId, artifactVersion, null, EXTENTION_ZIP);
    }

    public static String buildArtifactPropertiesRepositoryPath(final String groupId, final String artifactId,
            final String artifactVersion) {
        final String artifactGroupId = groupId;
        return buildResourceRepositoryPath(artifactGroupId, artifactId, artifactVersion, null, EXTENTION_PROPERTIES);
    }

    /**
     * For an input such as "mvn:org.example/a/1.0", the part after the scheme splits into three
     * segments and yields "org/example/a/1.0/a-1.0.zip". Fewer than three segments throws
     * ArrayIndexOutOfBoundsException, and segments past the third are ignored. A malformed URI
     * makes URI.create throw IllegalArgumentException.
     */
    public static String convertArtifactMavenUrlToRepositoryPath(final String artifactMavenUrl) {
        // scheme-specific part is expected as groupId/artifactId/version
        final String[] parts = URI.create(artifactMavenUrl).getSchemeSpecificPart().split(MAVEN_URL_SEP);

        return buildArtifactArchiveRepositoryPath(parts[0], parts[1], parts[2]);
    }

    /**
     * Cuts at the last "zip" and appends "properties", keeping the dot: "a/1.0/a-1.0.zip" becomes
     * "a/1.0/a-1.0.properties". If "zip" does not occur, lastIndexOf returns -1 and substring
     * throws StringIndexOutOfBoundsException.
     */
    public static String convertArtifactArchiveToArtifactPropertiesRepositoryPaths(final String artifactPath) {
        return artifactPath.substring(0, artifactPath.lastIndexOf(EXTENTION_ZIP)) + EXTENTION_PROPERTIES;
    }

}
