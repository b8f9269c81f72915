package com.iflytek.model;

import com.iflytek.api.grpc.synthesizer.EduAISynthesizerListener;

/**
 * A text waiting for the synthesizer, with the listener that asked for it.
 */
public class EduAISynthesisTask {
    private final String txt;
    private final EduAISynthesizerListener listener;

    public EduAISynthesisTask(String txt, EduAISynthesizerListener listener) {
        this.txt = txt;
        this.listener = listener;
    }

    public String getTxt() {
        return txt;
    }

    public EduAISynthesizerListener getListener() {
        return listener;
    }
}
