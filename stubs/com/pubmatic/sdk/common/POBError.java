// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls (readable and obfuscated names both appear in the project).
package com.pubmatic.sdk.common;

/** Readable name of the OpenWrap error; the stand-in emits only POBError instances. */
public class POBError extends vnJxy {
    public POBError(int code, String message) {
        super(code, message);
    }

    public int getErrorCode() {
        return vnJxy();
    }

    public String getErrorMessage() {
        return GtyQM();
    }
}
