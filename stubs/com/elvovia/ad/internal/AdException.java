// Stand-in for a Five (LINE Ads) SDK class that the first-commit com.elvovia.ad.internal files use but the tree lacks (not the real SDK).
package com.elvovia.ad.internal;

public class AdException extends Exception {
    public final ErrorCode2 errorCode;
    public final String detail;

    public AdException(ErrorCode2 errorCode) {
        this(errorCode, null, null, null);
    }

    public AdException(ErrorCode2 errorCode, String message) {
        this(errorCode, message, null, null);
    }

    public AdException(ErrorCode2 errorCode, String message, Throwable cause, String detail) {
        super(message == null ? errorCode.name() : errorCode.name() + ": " + message, cause);
        this.errorCode = errorCode;
        this.detail = detail;
    }
}
