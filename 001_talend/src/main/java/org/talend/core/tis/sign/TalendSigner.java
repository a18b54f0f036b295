/*
 * Signs a job zip in place. sginJob picks an unused sibling file name and has TalendZipSigner
 * write the signed copy there, using the KeyStoreManager built in the constructor. It then deletes
 * the original and renames the signed file to the original's name.
 */
package org.talend.core.tis.sign;

import java.io.File;
import java.io.IOException;

import org.talend.commons.model.TalendObject;
import org.talend.signature.TalendZipSigner;
import org.talend.signature.keystore.KeyStoreManager;

public class TalendSigner {

    private static final String signingFileSuffix = "_sign_";

    private KeyStoreManager keyStoreManager;

    public TalendSigner(String licensePath) throws Exception {
        keyStoreManager = new KeyStoreManager(licensePath);
    }

    public TalendSigner(TalendObject talendObject) throws Exception {
        keyStoreManager = new KeyStoreManager(talendObject);
    }

    public void sginJob(File targetFile) throws Exception {

        File signingFile = getAvailableFile(targetFile);

        TalendZipSigner signer = new TalendZipSigner(keyStoreManager);
        signer.sign(targetFile, signingFile);
        replaceUnsignedFile(targetFile, signingFile);
    }

    private void replaceUnsignedFile(File unsignedFile, File signedFile) throws IOException {
        // clean unsigned file
        if (unsignedFile.exists()) {
            unsignedFile.delete();
        }

        // A failed rename raises IOException, and by that point the original file has already been
        // deleted.
        if (!signedFile.renameTo(unsignedFile)) {
            throw new IOException("Can't rename the signed file " + signedFile + " to " + unsignedFile); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    private File getAvailableFile(File targetFile) {

        String folderPath = targetFile.getParent();
        String jobName = targetFile.getName();
        // The suffix is appended after the full file name, so job.zip becomes job.zip_sign_.zip.
        String signedFileName = jobName + signingFileSuffix + ".zip";
        File file = new File(folderPath, signedFileName);
        if (!file.exists()) {
            return file;
        }
        // check the next one

        int num = 0;
        // Numbering starts at 0 once the unnumbered name is taken: job.zip_sign_0.zip, then
        // job.zip_sign_1.zip, and so on until a free name is found.
        while (file.exists()) {
            signedFileName = jobName + signingFileSuffix + num++ + ".zip";
            file = new File(folderPath, signedFileName);
        }
        return file;
    }
}
