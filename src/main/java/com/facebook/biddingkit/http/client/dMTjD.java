package com.facebook.biddingkit.http.client;

/** An HTTP response: status, body and headers. */
public class dMTjD {
    private final int status;
    private final String body;
    private final String headers;

    public dMTjD(int status, String body, String headers) {
        this.status = status;
        this.body = body;
        this.headers = headers;
    }

    /** The status code. */
    public int vnJxy() {
        return status;
    }

    /** The body. */
    public String msvey() {
        return body;
    }

    /** The headers, for the log. */
    public String GtyQM() {
        return headers;
    }
}
