package com.iflytek.elpmobile.pocketplayer.action

import kotlin.Pair

/**
 * 动作状态管理器 - 管理动作的触发状态跟踪
 * 
 * 该类负责跟踪已触发的开始事件和已分发的单独事件，为成对动作和单独动作提供统一的状态管理
 * 
 * 功能：
 * 1. 跟踪成对动作的触发状态（开始/结束配对）
 * 2. 跟踪单独动作的分发状态
 * 3. 匹配开始-结束事件对
 */
class EventStateManager {
    
    // ========== 成对动作状态管理 ==========
    
    /** 已触发的开始事件记录（格式：eventType_eventId，使用 LinkedHashSet 保持插入顺序） */
    private val triggeredPairedEvents = LinkedHashSet<String>()
    
    // ========== 单独动作状态管理 ==========
    
    /** 已分发的单独动作记录（存储 eventId） */
    private val dispatchedStandaloneImIds = mutableSetOf<String>()
    
    // ========== 成对动作方法 ==========
    
    /**
     * 生成事件唯一标识
     * 使用 eventType + eventId 组合，支持同类型事件的多个实例独立跟踪
     * @param eventType 事件类型
     * @param eventId 事件的唯一标识符
     * @return 唯一标识字符串
     */
    private fun getEventKey(eventType: String, eventId: String?): String {
        // Example: ("quiz", "12") gives "quiz_12". A null id gives "quiz_unknown", so all null-id
        // events of one type share a single key.
        return "${eventType}_${eventId ?: "unknown"}"
    }
    
    /**
     * 标记开始事件已触发
     * @param eventType 事件类型
     * @param eventId 事件的唯一标识符
     */
    fun markPairedEventTriggered(eventType: String, eventId: String?) {
        val eventKey = getEventKey(eventType, eventId)
        // Re-adding an existing key keeps its original position in the set's order.
        triggeredPairedEvents.add(eventKey)
    }
    
    /**
     * 移除已触发标记（结束事件触发后调用）
     * @param eventType 事件类型
     * @param eventId 事件的唯一标识符
     */
    fun removePairedEventTriggered(eventType: String, eventId: String?) {
        val eventKey = getEventKey(eventType, eventId)
        triggeredPairedEvents.remove(eventKey)
    }
    
    /**
     * 检查开始事件是否已触发
     * @param eventType 事件类型
     * @param eventId 事件的唯一标识符
     * @return true 表示已触发
     */
    fun isPairedEventTriggered(eventType: String, eventId: String?): Boolean {
        val eventKey = getEventKey(eventType, eventId)
        return triggeredPairedEvents.contains(eventKey)
    }
    
    /**
     * 查找指定结束事件类型对应的未闭合开始事件
     * @param startEventTypes 可能的开始事件类型列表
     * @param endEventId 结束事件的唯一标识符，用于精确匹配
     * @return Pair(eventType, eventId) 或 null
     */
    fun findTriggeredEvent(startEventTypes: List<String>, endEventId: String? = null): Pair<String, String>? {
        // 优先根据 eventId 精确匹配
        if (!endEventId.isNullOrEmpty()) {
            for (eventType in startEventTypes) {
                val eventKey = getEventKey(eventType, endEventId)
                if (triggeredPairedEvents.contains(eventKey)) {
                    return Pair(eventType, endEventId)
                }
            }
        }
        
        // 回退方案：Set 保持插入顺序，取最近添加的匹配事件（后进先出）
        for (eventType in startEventTypes) {
            val prefix = "${eventType}_"
            // Scans from the newest entry, so the latest still-open start of that type wins. Types
            // earlier in startEventTypes take precedence over later ones, whatever their insertion
            // time.
            val matchingKey = triggeredPairedEvents.lastOrNull { it.startsWith(prefix) }
            if (matchingKey != null) {
                // Everything after the prefix is returned as the id, so passing it back to
                // removePairedEventTriggered rebuilds the same key.
                val eventId = matchingKey.removePrefix(prefix)
                return Pair(eventType, eventId)
            }
        }
        return null
    }
    
    /**
     * 获取所有已触发的开始事件（返回副本，避免并发修改异常）
     * @return 已触发事件的集合副本
     */
    fun getTriggeredPairedEvents(): Set<String> {
        // The caller gets a separate set, so later mark/remove calls do not change it.
        return triggeredPairedEvents.toSet()
    }
    
    // ========== 单独动作方法 ==========
    
    /**
     * 标记单独动作已分发
     * @param eventId 事件的唯一标识符
     */
    fun markStandaloneEventDispatched(eventId: String?) {
        // Null ids are not recorded, and isStandaloneEventDispatched always returns false for
        // null.
        if (eventId == null) return
        dispatchedStandaloneImIds.add(eventId)
    }
    
    /**
     * 检查单独动作是否已分发
     * @param eventId 事件的唯一标识符
     * @return true 表示已分发
     */
    fun isStandaloneEventDispatched(eventId: String?): Boolean {
        if (eventId == null) return false
        return dispatchedStandaloneImIds.contains(eventId)
    }
    
    // ========== 通用方法 ==========
    
    /**
     * 清空所有状态（用于重置或销毁）
     */
    fun clear() {
        triggeredPairedEvents.clear()
        dispatchedStandaloneImIds.clear()
    }

}
