/*
 * Holds user-level feature switches and server values that the app reads through one shared
 * instance. parseConfigFromJson decodes a JSON string with Gson into a new object. It then copies
 * a fixed set of fields across from the current instance and swaps the new object in as the shared
 * one. Any exception is reported through the exception and logger aspects, and the old instance
 * stays in place. Everything else is accessors, plus two derived checks: whether the stored VIP
 * info belongs to the current student, and whether the server date is past July 1 of the
 * graduation year.
 */
package com.iflytek.elpmobile.framework.entities;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VipInfo;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class UserConfig implements Serializable{

	public class TabConfigInfo implements Serializable {
	     boolean hideScoreAnalysis = false;
	     boolean hideLearningResource = false;
	     boolean hideMyZhiXueBao = false;
		 
		 public boolean isHideScoreAnalysis() {
			return hideScoreAnalysis;
		}
		 public boolean isHideLearningResource() {
			return hideLearningResource;
		}
		 public boolean isHideMyZhiXueBao() {
			return hideMyZhiXueBao;
		}
		 
		 public void setHideScoreAnalysis(boolean hideScoreAnalysis) {
			this.hideScoreAnalysis = hideScoreAnalysis;
		}
		 public void setHideLearningResource(boolean hideLearningResource) {
			this.hideLearningResource = hideLearningResource;
		}
		 public void setHideMyZhiXueBao(boolean hideMyZhiXueBao) {
			this.hideMyZhiXueBao = hideMyZhiXueBao;		
		}
	}

    /**
     * Created eagerly and replaced by parseConfigFromJson. A caller that cached an earlier
     * getInstance() result keeps the old object, so it must fetch the instance again after a parse
     * to see new values.
     */
    private static UserConfig s_UserConfig = new UserConfig();

    /**
     * Starts as an empty VipInfo. Each parse carries it across from the previous instance, so any
     * mVipInfo value in the JSON is overwritten.
     */
    private VipInfo    mVipInfo  = new VipInfo();
    private boolean    qQConsultArea           = false;
    private boolean    show_MonthVip           = false;
	private boolean    simpleAndNormalVip      = false;
	private boolean    simpleVip               = false;
	private boolean    forbidDuiba             = false;
	private boolean    inviteParent            = false;
	private String     vipIntroArea            = "";
	private String     graduateTime            = "";
	private String     serverCurTime           = "";
	private String     remoteViewBaseUrl       = "";
	private String     h5Title                 = "";
    /**
     * During parseConfigFromJson, whatever the JSON holds here is replaced with the current
     * instance's value, so only setSobotFirstConfig changes it.
     */
    private int        sobotFirstConfig        = -1; 
    private int        isOpenH5Report          = -1; // -1: 默认值  1：打开 2：不打开
    private String     reportUrl               = ""; //报告地址 
    
    private String     companionUrl            = ""; //同学陪练地址
    private boolean    isOpenNewCompanion      = false; //是否打开同学陪练
    private boolean    isShowCompanion         = false; //是否展示同学陪练
    
    /**
     * No initializer, so it stays null until set or parsed, unlike the String fields above that
     * default to "".
     */
    private String     onlineServiceId;//在线客服分配组ID
    private String     skillSetId;//在线客服分组ID 
    private TabConfigInfo tabConfigInfo         = new TabConfigInfo();
    private boolean    showHomeworkRank        =false; //是否显示名次        
    private String     cacheDate               = ""; //上一次缓存在本地的那一天
    private String     guessTime               = "";//最晚做题时间
    private boolean    showNoVipRank           = false;
    private boolean    showPayVIPCard          = false;//是否显示购卡
    private boolean    hideExamAnalysis        = false;//是否显示作业分析。（隐藏时不显示）
    private boolean    hideErrorBook           = false;//是否显示错题本。（隐藏时不显示）
    private boolean    hidePkScore             = false;
    private boolean    showVipSalesLOGO        = false;
    private boolean    showNoVIPIntroduction   = false;
    private boolean    forbidVipSharetoForum   = false;
    /**
     * The only flag in this class that defaults to true. A JSON string without this key therefore
     * leaves it true after a parse.
     */
    private boolean    payForAnother           = true;
    private boolean    showPayZXBVoucher       = false; //是否显示兑换码
    private boolean    showTiFenBaoQRCode      = false; //是否显示提分宝广告
    private boolean    showEBookEntry          = false; //是否显示电子书入口
    private boolean     showOnlineService       = false; //是否显示在线客服

    /**
     * The allowed values of isOpenH5Report. setOpenH5Report stores H5_REPORT_DEFAULT for any other
     * input.
     */
    private static final int H5_REPORT_DEFAULT       = -1;
    private static final int H5_REPORT               = 1;
    private static final int NOT_H5_REPORT           = 2;

    private int        inviteParentDays        = 0;
    /**
     * Static join-point descriptors. The catch blocks combine them with the caught exception to
     * report it through ExceptionAspectJ and LoggerAspectJ.
     */
    private static JoinPoint.StaticPart parseExceptionJoinPoint;
    private static JoinPoint.StaticPart graduateExceptionJoinPoint;

    static {
        // Runs after s_UserConfig is created, because static initializers run in textual order.
        // The join points therefore exist before any parse or date check can reach a catch block.
        initJoinPoints();
    }

    public static UserConfig getInstance() {
        return s_UserConfig;
    }
    
    private UserConfig() {
    }

    /**
     * Every Exception thrown after the Gson object is created is caught inside. A failed parse
     * therefore leaves s_UserConfig unchanged instead of propagating, despite the throws clause.
     */
    public static void parseConfigFromJson(String jsonString) throws Exception{

        Gson gson = new Gson();
        UserConfig uconfig;
        try {
            // Gson returns null for a null or empty string. The first getter call below then
            // throws NullPointerException, which the catch handles. Fields missing from the JSON
            // keep their declared defaults, because the no-argument constructor runs first.
            uconfig = gson.fromJson(jsonString, UserConfig.class);

            // 调试信息只拼接，不输出
            String simpleVipText = "isSimpleVip = " + uconfig.isSimpleVip();
            String qQConsultAreaText = "isqQConsultArea = " + uconfig.isqQConsultArea();
            String simpleAndNormalVipText = "isSimpleAndNormalVip = " + uconfig.isSimpleAndNormalVip();
            String vipIntroAreaText = "getVipIntroArea = " + uconfig.getVipIntroArea();
            String inviteParentText = "isInviteParent = " + uconfig.isInviteParent();
            String graduateTimeText = "graduateTime = " + uconfig.getGraduateTime();
            String serverCurTimeText = "serverCurTime = " + uconfig.getServerCurTime();
            String monthVipText = "show_MonthVip = " + uconfig.isShow_MonthVip();
            String forbidShareText = "forbidVipSharetoForum = " + uconfig.isForbidVipSharetoForum();
            String payVoucherText = "showPayZXBVoucher = " + uconfig.isShowPayZXBVoucher();
            String noVipIntroduceText = "showNoVIPIntroduction = " + uconfig.isShowNoVipIntroduce();
            String hideErrorBookText = "isHideErrorBook = " + uconfig.isHideErrorBook();
            String hideExamAnalysisText = "isHideExamAnalysis = " + uconfig.isHideExamAnalysis();
            String tiFenBaoQRCodeText = "isShowTiFenBaoQRCode = " + uconfig.isShowTiFenBaoQRCode();
            String eBookEntryText = "isShowEBookEntry = " + uconfig.isShowEBookEntry();
            String onlineServiceText = "isShowOnlineService = " + uconfig.isShowOnlineService();
            String hideScoreAnalysisText = "isHideScoreAnalysis = " + uconfig.getTabConfigInfo().isHideScoreAnalysis();
            String hideLearningResourceText = "isHideLearingResource = "+uconfig.getTabConfigInfo().isHideLearningResource();
            String hideMyZhiXueBaoText = "isHideMyZhiXueBao = "+uconfig.getTabConfigInfo().isHideMyZhiXueBao();

            // These copies read from the instance about to be replaced, so they must run before
            // the swap. Without them, values set earlier through the setters would be lost,
            // because these fields would take whatever the JSON carried or their defaults.
            uconfig.setSobotFirstConfig(s_UserConfig.getSobotFirstConfig());
            // Carried over from the current instance, like the fields around it.
            uconfig.setOpenH5Report(s_UserConfig.isOpenH5Report());
            uconfig.setReportUrl(s_UserConfig.getReportUrl());
            uconfig.setH5Title(s_UserConfig.getH5Title());
            uconfig.setVipInfo(s_UserConfig.getVipInfo());
            uconfig.setCompanionUrl(s_UserConfig.getCompanionUrl());
            // Reads the fields directly instead of through the getters; the result is the same.
            uconfig.setOpenNewCompanion(s_UserConfig.isOpenNewCompanion);
            uconfig.setShowCompanion(s_UserConfig.isShowCompanion);
            // The swap is the last step, so an exception anywhere above leaves the previous
            // instance in use.
            s_UserConfig = uconfig;
        } catch (Exception e) {
            // Wraps the exception in a join point that has no this or target object. It goes first
            // to ExceptionAspectJ, then to LoggerAspectJ, and is not rethrown.
            JoinPoint joinPoint = Factory.makeJP(graduateExceptionJoinPoint, null, null, e);
            ExceptionAspectJ exceptionAspect = ExceptionAspectJ.aspectOf();
            exceptionAspect.handleException(joinPoint);
            LoggerAspectJ loggerAspect = LoggerAspectJ.getInstance();
            loggerAspect.logException(joinPoint);
        }
    }

    public VipInfo getVipInfo() {
        return mVipInfo;
    }
    
    public void setVipInfo(VipInfo mVipInfo) {
        this.mVipInfo = mVipInfo;
    }

    /**
     * 验证当前学生的vip信息是否存在
     * @return
     */
    public boolean checkVipInfoExist(){
        // Reads the VIP info from the shared instance, not from this object.
        String curChildId = UserConfig.getInstance().getVipInfo().getCurChildId();
        String studentUserId = UserManager.getInstance().getStudentUserId();

        // True only when both ids are non-empty and equal. A null or empty id on either side gives
        // false.
        if(!TextUtils.isEmpty(studentUserId) && !TextUtils.isEmpty(curChildId) && TextUtils.equals(curChildId, studentUserId))
            return true;
        else
            return false;
    }

    public boolean isqQConsultArea() {
        return qQConsultArea;
    }

    public void setqQConsultArea(boolean qQConsultArea) {
        this.qQConsultArea = qQConsultArea;
    }

    public boolean isShow_MonthVip() {
        return show_MonthVip;
    }

    public void setShow_MonthVip(boolean show_MonthVip) {
        this.show_MonthVip = show_MonthVip;
    }

    public boolean isSimpleAndNormalVip() {
        return simpleAndNormalVip;
    }

    public void setSimpleAndNormalVip(boolean simpleAndNormalVip) {
        this.simpleAndNormalVip = simpleAndNormalVip;
    }

    public boolean isSimpleVip() {
        return simpleVip;
    }

    public void setSimpleVip(boolean simpleVip) {
        this.simpleVip = simpleVip;
    }

    public boolean isForbidDuiba() {
        return forbidDuiba;
    }

    public void setForbidDuiba(boolean forbidDuiba) {
        this.forbidDuiba = forbidDuiba;
    }

    public boolean isInviteParent() {
        return inviteParent;
    }

    public void setInviteParent(boolean inviteParent) {
        this.inviteParent = inviteParent;
    }

    public String getVipIntroArea() {
        return vipIntroArea;
    }

    public void setVipIntroArea(String vipIntroArea) {
        this.vipIntroArea = vipIntroArea;
    }

    public String getGraduateTime() {
        return graduateTime;
    }

    public void setGraduateTime(String graduateTime) {
        this.graduateTime = graduateTime;
    }

    /**
     * 根据服务器当前日期判断是否已过毕业年份的7月1日
     * @return
     */
    public boolean isActuallyGraduated() {
        // If either string is null or empty, the method returns false without parsing.
        if (!TextUtils.isEmpty(getGraduateTime()) && !TextUtils.isEmpty(getServerCurTime())) {

            // Both strings are parsed with this pattern in the default time zone, so only the
            // calendar day counts. Text after the day part is ignored by parse.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date graduateDate = sdf.parse(getGraduateTime());
                Calendar calendarGraduate = Calendar.getInstance();
                calendarGraduate.setTime(graduateDate);
                int currentGraduateYear = calendarGraduate.get(Calendar.YEAR);
                // Month index 6 is July, because Calendar months are zero-based. Hours, minutes
                // and seconds are zeroed, and milliseconds are already zero because the parsed
                // date is midnight. A graduation date anywhere in year Y therefore becomes
                // midnight on July 1 of Y.
                calendarGraduate.set(currentGraduateYear, 6, 1, 0, 0, 0);

                Date serverCurDate = sdf.parse(getServerCurTime());
                Calendar calendarServer = Calendar.getInstance();
                calendarServer.setTime(serverCurDate);

                // after() is strict. A server date of July 1 of year Y gives false, July 2 gives
                // true, and any date in an earlier year gives false.
                return calendarServer.after(calendarGraduate);
            } catch (ParseException e) {
                // A malformed date is reported through both aspects and printed, and control then
                // falls through to return false.
                JoinPoint aj = Factory.makeJP(parseExceptionJoinPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(aj);
                LoggerAspectJ.getInstance().logException(aj);
                e.printStackTrace();
            }

        }

        return false;
    }

    public String getServerCurTime() {
        return serverCurTime;
    }

    public void setServerCurTime(String serverCurTime) {
        this.serverCurTime = serverCurTime;
    }

    public String getRemoteViewBaseUrl() {
        return remoteViewBaseUrl;
    }

    public void setRemoteViewBaseUrl(String remoteViewBaseUrl) {
        this.remoteViewBaseUrl = remoteViewBaseUrl;
    }

    public String getH5Title() {
        return h5Title;
    }

    public void setH5Title(String h5Title) {
        this.h5Title = h5Title;
    }

	public int getSobotFirstConfig() {
		return sobotFirstConfig;
	}

	public void setSobotFirstConfig(int sobotFirstConfig) {
		this.sobotFirstConfig = sobotFirstConfig;
	}

	public int getInviteParentDays() {
		return inviteParentDays;
	}

	public void setInviteParentDays(int inviteParentDays) {
		this.inviteParentDays = inviteParentDays;
	}

	public int isOpenH5Report() {
		return isOpenH5Report;
	}
	
	public void setOpenH5Report(int isOpenH5Report) {
		// Only 1 and 2 are stored as given. Any other input, such as 0 or 5, becomes -1.
		if(isOpenH5Report == H5_REPORT){
			this.isOpenH5Report = H5_REPORT;
		}else if(isOpenH5Report == NOT_H5_REPORT){
			this.isOpenH5Report = NOT_H5_REPORT;
		}else{
		    this.isOpenH5Report = H5_REPORT_DEFAULT;	
		}	
	}
	
	public String getReportUrl() {
		return reportUrl;
	}
	
	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public String getOnlineServiceId() {
		return onlineServiceId;
	}

	public void setOnlineServiceId(String onlineServiceId) {
		this.onlineServiceId = onlineServiceId;
	}
	
	public String getSkillSetId() {
		return skillSetId;
	}

	public void setSkillSetId(String skillSetId) {
		this.skillSetId = skillSetId;
	}
	
	public boolean isShowHomeworkRank() {
		return this.showHomeworkRank;		
	}
	
	public void setShowHomeworkRank(boolean showHomeworkRank) {
		this.showHomeworkRank = showHomeworkRank;
	}

	public String getCacheDate() {
		return cacheDate;
	}

	public void setCacheDate(String cacheDate) {
		this.cacheDate = cacheDate;
	}

	/**
	 * Returns the live object, so changes made through its setters apply to this config directly.
	 */
	public TabConfigInfo getTabConfigInfo() {
		return this.tabConfigInfo;
	}

	public void setTabConfigInfo(TabConfigInfo tabConfigInfo) {
		this.tabConfigInfo = tabConfigInfo;
	}

	public boolean isShowCompanion() {
		return isShowCompanion;
	}

	public void setShowCompanion(boolean isShowCompanion) {
		this.isShowCompanion = isShowCompanion;
	}

	public void setOpenNewCompanion(boolean isOpenNewCompanion) {
		this.isOpenNewCompanion = isOpenNewCompanion;
	}

	public boolean isOpenNewCompanion() {
		return this.isOpenNewCompanion;
	}

	public String getCompanionUrl() {
		return companionUrl;
	}

	public void setCompanionUrl(String companionUrl) {
		this.companionUrl = companionUrl;
	}
    public String getGuessTime() {
        return guessTime;
    }

    public void setGuessTime(String guessTime) {
        this.guessTime = guessTime;
    }

    public boolean isShowNoVipRank() {
        return showNoVipRank;
    }

    public void setShowNoVipRank(boolean showNoVipRank) {
        this.showNoVipRank = showNoVipRank;
    }

    /**
     * This flag and several below have no setters here, so in this class they change only through
     * parseConfigFromJson.
     */
    public boolean isShowPayVIPCard() {
        return showPayVIPCard;
    }
    public boolean isHideExamAnalysis(){
        return hideExamAnalysis;
    }
    public boolean isHideErrorBook(){
        return hideErrorBook;
    }

	public boolean isHidePkScore() {
		return hidePkScore;
	}

    public boolean isShowVipSalesLOGO() {
        return showVipSalesLOGO;
    }

    public boolean isShowNoVipIntroduce() {
        return showNoVIPIntroduction;
    }

    public boolean isForbidVipSharetoForum() {
        return forbidVipSharetoForum;
    }

    public void setForbidVipSharetoForum(boolean forbidVipSharetoForum) {
        this.forbidVipSharetoForum = forbidVipSharetoForum;
    }

    /**
     * 是否显示兑换码按钮
     * @return 是否显示兑换码按钮
     */
    public boolean isShowPayZXBVoucher() {
        return showPayZXBVoucher;
    }

    public void setShowPayZXBVoucher(boolean showPayZXBVoucher) {
        this.showPayZXBVoucher = showPayZXBVoucher;
    }

    public boolean isShowTiFenBaoQRCode() {
        return showTiFenBaoQRCode;
    }

    public boolean isShowEBookEntry() {
        return showEBookEntry;
    }

    public boolean isShowOnlineService() {
        return showOnlineService;
    }

    public void setShowOnlineService(boolean isShowOnlineService) {
        this.showOnlineService = isShowOnlineService;
    }

    public boolean getIsPayForAnother() {
        return payForAnother;
    }

    public void setIsPayForAnother(boolean payForAnother) {
        this.payForAnother = payForAnother;
    }

    /**
     * Builds both descriptors used by the catch blocks. One describes the ParseException handler
     * in isActuallyGraduated, and the other describes the Exception handler in
     * parseConfigFromJson.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("UserConfig.java", UserConfig.class);
        parseExceptionJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.entities.UserConfig", "java.text.ParseException", "e"), 419);
        graduateExceptionJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.entities.UserConfig", "java.lang.Exception", "<missing>"), 461);
    }

}
