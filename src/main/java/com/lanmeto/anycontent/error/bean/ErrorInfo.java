/*
 * Concrete error holder that ErrorAndExceptionManager creates and returns from its parsing
 * methods.
 */
package com.lanmeto.anycontent.error.bean;

/**
 * Adds nothing to BaseErrorInfo; it exists so callers have a concrete type to create.
 */
public class ErrorInfo extends BaseErrorInfo {
}
