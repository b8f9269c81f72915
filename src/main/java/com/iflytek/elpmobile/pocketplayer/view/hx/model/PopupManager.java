/*
 * Decides, for each incoming message type, whether its popup may be shown now, using one
 * process-wide record of active popups. shouldShowPopup maps the message to a PopupType and closes
 * any active popups in that type's exclusion set. It then admits the popup if no active popup
 * outranks it, or if the type cannot interrupt. Admitted types enter activePopups. Apart from
 * exclusion, only onPopupDismissed removes them, so callers must report each closed popup.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 弹窗管理器，使用单例模式
 */
public class PopupManager {
    
    /**
     * Assigned only after initData finishes, through a local, and volatile, so the double-checked
     * read never sees a manager with empty maps.
     */
    private static volatile PopupManager instance;
    
    // 消息类型到弹窗类型的映射
    private Map<String, PopupType> messageToPopupMap = new HashMap<>();
    // 弹窗互斥规则，Key为弹窗，Value为与其互斥需要关闭的弹窗集合
    private Map<PopupType, Set<PopupType>> exclusionRules = new HashMap<>();
    // 当前弹窗显示时间
    private Map<PopupType, Long> popupShowTime = new HashMap<>();
    // 当前显示的弹窗
    private Set<PopupType> activePopups = new HashSet<>();
    
    /**
     * 获取单例实例
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    PopupManager created = new PopupManager();
                    created.initData();
                    instance = created;
                }
            }
        }
        return instance;
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
        // 初始化消息映射
        initMessageMapping();
        // 初始化互斥规则
        initExclusionRules();
        // 初始化集合
        activePopups = new HashSet<>();
        popupShowTime = new HashMap<>();
    }
    
    /**
     * 初始化消息映射
     */
    private void initMessageMapping() {
        // Keyed by each constant's message string; strings not listed here are unknown to both
        // public methods.
        for (PopupType type : PopupType.values()) {
            messageToPopupMap.put(type.getMessageType(), type);
        }
    }
    
    /**
     * 初始化互斥规则
     */
    private void initExclusionRules() {
        // Sets need not mirror each other: DANMAKU_LOTTERY and SIGN_IN close one another, yet
        // EXERCISE_CARD does not close DANMAKU_LOTTERY.
        exclusionRules.clear();
        
        // 测验卡片互斥规则：签到、PK贡献值
        Set<PopupType> exerciseCardExclusions = new HashSet<>();
        exerciseCardExclusions.add(PopupType.SIGN_IN);
        exerciseCardExclusions.add(PopupType.PK_CONTRIBUTION);
        exclusionRules.put(PopupType.EXERCISE_CARD, exerciseCardExclusions);
        
        // 弹幕抽奖互斥规则：测验卡片、签到、PK贡献值
        Set<PopupType> danmakuExclusions = new HashSet<>();
        danmakuExclusions.add(PopupType.EXERCISE_CARD);
        danmakuExclusions.add(PopupType.SIGN_IN);
        danmakuExclusions.add(PopupType.PK_CONTRIBUTION);
        exclusionRules.put(PopupType.DANMAKU_LOTTERY, danmakuExclusions);
        
        // 签到互斥规则：测验卡片、弹幕抽奖
        Set<PopupType> signInExclusions = new HashSet<>();
        signInExclusions.add(PopupType.EXERCISE_CARD);
        signInExclusions.add(PopupType.DANMAKU_LOTTERY);
        exclusionRules.put(PopupType.SIGN_IN, signInExclusions);
        
        // PK贡献值互斥规则：测验卡片
        Set<PopupType> pkContributionExclusions = new HashSet<>();
        pkContributionExclusions.add(PopupType.EXERCISE_CARD);
        exclusionRules.put(PopupType.PK_CONTRIBUTION, pkContributionExclusions);
    }
    
    /**
     * 检查是否可以显示弹窗
     * @param messageType 消息类型
     * @return true表示可以显示，false表示需要等待
     */
    public boolean shouldShowPopup(String messageType) {
        PopupType popupType = messageToPopupMap.get(messageType);
        if (popupType == null) {
            // Unknown types are allowed without being recorded, so they never block other popups
            // or get closed by them.
            return true; // 未知弹窗类型，默认允许显示
        }
        
        // 检查弹窗是否已经显示
        if (activePopups.contains(popupType)) {
            // A repeat for an already-active popup is allowed without refreshing its show time.
            return true;
        }
        
        // 检查是否与当前显示的弹窗互斥
        if (hasExclusionConflict(popupType)) {
            // 关闭互斥的弹窗
            Set<PopupType> toClose = getPopupsToClose(popupType);
            // Closing runs before the priority check, so a false result may still have removed
            // entries: with DANMAKU_LOTTERY and PK_CONTRIBUTION active, EXERCISE_CARD drops
            // PK_CONTRIBUTION and then returns false.
            for (PopupType closeType : toClose) {
                hidePopup(closeType);
            }
        }
        
        // 检查优先级
        if (shouldInterruptByPriority(popupType)) {
            // 高优先级可以打断低优先级
            activePopups.add(popupType);
            // Example: with SIGN_IN active, EXERCISE_CARD first closes SIGN_IN, finds no active
            // popup left, and is recorded here.
            popupShowTime.put(popupType, System.currentTimeMillis());
            return true;
        }
        
        // Reached when an active popup outranks the new one, e.g. EXERCISE_CARD (90) with
        // DANMAKU_LOTTERY (100) active; nothing is recorded.
        return false; // 需要等待
    }
    
    /**
     * 检查是否与当前弹窗有互斥冲突
     */
    private boolean hasExclusionConflict(PopupType popupType) {
        Set<PopupType> exclusions = exclusionRules.get(popupType);
        if (exclusions == null) {
            return false;
        }
        
        // One active popup from the exclusion set is enough to count as a conflict.
        for (PopupType activeType : activePopups) {
            if (exclusions.contains(activeType)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 获取需要关闭的弹窗集合
     */
    private Set<PopupType> getPopupsToClose(PopupType popupType) {
        Set<PopupType> toClose = new HashSet<>();
        Set<PopupType> exclusions = exclusionRules.get(popupType);
        if (exclusions == null) {
            return toClose;
        }
        
        for (PopupType activeType : activePopups) {
            if (exclusions.contains(activeType)) {
                toClose.add(activeType);
            }
        }
        return toClose;
    }
    
    /**
     * 检查高优先级是否可以打断当前所有弹窗
     */
    private boolean shouldInterruptByPriority(PopupType newPopup) {
        // 如果新弹窗不能打断，直接返回true
        if (!newPopup.canInterrupt()) {
            // PK_CONTRIBUTION, which cannot interrupt, is always admitted and can sit beside
            // higher-priority popups such as SIGN_IN.
            return true;
        }
        
        // 检查是否可以打断所有当前弹窗
        for (PopupType activePopup : activePopups) {
            // An empty active set admits any type; equal priorities also allow interruption.
            if (!canInterruptPopup(activePopup, newPopup)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * 检查高优先级弹窗是否可以打断低优先级弹窗
     */
    private boolean canInterruptPopup(PopupType current, PopupType newType) {
        return newType.getPriority() >= current.getPriority();
    }
    
    /**
     * 隐藏指定的弹窗
     */
    private void hidePopup(PopupType popupType) {
        // Bookkeeping only: this class never closes the on-screen popup itself.
        activePopups.remove(popupType);
        popupShowTime.remove(popupType);
    }
    
    /**
     * 通知弹窗已被关闭
     */
    public void onPopupDismissed(String messageType) {
        // Unknown message types are ignored; dismissing a type that was not active leaves state
        // unchanged.
        PopupType popupType = messageToPopupMap.get(messageType);
        if (popupType != null) {
            activePopups.remove(popupType);
            popupShowTime.remove(popupType);
        }
    }
}
