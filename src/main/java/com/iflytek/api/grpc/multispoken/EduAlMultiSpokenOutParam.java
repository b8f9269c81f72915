/*
 * Groups the per-stage output settings for speech synthesis, translation, avatar rendering, speech
 * evaluation and lip movement. Each nested object stays null unless set, and this class only
 * stores and returns the references.
 */
package com.iflytek.api.grpc.multispoken;

/**
 * 输出参数对象
 */
public class EduAlMultiSpokenOutParam {
    /**
     * Its speed, volume and pitch share names with fields in the avatar settings, but the two
     * objects hold them separately.
     */
    private EduAlMultiSpokenOutTtsParam ttsParam;//tts参数对象
    private EduAlMultiSpokenItransParam itransParam;//itrans参数
    private EduAlMultiSpokenOutVmrParam vmrParam;//vmr数字人参数
    private EduAlMultiSpokenOutIseParam iseParam;// 评测参数
    private EduAlMultiSpokenOutLipsParam lipsParam;// 唇动参数


    public EduAlMultiSpokenOutIseParam getIseParam() {
        return iseParam;
    }

    public EduAlMultiSpokenItransParam getItransParam() {
        return itransParam;
    }

    public EduAlMultiSpokenOutLipsParam getLipsParam() {
        return lipsParam;
    }

    public EduAlMultiSpokenOutTtsParam getTtsParam() {
        return ttsParam;
    }

    public EduAlMultiSpokenOutVmrParam getVmrParam() {
        return vmrParam;
    }

    public void setIseParam(EduAlMultiSpokenOutIseParam iseParam) {
        this.iseParam = iseParam;
    }

    public void setItransParam(EduAlMultiSpokenItransParam itransParam) {
        this.itransParam = itransParam;
    }

    public void setLipsParam(EduAlMultiSpokenOutLipsParam lipsParam) {
        this.lipsParam = lipsParam;
    }

    public void setTtsParam(EduAlMultiSpokenOutTtsParam ttsParam) {
        this.ttsParam = ttsParam;
    }

    public void setVmrParam(EduAlMultiSpokenOutVmrParam vmrParam) {
        this.vmrParam = vmrParam;
    }
}
