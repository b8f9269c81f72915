package com.iflytek.elpmobile.framework.download.error;

/**
 * The download's target file is already there.
 */
public class FileAlreadyExistException extends Exception {
    public FileAlreadyExistException(String message) {
        super(message);
    }
}
