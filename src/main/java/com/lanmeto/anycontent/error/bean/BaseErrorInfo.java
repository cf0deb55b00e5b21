/*
 * Data holder for one parsed error, carrying a numeric code and a display message.
 */
package com.lanmeto.anycontent.error.bean;

/**
 * Base for ErrorInfo; both fields are public and set directly by ErrorAndExceptionManager.
 */
public abstract class BaseErrorInfo {

    /**
     * Stays 0 when no branch of the parsing code assigns it.
     */
    public int errorCode;

    public String errorMsg;

}
