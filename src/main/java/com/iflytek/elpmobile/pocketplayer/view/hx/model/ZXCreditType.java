/*
 * Credit reward kinds, each pairing a code string with a display description; fromCode maps a
 * received code back to its constant.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

public enum ZXCreditType {
    /**
     * Every code equals its constant's name, so fromCode and valueOf find the same constant for
     * known codes, but fromCode returns null where valueOf would throw.
     */
    smartAttendance("smartAttendance", "智慧伴学 - 出勤奖励"),
    smartAnswerMultiCorrect("smartAnswerMultiCorrect", "智慧伴学 - 答题连对奖励"),
    smartAnswerCorrect("smartAnswerCorrect", "智慧伴学 - 答题正确"),
    smartDrawFromOne("smartDrawFromOne", "智慧伴学 - 举一反三"),
    smartCompleteCourse("smartCompleteCourse", "智慧伴学 - 完课奖励"),
    smartReceivedGift("smartReceivedGift", "智慧伴学 - 获赠奖励"),
    smartRedPacket("smartRedPacket", "智慧伴学 - 红包奖励"),
    smartMicInteraction("smartMicInteraction", "智慧伴学 - 连麦互动"),
    smartBulletScreen("smartBulletScreen", "智慧伴学 - 弹幕精选"),
    smartTreasureChest("smartTreasureChest", "智慧伴学 - 宝箱奖励");

    private final String code;
    private final String description;

    ZXCreditType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Linear, case-sensitive scan; a null or unknown code returns null, so callers must null-check
     * the result.
     */
    public static ZXCreditType fromCode(String code) {
        for (ZXCreditType type : values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }
}
