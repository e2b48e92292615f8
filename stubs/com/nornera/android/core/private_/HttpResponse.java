// Stand-in for the vendor ad SDK (com.nornera, not served here): the answer to a request.
package com.nornera.android.core.private_;

public class HttpResponse {

    public final int statusCode;
    public final byte[] body;

    public HttpResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
