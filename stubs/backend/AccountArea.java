// Backend stand-in, account area: the signed-in user's profile, settings, passwords,
// feedback and complaints, grades, areas and schools.
// Exact paths only; content from stubs/backend/data/account.json, what a user makes in User.state("account").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class AccountArea implements BackendStandIn.Area {

    private static final String AREA = "account";

    @Override
    public void register(BackendStandIn s) {
        for (String path : new String[]{"/api-container/app/user/getUser",
                "/apppocket/common/getUserPlainInfo", "/apppocket/app/common/getUserCertifyInfo"}) {
            s.on(path, c -> {
                BackendStandIn.Session session = c.session();
                return session == null ? BackendStandIn.error(3001, "未登录") : BackendStandIn.ok(userInfo(s, session));
            });
        }
        s.on("/api-container/app/user/modifyUserInfo", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            for (Map.Entry<String, String> e : c.params.entrySet()) {
                if (!e.getKey().equals("token")) {
                    u.profile.put(e.getKey(), e.getValue());
                }
            }
            return BackendStandIn.ok(userInfo(s, c.session()));
        });
        // The nickname: whether it may change now, and the change itself (kept in the tag info).
        s.on("/api-container/app/user/nickname/check", c -> c.user() == null ? BackendStandIn.error(3001, "未登录")
                : BackendStandIn.ok(BackendStandIn.data(AREA).getAsJsonObject("nickname")));
        s.on("/api-container/app/user/nickname", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            String nickname = c.param("nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                return BackendStandIn.error(400, "昵称不能为空");
            }
            tag(u).addProperty("nickName", nickname.trim());
            return BackendStandIn.ok(new JsonObject());
        });
        // Profile edits: POST {data:{grade,province,city,district,school}, type:[...]}; each named part is stored.
        for (String path : new String[]{"/api-container/app/user/info"}) {
            s.on(path, c -> editUserInfo(c));
        }
        // The class name (and the other tag fields the call names) of the user's tag info.
        s.on("/apppocket/app/common/addOrUpdateUserTag", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            JsonObject tag = tag(u);
            for (String key : new String[]{"gradeCode", "schoolId", "schoolName", "clazzName"}) {
                if (c.param(key) != null) {
                    tag.addProperty(key, c.param(key));
                }
            }
            return BackendStandIn.ok(new JsonObject());
        });
        // Grades, areas and schools the pickers list.
        s.on("/api-container/app/common/getPhaseCodes", c -> BackendStandIn.ok(BackendStandIn.data(AREA).get("phases")));
        s.on("/api-container/app/common/getProvinces", c -> BackendStandIn.ok(BackendStandIn.data(AREA).get("provinces")));
        s.on("/api-container/app/common/getAreas", c -> {
            JsonElement cities = BackendStandIn.data(AREA).getAsJsonObject("cities").get(String.valueOf(c.param("areaCode")));
            return BackendStandIn.ok(cities == null ? new JsonArray() : cities);
        });
        // The app passes the city's id (or a typed name) as schoolName: the city's schools, else the names containing it.
        s.on("/api-container/app/common/getSchools", c -> {
            JsonObject schools = BackendStandIn.data(AREA).getAsJsonObject("schools");
            String key = c.param("schoolName", "areaId", "areaCode");
            if (key != null && schools.has(key)) {
                return BackendStandIn.ok(schools.get(key));
            }
            JsonArray found = new JsonArray();
            for (Map.Entry<String, JsonElement> city : schools.entrySet()) {
                for (JsonElement school : city.getValue().getAsJsonArray()) {
                    if (key != null && school.getAsJsonObject().get("schoolName").getAsString().contains(key)) {
                        found.add(school);
                    }
                }
            }
            return BackendStandIn.ok(found);
        });
        // Forgot and change password: the SMS code proves the number, the new password is stored.
        s.on("/api-container/app/user/resetPwd", c -> {
            String mobile = c.param("mobile");
            BackendStandIn.User u = mobile == null ? null : s.usersByMobile.get(mobile);
            if (u == null) {
                return BackendStandIn.error(4, "该手机号未注册");
            }
            if (!BackendStandIn.SMS_CODE.equals(c.param("smsCode"))) {
                return BackendStandIn.error(2, "验证码错误");
            }
            String password = c.param("password");
            if (password == null) {
                return BackendStandIn.error(1, "密码不能为空");
            }
            u.password = password;
            return BackendStandIn.ok(new JsonObject());
        });
        // Feedback and complaints: stored per user, each answered by the service's reply; read back in pages.
        s.on("/api-container/app/feedback/submitFeedback", c -> submit(c, "feedback", null));
        // The spoken screen's 举报: the chosen reasons and text as content, with its type (5), kept with the feedback.
        s.on("/api-container/app/feedback", c -> c.param("type") == null ? BackendStandIn.error(400, "缺少反馈类型")
                : submit(c, "feedback", null));
        s.on("/api-container/app/complain/submitComplain", c -> submit(c, "complaints", c.param("complainType")));
        // The rating dialog's answer: score 1 (意见反馈, 去评分) or 0 (close), kept per user in order.
        s.on("/api-container/app/feedback/submitEvaluate", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            String score = c.param("score");
            if (!"0".equals(score) && !"1".equals(score)) {
                return BackendStandIn.error(400, "评分无效");
            }
            JsonObject state = u.state(AREA);
            if (!state.has("ratings")) {
                state.add("ratings", new JsonArray());
            }
            state.getAsJsonArray("ratings").add(Integer.parseInt(score));
            return BackendStandIn.ok(new JsonObject());
        });
        s.on("/api-container/app/feedback/getFeedbackReplyList", c -> page(c, "feedback"));
        s.on("/api-container/app/complain/getComplainReplyList", c -> page(c, "complaints"));
        s.on("/api-container/app/feedback/getFeedbackRemind", c -> remind(c, "feedback"));
        s.on("/api-container/app/complain/getComplainRemind", c -> remind(c, "complaints"));
        // A log file the feedback submit uploaded (UploadLogsUtils, the log collector): its address
        // and type are kept with the user, for the service to read with the feedback.
        s.on("/api-container/device/addDeviceLog", c -> {
            BackendStandIn.User u = c.user() != null ? c.user() : s.userById(String.valueOf(c.param("userId")));
            if (u == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            if (c.param("url") == null) {
                return BackendStandIn.error(400, "缺少日志地址");
            }
            JsonObject state = u.state(AREA);
            if (!state.has("deviceLogs")) {
                state.add("deviceLogs", new JsonArray());
            }
            JsonObject log = new JsonObject();
            log.addProperty("url", c.param("url"));
            log.addProperty("type", c.param("type"));
            state.getAsJsonArray("deviceLogs").add(log);
            return BackendStandIn.ok(new JsonObject());
        });
        // 题目求助 (customer help on a question), as the Q&A conversation's check and init: the check
        // names the user's open conversation, the init opens one for a VIP user (a non-VIP is refused).
        s.on("/api-learning-resource/aqv2/human/check", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            JsonElement open = u.state(AREA).get("helpConversation");
            JsonObject check = open == null ? new JsonObject() : open.getAsJsonObject().deepCopy();
            check.addProperty("existConversation", open == null ? 0 : 1);
            return BackendStandIn.ok(check);
        });
        s.on("/api-learning-resource/aqv2/human/init", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            if (!AiArea.isVip(u)) {
                return BackendStandIn.error(10001, "开通答疑会员后即可提问");
            }
            if (c.param("gradeCode") == null || c.param("subjectCode") == null) {
                return BackendStandIn.error(1, "请选择年级/学科后进行提问");
            }
            JsonObject conversation = BackendStandIn.data(AREA).getAsJsonObject("helpConversation").deepCopy();
            conversation.addProperty("partnerId", u.id);
            conversation.addProperty("topicId", c.param("topicId"));
            u.state(AREA).add("helpConversation", conversation);
            return BackendStandIn.ok(conversation);
        });
    }

    /** Whether the user answered the rating dialog (submitEvaluate kept a score). */
    static boolean rated(BackendStandIn.User u) {
        return u.state(AREA).has("ratings");
    }

    /** The user's tag info (grade, area, school, class, nickname) as the app's VirtualTagInfo reads it. */
    private static JsonObject tag(BackendStandIn.User u) {
        JsonObject state = u.state(AREA);
        if (!state.has("tag")) {
            state.add("tag", new JsonObject());
        }
        return state.getAsJsonObject("tag");
    }

    private static JsonObject editUserInfo(BackendStandIn.Call c) {
        BackendStandIn.User u = c.user();
        if (u == null) {
            return BackendStandIn.error(3001, "未登录");
        }
        JsonObject data = object(c.params.get("data"));
        JsonArray type = c.params.get("type") == null ? null : JsonParser.parseString(c.params.get("type")).getAsJsonArray();
        if (data == null || type == null || type.size() == 0) {
            return BackendStandIn.error(400, "请选择要修改的信息");
        }
        // A school comes from the listed schools with its id: one with no id is refused before anything is stored.
        JsonObject school = data.get("school") instanceof JsonObject ? data.getAsJsonObject("school") : new JsonObject();
        if (type.contains(new JsonPrimitive("school")) && (!school.has("schoolId") || school.get("schoolId").isJsonNull()
                || school.get("schoolId").getAsString().isEmpty())) {
            return BackendStandIn.error(400, "请选择学校");
        }
        JsonObject tag = tag(u);
        for (JsonElement t : type) {
            JsonObject part = data.getAsJsonObject(t.getAsString());
            if (part == null) {
                return BackendStandIn.error(400, "缺少" + t.getAsString() + "信息");
            }
            switch (t.getAsString()) {
                case "grade":
                    copy(part, "gradeCode", tag, "gradeCode");
                    copy(part, "gradeName", tag, "gradeName");
                    if (u.state(AREA).has("upgradeDue")) {
                        u.state(AREA).addProperty("upgraded", true);
                    }
                    break;
                case "province":
                    copy(part, "provinceId", tag, "provinceId");
                    copy(part, "provinceName", tag, "provinceName");
                    tag.remove("cityId");
                    tag.remove("cityName");
                    break;
                case "city":
                    copy(part, "cityId", tag, "cityId");
                    copy(part, "cityName", tag, "cityName");
                    break;
                case "school":
                    copy(part, "schoolId", tag, "schoolId");
                    copy(part, "schoolName", tag, "schoolName");
                    break;
                default:
                    break;
            }
        }
        return BackendStandIn.ok(tag.deepCopy());
    }

    private static JsonObject object(String json) {
        if (json == null || !json.trim().startsWith("{")) {
            return null;
        }
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static void copy(JsonObject from, String key, JsonObject to, String toKey) {
        if (from.has(key) && !from.get(key).isJsonNull()) {
            to.add(toKey, from.get(key));
        }
    }

    private static JsonObject submit(BackendStandIn.Call c, String list, String complainType) {
        BackendStandIn.User u = c.user();
        if (u == null) {
            return BackendStandIn.error(3001, "未登录");
        }
        String content = c.param("content");
        if (content == null || content.trim().isEmpty()) {
            return BackendStandIn.error(400, "请填写内容");
        }
        JsonObject data = BackendStandIn.data(AREA);
        JsonObject state = u.state(AREA);
        if (!state.has(list)) {
            state.add(list, new JsonArray());
        }
        JsonArray items = state.getAsJsonArray(list);
        JsonArray replies = data.getAsJsonArray(list.equals("feedback") ? "feedbackReplies" : "complaintReplies");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        JsonObject item = new JsonObject();
        item.addProperty("content", content);
        item.addProperty("createTime", now);
        if (c.param("contact") != null) {
            item.addProperty("contact", c.param("contact"));
        }
        if (c.param("pictures") != null) {
            item.add("pictures", JsonParser.parseString(c.param("pictures")));
        }
        if (c.param("type") != null) {
            item.addProperty("type", c.param("type"));
        }
        if (complainType != null) {
            JsonElement value = data.getAsJsonObject("complaintTypes").get(complainType);
            if (value == null) {
                return BackendStandIn.error(400, "请选择投诉类型");
            }
            item.add("complainValue", value);
        }
        item.add("reply", replies.get(items.size() % replies.size()));
        item.addProperty("replyTime", now);
        items.add(item);
        state.addProperty(list + "Remind", true);
        return BackendStandIn.ok(new JsonObject());
    }

    /** One page (pageIndex from 1) of the user's items, newest first: {list, totalCount}. */
    private static JsonObject page(BackendStandIn.Call c, String list) {
        BackendStandIn.User u = c.user();
        if (u == null) {
            return BackendStandIn.error(3001, "未登录");
        }
        JsonObject state = u.state(AREA);
        JsonArray items = state.has(list) ? state.getAsJsonArray(list) : new JsonArray();
        int index = Math.max(1, Integer.parseInt(c.params.getOrDefault("pageIndex", "1")));
        int size = Math.max(1, Integer.parseInt(c.params.getOrDefault("pageSize", "20")));
        JsonArray page = new JsonArray();
        for (int i = items.size() - 1 - (index - 1) * size; i >= 0 && page.size() < size; i--) {
            page.add(items.get(i));
        }
        state.addProperty(list + "Remind", false);
        JsonObject result = new JsonObject();
        result.add("list", page);
        result.addProperty("totalCount", items.size());
        return BackendStandIn.ok(result);
    }

    /** Whether replies came that the user has not yet seen in the reply list. */
    private static JsonObject remind(BackendStandIn.Call c, String list) {
        BackendStandIn.User u = c.user();
        if (u == null) {
            return BackendStandIn.error(3001, "未登录");
        }
        JsonObject result = new JsonObject();
        result.addProperty("remind", u.state(AREA).has(list + "Remind") && u.state(AREA).get(list + "Remind").getAsBoolean());
        return BackendStandIn.ok(result);
    }

    /** The user as the app's user bean reads it, with the session's tokens, tag info and grade upgrade status. */
    static JsonObject userInfo(BackendStandIn standIn, BackendStandIn.Session s) {
        BackendStandIn.User u = standIn.userById(s.userId);
        JsonObject info = new JsonObject();
        info.addProperty("id", u.id);
        info.addProperty("role", "student");
        info.addProperty("token", s.token);
        info.addProperty("accessToken", s.accessToken);
        info.addProperty("randomStr", s.randomCode);
        // The user's live-course id, the one the live-course account answer (ShopArea) hands out.
        info.addProperty("thirdZxId", "zx" + u.id);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("id", u.id);
        userInfo.addProperty("loginName", u.mobile);
        userInfo.addProperty("mobile", u.mobile);
        for (Map.Entry<String, String> e : u.profile.entrySet()) {
            info.addProperty(e.getKey(), e.getValue());
            userInfo.addProperty(e.getKey(), e.getValue());
        }
        info.add("userInfo", userInfo);
        JsonObject tag = tag(u);
        info.add("virtualTagInfo", tag.deepCopy());
        info.add("clazzInfo", classInfo(tag));
        JsonObject upgrade = upgradeStatus(u, tag);
        if (upgrade != null) {
            info.add("userUpGradeInfo", upgrade);
        }
        JsonObject serverInfo = new JsonObject();
        serverInfo.addProperty("curServerTime", System.currentTimeMillis());
        info.add("serverInfo", serverInfo);
        return info;
    }

    /**
     * The student's class as the app's ClassInfo reads it: the tag's grade (empty until one is chosen),
     * its phase from account.json's phases, the class name and school of the tag.
     */
    private static JsonObject classInfo(JsonObject tag) {
        JsonObject clazz = new JsonObject();
        String grade = tag.has("gradeCode") ? tag.get("gradeCode").getAsString() : "";
        clazz.addProperty("gradeCode", grade);
        for (JsonElement phase : BackendStandIn.data(AREA).getAsJsonArray("phases")) {
            for (JsonElement g : phase.getAsJsonObject().getAsJsonArray("gradeDTOS")) {
                if (g.getAsJsonObject().get("gradeCode").getAsString().equals(grade)) {
                    clazz.add("phase", phase.getAsJsonObject().get("phaseCode"));
                    clazz.add("phaseName", phase.getAsJsonObject().get("phaseName"));
                }
            }
        }
        copy(tag, "clazzName", clazz, "name");
        copy(tag, "schoolId", clazz, "schoolId");
        return clazz;
    }

    /**
     * The grade upgrade reminder: due (account.json gradeUpgrade.due) for a user whose stored grade moves up
     * and who has not posted a grade since the reminder first came; it names the grade to move to.
     */
    private static JsonObject upgradeStatus(BackendStandIn.User u, JsonObject tag) {
        JsonObject rule = BackendStandIn.data(AREA).getAsJsonObject("gradeUpgrade");
        JsonObject state = u.state(AREA);
        if (!rule.get("due").getAsBoolean() || !tag.has("gradeCode") || state.has("upgraded")) {
            return null;
        }
        JsonElement next = rule.getAsJsonObject("next").get(tag.get("gradeCode").getAsString());
        if (next == null) {
            return null;
        }
        state.addProperty("upgradeDue", true);
        JsonObject status = new JsonObject();
        status.addProperty("needRemind", true);
        status.add("gradeCode", next);
        return status;
    }
}
