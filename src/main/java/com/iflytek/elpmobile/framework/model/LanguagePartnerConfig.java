/*
 * A plain Serializable holder of settings for the language-partner feature: service URLs and
 * hosts, app ids and keys, usage counts and time limits, and further sizes and type strings. All
 * fields are public and are read and written directly, with no validation and no defaults beyond
 * Java's zero and null.
 */
package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

public class LanguagePartnerConfig implements Serializable {
    public String grpcHost;
    public String authUrl;
    public String httpUrl;
    public String grpcUrl;
    public String wsBaseUrl;
    public String appId;
    public String appKey;
    public String individuationResourceId;
    public String videoWaitUrl;
    public int bannedDays;
    public String aiLibAppKey;
    public String aiLibAuthUrl;
    public String aiLibHttpUrl;
    public String aiLibGRPCUrl;

    public int talkRound; //语伴互动数据最大轮次
    public String version;
    public String protocolType;

    public String interactiveScene;

    public int talkResidueTimes;//剩余语伴互动次数
    public int talkTimes;
    public int videoTime;
    public long videoTimeMaxSecond;//最大上课时长（秒数）
    public long videoTimeResidueSecond;//剩余上课时长（秒数）

    public String bigGrpcUrl;

    public String vmsType;
    public String randomX;
    public String randomY;
    public int width;
    public int height;
    public String aiLibAppId;
    public String modelType;
    public int violateMaxNum;
}
