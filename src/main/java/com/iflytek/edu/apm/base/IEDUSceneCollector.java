/*
 * Collector interface named "scene" that marks a scene's start and stop by id.
 */
package com.iflytek.edu.apm.base;

/**
 * 场景eventId记录
 *
 */
public interface IEDUSceneCollector extends IEDUDataCollector {
    /**收集器名称*/
    @Override
    default String getName() {
        return "scene";
    }


    void startScene(String sceneId);

    void stopScene(String sceneId);
}
