/*
 * Pairs a result with the resultType string that EduAITceCompositionManager switches on to pick
 * the class it casts resultInfo to.
 */
package com.iflytek.api.grpc.tcecomposition;

import com.iflytek.api.base.bean.BaseEduAIBean;

/**
 * <pre>
 *     desc   : tce点评结果类型
 * </pre>
 */
public class EduAITceCompositionBean<T extends BaseEduAIBean> {
    /**
     * Package-private; the manager reads it directly.
     */
    T resultInfo;
    //业务类型。包括：CMG，文本润泽；GED 全能点评；AES 分数；DET评语纠错 类型
    String resultType;

    public T getResultInfo() {
        return resultInfo;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultInfo(T resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

}
