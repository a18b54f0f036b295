// Stand-in for the Studio's licence files. No licence can be read here: there is no licence object file and none is
// stored; the CRC of a file or stream is computed.
package org.talend.configurator.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public class Utils {

    public static File getObjectFile() {
        return null;
    }

    public static File getDefaultObjectFile() {
        return null;
    }

    public static String getCRCCode(InputStream in) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(in.readAllBytes());
        return Long.toHexString(crc.getValue());
    }

    public static String getFileCRCCode(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return getCRCCode(in);
        }
    }

    public static void storeLicenseFile(File file, String licence) throws Exception {
        throw new Exception("Invalid license");
    }

    public static void storeLicenseAndUpdateConfig(String licence) throws IOException {
        throw new IOException("Invalid license");
    }
}
