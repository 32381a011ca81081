// Stand-in for the PubMatic OpenWrap SDK (not the real SDK): only the members this project calls (readable and obfuscated names both appear in the project).
package com.pubmatic.sdk.common;

/** Obfuscated name of the OpenWrap error: vnJxy() is the code, GtyQM() the message. */
public class vnJxy {
    private final int code;
    private final String message;

    public vnJxy(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int vnJxy() {
        return code;
    }

    public String GtyQM() {
        return message;
    }

    @Override
    public String toString() {
        return "POBError{code=" + code + ", message='" + message + "'}";
    }
}
