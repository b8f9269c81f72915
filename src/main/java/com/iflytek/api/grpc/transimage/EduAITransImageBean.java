/*
 * Holds one streamed image-translation response as a plain mutable holder that is filled in
 * outside this class. EduAITransImageManager routes it by type, sending ocr to onOcrResponse and
 * its to onItsResponse and dropping any other type.
 */
package com.iflytek.api.grpc.transimage;

import obbenor.ItransImage;

import com.iflytek.api.base.bean.BaseEduAIBean;

import java.util.List;

/**
 * 功能:图片翻译响应bean
 */

public class EduAITransImageBean extends BaseEduAIBean {



    private String blockId;

    private String type;

    private String result;

    /**
     * The field name starts with a capital letter; getDetectData and setDetectData read and write
     * it.
     */
    private ItransImage.DetectResponse  DetectData;

    private ItransImage.DetectResponse2 detectImage;

    private List<ItransImage.Page> blocks;

    /**
     * Marks whether this response ends the stream; EduAITransImageManager does not read it itself,
     * so only listeners act on it.
     */
    private boolean endFlag;
    public String getBlockId() {
        return blockId;
    }

    public List<ItransImage.Page> getBlocks() {
        return blocks;
    }

    public ItransImage.DetectResponse getDetectData() {
        return DetectData;
    }

    public ItransImage.DetectResponse2 getDetectImage() {
        return detectImage;
    }

    public String getResult() {
        return result;
    }

    public String getType() {
        return type;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setBlocks(List<ItransImage.Page> blocks) {
        this.blocks = blocks;
    }

    public void setDetectData(ItransImage.DetectResponse detectData) {
        DetectData = detectData;
    }

    public void setDetectImage(ItransImage.DetectResponse2 detectImage) {
        this.detectImage = detectImage;
    }

    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setType(String type) {
        this.type = type;
    }
}
