/*
 * Checked exception carrying only a message, for framework-level errors.
 */
package com.fenrilio.helper.app;

/**
 * 框架层的受检异常。
 */
public class AppException extends Exception {

    public AppException(String message) {
        super(message);
    }
}
