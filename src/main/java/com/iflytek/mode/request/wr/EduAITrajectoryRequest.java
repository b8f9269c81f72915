/*
 * Request bean for a handwriting trajectory call in which each stroke is an
 * EduAITrajectoryContent, that is, a writeTime plus its point data, listed in content. It also
 * carries base info, an EduAIExt with answers and sampling settings, a writing-area rect and a
 * type string. The sample in the field comment shows type set to english and each content entry
 * holding single-element p, x, y, t and w arrays.
 */
package com.iflytek.mode.request.wr;

import com.iflytek.mode.request.Base;

import java.util.List;

public class EduAITrajectoryRequest {


    /**
     * base : {"base":{"compress":true,"deviceid":"123456","encryption":false,"appid":"your-app-id"}}
     * rect : {"min":{"x":0,"y":0},"max":{"x":100,"y":100}}
     * ext : {"answers":["抉择"],"samplingRatio":"48k"}
     * type : english
     * content : [{"writeTime":1562985030492,"data":{"cleanmodel":0,"type":1,"p":[1],"y":[94],"id":88,"x":[88],"t":[88],"w":[1]}},{"writeTime":1562985074717,"data":{"cleanmodel":0,"type":1,"p":[0],"y":[77],"id":44,"x":[44],"t":[44],"w":[1]}},{"writeTime":1562985093377,"data":{"cleanmodel":0,"type":1,"p":[1],"y":[59],"id":59,"x":[59],"t":[59],"w":[1]}}]
     */
    /**
     * 服务基本信息
     */
    private Base base;
    /**
     * 扩展参数
     */
    private EduAIExt ext;
    /**
     * 数据集合
     */
    private List<EduAITrajectoryContent> content;
    /**
     * 识别类型
     */
    private String type;
    /**
     * 书写区域范围
     */
    private EduAIRect rect;

    public Base getBase() {
        return base;
    }

    public EduAIRect getRect() {
        return rect;
    }

    public EduAIExt getExt() {
        return ext;
    }

    public List<EduAITrajectoryContent> getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setRect(EduAIRect rect) {
        this.rect = rect;
    }

    public void setExt(EduAIExt ext) {
        this.ext = ext;
    }

    /**
     * Stores the list reference as passed; null or empty lists are accepted without any check.
     */
    public void setContent(List<EduAITrajectoryContent> content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }
}
