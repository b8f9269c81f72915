// Backend stand-in, rooms area: Class rooms: live, playback, recorded, big class, AI class. A room login answers a room for the user; no teacher joins.
// Exact paths only; content from stubs/backend/data/rooms.json (the partners' skin pictures from data/partner/), what a user makes in User.state("rooms").
// A room login makes up the room's ids, token and IM signature (sdkAppId, userSig) for this login; the rooms'
// lessons, teachers and assistants come from the data file. A room id the data file does not hold is refused.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

final class RoomsArea implements BackendStandIn.Area {

    /** The live rooms' paths sit under this prefix of the player's host. */
    private static final String ZBPT = "/zbpt-webapp";

    /** The big-class rooms' paths sit under this prefix. */
    private static final String WISDOM = "/api-wisdom";

    /** The AI-learning rooms' paths (their player's host url in the AI-learning module) sit under this prefix. */
    private static final String AI = "/api-learning-resource";

    /** The IM application id handed out with every room login (a made-up number). */
    static final int SDK_APP_ID = 1400000001;

    private final AtomicLong logins = new AtomicLong(1);

    @Override
    public void register(BackendStandIn s) {
        // The small-class live room: login, assistants, student init, server time, heartbeat, leaving.
        s.on(ZBPT + "/common/commomLogin", c -> {
            JsonObject room = room("liveRooms", c.param("roomId"));
            if (room == null) {
                return BackendStandIn.error(4004, "课堂不存在");
            }
            JsonObject result = new JsonObject();
            JsonObject roomInfo = new JsonObject();
            roomInfo.add("roomId", room.get("roomId"));
            roomInfo.add("teacherId", room.get("teacherId"));
            roomInfo.addProperty("status", 1);
            result.add("roomInfo", roomInfo);
            result.addProperty("mode", 0);
            result.addProperty("roomType", 0);
            result.addProperty("time", System.currentTimeMillis());
            result.addProperty("rt", "rt" + logins.get());
            result.addProperty("token", newToken());
            result.add("configInfo", imConfig(c));
            return BackendStandIn.ok(result);
        });
        // The home's live recommendation: the live room of the data file that is on now (its lesson started five
        // minutes ago), entered with the user's live account (the id my courses is given) and session token.
        s.on("/api-container/specificV2/index/liveLesson", c -> {
            BackendStandIn.Session session = c.session();
            if (session == null) {
                return BackendStandIn.error(3001, "请先登录");
            }
            JsonObject room = data().getAsJsonArray("liveRooms").get(0).getAsJsonObject();
            JsonObject roomInfo = new JsonObject();
            roomInfo.addProperty("roomId", room.get("roomId").getAsString());
            roomInfo.add("courseId", room.get("courseId"));
            roomInfo.add("lessionId", room.get("lessonId"));
            long now = System.currentTimeMillis();
            JsonObject result = new JsonObject();
            result.add("id", room.get("lessonId"));
            result.add("courseId", room.get("courseId"));
            result.add("title", room.get("lessonName"));
            result.add("teacherId", room.get("teacherId"));
            result.add("teacherName", room.get("teacherName"));
            result.addProperty("liveStatus", 1);
            result.addProperty("beginTime", now - 5 * 60 * 1000L);
            result.addProperty("endTime", now + 40 * 60 * 1000L);
            result.addProperty("systemTime", now);
            result.addProperty("token", session.token);
            result.addProperty("liveUserId", "zx" + session.userId);
            result.add("roomInfo", roomInfo);
            return BackendStandIn.ok(result);
        });
        // A live lesson's class mode before its room is entered: a small class (mode 1) for a lesson with a live room.
        s.on("/apppocket/course/user/getCourseBaseInfo", c -> {
            if (roomWith("lessonId", c.param("lessionId")) == null) {
                return BackendStandIn.error(4004, "课节不存在");
            }
            JsonObject result = new JsonObject();
            result.add("lessionId", new JsonPrimitive(c.param("lessionId")));
            result.addProperty("modeType", 1);
            return BackendStandIn.ok(result);
        });
        s.on(ZBPT + "/common/getAssistantList", c -> {
            JsonObject room = room("liveRooms", c.param("roomId"));
            if (room == null) {
                return BackendStandIn.error(4004, "课堂不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement id : room.getAsJsonArray("assistants")) {
                JsonObject a = new JsonObject();
                a.add("userId", id);
                list.add(a);
            }
            JsonObject result = new JsonObject();
            result.add("assistantList", list);
            return BackendStandIn.ok(result);
        });
        s.on(ZBPT + "/common/studentInit", c -> {
            JsonObject room = room("liveRooms", c.param("roomId"));
            if (room == null) {
                room = data().getAsJsonArray("liveRooms").get(0).getAsJsonObject();
            }
            JsonObject roomInfo = new JsonObject();
            for (String key : new String[]{"lessonName", "teacherId", "teacherName"}) {
                roomInfo.add(key, room.get(key));
            }
            roomInfo.addProperty("shutupStatus", "0");
            JsonObject result = new JsonObject();
            result.add("roomInfo", roomInfo);
            return BackendStandIn.ok(result);
        });
        s.on(ZBPT + "/room/retrieve_timestamp", c -> BackendStandIn.ok(new JsonPrimitive(System.currentTimeMillis())));
        s.on(ZBPT + "/userAction/liveHeartbeat", c -> BackendStandIn.ok(new JsonObject()));
        s.on(ZBPT + "/userAction/living_logout", c -> BackendStandIn.ok(new JsonObject()));
        // The small class of the room's course and its classmates (by the lesson), the user's MVP medal (none:
        // no teacher gives one) and the log upload settings (no upload asked for).
        s.on(ZBPT + "/smallclass/getSmallClassOfStu", c -> {
            JsonObject room = roomWith("courseId", c.param("courseId"));
            if (room == null) {
                return BackendStandIn.error(4004, "班级不存在");
            }
            JsonObject smallClass = room.getAsJsonObject("smallClass");
            JsonObject result = new JsonObject();
            for (String key : new String[]{"className", "classCode", "assistantId"}) {
                result.add(key, smallClass.get(key));
            }
            result.addProperty("isSmallClass", 1);
            return BackendStandIn.ok(result);
        });
        s.on("/apppocket/course/user/getSmallClassUsers", c -> {
            JsonObject room = roomWith("lessonId", c.param("lessionId"));
            if (room == null) {
                return BackendStandIn.error(4004, "班级不存在");
            }
            JsonObject smallClass = room.getAsJsonObject("smallClass");
            JsonObject classInfo = new JsonObject();
            classInfo.add("classCode", smallClass.get("classCode"));
            classInfo.add("className", smallClass.get("className"));
            JsonObject result = new JsonObject();
            result.add("classInfo", classInfo);
            result.add("userIds", smallClass.get("userIds"));
            result.add("bindUserIds", smallClass.get("bindUserIds"));
            result.addProperty("isNew", false);
            result.addProperty("isSmallClass", true);
            result.addProperty("dataTime", System.currentTimeMillis());
            return BackendStandIn.ok(result);
        });
        s.on(ZBPT + "/room/getLevelsAndMVPInfo", c -> BackendStandIn.ok(data().get("mvpInfo")));
        s.on(ZBPT + "/sys/reportConf", c -> {
            JsonObject result = data().getAsJsonObject("uploadLogConfig").deepCopy();
            result.addProperty("systemTime", System.currentTimeMillis());
            return BackendStandIn.ok(result);
        });
        // The playback of a live room: its teacher and its board and camera recordings.
        s.on(ZBPT + "/common/enterPlayback", c -> {
            JsonObject playback = room("playbacks", c.param("roomId"));
            if (playback == null) {
                return BackendStandIn.error(4004, "回放不存在");
            }
            JsonObject info = new JsonObject();
            info.add("teacherId", playback.get("teacherId"));
            info.addProperty("roomType", 0);
            info.add("roomAttachList", playback.get("attachments"));
            JsonObject result = new JsonObject();
            result.addProperty("time", System.currentTimeMillis());
            result.addProperty("token", newToken());
            result.add("playbackInfo", info);
            return BackendStandIn.ok(result);
        });
        // The playback's recorded in-class events (answer cards and questions), as an array.
        s.on(ZBPT + "/room/getRkeNew", c -> {
            JsonObject playback = room("playbacks", c.param("roomId"));
            return playback == null ? BackendStandIn.error(4004, "回放不存在") : BackendStandIn.ok(playback.get("events"));
        });
        s.on(ZBPT + "/userAction/pollWatchVod", c -> BackendStandIn.ok(new JsonObject()));
        // The key marks the user sets in a replay or live room (per room) and in an AI class (per resource, route
        // and package; its list is a bare array): stored per user for the run, listed and deleted by id.
        // The rooms send the user's live account (zx and the user's id) as userId, the AI class the user's id.
        s.on(ZBPT + "/keyMark/setMark", c -> setMark(c, roomUser(s, c), "keyMarks",
                room("playbacks", c.param("roomId")) != null || room("liveRooms", c.param("roomId")) != null));
        s.on(AI + "/aiKeyMark/saveKeyMark", c -> setMark(c, roomUser(s, c), "aiKeyMarks", aiClass(c.param("resourcesId")) != null));
        s.on(ZBPT + "/keyMark/getMark", c -> {
            BackendStandIn.User user = roomUser(s, c);
            if (user == null || c.param("roomId") == null) {
                return BackendStandIn.error(4004, "课堂不存在");
            }
            JsonObject result = new JsonObject();
            result.add("keyMarks", marks(c, user, "keyMarks", "roomId"));
            return BackendStandIn.ok(result);
        });
        s.on(AI + "/aiKeyMark/getKeyMark", c -> {
            BackendStandIn.User user = roomUser(s, c);
            return user == null || aiClass(c.param("resourcesId")) == null
                    ? BackendStandIn.error(4004, "学习资源不存在")
                    : BackendStandIn.ok(marks(c, user, "aiKeyMarks", "resourcesId", "studyRouteId", "packageId"));
        });
        s.on(ZBPT + "/keyMark/delMark", c -> deleteMark(c, roomUser(s, c), "keyMarks"));
        s.on(AI + "/aiKeyMark/delKeyMark", c -> deleteMark(c, roomUser(s, c), "aiKeyMarks"));
        // The player's app settings and the labels of the room's feedback form, on the live host.
        s.on(ZBPT + "/common/getAppConfig", c -> BackendStandIn.ok(data().get("appConfig")));
        s.on(ZBPT + "/feedback/getQuestionFeedbackLabels", c -> {
            JsonObject result = new JsonObject();
            result.add("labelList", data().get("feedbackLabels"));
            return BackendStandIn.ok(result);
        });
        // The recorded class: the section's recording, the user's score (none) and the section that follows.
        s.on(ZBPT + "/record/stu/init", c -> {
            JsonObject section = recordSection(c.param("roomId"), c.param("sectionId"));
            if (section == null || c.param("userId") == null) {
                return BackendStandIn.error(4004, "课节不存在");
            }
            long start = section.get("startTimeStamp").getAsLong();
            JsonObject attach = new JsonObject();
            attach.add("attachId", section.get("attachId"));
            attach.add("url", section.get("url"));
            attach.addProperty("startTimeStamp", start);
            attach.addProperty("endTimeStamp", start + section.get("durationSeconds").getAsLong() * 1000L);
            JsonObject integral = new JsonObject();
            integral.addProperty("containsIntegral", 0);
            integral.addProperty("currentIntegral", 0);
            JsonObject result = new JsonObject();
            result.addProperty("token", newToken());
            result.addProperty("rt", "rt" + logins.get());
            result.addProperty("isSchoolOuter", 1);
            result.addProperty("role", "STUDENT");
            result.add("roomAttachInfo", attach);
            result.add("integralInfo", integral);
            result.add("nextRoomInfo", section.get("next"));
            return BackendStandIn.ok(result);
        });
        // The recorded section's in-class events (answer cards), in its recording's time.
        s.on(ZBPT + "/record/stu/getRke", c -> {
            JsonObject section = recordSection(c.param("roomId"), c.param("sectionId"));
            if (section == null) {
                return BackendStandIn.error(4004, "课节不存在");
            }
            JsonObject result = new JsonObject();
            result.add("rkes", section.get("events"));
            return BackendStandIn.ok(result);
        });
        // The IM sign-in of the AI-learning rooms (big class, AI class, self-study): made up per call.
        s.on("/api-learning-resource/live/init", c -> {
            if (c.param("userId") == null) {
                return BackendStandIn.error(3001, "用户未登录");
            }
            JsonObject result = imConfig(c);
            result.addProperty("heartBeatInteval", 30);
            return BackendStandIn.ok(result);
        });
        s.on("/api-learning-resource/live/heartBeat", c -> BackendStandIn.ok(new JsonObject()));
        s.on("/api-learning-resource/live/logout", c -> BackendStandIn.ok(new JsonObject()));
        // The big-class live room: team PK (off) and the room's lesson and teachers.
        s.on(WISDOM + "/teamPk/student/pkInfo", c -> {
            JsonObject result = new JsonObject();
            result.addProperty("enableTeamPK", false);
            return BackendStandIn.ok(result);
        });
        s.on(WISDOM + "/student/init", c -> {
            JsonObject room = room("bigClassRooms", c.param("roomId"));
            if (room == null) {
                return BackendStandIn.error(4004, "课堂不存在");
            }
            JsonObject roomConfig = new JsonObject();
            roomConfig.addProperty("heartBeatInterval", 30);
            roomConfig.addProperty("onlineInterval", 60);
            roomConfig.addProperty("openChat", true);
            JsonObject classInfo = new JsonObject();
            classInfo.add("classId", room.get("classId"));
            JsonObject roomInfo = new JsonObject();
            roomInfo.add("lessonName", room.get("lessonName"));
            roomInfo.add("lessonSize", room.get("lessonSize"));
            roomInfo.addProperty("lessonStartTime", System.currentTimeMillis());
            roomInfo.addProperty("lessonEndTime", System.currentTimeMillis() + 45 * 60 * 1000L);
            roomInfo.addProperty("status", 1);
            roomInfo.add("teachers", room.get("teachers"));
            JsonObject result = new JsonObject();
            result.add("roomConfig", roomConfig);
            result.add("classInfo", classInfo);
            result.add("roomInfo", roomInfo);
            result.add("attendEventIdList", new JsonArray());
            return BackendStandIn.ok(result);
        });
        // The big class's playback: the room's lesson and the user's place in it (saved as the user watches, read
        // back when it opens again), then its recordings, in-class events and camera clips.
        s.on(WISDOM + "/student/playbackInit", c -> {
            JsonObject room = room("bigClassRooms", c.param("roomId"));
            if (room == null) {
                return BackendStandIn.error(4004, "回放不存在");
            }
            JsonObject roomInfo = new JsonObject();
            roomInfo.add("lessonName", room.get("lessonName"));
            roomInfo.add("lessonSize", room.get("lessonSize"));
            JsonArray videos = room.getAsJsonObject("playback").getAsJsonArray("videos");
            roomInfo.add("lessonStartTime", videos.get(0).getAsJsonObject().get("startTimeStamp"));
            roomInfo.add("lessonEndTime", videos.get(videos.size() - 1).getAsJsonObject().get("endTimeStamp"));
            roomInfo.addProperty("status", 2);
            roomInfo.add("teachers", room.get("teachers"));
            BackendStandIn.User user = c.user();
            JsonElement progress = user == null ? null : playbackProgress(user).get(c.param("roomId"));
            JsonObject result = new JsonObject();
            result.addProperty("continuousRightNum", 0);
            result.addProperty("progress", progress == null ? 0 : progress.getAsInt());
            result.add("roomInfo", roomInfo);
            result.addProperty("studentOnlineReportInterval", 60);
            return BackendStandIn.ok(result);
        });
        s.on(WISDOM + "/playback/detail", c -> {
            JsonObject room = room("bigClassRooms", c.param("roomId"));
            if (room == null) {
                return BackendStandIn.error(4004, "回放不存在");
            }
            JsonObject playback = room.getAsJsonObject("playback");
            JsonObject result = new JsonObject();
            result.add("playbackVideoList", playback.get("videos"));
            result.add("playbackEventVOList", playback.get("events"));
            result.add("cameraVideoList", playback.get("cameras"));
            return BackendStandIn.ok(result);
        });
        s.on(WISDOM + "/playback/saveProgress", c -> {
            BackendStandIn.User user = c.user();
            if (user == null || room("bigClassRooms", c.param("roomId")) == null || c.param("progress") == null) {
                return BackendStandIn.error(4004, "回放不存在");
            }
            playbackProgress(user).addProperty(c.param("roomId"), Long.parseLong(c.param("progress")));
            return BackendStandIn.ok(new JsonObject());
        });
        s.on(WISDOM + "/playback/saveTime", c -> BackendStandIn.ok(new JsonObject()));
        s.on(WISDOM + "/live/common/livingLogOut", c -> BackendStandIn.ok(new JsonObject()));
        // The AI class: the login hands out the class's room, IM sign-in and resources (videos, exercises).
        s.on("/api-learning-resource/v3/aiStudy/login", c -> {
            JsonObject ai = null;
            for (JsonElement e : data().getAsJsonArray("aiClasses")) {
                if (e.getAsJsonObject().get("resourceId").getAsString().equals(c.param("resourceId"))) {
                    ai = e.getAsJsonObject();
                }
            }
            if (ai == null || c.param("userId") == null) {
                return BackendStandIn.error(4004, "学习资源不存在");
            }
            JsonObject roomInfo = new JsonObject();
            roomInfo.addProperty("status", 1);
            for (String key : new String[]{"teacherId", "lessonId", "lessonName"}) {
                roomInfo.add(key, ai.get(key));
            }
            JsonObject result = new JsonObject();
            result.addProperty("roomId", ai.get("roomId").getAsString());
            result.addProperty("time", String.valueOf(System.currentTimeMillis()));
            result.addProperty("token", newToken());
            result.addProperty("rt", "rt" + logins.get());
            result.add("configInfo", imConfig(c));
            result.add("roomInfo", roomInfo);
            result.add("aiResource", ai.get("aiResource"));
            return BackendStandIn.ok(result);
        });
        // A study route's chapter enters its AI class (the route's resource and chapter go with it); a chapter
        // that has none is refused.
        s.on("/api-container/specific/getEnterRoomParamAuth", c -> {
            for (JsonElement e : data().getAsJsonArray("aiClasses")) {
                JsonObject ai = e.getAsJsonObject();
                if (c.param("chapterId") != null && ai.getAsJsonArray("chapterIds").contains(new JsonPrimitive(c.param("chapterId")))) {
                    JsonObject extend = new JsonObject();
                    extend.addProperty("studyRouteId", c.param("resourceId"));
                    extend.addProperty("packageId", c.param("chapterId"));
                    JsonObject result = new JsonObject();
                    for (String key : new String[]{"resourceId", "lessonId"}) {
                        result.add(key, ai.get(key));
                    }
                    result.add("roomName", ai.get("lessonName"));
                    result.add("extendInfo", extend);
                    return BackendStandIn.ok(result);
                }
            }
            return BackendStandIn.error(4004, "本章节还没有AI课");
        });
        s.on("/api-learning-resource/v3/aiStudy/logout", c -> BackendStandIn.ok(new JsonObject()));
        // The AI class's content: its set-up, exercises and videos, knowledge graph and in-video questions.
        s.on("/api-learning-resource/v3/aiStudy/init", c -> {
            JsonObject ai = aiClass(c.param("resourceId"));
            return ai == null ? BackendStandIn.error(4004, "学习资源不存在") : BackendStandIn.ok(ai.get("initInfo"));
        });
        s.on("/api-learning-resource/v3/aiStudy/getResource", c -> {
            JsonObject ai = aiClass(c.param("resourceId"));
            return ai == null ? BackendStandIn.error(4004, "学习资源不存在") : BackendStandIn.ok(ai.get("aiResource"));
        });
        s.on("/api-learning-resource/v3/aiStudy/getGraph", c -> {
            JsonObject ai = aiClass(c.param("resourceId"));
            return ai == null ? BackendStandIn.error(4004, "学习资源不存在") : BackendStandIn.ok(ai.get("graph"));
        });
        s.on("/api-learning-resource/v3/aiStudy/getInteractResource", c -> {
            JsonObject ai = aiClass(c.param("resourceId"));
            if (ai == null) {
                return BackendStandIn.error(4004, "学习资源不存在");
            }
            JsonObject result = new JsonObject();
            result.add("interactList", ai.get("interactList"));
            return BackendStandIn.ok(result);
        });
        // The user's place in an AI class: saved as the user goes on, read back when the class opens again.
        s.on("/api-learning-resource/user/study/saveUserStudyProgress", c -> {
            BackendStandIn.User user = c.param("userId") == null ? null : s.userById(c.param("userId"));
            if (user == null || aiClass(c.param("resourceId")) == null) {
                return BackendStandIn.error(4004, "学习资源不存在");
            }
            JsonObject progress = new JsonObject();
            for (String key : new String[]{"userId", "resourceId", "packageId", "studyRouteId", "itemId", "itemType"}) {
                progress.addProperty(key, c.param(key));
            }
            progress.addProperty("progress", c.param("progress") == null ? 0 : Integer.parseInt(c.param("progress")));
            progress.addProperty("revised", Boolean.parseBoolean(c.param("revised")));
            studyProgress(user).add(c.param("resourceId"), progress);
            return BackendStandIn.ok(new JsonObject());
        });
        // The time the user watched an AI class (seconds, the app adds what an earlier report failed to save) is
        // added up per user and resource.
        s.on("/api-learning-resource/v3/aiStudy/saveWatchTime", c -> {
            BackendStandIn.User user = c.user();
            if (user == null || aiClass(c.param("resourceId")) == null || c.param("duration") == null) {
                return BackendStandIn.error(4004, "学习资源不存在");
            }
            addTime(user, "watchTime", c.param("resourceId"), c.param("duration"));
            return BackendStandIn.ok(new JsonObject());
        });
        // The time the user watched each video of an AI class (showTime, seconds) and of a question-bank class
        // (videoWatchDuration), added up per user and video or exam.
        s.on("/api-learning-resource/user/study/saveUserVideoTime", c -> {
            if (c.user() == null || aiClass(c.param("resourceId")) == null || c.param("showTime") == null) {
                return BackendStandIn.error(4004, "学习资源不存在");
            }
            addTime(c.user(), "videoTime", c.param("videoId"), c.param("showTime"));
            return BackendStandIn.ok(new JsonObject());
        });
        s.on("/api-container/app/storage/exam/updateVideoWatchDuration", c -> {
            if (c.user() == null || repository(c.param("examId")) == null || c.param("videoWatchDuration") == null) {
                return BackendStandIn.error(4004, "试题不存在");
            }
            addTime(c.user(), "examWatchTime", c.param("examId"), c.param("videoWatchDuration"));
            return BackendStandIn.ok(new JsonObject());
        });
        s.on("/api-learning-resource/user/study/getUserStudyProgress", c -> {
            BackendStandIn.User user = c.param("userId") == null ? null : s.userById(c.param("userId"));
            if (user == null || aiClass(c.param("resourceId")) == null) {
                return BackendStandIn.error(4004, "学习资源不存在");
            }
            JsonObject progress = studyProgress(user).getAsJsonObject(c.param("resourceId"));
            if (progress == null) {
                progress = new JsonObject();
                for (String key : new String[]{"userId", "resourceId", "packageId", "studyRouteId"}) {
                    progress.addProperty(key, c.param(key));
                }
                progress.addProperty("progress", 0);
            }
            return BackendStandIn.ok(progress);
        });
        // The room's settings (PK off, no rank animations) and the player's app settings.
        s.on("/api-learning-resource/common/getParamConfig", c -> BackendStandIn.ok(data().get("paramConfig")));
        s.on("/api-learning-resource/common/getAppConfig", c -> BackendStandIn.ok(data().get("appConfig")));
        // The class's bullet comments of one type (the code keeps the list of the type it asked for), with
        // the user's own sign-ins, and the sign-in that the user makes on entering.
        s.on("/api-learning-resource/bullet/typelist", c -> {
            JsonObject bullets = data().getAsJsonObject("bullets").deepCopy();
            BackendStandIn.User user = c.param("userId") == null ? null : s.userById(c.param("userId"));
            if (user != null && user.state("rooms").has("signIns")) {
                for (JsonElement e : user.state("rooms").getAsJsonArray("signIns")) {
                    if (e.getAsJsonObject().get("resourceId").getAsString().equals(c.param("resourceId"))) {
                        bullets.getAsJsonArray("signInBullets").add(e);
                    }
                }
            }
            bullets.addProperty("userId", c.param("userId"));
            return BackendStandIn.ok(bullets);
        });
        s.on("/api-learning-resource/bullet/signin", c -> {
            BackendStandIn.User user = c.param("userId") == null ? null : s.userById(c.param("userId"));
            if (user == null || aiClass(c.param("resourceId")) == null) {
                return BackendStandIn.error(4004, "学习资源不存在");
            }
            if (!user.state("rooms").has("signIns")) {
                user.state("rooms").add("signIns", new JsonArray());
            }
            JsonObject bullet = new JsonObject();
            bullet.addProperty("id", logins.incrementAndGet());
            bullet.addProperty("type", 2);
            bullet.addProperty("content", "我已签到");
            bullet.addProperty("userId", user.id);
            for (String key : new String[]{"resourceId", "studyRouteId", "packageId"}) {
                bullet.addProperty(key, c.param(key));
            }
            user.state("rooms").getAsJsonArray("signIns").add(bullet);
            return BackendStandIn.ok(bullet);
        });
        // Team PK of the AI class: the user's class and its credit.
        s.on("/api-user-center/pk/user/info", c -> {
            JsonObject result = new JsonObject();
            result.addProperty("clazzId", data().get("pkClazzId").getAsString());
            return BackendStandIn.ok(result);
        });
        s.on("/api-user-center/pk/clazz/credit", c -> BackendStandIn.ok(new JsonObject()));
        // The user's own line on the PK board: name and credit (none earned on the stand-in), no rank yet.
        s.on("/api-user-center/pk/room/userInfo", c -> {
            if (c.user() == null) {
                return BackendStandIn.error(4004, "用户不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("userId", c.user().id);
            info.addProperty("userName", c.user().profile.get("name"));
            info.addProperty("credit", 0);
            info.addProperty("rank", 0);
            return BackendStandIn.ok(info);
        });
        // The learning partners' skins on offer (none chosen: the room keeps its default) and the user's credit.
        s.on("/api-container/user/skin/roomPartnerSkins", c -> BackendStandIn.ok(data().get("partnerSkins")));
        s.on("/api-container/user/skin/userCreditInfo", c -> BackendStandIn.ok(new JsonPrimitive(0)));
        // Each partner's skin package (its extra's resourceUrl): a zip of data/partner/<name>/, pictures named as the
        // app's drawables and raw GIFs that the skin replaces (plain solid colours), which the app unpacks and reads.
        for (JsonElement skin : data().getAsJsonArray("partnerSkins")) {
            String url = com.google.gson.JsonParser.parseString(java.net.URLDecoder.decode(
                    skin.getAsJsonObject().get("extra").getAsString(), java.nio.charset.StandardCharsets.UTF_8))
                    .getAsJsonObject().get("resourceUrl").getAsString();
            String path = java.net.URI.create(url).getPath();
            java.io.File folder = new java.io.File(BackendStandIn.DATA, path.replaceAll("\\.zip$", ""));
            s.on(path, c -> {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                    java.io.File[] files = java.util.Objects.requireNonNull(folder.listFiles());
                    java.util.Arrays.sort(files);
                    for (java.io.File f : files) {
                        java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(f.getName());
                        entry.setTime(f.lastModified());
                        zip.putNextEntry(entry);
                        zip.write(java.nio.file.Files.readAllBytes(f.toPath()));
                    }
                }
                return LauncherArea.serve(bytes.toByteArray(), c.headers.get("range"));
            });
        }
        // The question-bank class: a knowledge point's exercises and videos, and the user's place in it
        // (saved as the user goes on, read back when it opens again; a finished one is kept as finished).
        s.on("/api-container/app/storage/exam/detail", c -> {
            JsonObject repository = repository(c.param("examId"));
            return repository == null ? BackendStandIn.error(4004, "资源不存在") : BackendStandIn.ok(repository);
        });
        s.on("/api-container/app/storage/exam/getProgress", c -> {
            BackendStandIn.User user = c.user();
            if (user == null || repository(c.param("examId")) == null) {
                return BackendStandIn.error(4004, "资源不存在");
            }
            JsonObject progress = examProgress(user).getAsJsonObject(c.param("examId"));
            if (progress == null) {
                progress = new JsonObject();
                progress.addProperty("examId", c.param("examId"));
                progress.addProperty("reportInterval", 30);
                progress.addProperty("learnLocation", -1);
            }
            return BackendStandIn.ok(progress);
        });
        s.on("/api-container/app/storage/exam/saveProgress", c -> {
            BackendStandIn.User user = c.user();
            if (user == null || repository(c.param("examId")) == null) {
                return BackendStandIn.error(4004, "资源不存在");
            }
            JsonObject progress = new JsonObject();
            for (String key : new String[]{"examId", "baseId", "sourceChapterId", "sourceLessonId", "sourceKnowledgeId",
                    "sourceExamId", "videoId", "exerciseId"}) {
                progress.addProperty(key, c.param(key));
            }
            for (String key : new String[]{"learnTime", "learnLocation", "videoProgress"}) {
                progress.addProperty(key, c.param(key) == null ? 0 : Integer.parseInt(c.param(key)));
            }
            progress.addProperty("videoStatus", Boolean.parseBoolean(c.param("videoStatus")));
            progress.addProperty("reportInterval", 30);
            examProgress(user).add(c.param("examId"), progress);
            return BackendStandIn.ok(new JsonObject());
        });
        s.on("/api-container/app/storage/exam/finished", c -> {
            BackendStandIn.User user = c.user();
            if (user == null || repository(c.param("examId")) == null) {
                return BackendStandIn.error(4004, "资源不存在");
            }
            if (!user.state("rooms").has("finishedExams")) {
                user.state("rooms").add("finishedExams", new JsonArray());
            }
            user.state("rooms").getAsJsonArray("finishedExams").add(c.param("examId"));
            return BackendStandIn.ok(new JsonObject());
        });
        // The chat bubbles of the big-class chat, and the user's own (the first until the user picks one).
        s.on("/api-user-center/user/bubble/all", c -> BackendStandIn.ok(data().get("chatBubbles")));
        s.on("/api-user-center/user/bubble/my", c -> BackendStandIn.okText(
                data().getAsJsonArray("chatBubbles").get(0).getAsJsonObject().get("bubbleCode").getAsString()));
        s.on(WISDOM + "/live/common/livingHeartbeat", c -> BackendStandIn.ok(new JsonObject()));
        s.on(WISDOM + "/student/action/report", c -> BackendStandIn.ok(new JsonObject()));
        serveRecordings(s, data());
    }

    /**
     * The recordings: each .mp4 address of the data is served as a file with its length in seconds
     * (X-Content-Duration), which the host's media player reads as a device's reads the file's header.
     */
    static void serveRecordings(BackendStandIn s, JsonElement data) {
        java.util.Map<String, Double> recordings = new java.util.LinkedHashMap<>();
        recordings(data, recordings);
        recordings.forEach((path, seconds) -> s.on(path, c -> {
            fi.iki.elonen.NanoHTTPD.Response file = fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(
                    fi.iki.elonen.NanoHTTPD.Response.Status.OK, "video/mp4", "recording " + path);
            file.addHeader("X-Content-Duration", String.valueOf(seconds));
            return file;
        }));
    }

    /** Stores the user's mark as sent (time and type as numbers); refused for an unknown room or a missing field. */
    private JsonElement setMark(BackendStandIn.Call c, BackendStandIn.User user, String kind, boolean known) {
        String[] needed = {"markType", "markDesc", "markSiteTime", "snapshotUrl"};
        if (user == null || !known || java.util.Arrays.stream(needed).anyMatch(k -> c.param(k) == null)) {
            return BackendStandIn.error(4004, "标记失败");
        }
        JsonObject mark = new JsonObject();
        for (String key : new String[]{"roomId", "markDesc", "snapshotUrl", "resourcesId", "studyRouteId", "packageId", "exerciseId"}) {
            if (c.param(key) != null) {
                mark.addProperty(key, c.param(key));
            }
        }
        mark.addProperty("id", "mark-" + logins.incrementAndGet());
        mark.addProperty("markType", Integer.parseInt(c.param("markType")));
        mark.addProperty("markSiteTime", Long.parseLong(c.param("markSiteTime")));
        mark.addProperty("isWrong", Boolean.parseBoolean(c.param("isWrong")));
        userMarks(user, kind).add(mark);
        return BackendStandIn.ok(mark);
    }

    /** The user's marks of one kind whose fields (keys) match the call's. */
    private static JsonArray marks(BackendStandIn.Call c, BackendStandIn.User user, String kind, String... keys) {
        JsonArray list = new JsonArray();
        for (JsonElement e : userMarks(user, kind)) {
            if (java.util.Arrays.stream(keys).allMatch(k -> String.valueOf(c.param(k)).equals(
                    e.getAsJsonObject().has(k) ? e.getAsJsonObject().get(k).getAsString() : "null"))) {
                list.add(e);
            }
        }
        return list;
    }

    /** Deletes the user's mark of this id; an unknown id is refused. */
    private static JsonElement deleteMark(BackendStandIn.Call c, BackendStandIn.User user, String kind) {
        JsonArray list = user == null ? new JsonArray() : userMarks(user, kind);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("id").getAsString().equals(c.param("id"))) {
                list.remove(i);
                return BackendStandIn.ok(new JsonObject());
            }
        }
        return BackendStandIn.error(4004, "标记不存在");
    }

    /** The user of a room call: the signed-in session's, else the one its userId names. */
    private static BackendStandIn.User roomUser(BackendStandIn s, BackendStandIn.Call c) {
        return c.user() != null ? c.user() : userOfId(s, c);
    }

    /** The user a call's userId names: the user's id or live account (zx and the user's id); null if none. */
    static BackendStandIn.User userOfId(BackendStandIn s, BackendStandIn.Call c) {
        return c.param("userId") == null ? null : s.userById(c.param("userId").replaceFirst("^zx", ""));
    }

    private static JsonArray userMarks(BackendStandIn.User user, String kind) {
        if (!user.state("rooms").has(kind)) {
            user.state("rooms").add(kind, new JsonArray());
        }
        return user.state("rooms").getAsJsonArray(kind);
    }

    /** The .mp4 addresses under e, by path, with the length the field beside each gives (duration in ms, else seconds). */
    private static void recordings(JsonElement e, java.util.Map<String, Double> out) {
        for (JsonElement item : e.isJsonArray() ? e.getAsJsonArray() : new JsonArray()) {
            recordings(item, out);
        }
        for (java.util.Map.Entry<String, JsonElement> f : e.isJsonObject() ? e.getAsJsonObject().entrySet()
                : new JsonObject().entrySet()) {
            JsonObject o = e.getAsJsonObject();
            String name = f.getKey().replaceAll("(?i)url$", "") + "Duration";
            if (f.getValue().isJsonPrimitive() && f.getValue().getAsString().endsWith(".mp4")) {
                out.put(java.net.URI.create(f.getValue().getAsString()).getPath(), o.has("duration")
                        ? o.get("duration").getAsDouble() / 1000 : o.get(o.has(name) ? name
                        : o.has("videoDuration") ? "videoDuration" : "durationSeconds").getAsDouble());
            }
            recordings(f.getValue(), out);
        }
    }

    private static JsonObject data() {
        return BackendStandIn.data("rooms");
    }

    /** The room of the data file's list with this id; null when the id is missing or unknown. */
    static JsonObject room(String list, String roomId) {
        if (roomId == null) {
            return null;
        }
        for (JsonElement e : data().getAsJsonArray(list)) {
            if (roomId.equals(e.getAsJsonObject().get("roomId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The live room of the data file whose course or lesson (the key) is this id; null when missing or unknown. */
    private static JsonObject roomWith(String key, String id) {
        for (JsonElement e : data().getAsJsonArray("liveRooms")) {
            if (id != null && id.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The section of a recorded room of the data file; null when either id is missing or unknown. */
    private static JsonObject recordSection(String roomId, String sectionId) {
        JsonObject room = room("recordRooms", roomId);
        for (JsonElement e : room == null ? new JsonArray() : room.getAsJsonArray("sections")) {
            if (e.getAsJsonObject().get("sectionId").getAsString().equals(sectionId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds seconds to the user's total for one id under one key of the rooms' state. */
    private static void addTime(BackendStandIn.User user, String kind, String id, String seconds) {
        if (!user.state("rooms").has(kind)) {
            user.state("rooms").add(kind, new JsonObject());
        }
        JsonObject times = user.state("rooms").getAsJsonObject(kind);
        times.addProperty(id, (times.has(id) ? times.get(id).getAsInt() : 0) + Integer.parseInt(seconds));
    }

    /** The question bank's knowledge point of the data file with this exam id; null when missing or unknown. */
    private static JsonObject repository(String examId) {
        for (JsonElement e : data().getAsJsonArray("repositories")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(examId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's saved places in the question bank, by exam id. */
    private static JsonObject examProgress(BackendStandIn.User user) {
        if (!user.state("rooms").has("examProgress")) {
            user.state("rooms").add("examProgress", new JsonObject());
        }
        return user.state("rooms").getAsJsonObject("examProgress");
    }

    /** The user's places in the big classes' playbacks (seconds), by room id. */
    private static JsonObject playbackProgress(BackendStandIn.User user) {
        if (!user.state("rooms").has("playbackProgress")) {
            user.state("rooms").add("playbackProgress", new JsonObject());
        }
        return user.state("rooms").getAsJsonObject("playbackProgress");
    }

    /** The AI class of the data file with this resource id; null when the id is missing or unknown. */
    private static JsonObject aiClass(String resourceId) {
        for (JsonElement e : data().getAsJsonArray("aiClasses")) {
            if (e.getAsJsonObject().get("resourceId").getAsString().equals(resourceId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's saved places in the AI classes, by resource id. */
    private static JsonObject studyProgress(BackendStandIn.User user) {
        if (!user.state("rooms").has("studyProgress")) {
            user.state("rooms").add("studyProgress", new JsonObject());
        }
        return user.state("rooms").getAsJsonObject("studyProgress");
    }

    private String newToken() {
        logins.incrementAndGet();
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The IM sign-in of one room login: the application id and a signature made up for it. */
    private JsonObject imConfig(BackendStandIn.Call c) {
        JsonObject config = new JsonObject();
        config.addProperty("sdkAppId", String.valueOf(SDK_APP_ID));
        config.addProperty("userSig", "sig-" + UUID.randomUUID().toString().replace("-", ""));
        config.addProperty("forceCheckMsg", 0);
        return config;
    }
}
