/*
 * Maven goal, bound by default to the package phase, that replaces a job's zip artifact with a
 * signed copy of it. execute first requires a license path and a session id no older than one day,
 * both from system properties. It skips projects without a job id or without a matching zip. It
 * then signs into a fresh sibling file through TalendZipSigner, using keys loaded by
 * KeyStoreManager, and moves that file over the original.
 */
package org.talend.signature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;
import org.talend.signature.keystore.KeyStoreManager;

// Signs the job's zip artifact and replaces the unsigned file with the signed one.
@Mojo(name = "sign", defaultPhase = LifecyclePhase.PACKAGE)
public class SignExecutor extends AbstractMojo {
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000; checkSessionId rejects request times
     * older than this.
     */
    private static final long MAX_THRESHOLD = 24 * 60 * 60 * 1000L;

    /**
     * Goes between the final job name and ".zip" to name the temporary signed file, e.g.
     * "myjob_sign_.zip".
     */
    String signingFileSuffix = "_sign_";

    @Parameter(defaultValue = "${session}", readonly = true)
    private MavenSession session;

    @Override
    public void execute() throws MojoExecutionException, MojoFailureException {
        // Read from the session's system properties, not from plugin parameters; only absence
        // fails here, an empty value passes.
        String licensePath = session.getSystemProperties().getProperty("license.path");
        if (licensePath == null)
            throw new MojoFailureException("The parameter license.path is required, " +
                    "but it is empty");

        // Runs before the project is inspected, so even non-job projects fail the build without a
        // valid session id.
        if (!checkSessionId())
            throw new MojoFailureException("Check session id failed.");

        getLog().info("Start to sign the job artifact");
        MavenProject project = session.getCurrentProject();


        String jobId = project.getProperties().getProperty("talend.job.id");
        if (jobId == null) {
            getLog().info("Skipping non-job artifact to sign");
            return;
        }

        // Locate artifact
        String targetFolder = project.getBuild().getDirectory();

        String finalJobName = project.getProperties().getProperty("talend.job.finalName");
        // An exact "<finalName>.zip" wins; otherwise any zip whose name starts with the final name
        // is used.
        File artifactFile = findArtifactFile(targetFolder, finalJobName);
        if (artifactFile == null || !artifactFile.exists()) {
            getLog().info("Skipping non-zip artifact to sign");
            return;
        }
        // Always a name that does not exist yet, so signing never overwrites another file.
        File signingFile = getAvailableFile(artifactFile.getParentFile(), finalJobName);
        getLog().info(String.format("Start to sign artifact, the source file is %s and target file is %s",
                artifactFile.getName(), signingFile.getName()));
        KeyStoreManager keyStoreManager = null;
        try {
            // The cause is dropped, so only the failure message reaches the build log.
            keyStoreManager = new KeyStoreManager(licensePath);
        } catch (Exception e1) {
            throw new MojoFailureException("Load key store failed.");
        }
        TalendZipSigner signer = new TalendZipSigner(keyStoreManager);
        try {
            signer.sign(artifactFile, signingFile);
            // Signing into a separate file first leaves the original untouched if sign throws;
            // after a successful move the signed file no longer exists, so the cleanup below skips
            // it.
            replaceUnsignedFile(artifactFile, signingFile);
        } catch (Exception e) {
            getLog().error(e);
            throw new MojoExecutionException("Sign artifact failed", e);
        } finally {
            // kept when the artifact is gone: the move may have removed it before failing
            if (signingFile.exists() && artifactFile.exists())
                signingFile.delete();
        }
    }

    private File findArtifactFile(String targetFolder, String finalJobName) {
        String artifactName = finalJobName + ".zip";
        File artifactFile = new File(targetFolder, artifactName);
        if (artifactFile.exists()) {
            return artifactFile;
        }
        File folderFile = new File(targetFolder);
        if (folderFile.exists()) {
            // The prefix match is case-sensitive but the extension check is not, so
            // "myjob-1.0.ZIP" matches "myjob"; the first match in listing order is taken.
            for (File tempFile : folderFile.listFiles()) {
                if (!tempFile.isDirectory() && tempFile.getName() != null && tempFile.getName().startsWith(finalJobName) &&
                        tempFile.getName().toLowerCase().endsWith(".zip")) {
                    return tempFile;
                }
            }
        }
        return null;
    }

    private void replaceUnsignedFile(File unsignedFile, File signedFile) throws IOException {
        // REPLACE_EXISTING is required because the unsigned artifact still exists at the target
        // path.
        Files.move(signedFile.toPath(), unsignedFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private File getAvailableFile(File folder, String finalJobName) {
        String signedFileName = finalJobName + signingFileSuffix + ".zip";
        File file = new File(folder, signedFileName);
        if (!file.exists())
            return file;
        // If "myjob_sign_.zip" exists, "myjob_sign_0.zip", "myjob_sign_1.zip" and so on are tried
        // until one is free.
        int num = 0;
        while (file.exists()) {
            signedFileName = finalJobName + signingFileSuffix + (num++) + ".zip";
            file = new File(folder, signedFileName);
        }
        return file;
    }

    private boolean checkSessionId() {
        String sessionId = session.getSystemProperties().getProperty("session.id");
        boolean checkResult = checkSessionId(sessionId);
        if (!checkResult) {
            // A missing id is logged as an empty string.
            getLog().error("Check session id failed, the session id is:" + (sessionId == null ? "" : sessionId));
        }
        return checkResult;
    }

    // The decoded session id is a 6-character prefix followed by the request time in milliseconds.
    public static boolean checkSessionId(String sessionId) {
        if (sessionId != null) {
            String decodeValue = new String(Base64.getDecoder().decode(sessionId.getBytes(StandardCharsets.UTF_8)));
            try {
                if (decodeValue.length() <= 6) {
                    return false;
                }
                // The first six characters are ignored, e.g. a decoded "ABCDEF5000" gives a
                // request time of 5000 ms.
                long requestTime = Long.parseLong(decodeValue.substring(6, decodeValue.length()));

                // The comparison is strict, so an id exactly 86,400,000 ms old is still accepted.
                if (System.currentTimeMillis() - requestTime > MAX_THRESHOLD) {
                    return false;
                } else {
                    return true;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }
}
