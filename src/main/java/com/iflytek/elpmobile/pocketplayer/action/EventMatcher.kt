/*
 * Pairs start events with their end events over a fixed action list, using an injected position
 * function whose results are memoized per action. findEndEvent first searches the actions sharing
 * the start's eventId for the nearest later end of the paired type. Unless the start type is in
 * EVENT_ID_MATCH_TYPES and carries an id, it then falls back to the nearest later end of that type
 * anywhere in the list. Cached positions are never recomputed, so the calculator must give stable
 * values for the matcher's lifetime.
 */
package com.iflytek.elpmobile.pocketplayer.action

/**
 * 事件匹配器
 */
class EventMatcher(
        private val actions: List<BaseAction>,
        private val positionCalculator: (BaseAction) -> Long  // 外部注入的位置计算逻辑
) {

    /**
     * Entries are never evicted, so a position changed after the first lookup of an action is not
     * seen.
     */
    private val positionCache = mutableMapOf<BaseAction, Long>()

    // EventId 索引：eventId -> 事件列表
    private val eventMap: Map<String, List<BaseEventAction>> by lazy {
        // Built on first use; actions with a null eventId are left out, so they can only be paired
        // by position.
        actions
                .filterIsInstance<BaseEventAction>()
                .filter { it.eventId != null }
                .groupBy { it.eventId!! }
    }

    /**
     * 获取事件的位置（应用缓存）
     */
    fun getPosition(event: BaseAction): Long {
        // If the calculator throws, nothing is stored and the next call retries it.
        return positionCache.getOrPut(event) { positionCalculator(event) }
    }

    // ==================== 事件配对映射 ====================

    /**
     * 判断是否是开始事件类型
     */
    fun isStartEventType(eventType: String): Boolean {
        return EVENT_PAIRS.containsKey(eventType)
    }

    /**
     * 判断是否是结束事件类型
     */
    fun isEndEventType(eventType: String): Boolean {
        // Linear scan of the values; "exercise_card_end" closes two different start types.
        return EVENT_PAIRS.values.contains(eventType)
    }

    /**
     * 根据开始事件类型获取配对的结束事件类型
     */
    fun getEndEventType(startEventType: String): String? {
        return EVENT_PAIRS[startEventType]
    }

    /**
     * 获取结束事件类型对应的所有可能开始事件类型
     */
    fun getStartEventTypesByEnd(endEventType: String): List<String> {
        // Example: "exercise_card_end" yields both "exercise_card_start" and
        // "exercise_card_start_topic", in map order.
        return EVENT_PAIRS.filter { it.value == endEventType }.keys.toList()
    }

    // ==================== 查找配对结束事件 ====================

    // 注意：开始事件和结束事件的 eventId 可能不一致
    // 因此需要支持通过 eventType 和位置顺序来查找配对事件
    fun findEndEvent(startEvent: BaseEventAction): BaseEventAction? {
        val startEventType = startEvent.eventType
        // Unknown start types return null before any position is computed.
        val endEventType = getEndEventType(startEventType) ?: return null

        val startPosition = getPosition(startEvent)
        
        // 首先尝试通过 eventId 查找（用于配对事件）
        val byEventId = findEndEventByEventId(startEvent, endEventType, startPosition)
        if (byEventId != null) {
            return byEventId
        }
        // For id-matched types a miss by id is final: a "sign_start" with id a never pairs with a
        // following "sign_end" with id b. Starts with a null id, or of other types, fall through
        // to the position search.
        if (startEventType in EVENT_ID_MATCH_TYPES && startEvent.eventId != null) {
            return null
        }

        // 如果通过 eventId 找不到，则通过位置顺序查找
        return findEndEventByPosition(endEventType, startPosition)
    }

    /**
     * 通过 eventId 查找配对的结束事件
     */
    private fun findEndEventByEventId(
            startEvent: BaseEventAction,
            endEventType: String,
            startPosition: Long
    ): BaseEventAction? {
        // A null eventId finds no group, because null ids were excluded from the index.
        val candidateEvents = eventMap[startEvent.eventId] ?: return null

        // The comparison is strict, so an end at exactly the start's position is never paired;
        // among equal positions minByOrNull keeps the first in list order.
        return candidateEvents
                .filter { it.eventType == endEventType && getPosition(it) > startPosition }
                .minByOrNull { getPosition(it) }
    }

    /**
     * 通过位置顺序查找配对的结束事件
     * 用于处理开始和结束事件 eventId 不一致的情况
     * 
     * @param endEventType 期望的结束事件类型
     * @param startPosition 开始事件的位置
     * @return 配对的结束事件，如果找不到则返回 null
     */
    private fun findEndEventByPosition(endEventType: String, startPosition: Long): BaseEventAction? {
        // 在所有结束事件中，返回 startPosition 之后位置最靠前的匹配结束事件
        return actions
                .filterIsInstance<BaseEventAction>()
                .filter { it.eventType == endEventType && getPosition(it) > startPosition }
                .minByOrNull { getPosition(it) }
    }

    /**
     * Every EVENT_PAIRS key is in exactly one of the two type sets; only EVENT_ID_MATCH_TYPES
     * changes how findEndEvent searches. STANDALONE_IM_EVENTS is public because its size bounds
     * the standalone restore loop.
     */
    companion object {
        /**
         * 不通过 eventId 关联匹配的事件类型（需按类型顺序配对）
         *
         * 这些事件的开始和结束事件可能使用不同的 eventId
         */
        private val DIFFERENT_EVENT_ID_TYPES = setOf(
                "exercise_start",
                "oral_exercise_start",
                "open_hand_up",
                "camera_start",
                "mute_all"
        )

        /**
         * 需要 eventId 关联匹配的事件类型
         */
        private val EVENT_ID_MATCH_TYPES = setOf(
                "exercise_card_start",
                "exercise_card_start_topic",
                "barrage_lottery_start",
                "sign_start",
                "mic_open",
                "voting_start"
        )

        // 事件配对表：开始事件 -> 结束事件
        private val EVENT_PAIRS = mapOf(
                "exercise_start" to "exercise_end",
                "exercise_card_start" to "exercise_card_end",  // 开启答题卡 -> 关闭答题卡
                "exercise_card_start_topic" to "exercise_card_end",  // 开启自主出题答题卡 -> 关闭答题卡
                "sign_start" to "sign_end",
                "barrage_lottery_start" to "barrage_lottery_end",
                "camera_start" to "camera_end",
                "mute_all" to "un_mute_all",
                "mic_open" to "mic_close",
                "open_hand_up" to "close_hand_up",
                "voting_start" to "voting_end",
                "oral_exercise_start" to "oral_exercise_end"
        )

        /**
         * 全局不依赖关联性的 IM 事件类型
         *
         * 这些事件不依赖于事件间的关联性，独立分发即可。
         */
        val STANDALONE_IM_EVENTS = setOf(
                "barrage_wall"
        )
    }

    /**
     * 判断是否是不通过 eventId 匹配的事件类型
     *
     * 这些事件的开始和结束事件可能使用不同的 eventId
     *
     * @param eventType 事件类型
     * @return 是否是不通过 eventId 匹配的事件类型
     */
    fun isDifferentEventIdType(eventType: String): Boolean {
        // Read by EventRestoreHandler.hasActiveInstance to decide whether eventId must match.
        return eventType in DIFFERENT_EVENT_ID_TYPES
    }

    /**
     * 判断是否是独立 IM 事件类型
     *
     * @param eventType 事件类型
     * @return 是否是独立处理的 IM 事件
     */
    fun isStandaloneEvent(eventType: String): Boolean {
        return eventType in STANDALONE_IM_EVENTS
    }
}
