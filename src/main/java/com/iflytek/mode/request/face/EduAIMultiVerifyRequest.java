/*
 * Pairs one face part and one voice part under a single Base header. Each part is its own request
 * object and starts null.
 */
package com.iflytek.mode.request.face;

import com.iflytek.mode.request.Base;

public class EduAIMultiVerifyRequest {

    /**
     * This field and voiceRequest are package-private, unlike base, so classes in this package can
     * read and write them directly as well as through the accessors.
     */
    MultiFaceRequest faceRequest;

    MultiVoiceRequest voiceRequest;

    private Base base;

    public EduAIMultiVerifyRequest() {
    }

    public Base getBase() {
        return base;
    }

    public MultiFaceRequest getFaceRequest() {
        return faceRequest;
    }

    public MultiVoiceRequest getVoiceRequest() {
        return voiceRequest;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setFaceRequest(MultiFaceRequest faceRequest) {
        this.faceRequest = faceRequest;
    }

    public void setVoiceRequest(MultiVoiceRequest voiceRequest) {
        this.voiceRequest = voiceRequest;
    }
}
