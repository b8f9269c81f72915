/*
 * Resolves backend hosts and H5 page URLs from the static flags in KDKTConfig (developer, test,
 * on-pre, AI learning), from HostManger's ZXS check and from KDKTManager's module check, and joins
 * them with the relative path constants declared here. Static final URLs are computed once, when
 * the class is first initialized, so later flag changes do not reach them. The getters re-read the
 * flags on every call. In the getters that check it, the developer flag is tested before the test
 * flag, and the test branch splits on the on-pre flag. Callers pair a host with a path, for
 * example through getZBPTUrl.
 */
package com.iflytek.elpmobile.pocketplayer.constant;

import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.network.host.HostType;
import com.iflytek.elpmobile.pocketplayer.network.host.Paths;

public class NetworkConstants {
	private static final String BASE_LEARNING_APP_RELEASE_URL = "https://api.classhub.example/api-learning-resource";
	private static final String BASE_LEARNING_APP_TEST_URL = "https://apitest.classhub.example/api-learning-resource";
	private static final String BASE_LEARNING_APP_ONPRE_TEST_URL = "https://onpreapitest.classhub.example/api-learning-resource";
	private static final String BASE_LEARNING_APP_ONPRE_RELEASE_URL = "https://onpreapi.classhub.example/api-learning-resource";
	private static final String BASE_LEARNING_APP_DEVELOPER_URL = "http://test.dev.learnsite.example/api-learning-resource";

	public static final String URL_AI_BOARD_HEARTBEAT = "/live/livingHeartbeat"; //心跳保活
	public static final String URL_AI_BOARD_LIVE_LOGOUT = "/live/livingLogOut"; // 下线


	private static final String BASE_REPOSITORY_RELEASE_URL = "https://api.classhub.example/api-container";
	private static final String BASE_REPOSITORY_TEST_URL = "https://apitest.classhub.example/api-container";
	private static final String BASE_USER_CENTER_RELEASE_URL = "https://api.classhub.example/api-user-center";
	private static final String BASE_USER_CENTER_TEST_URL = "https://apitest.classhub.example/api-user-center";
	private static final String BASE_USER_CENTER_ONPRE_TEST_URL = "https://onpreapitest.classhub.example/api-user-center";
	private static final String BASE_REPOSITORY_ONPRE_TEST_URL = "https://onpreapitest.classhub.example/api-container";
	private static final String BASE_REPOSITORY_ONPRE_RELEASE_URL = "https://onpreapi.classhub.example/api-container";
	private static final String BASE_REPOSITORY_DEVELOPER_URL = "http://test.dev.learnsite.example/api-container";
	private static final String BASE_USER_CENTER_DEVELOPER_URL = "http://test.dev.learnsite.example/api-user-center";
	//知学
	private static final String BASE_ZHI_XUE_RELEASE_URL = "https://www.learnsite.example/";
	private static final String BASE_ZHI_XUE_TEST_URL = "https://test.learnsite.example/";

	private static final String BASE_ZHI_XUE_ALI_RELEASE_URL = "https://ali-bg.learnsite.example/";
	private static final String BASE_ZHI_XUE_ALI_TEST_URL = "https://test-ali-bg.learnsite.example/";
	public static final String BASE_APP_RELEASE_URL = "https://app.learnsite.example/zbpt-webapp";
	private static final String BASE_APP_TEST_URL = "https://apptest.learnsite.example/zbpt-webapp";

	private static final String URL_POCKET_BASE_RELEASE_URL = "https://www.learnsite.example/";
	private static final String URL_POCKET_BASE_TEST_URL = "https://apptest.learnsite.example/";

	//DT GG 直播相关
	public static final String URL_DT_GET_IM_SIGN = "/live/getLiveInit";
	public static final String URL_DT_LOGIN = "/live/commonLogin";
	public static final String URL_DT_LIVE_INIT = "/live/studentInit";
	public static final String URL_DT_HEARTBEAT = "/live/heartbeat";

	//直播
	public static final String URL_GET_RESOURCE = "/student/getResourceInfo";
	public static final String URL_AI_BOARD_GUIDE_TIME = "/live/reportGuideTime";
	public static final String URL_DT_REPORT_TIME = "/live/reportTime";
	//获取直播课开始状态
	public static final String URL_AI_BOARD_GUIDE_STATUS = "/live/selGuideInfo";
	//新人阶梯课完成状态
	public static final String URL_AI_BOARD_GUIDE_LEARN_FINISH_URL = "/hx/pushMessage/getFinishFlag";

	public static final String URL_DT_LIVE_LOGOUT = "/live/logOut";
	public static final String URL_GET_DT_PK_INFO = "/room/getPkInfo";
	public static final String URL_GET_DT_OUTDOOR_PK_RESULT = "/room/getPkClazzLastReward";

	public static final String URL_GET_CLASS_INFO = "/smallclass/getSmallClassOfStu";
    public static final String URL_SUBMIT_INTERACT = "/student/submitInteract";
	public static final String URL_GET_REPORT = "/roomChatMsg/report?";
	public static final String URL_CORRECT = "http://aiplat.evalhost.example/";
    public static final String URL_GET_OSS_TOKEN = "/common/getOSSToken";
	public static final String URL_GET_OSS_WITHOUT_TOKEN = "/v3/aiStudy/getOSSToken";
	public static final String URL_GET_ZHIXUE_OSS_TOKEN = "/api-parentReport/fileCommon/getStsToken";



	public static final String URL_GET_UPLOAD_LOG_CONFIG = "/sys/reportConf";
	public static final String URL_SAVE_UPLOAD_LOG_FILE_URL_CONFIG = "/sys/reportLog";
	public static final String URL_REFRESH_TOKEN = "/common/refreshToken";

	public static final String GET_APP_CONFIG = "/common/getAppConfig";

	//哈希直播
	public static final String URL_HX_LIVE_ROOM_INIT = "/student/init";
	public static final String URL_HX_LIVING_HEARTBEAT = "/live/common/livingHeartbeat";
	public static final String URL_HX_LIVE_REPORT_ONLINE_DURATION_URL = "/student/reportOnlineDuration";
	public static final String URL_HX_LIVE_SIGN = "/sign/submit";         //签到
	public static final String URL_HX_LIVE_LOGOUT = "/live/common/livingLogOut";       //退出直播间
	public static final String URL_HX_LIVE_ANSWERSHEET_COMMIT = "/exerciseCard/submit";             //提交答题卡
	public static final String URL_HX_LIVE_ANSWERSHEET_DETAIL = "/exerciseCard/info";               //练习结果
	public static final String URL_HX_RED_PACKET = "/redPacket/take";                               //抢红包
	/**
	 * Fixed at class initialization from isTestEnvironment alone. Unlike getRepositoryHostUrl, it
	 * looks at neither the developer flag, the on-pre flag nor ZXS, and it keeps its first value
	 * even if the flag changes afterwards.
	 */
	public static final String URL_HX_CONTAINER_URL = KDKTConfig.isTestEnvironment ? BASE_REPOSITORY_TEST_URL : BASE_REPOSITORY_RELEASE_URL;                            //通用域名(二级域名，权限，参数)
	public static final String URL_HX_LIVE_GET_CHAT_BUBBLE_LIST = "/user/bubble/all";             //聊天框列表
	public static final String URL_HX_LIVE_GET_MY_CHAT_BUBBLE = "/user/bubble/my";                  //我的聊天框样式
	public static final String URL_HX_LIVE_SAVE_USER_ACTION_REPORT = "/student/action/report";      //日志上报
	public static final String URL_HX_LIVE_SAVE_BLACK_BOARD_CONTENT = "/blackBoard/commitContent";  //黑板接口
	public static final String URL_HX_LIVE_PLAY_BACK_INIT_URL = "/student/playbackInit";            //回放初始化
	public static final String URL_HX_LIVE_PLAY_BACK_DETAIL_URL = "/playback/detail";               //回放详情
	public static final String URL_HX_LIVE_PLAY_BACK_SUBMIT = "/exerciseCard/playbackSubmit";       //回放提交
	public static final String URL_HX_LIVE_PLAY_BACK_SAVE_PROGRESS = "/playback/saveProgress";      //回放保存进度
	public static final String URL_HX_LIVE_PLAY_BACK_SAVE_TIME = "/playback/saveTime";              //回放保存总时长
	public static final String URL_HX_LIVE_QUICK_RECOVER = "/student/getQuickRecoverInfo";         //快速恢复接口
	//团队pk
	public static final String URL_HX_LIVE_TEAM_PK_INIT = "/teamPk/student/pkInfo";
	public static final String URL_HX_LIVE_TEAM_PK_TEAM_LIST = "/teamPk/teamList";       //获取团队列表
	public static final String URL_HX_LIVE_TEAM_PK_TEAM_USER = "/teamPk/teamUser";       //获取团队人员信息
	public static final String URL_HX_LIVE_TEAM_PK_ADD_GROUP = "/teamPk/joinGroup";       //加入组
	public static final String URL_HX_LIVE_TEAM_PK_GROUP_LIST = "/teamPk/groupList";       //获取小组列表
	public static final String URL_HX_LIVE_TEAM_PK_CREDIT_CONTRIBUTION = "/teamPk/creditContribution";       //增加贡献值
	public static final String ASYNC_OBTAIN_CREDIT = "/taskCenter/asyncSignObtainInCredit";

	/**
	 * Returns the container host. With isAiLearning set, it picks the ZXS or AIXUE host family and
	 * then the environment within it. Otherwise only the test flag chooses between the ZHIXUE test
	 * and release hosts. Example: AI learning, not developer, test and on-pre both set, and isZXS
	 * false gives AIXUE_ONPRE.apiContainer.
	 */
	public static String getRepositoryHostUrl() {
		if (KDKTConfig.isAiLearning) {
			// This check returns before the test flag is read, so a developer build gets the
			// developer host even when isTestEnvironment is also true.
			if (KDKTConfig.isDeveloperEnvironment) {
				if (HostManger.getInstance().isZXS()) {
					return HostType.ZXS_DEVELOPEMENT.apiContainer;
				} else {
					return HostType.AIXUE_DEVELOPEMENT.apiContainer;
				}
			}
			// Reached only when the developer flag is off. The on-pre flag matters only inside
			// this test branch; a release build ignores it.
			if (KDKTConfig.isTestEnvironment) {
				if (HostManger.getInstance().isZXS()) {
					return (KDKTConfig.isOnPreEnvironment ? HostType.ZXS_ONPRE : HostType.ZXS_AITEST).apiContainer;
				} else {
					return (KDKTConfig.isOnPreEnvironment ? HostType.AIXUE_ONPRE : HostType.AIXUE_AITEST).apiContainer;
				}
			} else {
				if (HostManger.getInstance().isZXS()) {
					return HostType.ZXS_RELEASE.apiContainer;
				} else {
					return HostType.AIXUE_RELEASE.apiContainer;
				}
			}
		} else {
			// The non-AI-learning path consults neither the developer flag, the on-pre flag nor
			// HostManger.
			return (KDKTConfig.isTestEnvironment ? HostType.ZHIXUE_TEST : HostType.ZHIXUE_RELEASE).apiContainer;
		}
	}

	/**
	 * 爱学的容器域名, 不看当前模块: 环境的判断与 getRepositoryHostUrl 相同
	 */
	public static String getAXApiContainerHostUrl() {
		// HostManger is not consulted, so this gives the AIXUE host even when isZXS would be true.
		if (KDKTConfig.isDeveloperEnvironment) {
			return HostType.AIXUE_DEVELOPEMENT.apiContainer;
		}
		if (KDKTConfig.isTestEnvironment) {
			return (KDKTConfig.isOnPreEnvironment ? HostType.AIXUE_ONPRE : HostType.AIXUE_AITEST).apiContainer;
		}
		return HostType.AIXUE_RELEASE.apiContainer;
	}

	/**
	 * Same branching as getRepositoryHostUrl, but it reads the apiUserCenter field of the chosen
	 * host type instead of apiContainer.
	 */
	public static String getUserCenterHostUrl() {
		if (KDKTConfig.isAiLearning) {
			if (KDKTConfig.isDeveloperEnvironment) {
				if (HostManger.getInstance().isZXS()) {
					return HostType.ZXS_DEVELOPEMENT.apiUserCenter;
				} else {
					return HostType.AIXUE_DEVELOPEMENT.apiUserCenter;
				}
			}
			if (KDKTConfig.isTestEnvironment) {
				if (HostManger.getInstance().isZXS()) {
					return (KDKTConfig.isOnPreEnvironment ? HostType.ZXS_ONPRE : HostType.ZXS_AITEST).apiUserCenter;
				} else {
					return (KDKTConfig.isOnPreEnvironment ? HostType.AIXUE_ONPRE : HostType.AIXUE_AITEST).apiUserCenter;
				}
			} else {
				if (HostManger.getInstance().isZXS()) {
					return HostType.ZXS_RELEASE.apiUserCenter;
				} else {
					return HostType.AIXUE_RELEASE.apiUserCenter;
				}
			}
		} else {
			return (KDKTConfig.isTestEnvironment ? HostType.ZHIXUE_TEST : HostType.ZHIXUE_RELEASE).apiUserCenter;
		}
	}

	public static String getZhiXueHostUrl() {
		// Only the test flag decides here; developer and on-pre builds get the plain test or
		// release host. The result equals what getRepositoryHostUrl returns outside AI learning.
		return (KDKTConfig.isTestEnvironment ? HostType.ZHIXUE_TEST : HostType.ZHIXUE_RELEASE).apiContainer;
	}
	public static String getZhiXueAiPlanHostUrl() {
		// Fixed host chosen by the test flag. Unlike the BASE_ZHI_XUE_ALI_* constants, this host
		// has no trailing slash.
		return KDKTConfig.isTestEnvironment ? "https://test-ali-bg.learnsite.example" : "https://ali-bg.learnsite.example";
	}

	/**
	 * Does not check isAiLearning itself. It always resolves a ZXS or AIXUE learning-resource
	 * host, using the same developer, then test/on-pre, then release precedence.
	 */
	public static String getAILearningHostUrl() {
		if (KDKTConfig.isDeveloperEnvironment) {
			if (HostManger.getInstance().isZXS()) {
				return HostType.ZXS_DEVELOPEMENT.apiLearningResource;
			} else {
				return HostType.AIXUE_DEVELOPEMENT.apiLearningResource;
			}
		}
		if (KDKTConfig.isTestEnvironment) {
			if (HostManger.getInstance().isZXS()) {
				return (KDKTConfig.isOnPreEnvironment ? HostType.ZXS_ONPRE : HostType.ZXS_AITEST).apiLearningResource;
			} else {
				return (KDKTConfig.isOnPreEnvironment ? HostType.AIXUE_ONPRE : HostType.AIXUE_AITEST).apiLearningResource;
			}
		} else {
			if (HostManger.getInstance().isZXS()) {
				return HostType.ZXS_RELEASE.apiLearningResource;
			} else {
				return HostType.AIXUE_RELEASE.apiLearningResource;
			}
		}
	}

	public static String getZBPTHostUrl() {
		// Chooses by KDKTManager's module check, not by KDKTConfig.isAiLearning, so the two can
		// lead to different hosts if they disagree.
		if (KDKTManager.getInstance().isAILearningModule()) {
			return getAILearningHostUrl();
		} else {
			return getZhiXueHostUrl();
		}
	}

	//被动录播地址
	public static final String GET_RECORD_CLASS_ACTION = "/record/stu/getRke";
	//主动回放课堂地址
	public static final String GET_PLAY_BACK_ACTION = "/room/getRkeNew";

	/**
	 * Follows the precedence of getAILearningHostUrl, but the non-ZXS branches use the HX_LIVE
	 * host types rather than AIXUE.
	 */
	public static String getHxLiveWisdomUrl() {
		if (KDKTConfig.isDeveloperEnvironment) {
			if (HostManger.getInstance().isZXS()) {
				return HostType.ZXS_DEVELOPEMENT.apiLearningResource;
			} else {
				return HostType.HX_LIVE_DEVELOPEMENT.apiLearningResource;
			}
		}
		if (KDKTConfig.isTestEnvironment) {
			if (HostManger.getInstance().isZXS()) {
				return (KDKTConfig.isOnPreEnvironment ? HostType.ZXS_ONPRE : HostType.ZXS_AITEST).apiLearningResource;
			} else {
				return (KDKTConfig.isOnPreEnvironment ? HostType.HX_LIVE_ONPRE : HostType.HX_LIVE_AITEST).apiLearningResource;
			}
		} else {
			if (HostManger.getInstance().isZXS()) {
				return HostType.ZXS_RELEASE.apiLearningResource;
			} else {
				return HostType.HX_LIVE_RELEASE.apiLearningResource;
			}
		}
	}

	/**
	 * The user-monitor service (heartbeat, online time) on the same host as getHxLiveWisdomUrl.
	 */
	public static String getHxLiveApiUserMonitorUrl() {
		HostType hostType;
		if (KDKTConfig.isDeveloperEnvironment) {
			hostType = HostManger.getInstance().isZXS() ? HostType.ZXS_DEVELOPEMENT : HostType.HX_LIVE_DEVELOPEMENT;
		} else if (KDKTConfig.isTestEnvironment) {
			if (HostManger.getInstance().isZXS()) {
				hostType = KDKTConfig.isOnPreEnvironment ? HostType.ZXS_ONPRE : HostType.ZXS_AITEST;
			} else {
				hostType = KDKTConfig.isOnPreEnvironment ? HostType.HX_LIVE_ONPRE : HostType.HX_LIVE_AITEST;
			}
		} else {
			hostType = HostManger.getInstance().isZXS() ? HostType.ZXS_RELEASE : HostType.HX_LIVE_RELEASE;
		}
		return hostType.host + Paths.API_USER_MONITOR;
	}

	/**
	 * These three bases are read when the class initializes. They must stay declared above the
	 * String.format constants that use them, because a simple-name forward reference to a
	 * non-constant static field in an initializer does not compile.
	 */
	private static final String BASE_ZHI_XUE_URL = KDKTConfig.isTestEnvironment ? BASE_ZHI_XUE_TEST_URL : BASE_ZHI_XUE_RELEASE_URL;
	private static final String BASE_ZHI_XUE_ALI_URL = KDKTConfig.isTestEnvironment ? BASE_ZHI_XUE_ALI_TEST_URL : BASE_ZHI_XUE_ALI_RELEASE_URL;
	private static final String URL_POCKET_BASE_URL = KDKTConfig.isTestEnvironment ? URL_POCKET_BASE_TEST_URL : URL_POCKET_BASE_RELEASE_URL;

	/**
	 * "%s%s" only concatenates its two arguments. Each base ends in a slash, so the page path is
	 * written without a leading one. The trailing "?" lets callers append query parameters
	 * directly.
	 */
	public static final String URL_ANSWER_QUESTION = String.format("%s%s", BASE_ZHI_XUE_URL, "courseair/#/LiveHomeworkIndex?");

	public static final String URL_PRACTISE = String.format("%s%s", BASE_ZHI_XUE_URL, "htm-pocketmobile/#/ExerciseHomeworkIndex?");

    public static final String URL_AI_PRACTISE = String.format("%s%s", BASE_ZHI_XUE_URL, "htm-pocketmobile/#/AItrainingResult?");
	public static final String URL_AI_RECORD = String.format("%s%s", BASE_ZHI_XUE_URL, "htm-aitraining/#/AItrainingResult?");
	/**
	 * Uses the pocket base rather than BASE_ZHI_XUE_URL. In a test build the two bases point to
	 * different hosts.
	 */
	public static final String URL_GET_CLASS_USERS = String.format("%s%s",URL_POCKET_BASE_URL, "apppocket/course/user/getSmallClassUsers");
	public static final String URL_HOMEWORK_TEST = String.format("%s%s", BASE_ZHI_XUE_URL, "courseair/#/HomeworkInClass?");
	public static final String URL_MULTI_SELECTED_TOPICS = String.format("%s%s", BASE_ZHI_XUE_URL, "htm-pocketmobile/#/MultipleTopicExercise?");

	public static final String URL_TOPIC_ANSWER_RANK = String.format("%s%s", BASE_ZHI_XUE_URL, "htm-pocketmobile/#/ExerciseRankingList?");
	public static final String URL_VIDEO_FINISH_RESOURCES = String.format("%s%s", BASE_ZHI_XUE_URL, "apppocket/launch/videoFinishResources");

	public static final String URL_VIDEO_ACTIVE_STATUS = String.format("%s%s", BASE_ZHI_XUE_URL, "apppocket/launch/videoFinishResources");
	public static final String URL_VIDEO_ACTIVE_SAVE_TIME = String.format("%s%s", BASE_ZHI_XUE_URL, "apppocket/videoTask/interval");
	public static final String URL_VIDEO_ACTIVE_SAVE_PHONE = String.format("%s%s", BASE_ZHI_XUE_URL, "apppocket/videoTask/bindMobile");

	/**
	 * Built on the ALI base, which is resolved separately from BASE_ZHI_XUE_URL by the same test
	 * flag.
	 */
	public static final String URL_ADD_ZX_CREDITS = String.format("%s%s", BASE_ZHI_XUE_ALI_URL, "api-parentReport/taskCenter/obtainCreditByTask");

	/**
	 * For the AI-learning module, the H5 base is picked by the test, on-pre and ZXS checks. Each
	 * base ends in "#", so "/AItrainingResult?" forms the hash route. The developer flag is not
	 * read here, so a developer build gets a test or release page depending on isTestEnvironment.
	 */
	public static String getAIRecordUrl() {
		if (KDKTManager.getInstance().isAILearningModule()) {
			if (KDKTConfig.isTestEnvironment) {
				if (HostManger.getInstance().isZXS()) {
					return String.format("%s%s", KDKTConfig.isOnPreEnvironment ? "https://onpreh5test.classhub.example/aistudy/#" : "https://h5test.kidstudy.example/aistudy/#", "/AItrainingResult?");
				} else {
					return String.format("%s%s", KDKTConfig.isOnPreEnvironment ? "https://onpreh5test.classhub.example/htm-ailearning/#" : "https://h5test.classhub.example/htm-ailearning/#", "/AItrainingResult?");
				}
			} else {
				if (HostManger.getInstance().isZXS()) {
					return String.format("%s%s", "https://h5.kidstudy.example/aistudy/#", "/AItrainingResult?");
				} else {
					return String.format("%s%s", "https://h5.classhub.example/mobile/ailearning/#", "/AItrainingResult?");
				}
			}
		} else {
			// Gives the same text as URL_AI_RECORD, but re-evaluates the test flag on each call
			// instead of using the value fixed at class initialization.
			return String.format("%s%s", KDKTConfig.isTestEnvironment ? BASE_ZHI_XUE_TEST_URL : BASE_ZHI_XUE_RELEASE_URL, "htm-aitraining/#/AItrainingResult?");
		}
	}

	/**
	 * Same host selection as getAIRecordUrl; only the appended route differs ("/bigClassLearn?").
	 */
	public static String getHxLiveBigClassUrl() {
		if (KDKTManager.getInstance().isAILearningModule()) {
			if (KDKTConfig.isTestEnvironment) {
				if (HostManger.getInstance().isZXS()) {
					return String.format("%s%s", KDKTConfig.isOnPreEnvironment ? "https://onpreh5test.classhub.example/aistudy/#" : "https://h5test.kidstudy.example/aistudy/#", "/bigClassLearn?");
				} else {
					return String.format("%s%s", KDKTConfig.isOnPreEnvironment ? "https://onpreh5test.classhub.example/htm-ailearning/#" : "https://h5test.classhub.example/htm-ailearning/#", "/bigClassLearn?");
				}
			} else {
				if (HostManger.getInstance().isZXS()) {
					return String.format("%s%s", "https://h5.kidstudy.example/aistudy/#", "/bigClassLearn?");
				} else {
					return String.format("%s%s", "https://h5.classhub.example/mobile/ailearning/#", "/bigClassLearn?");
				}
			}
		} else {
			return String.format("%s%s", KDKTConfig.isTestEnvironment ? BASE_ZHI_XUE_TEST_URL : BASE_ZHI_XUE_RELEASE_URL, "htm-aitraining/#/bigClassLearn?");
		}
	}

	/**
	 * Mixes sources. ZXS builds get the ZXS container host from HostType, while other builds get
	 * this class's user-center base constants. In both cases the developer flag wins first, then
	 * test splits on on-pre.
	 */
	public static String getUserCreaditUrl() {
		if (KDKTConfig.isDeveloperEnvironment) {
			if (HostManger.getInstance().isZXS()) {
				return HostType.ZXS_DEVELOPEMENT.apiContainer;
			} else {
				return BASE_USER_CENTER_DEVELOPER_URL;
			}
		}
		if (KDKTConfig.isTestEnvironment) {
			if (HostManger.getInstance().isZXS()) {
				return (KDKTConfig.isOnPreEnvironment ? HostType.ZXS_ONPRE : HostType.ZXS_AITEST).apiContainer;
			} else {
				return KDKTConfig.isOnPreEnvironment ? BASE_USER_CENTER_ONPRE_TEST_URL : BASE_USER_CENTER_TEST_URL;
			}
		} else {
			if (HostManger.getInstance().isZXS()) {
				return HostType.ZXS_RELEASE.apiContainer;
			} else {
				return BASE_USER_CENTER_RELEASE_URL;
			}
		}
	}

	public static String getZBPTUrl(String url) {
		// Example: AI-learning module, release build, not ZXS, with url = URL_HX_LIVE_SIGN, gives
		// HostType.AIXUE_RELEASE.apiLearningResource followed by "/sign/submit".
		return String.format("%s%s", getZBPTHostUrl(), url);
	}

	public static String getZhixueAiPlanExerciseUrl() {
		// Only the test flag decides; module, developer, on-pre and ZXS are ignored.
		return KDKTConfig.isTestEnvironment ? "https://h5test.classhub.example/htm-zx-tools/#/zxPlanLearn?" : "https://h5.classhub.example/mobile/htm-zx-tools/#/zxPlanLearn?";
	}

	public static String getResourceExerciseUrl() {
		// Branches on KDKTConfig.isAiLearning, unlike getAIRecordUrl, which uses KDKTManager's
		// module check. Developer builds get a plain-http development page.
		if (KDKTConfig.isAiLearning) {
			if (KDKTConfig.isDeveloperEnvironment) {
				return String.format("%s%s", "http://test.dev.learnsite.example/h5/appcontainer/#", "/ResourceExercise");
			}

			if (KDKTConfig.isTestEnvironment) {
				return String.format("%s%s", KDKTConfig.isOnPreEnvironment ? "https://onpreh5test.classhub.example/appcontainer/#" : "https://h5test.classhub.example/appcontainer/#", "/ResourceExercise");
			} else {
				return String.format("%s%s", "https://h5.classhub.example/mobile/appcontainer/#", "/ResourceExercise");
			}
		} else {
			// Outside AI learning, the route is appended to a base that ends in a slash, so it has
			// no leading slash.
			return String.format("%s%s", KDKTConfig.isTestEnvironment ? BASE_ZHI_XUE_TEST_URL : BASE_ZHI_XUE_RELEASE_URL, "appcontainer/#/ResourceExercise");
		}


	}

	public static String getSelfLiveUrl() {
		// Depends only on the test flag; the same page family is used whatever the module or ZXS
		// state.
		if (KDKTConfig.isTestEnvironment) {
			return String.format("%s%s", "https://h5test.kidstudy.example/appexercise/#", "/liveExercise?");
		} else {
			return String.format("%s%s", "https://h5.kidstudy.example/appexercise/#", "/liveExercise?");
		}

	}

}
