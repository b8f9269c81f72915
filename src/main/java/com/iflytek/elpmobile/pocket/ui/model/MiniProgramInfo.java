package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 * Plain public fields without accessors. Only sourceType (1) and isRelease (true) start with
 * non-default values.
 */
public class MiniProgramInfo implements Serializable {
        // 小程序组群类型
        public int groupType;
        // 后台返回的小程序码唯一标识
        public String mpCode;
        // 小程序 ID也就是小程序的 AppId
        public String mpClientId;
        // 小程序的跳转页面路径
        public String mpPath;
        // 用户 userId
        public String userId;
        // 群 ID
        public String groupText;
        // sourceId,流程归属 id
        public String sourceId;
        // 消息来源Type,默认 1
        public int sourceType = 1;
        // 是否正式环境
        public boolean isRelease = true;
}
