/*
 * SearchInfo variant that keeps its own param-kind field and overrides both accessors, so calls
 * through it never touch the parent's private field.
 */
package com.iflytek.elpmobile.live.ui.mycourse.modle;

/**
 * @Description: 参数搜索实体类
 */

public class ParamSearchInfo extends SearchInfo {
    private com.iflytek.elpmobile.pocket.ui.mycourse.model.SearchParamEnum paramEnum;

    @Override
    public com.iflytek.elpmobile.pocket.ui.mycourse.model.SearchParamEnum getParamEnum() {
        return paramEnum;
    }

    @Override
    public void setParamEnum(com.iflytek.elpmobile.pocket.ui.mycourse.model.SearchParamEnum paramEnum) {
        this.paramEnum = paramEnum;
    }
}
