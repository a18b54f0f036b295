// Stand-in for the Studio's error log: errors go to standard error.
package org.talend.commons.exception;

public class ExceptionHandler {

    public static void process(Throwable e) {
        System.err.print("ERROR ");
        e.printStackTrace();
    }
}
