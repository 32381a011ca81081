package com.facebook.biddingkit.http.client;

/** An HTTP response: status, body and headers. */
public class HttpResponse {
    private final int status;
    private final String body;
    private final String headers;

    public HttpResponse(int status, String body, String headers) {
        this.status = status;
        this.body = body;
        this.headers = headers;
    }

    /** The status code. */
    public int getStatusCode() {
        return status;
    }

    /** The body. */
    public String getBody() {
        return body;
    }

    /** The headers, for the log. */
    public String getHeaders() {
        return headers;
    }
}
