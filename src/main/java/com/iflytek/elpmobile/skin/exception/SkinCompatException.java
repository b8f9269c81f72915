/*
 * Unchecked exception that carries only a message string.
 */
package com.iflytek.elpmobile.skin.exception;

public class SkinCompatException extends RuntimeException {
    public SkinCompatException(String message) {
        super(message);
    }
}
