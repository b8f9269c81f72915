/*
 * Interaction states of the clip view: idle, region chosen, new box, cropping.
 */
package com.iflytek.elpmobile.framework.imageclip.multiclip;

import java.io.Serializable;

/**
 * 交互类型
 */
public enum AnchorType implements Serializable {
    NORMAL,

    /**
     * 选中某切片，不进行清除选中动作
     */
    CLIP,

    ADD_CLIP,

    CLIP_ING
}
