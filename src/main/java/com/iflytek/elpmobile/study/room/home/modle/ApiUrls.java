/*
 * Builds the full service and H5 page addresses the home module uses by joining a base host with a
 * fixed path. Each derived field picks its test or production base from
 * HomeModule.mIsTestEnvironment, and that choice is made once, when this class is first
 * initialized; changing the flag afterwards changes none of the stored strings. Static
 * initializers run top to bottom, so the base fields must stay above every field built from them.
 * There are four test/production pairs: one service API pair, one H5 pair, and a second service
 * API and H5 pair.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import com.iflytek.elpmobile.study.room.home.HomeModule;

public class ApiUrls {

	/**
	 * API_BASE_URL and API_ZZCLASS_BASE_URL hold the same value; each base is copied into the
	 * derived fields at initialization, so reassigning a base later does not update them.
	 */
	public static String API_BASE_URL = "https://api.learnhub.example/"; // 微服务API（正式环境）
	public static String H5_BASE_URL = "https://h5.studyport.example/"; // h5（正式环境）
	public static String H5_TEST_BASE_URL = "https://h5test.studyport.example/"; // h5（测试环境）
	public static String API_TEST_BASE_URL = "https://apitest.studyport.example/"; // 微服务（测试环境）
	public static String API_XIAOYING_BASE_URL = "https://api.studyport.example/"; // 微服务（正式环境）
	public static String API_TEST_ZZCLASS_BASE_URL = "https://apitest.learnhub.example/"; // 微服务API（测试环境）
	public static String API_ZZCLASS_BASE_URL = "https://api.learnhub.example/"; // 微服务API（正式环境）
	/**
	 * Unlike the other H5 bases, this one already ends in a path segment, so paths appended to it
	 * land under that segment.
	 */
	public static String H5_MOBILE_BASE_URL = "https://h5.learnhub.example/mobile/"; // h5（正式环境）
	public static String H5_TEST_ZZCLASS_BASE_URL = "https://h5test.learnhub.example/"; // h5（测试环境）

	/**
	 * Not final, so other code may reassign the finished address; the final fields just below are
	 * fixed once the class is initialized.
	 */
	public static String DO_ACTIVATION_URL = (HomeModule.mIsTestEnvironment ? API_TEST_BASE_URL : API_XIAOYING_BASE_URL)
			+ "api-zxs-container/resourceCenterAuth/doActivation";
	public static final String COMMON_PARAM_URL = (HomeModule.mIsTestEnvironment ? API_TEST_BASE_URL : API_XIAOYING_BASE_URL)
			+ "api-zxs-container/common/param";
	public static final String DICT_URL = (HomeModule.mIsTestEnvironment ? API_TEST_BASE_URL : API_XIAOYING_BASE_URL)
			+ "api-zxs-container/common/dict";
	public static final String RC_GRADE_URL = (HomeModule.mIsTestEnvironment ? API_TEST_BASE_URL : API_XIAOYING_BASE_URL)
			+ "api-zxs-container/app/user/rcGrade";

	/**
	 * Built from API_BASE_URL alone with no environment check, so it resolves to the same host in
	 * test and production.
	 */
	public static String ZZCLASS_COMMON_PARAM_URL = API_BASE_URL + "api-zxs-container/common/param";
	/**
	 * The part after "#/" is a fragment route, so any query after it belongs to the fragment and
	 * is read by the page rather than sent to the server.
	 */
	public static String ERROR_BOOK_URL = (HomeModule.mIsTestEnvironment ? H5_TEST_BASE_URL : H5_BASE_URL)
			+ "appexercise/#/ErrorBookIndex";
	public static String TASK_CENTER_URL = (HomeModule.mIsTestEnvironment ? H5_TEST_BASE_URL: H5_BASE_URL)
			+ "appcontainer/#/TaskCenter?toolbarVisibility=0";
	public static String ENGLISH_CHAT_TOPIC_URL = (HomeModule.mIsTestEnvironment ? H5_TEST_BASE_URL: H5_BASE_URL)
			+ "appqa/#/englishChatTopic?toolbarVisibility=0";
	public static String DICT_SUBJECT_URL = (HomeModule.mIsTestEnvironment ? API_TEST_BASE_URL : API_XIAOYING_BASE_URL)
			+ "api-zxs-container/common/dictSubject";
	public static String MENU_LIST_URL = (HomeModule.mIsTestEnvironment ? API_TEST_BASE_URL : API_XIAOYING_BASE_URL)
			+ "api-zxs-container/app/resource/getMenuList";
	public static String MENU_BY_SUBJECT_GRADE_URL = (HomeModule.mIsTestEnvironment ? API_TEST_BASE_URL : API_XIAOYING_BASE_URL)
			+ "api-zxs-container/app/resource/getMenuBySubjectAndGradeString";
	public static String RESOURCE_CENTER_URL = (HomeModule.mIsTestEnvironment ? API_TEST_BASE_URL : API_XIAOYING_BASE_URL)
			+ "api-zxs-container/resourceCenterAuth/showResourceCenter";
	public static String SUPERVISE_PLAN_COMPLETE_URL = (HomeModule.mIsTestEnvironment ? API_TEST_BASE_URL : API_XIAOYING_BASE_URL)
			+ "api-zxs-store/qw/supervise/plan/user/complete";
	public static String SUPERVISE_PLAN_DETAIL_URL = (HomeModule.mIsTestEnvironment ? API_TEST_BASE_URL : API_XIAOYING_BASE_URL)
			+ "api-zxs-store/qw/supervise/plan/detail/user";
	public static String QW_PARAM_URL = (HomeModule.mIsTestEnvironment? API_TEST_BASE_URL:API_XIAOYING_BASE_URL)
			+ "api-zxs-container/common/getQwParam";
	//课程日历
	public static String COURSE_CALENDAR_URL = (HomeModule.mIsTestEnvironment ? API_TEST_ZZCLASS_BASE_URL : API_ZZCLASS_BASE_URL)
			+ "api-container/user/course/pc/calendar";

	//课程上课记录
	public static String COURSE_RECORD_URL = (HomeModule.mIsTestEnvironment ? API_TEST_ZZCLASS_BASE_URL : API_ZZCLASS_BASE_URL)
			+ "api-container/user/course/pc/record";

	// 消息推送回调
	public static String PUSH_MESSAGE_CALLBACK_URL = (HomeModule.mIsTestEnvironment ? API_TEST_ZZCLASS_BASE_URL : API_ZZCLASS_BASE_URL)
			+ "api-user-center/hx/pushMessage/callback";
	/**
	 * Like the calendar, record and callback addresses above, these use the second API pair, and
	 * the page addresses below use its H5 pair.
	 */
	public static String ROOM_INFO_URL = (HomeModule.mIsTestEnvironment ? API_TEST_ZZCLASS_BASE_URL : API_ZZCLASS_BASE_URL)
			+ "api-container/user/course/getRoomInfo";
	public static String PC_MENU_LIST_URL = (HomeModule.mIsTestEnvironment ? API_TEST_ZZCLASS_BASE_URL : API_ZZCLASS_BASE_URL)
			+ "api-container/app/resource/getMenuList";
	public static String COURSE_DETAIL_URL = (HomeModule.mIsTestEnvironment ? H5_TEST_ZZCLASS_BASE_URL : H5_MOBILE_BASE_URL)
			+ "htm-hx-resource/#/CourseDetail?toolbarVisibility=0&backType=0";
	public static String MY_COURSE_LIST_URL = (HomeModule.mIsTestEnvironment ? H5_TEST_ZZCLASS_BASE_URL : H5_MOBILE_BASE_URL)
			+ "htm-hx-resource/#/MyCourseList?toolbarVisibility=0";
}
