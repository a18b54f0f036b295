// Stand-in for the Studio's warning log: warnings go to standard error.
package org.talend.commons.exception;

public class CommonExceptionHandler {

    public static void warn(String message) {
        System.err.println("WARN " + message);
    }
}
