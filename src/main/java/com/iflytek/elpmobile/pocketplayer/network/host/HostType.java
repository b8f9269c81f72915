package com.iflytek.elpmobile.pocketplayer.network.host;

public enum HostType {

    /**
     * AIXUE 模块
     */
    AIXUE_RELEASE("https://api.classroom.example/",
            Paths.API_LEARNING_RESOURCE,
            Paths.API_CONTAINER,
            Paths.API_LEARNING_USER_CENTER),
    AIXUE_AITEST("https://apitest.classroom.example/",
            Paths.API_LEARNING_RESOURCE,
            Paths.API_CONTAINER,
            Paths.API_LEARNING_USER_CENTER),
    AIXUE_ONPRE("https://onpreapitest.classroom.example/",
            Paths.API_LEARNING_RESOURCE,
            Paths.API_CONTAINER,
            Paths.API_LEARNING_USER_CENTER),
    /**
     * HostManger.init never selects this constant or any HX_LIVE one.
     */
    AIXUE_DEVELOPEMENT("http://test.portal.learnsite.example/",
            Paths.API_LEARNING_RESOURCE,
            Paths.API_CONTAINER,
            Paths.API_LEARNING_USER_CENTER),

    /**
     * ZHIXUE 模块
     */
    ZHIXUE_RELEASE(
            "https://app.learnsite.example/",
            Paths.ZBPT_WEBAPP,
            Paths.ZBPT_WEBAPP,
            null),
    /**
     * Unlike ZHIXUE_RELEASE, the learning-resource path here is the shared API one, not the ZBPT
     * web app.
     */
    ZHIXUE_TEST("https://apptest.learnsite.example/",
            Paths.API_LEARNING_RESOURCE,
            Paths.ZBPT_WEBAPP,
            null),

    /**
     * ZXS 模块
     */
    ZXS_DEVELOPEMENT("http://test.portal.learnsite.example/",
            Paths.API_LEARNING_RESOURCE,
            Paths.API_CONTAINER,
            null),
    ZXS_AITEST("http://apitest.studyroom.example/",
            Paths.ZXS_API_LEARNING_RESOURCE,
            Paths.API_ZXS_CONTAINER, null),
    ZXS_RELEASE("https://api.studyroom.example/",
            Paths.ZXS_API_LEARNING_RESOURCE,
            Paths.API_ZXS_CONTAINER,
            null),
    /**
     * Uses the classroom on-premise host and the shared paths rather than the ZXS-specific ones
     * used by ZXS_AITEST and ZXS_RELEASE.
     */
    ZXS_ONPRE("https://onpreapitest.classroom.example/",
            Paths.API_LEARNING_RESOURCE,
            Paths.API_CONTAINER,
            null),

    /**
     * HX 直播
     */
    HX_LIVE_RELEASE("https://api.classroom.example/",
            Paths.API_HX_LIVE,
            Paths.API_CONTAINER,
            Paths.API_LEARNING_USER_CENTER),

    HX_LIVE_AITEST("https://apitest.classroom.example/",
            Paths.API_HX_LIVE,
            Paths.API_CONTAINER,
            Paths.API_LEARNING_USER_CENTER),

    HX_LIVE_ONPRE("https://onpreapitest.classroom.example/",
            Paths.API_HX_LIVE,
            Paths.API_CONTAINER,
            Paths.API_LEARNING_USER_CENTER),

    HX_LIVE_DEVELOPEMENT("http://test.portal.learnsite.example/",
            Paths.API_HX_LIVE,
            Paths.API_CONTAINER,
            Paths.API_LEARNING_USER_CENTER);

    public final String host;
    public final String apiLearningResource;
    public final String apiContainer;
    public final String apiUserCenter;

    HostType(String host, String apiLearningResource,
             String apiContainer, String apiUserCenter) {
        this.host = host;
        this.apiLearningResource = this.host + apiLearningResource;
        this.apiContainer = this.host + apiContainer;
        this.apiUserCenter = this.host + apiUserCenter;
    }
}
