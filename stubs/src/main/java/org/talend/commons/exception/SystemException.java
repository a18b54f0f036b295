// Stand-in for the Studio's system failure.
package org.talend.commons.exception;

public class SystemException extends Exception {

    public SystemException(String message) {
        super(message);
    }
}
