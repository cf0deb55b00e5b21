/*
 * Checked exception, so callers must catch or declare it; the two-argument constructor keeps the
 * underlying failure as its cause.
 */
package com.anycontent.any_exception;

/**
 * The app's checked exception for a failed encryption step (thrown by RSAEncrypt).
 */
public class AnyShareException extends Exception {

    public AnyShareException(String message) {
        super(message);
    }

    public AnyShareException(String message, Throwable cause) {
        super(message, cause);
    }
}
