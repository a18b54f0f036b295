// Stand-in for the Studio's logon failure.
package org.talend.commons.exception;

public class LoginException extends Exception {

    public LoginException(String message) {
        super(message);
    }
}
