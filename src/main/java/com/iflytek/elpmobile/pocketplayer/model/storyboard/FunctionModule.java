/*
 * Control-panel modules that an act can show, each carrying an integer type code. getTypeByValue
 * maps a code back to its constant.
 */
package com.iflytek.elpmobile.pocketplayer.model.storyboard;

/**
 * 控制面板功能的模块
 */

public enum FunctionModule {
    BTN_NEXT_ACT(0), //切换下一帧
    BTN_LEAVE(1), //离开
    BTN_SKIP(2), //跳过
    BTN_START_LEARNING(3), //开始学习
    BTN_CHANGE_PARTNER(4), //重新选择
    CHANGE_PARTNER(5);  //学习伙伴选择
    public int type;

    FunctionModule(int type) {
        this.type = type;
    }

    /**
     * Linear search over values(). An unmatched code, for example 7, falls back to BTN_NEXT_ACT
     * instead of returning null.
     */
    public static FunctionModule getTypeByValue(int value) {
        FunctionModule defaultModule = BTN_NEXT_ACT;
        for (FunctionModule module : FunctionModule.values()) {
            if (module.type == (value)) {
                return module;
            }
        }
        return defaultModule;
    }

}
