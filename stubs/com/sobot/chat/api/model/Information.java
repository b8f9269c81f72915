// Stand-in for the Sobot customer-service SDK's Information (com.sobot.chat.api.model): the settings a chat is opened with.
package com.sobot.chat.api.model;

import java.util.Map;

/**
 * Stores only what its setters are given; it has no getters and there is no chat screen to read
 * it, whereas the SDK reads these settings when it opens a chat, so none of them change anything
 * here.
 */
public class Information {

    private String appkey;
    private String partnerid;
    private String uid;
    private String groupid;
    private int service_mode;
    private String skillSetId;
    private String skillSetName;
    private String robotCode;
    private Map<String, String> customInfo;
    private Map<String, String> customer_fields;
    private ConsultingContent consultingContent;
    private boolean hideMenuCamera;
    private boolean hideMenuPicture;
    private boolean hideMenuVedio;
    private boolean useVoice;
    private boolean showSatisfaction;
    private int titleImgId;
    private String receptionistId;
    private int tranReceptionistFlag;
    private boolean artificialIntelligence;
    private int artificialIntelligenceNum;
    private int initModeType;
    private boolean is_Queue_First;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setService_mode(int service_mode) {
        this.service_mode = service_mode;
    }

    public void setSkillSetId(String skillSetId) {
        this.skillSetId = skillSetId;
    }

    public void setSkillSetName(String skillSetName) {
        this.skillSetName = skillSetName;
    }

    public void setRobotCode(String robotCode) {
        this.robotCode = robotCode;
    }

    public void setCustomInfo(Map<String, String> customInfo) {
        this.customInfo = customInfo;
    }

    public void setCustomer_fields(Map<String, String> customer_fields) {
        this.customer_fields = customer_fields;
    }

    public void setConsultingContent(ConsultingContent consultingContent) {
        this.consultingContent = consultingContent;
    }

    public void setHideMenuCamera(boolean hideMenuCamera) {
        this.hideMenuCamera = hideMenuCamera;
    }

    public void setHideMenuPicture(boolean hideMenuPicture) {
        this.hideMenuPicture = hideMenuPicture;
    }

    public void setHideMenuVedio(boolean hideMenuVedio) {
        this.hideMenuVedio = hideMenuVedio;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public void setShowSatisfaction(boolean showSatisfaction) {
        this.showSatisfaction = showSatisfaction;
    }

    public void setTitleImgId(int titleImgId) {
        this.titleImgId = titleImgId;
    }

    public void setReceptionistId(String receptionistId) {
        this.receptionistId = receptionistId;
    }

    public void setTranReceptionistFlag(int tranReceptionistFlag) {
        this.tranReceptionistFlag = tranReceptionistFlag;
    }

    public void setArtificialIntelligence(boolean artificialIntelligence) {
        this.artificialIntelligence = artificialIntelligence;
    }

    public void setArtificialIntelligenceNum(int artificialIntelligenceNum) {
        this.artificialIntelligenceNum = artificialIntelligenceNum;
    }

    public void setInitModeType(int initModeType) {
        this.initModeType = initModeType;
    }

    public void setIs_Queue_First(boolean is_Queue_First) {
        this.is_Queue_First = is_Queue_First;
    }
}
