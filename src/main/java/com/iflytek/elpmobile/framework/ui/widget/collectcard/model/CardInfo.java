/*
 * Card data model that can move between Android components as a Parcel or through Java
 * serialization. Plain getters and setters expose the fields, two derived reads format the rarity
 * as a percentage and test the type for a rare card, and the protected parcel constructor, reached
 * through CREATOR, rebuilds an instance from exactly the sequence of values writeToParcel emits.
 */
package com.iflytek.elpmobile.framework.ui.widget.collectcard.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class CardInfo implements Parcelable, Serializable {
    private String id;
    private String themeCode;            // 主题code
    private int levelId;                 // 分级ID
    private String levelCode;        // 分级code
    private String cardName;             // 卡牌名称
    private String cardCode;             // 卡牌编号
    private String frontPic;             // 卡牌正面图
    private String oppositePic;          // 卡牌反面图
    private String voiceUrl;             // 语音url
    private String zipUrl;              // 压缩包地址
    /**
     * Compared as text by isRareCard, where only the exact value "1" counts as rare.
     */
    private String cardType;             // 卡牌类型
    /**
     * Read through isOpposite() and written through setOpposite(); it travels in a parcel as a
     * single byte.
     */
    private boolean isOpposite;          // 是否翻转了
    /**
     * Has a getter but no setter, so within this class only the parcel constructor assigns it.
     */
    private String packagePic;           // 卡牌包装图
    /**
     * Raw text without a percent sign, which getRarityStr adds; there is no setter, so within this
     * class only the parcel constructor assigns it.
     */
    private String rarity;               // 概率
    private String rankStr;            // 表示等级，如：R、N等
    private int num;                     // 数量
    private boolean mark;
    private String obtainUrl;
    private String frontDynamicPic;      // 卡牌正面图:动态图

    public String getCardCode() {
        return cardCode;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getFrontDynamicPic() {
        return frontDynamicPic;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public String getId() {
        return id;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getNum() {
        return num;
    }

    public String getObtainUrl() {
        return obtainUrl;
    }

    public String getOppositePic() {
        return oppositePic;
    }

    public String getPackagePic() {
        return packagePic;
    }

    public String getRankStr() {
        return rankStr;
    }

    /**
     * A null or empty rarity gives null rather than a bare "%"; otherwise a percent sign is
     * appended, so a rarity of "2.5" reads "2.5%".
     */
    public String getRarityStr() {
        if(TextUtils.isEmpty(rarity)) {
            return null;
        }

        return rarity + "%";
    }

    public String getThemeCode() {
        return themeCode;
    }
    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public boolean isMark() {
        return mark;
    }

    public boolean isOpposite() {
        return isOpposite;
    }

    /**
     * TextUtils.equals accepts null, so a card with no type is simply not rare; near matches such
     * as "01" or " 1" are not rare either.
     */
    public boolean isRareCard() {
        return TextUtils.equals(cardType, "1");
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setFrontDynamicPic(String frontDynamicPic) {
        this.frontDynamicPic = frontDynamicPic;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setObtainUrl(String obtainUrl) {
        this.obtainUrl = obtainUrl;
    }

    /**
     * The name drops the "is" prefix, but it writes the isOpposite field read by isOpposite().
     */
    public void setOpposite(boolean opposite) {
        isOpposite = opposite;
    }

    public void setOppositePic(String oppositePic) {
        this.oppositePic = oppositePic;
    }

    public void setRankStr(String rankStr) {
        this.rankStr = rankStr;
    }

    public void setThemeCode(String themeCode) {
        this.themeCode = themeCode;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * Android finds this static field by name to rebuild CardInfo objects from a Parcel; newArray
     * only allocates an array of the requested size filled with nulls.
     */
    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel parcel) {
            return new CardInfo(parcel);
        }

        @Override
        public CardInfo[] newArray(int i) {
            return new CardInfo[i];
        }
    };

    /**
     * The only declared constructor. It reads the 19 values in exactly the order writeToParcel
     * writes them. A parcel carries no field names, so adding, removing or reordering a field on
     * one side without the same change on the other shifts every later value into the wrong field.
     */
    protected CardInfo(Parcel parcel) {
        id = parcel.readString();
        themeCode = parcel.readString();
        levelId = parcel.readInt();
        levelCode = parcel.readString();
        cardName = parcel.readString();
        cardCode = parcel.readString();
        frontPic = parcel.readString();
        oppositePic = parcel.readString();
        voiceUrl = parcel.readString();
        zipUrl = parcel.readString();
        cardType = parcel.readString();
        // Any non-zero byte reads back as true.
        isOpposite = parcel.readByte() != 0;
        packagePic = parcel.readString();
        rarity = parcel.readString();
        rankStr = parcel.readString();
        num = parcel.readInt();
        mark = parcel.readByte() != 0;
        obtainUrl = parcel.readString();
        frontDynamicPic = parcel.readString();
    }

    /**
     * Zero declares that the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(themeCode);
        parcel.writeInt(levelId);
        parcel.writeString(levelCode);
        parcel.writeString(cardName);
        parcel.writeString(cardCode);
        parcel.writeString(frontPic);
        parcel.writeString(oppositePic);
        parcel.writeString(voiceUrl);
        parcel.writeString(zipUrl);
        parcel.writeString(cardType);
        // Encoded as 1 or 0 to match the readByte() != 0 check in the parcel constructor; mark
        // below uses the same scheme.
        parcel.writeByte((byte) (isOpposite ? 1 : 0));
        parcel.writeString(packagePic);
        parcel.writeString(rarity);
        parcel.writeString(rankStr);
        parcel.writeInt(num);
        parcel.writeByte((byte) (mark ? 1 : 0));
        parcel.writeString(obtainUrl);
        parcel.writeString(frontDynamicPic);
    }
}
