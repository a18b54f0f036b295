// Stand-in for the Studio's error log of its screens: the same as the commons error log.
package org.talend.commons.ui.runtime.exception;

public class ExceptionHandler {

    public static void process(Throwable e) {
        org.talend.commons.exception.ExceptionHandler.process(e);
    }
}
