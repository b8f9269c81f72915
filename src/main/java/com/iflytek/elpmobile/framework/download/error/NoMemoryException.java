package com.iflytek.elpmobile.framework.download.error;

/**
 * Not enough free storage for the download.
 */
public class NoMemoryException extends Exception {
    public NoMemoryException(String message) {
        super(message);
    }
}
