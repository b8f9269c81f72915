/*
 * Pairs one face request with one voice request so both travel as a single verification input.
 * Both references are package-visible, start null and are stored by reference in the setters.
 */
package com.iflytek.api.param;

public class EduAIMultiVerifyParams {

	EduAIMultiFaceRequest faceRequest;

	EduAIMultiVoiceRequest voiceRequest;


	public EduAIMultiFaceRequest getFaceRequest() {
		return faceRequest;
	}

	public EduAIMultiVoiceRequest getVoiceRequest() {
		return voiceRequest;
	}

	public void setFaceRequest(EduAIMultiFaceRequest faceRequest) {
		this.faceRequest = faceRequest;
	}

	public void setVoiceRequest(EduAIMultiVoiceRequest voiceRequest) {
		this.voiceRequest = voiceRequest;
	}
}
