package com.iflytek.api.callback.exception;

/**
 * A failure of the recorder or of an audio conversion.
 */
public class VoiceException extends Exception {
    public VoiceException(String message) {
        super(message);
    }
}
