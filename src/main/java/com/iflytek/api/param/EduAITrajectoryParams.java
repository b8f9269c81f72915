/*
 * Holds the input for a math handwriting recognition request: the recognition type, image dpi,
 * recognition area, stroke content list and an extension object. Each setter stores its argument
 * unchanged and each getter returns it, with no defaults beyond Java's null and 0.
 */
package com.iflytek.api.param;

import com.iflytek.mode.request.wr.EduAIExt;
import com.iflytek.mode.request.wr.EduAIRect;
import com.iflytek.mode.request.wr.EduAITrajectoryContent;

import java.util.List;

public class EduAITrajectoryParams {

    /**
     * 数学中，手写识别的类型，如：EQA_LINE（等式）
     */
    private String type;

    /**
     * dpi，支持200、300，如果是平台走图片的则为0
     */
    private int dpi;

    /**
     * 手写识别区域
     */
    private EduAIRect rect;

    /**
     * 笔迹
     */
    private List<EduAITrajectoryContent> content;

    /**
     * 扩展字段
     */
    private EduAIExt ext;

    public String getType() {
        return type;
    }

    public int getDpi() {
        return dpi;
    }

    public EduAIRect getRect() {
        return rect;
    }

    public List<EduAITrajectoryContent> getContent() {
        return content;
    }

    public EduAIExt getExt() {
        return ext;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The value is stored with no check, so any int is kept. The field doc lists 200, 300, or 0
     * for image-based input, and an unset dpi also reads 0.
     */
    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setRect(EduAIRect rect) {
        this.rect = rect;
    }

    public void setContent(List<EduAITrajectoryContent> content) {
        this.content = content;
    }

    public void setExt(EduAIExt ext) {
        this.ext = ext;
    }
}
