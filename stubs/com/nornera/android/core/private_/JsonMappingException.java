// Stand-in for the vendor ad SDK (com.nornera, not served here): a JSON field that can't be mapped.
package com.nornera.android.core.private_;

public class JsonMappingException extends RuntimeException {

    public JsonMappingException(String message) {
        super(message);
    }

    public JsonMappingException(String message, Throwable cause) {
        super(message, cause);
    }

    public JsonMappingException(Throwable cause) {
        super(cause);
    }
}
