/*
 * Holds one speech-synthesis result on top of BaseEduAIBean: the synthesized audio bytes in data
 * and string key-value result details in dataInfo.
 */
package com.iflytek.api.grpc.synthesizer;

import com.iflytek.api.base.bean.BaseEduAIBean;

import java.util.Map;

public class EduAISynthesizerBean extends BaseEduAIBean {
    private Map<String, String> dataInfo;   //合成结果信息
    public byte[] data; //合成结果数据

    public byte[] getData() {
        return data;
    }

    public Map<String, String> getDataInfo() {
        return dataInfo;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDataInfo(Map<String, String> dataInfo) {
        this.dataInfo = dataInfo;
    }

    @Override
    public String toString() {
        // Only dataInfo is printed, which keeps the possibly large audio byte array out of logs.
        return "EduAiSynthesizerBean{" +
                "dataInfo=" + dataInfo +
                '}';
    }
}
