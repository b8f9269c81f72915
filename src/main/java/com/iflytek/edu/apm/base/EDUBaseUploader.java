package com.iflytek.edu.apm.base;

import java.util.Map;

/**
 * EDU数据上传器基类
 */
public abstract class EDUBaseUploader extends EDUBaseComponent {

    /**
     * 只有{@link this#mMainSwitch}为true时，组件才会被外部启用
     *
     * @param configMap 最新的配置结果
     * @return 当前组件是否可以启用, true 可以启用, false 不可启用, 需要关闭当前组件
     */
    @Override
    protected boolean enableComponent(Map<String, Object> configMap) {
        // Key "upload.allSwitch". A missing key keeps the previous value.
        Object enable = configMap.get(UPLOAD + DOT + ALL_SWITCH);
        if(enable != null) {
            mMainSwitch.set(validBool(enable, true));
        }

        return mMainSwitch.get();
    }
}
