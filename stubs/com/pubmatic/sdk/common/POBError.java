// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls.
package com.pubmatic.sdk.common;

/** The OpenWrap error: a code and a message. */
public class POBError {
    private final int code;
    private final String message;

    public POBError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "POBError{code=" + code + ", message='" + message + "'}";
    }
}
