/*
 * Standard HTTP status numbers, each matching the leading three digits of a group of codes in
 * HttpErrorCode, for example 403 for 403002.
 */
package com.lanmeto.anycontent.error.code;

public class HttpStatusCode {

    public static final int STATUS_CODE_OK = 200;
    public static final int STATUS_CODE_BAD_REQUEST = 400;
    public static final int STATUS_CODE_UNAUTHORIZED = 401;
    public static final int STATUS_CODE_FORBIDDEN = 403;
    public static final int STATUS_CODE_NOT_FOUND = 404;
    public static final int STATUS_CODE_METHOD_NOT_ALLOWED = 405;
    public static final int STATUS_CODE_INTERNAL_SERVERE_RROR = 500;
    public static final int STATUS_CODE_NOT_IMPLEMENTED = 501;
    public static final int STATUS_CODE_SERVICE_UNAVAILABLE = 503;

}
