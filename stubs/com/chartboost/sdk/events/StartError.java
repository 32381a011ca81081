// Stand-in for the Chartboost SDK (not the real SDK): only the members this project calls.
package com.chartboost.sdk.events;

public class StartError {
    public enum Code {
        INTERNAL(0), NO_AD_FOUND(3), SESSION_NOT_STARTED(7), AD_NOT_READY(9);

        private final int errorCode;

        Code(int errorCode) { this.errorCode = errorCode; }

        public int getErrorCode() { return errorCode; }
    }

    private final Code code;
    private final Exception exception;

    public StartError(Code code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public Code getCode() { return code; }
    public Exception getException() { return exception; }

    @Override
    public String toString() { return "StartError{code=" + code + "}"; }
}
