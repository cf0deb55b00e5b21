// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a failed request (HTTP status >= 300 with its body, or an I/O error with code 0).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;
    private final String errorJSON;

    public HttpException(int exceptionCode, String errorJSON, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
        this.errorJSON = errorJSON;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
        this.errorJSON = null;
    }

    /** The HTTP status, or 0 when no response came. */
    public int getExceptionCode() {
        return exceptionCode;
    }

    /** The body of the error response, or null when no response came. */
    public String getErrorJSON() {
        return errorJSON;
    }
}
