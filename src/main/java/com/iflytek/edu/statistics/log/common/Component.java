/*
 * Lists the SDK's switchable components, each with its own single-bit value (bits 1 to 13; bit 0
 * is not assigned) and a display name. getEnabledComponents turns a combined bit mask back into
 * those names.
 */
package com.iflytek.edu.statistics.log.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 日志统计SDK组件枚举类
 * 包含所有可启用的组件及其标识值和描述
 */
public enum Component {
    MOD_NONE(0, "均不启用"),
    MOD_BIGDATA(1 << 1,"大数据组件"),
    MOD_DEVICE_INFO(1 << 2,"设备信息组件"),
    MOD_CRASH_JAVA(1 << 3, "Java崩溃组件"),
    MOD_CRASH_NATIVE(1 << 4, "Native崩溃组件"),
    MOD_DIAGNOSIS(1 << 5, "硬件诊断组件(仅支持LogService进程)"),
    MOD_STORAGE(1 << 6, "存储上报组件"),
    MOD_SYS_LOG(1 << 7,"系统日志组件(仅支持LogService进程)"),
    MOD_ANR(1 << 8,"ANR检测组件"),
    MOD_SCENE(1 << 9,"场景跟踪组件(仅支持LogService进程)"),
    MOD_NETWORK_MONITOR(1 << 10,"接口访问监控组件"),
    MOD_CANARY(1 << 11,"内存监控组件"),
    MOD_BLOCK(1 << 12,"卡顿检测组件"),
    MOD_REFLOW(1 << 13,"日志回流组件");

    /**
     * The component's bit. MOD_NONE's 0 can never match a mask under AND, so the loop below skips
     * it explicitly.
     */
    private final int value;
    private final String componentName;

    Component(int value, String componentName) {
        this.value = value;
        this.componentName = componentName;
    }

    /**
     * 根据标志位获取所有启用的组件名称
     * @param enableModuleFlag 组件启用标志位
     * @return 启用的组件名称列表
     */
    public static List<String> getEnabledComponents(int enableModuleFlag) {
        // A zero mask returns the single MOD_NONE name. A non-zero mask with no assigned bits,
        // such as 1 (bit 0), falls through and returns an empty list instead.
        if (enableModuleFlag == 0) {
            return Collections.singletonList(MOD_NONE.getComponentName());
        }

        List<String> components = new ArrayList<>();
        // Names are added in declaration order. For example, mask 6 (binary 110) matches
        // MOD_BIGDATA (2) and MOD_DEVICE_INFO (4), giving those two names.
        for (Component component : Component.values()) {
            // 跳过MOD_NONE
            if (component == Component.MOD_NONE) {
                continue;
            }
            // 检查是否启用该组件
            if ((enableModuleFlag & component.getValue()) != 0) {
                components.add(component.getComponentName());
            }
        }
        return components;
    }

    public String getComponentName() {
        return componentName;
    }

    public int getValue() {
        return value;
    }
}
