// Stand-in for the Studio's repository exception.
package org.talend.commons.exception;

public class PersistenceException extends Exception {

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }
}
