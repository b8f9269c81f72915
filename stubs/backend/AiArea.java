// Backend stand-in, ai area: AI Q&A, photo search, composition correction, paper analysis and spoken dialogue. Results a server would compute by AI answer "service not available".
// Exact paths only; content from stubs/backend/data/ai.json, what a user makes in User.state("ai").
// A user is not VIP; only a test's own call (setVip) makes one so.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;

public final class AiArea implements BackendStandIn.Area {

    /** The code of the AI platform's "service not available" answer (its success code is 000000). */
    static final String NOT_AVAILABLE_CODE = "100503";
    static final String NOT_AVAILABLE = "service not available";

    private static final String LR = "/api-learning-resource";

    @Override
    public void register(BackendStandIn s) {
        JsonObject data = BackendStandIn.data("ai");

        // AI Q&A: page config, left times, entry check, conversation, guide, history.
        s.on(LR + "/aqv2/questionPage/init", c -> signedIn(c, () -> {
            JsonObject page = data.getAsJsonObject("questionPage").deepCopy();
            JsonObject last = lastSelect(c.user());
            if (last != null) {
                page.getAsJsonObject("pageConfig").add("lastSelectInfo", last);
            }
            if (isVip(c.user())) {
                page.getAsJsonObject("vipSaleEnter").addProperty("showEnter", 0);
            }
            return BackendStandIn.ok(page);
        }));
        s.on(LR + "/aqv2/leftTimes", c -> signedIn(c, () -> {
            // The callers pass a subject code under userId ("" for all subjects). A user without
            // VIP has no answer times.
            JsonArray times = new JsonArray();
            if (isVip(c.user())) {
                String subject = c.param("userId");
                for (JsonElement e : data.getAsJsonArray("leftTimes")) {
                    if (subject == null || subject.equals(e.getAsJsonObject().get("subjectCode").getAsString())) {
                        times.add(e);
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("aqLefTimes", times);
            return BackendStandIn.ok(result);
        }));
        for (String path : new String[]{LR + "/aqv2/check", LR + "/aqv2/checkTime", LR + "/aq/check"}) {
            s.on(path, c -> signedIn(c, () -> {
                JsonObject check = new JsonObject();
                check.addProperty("existConversation", 0);
                check.addProperty("needSendCard", 0);
                check.addProperty("autoSendCard", 0);
                check.addProperty("ccTypeName", ccTypeName(c.param("ccType")));
                return BackendStandIn.ok(check);
            }));
        }
        s.on(LR + "/aqv2/checkTimeAndVip", c -> signedIn(c, () -> {
            String grade = c.param("gradeCode");
            String subject = c.param("subjectCode");
            if (c.params.containsKey("gradeCode") && (grade == null || subject == null)) {
                return BackendStandIn.error(1, "请选择年级/学科后进行提问");
            }
            if (grade != null) {
                JsonObject last = new JsonObject();
                last.addProperty("selectGradeCode", grade);
                last.addProperty("selectSubjectCode", subject);
                c.user().state("ai").add("lastSelectInfo", last);
            }
            JsonObject vip = data.getAsJsonObject("vipInfo").deepCopy();
            vip.addProperty("hasVip", isVip(c.user()));
            vip.addProperty("aqVipStatus", isVip(c.user()));
            JsonObject info = new JsonObject();
            info.addProperty("qaEnterType", 0);
            info.add("vipInfo", vip);
            return BackendStandIn.ok(info);
        }));
        s.on(LR + "/aqv2/conversation/init", c -> signedIn(c, () -> {
            if (!isVip(c.user())) {
                return BackendStandIn.error(10001, "开通答疑会员后即可提问");
            }
            JsonObject conversation = data.getAsJsonObject("conversation").deepCopy();
            conversation.addProperty("ccTypeName", ccTypeName(c.param("ccType")));
            conversation.addProperty("partnerId", c.user().id);
            return BackendStandIn.ok(conversation);
        }));
        s.on(LR + "/aqv2/guidePage/init", c -> BackendStandIn.ok(data.get("guide")));
        s.on(LR + "/aqv2/chat/conf", c -> {
            JsonObject conf = new JsonObject();
            conf.add("grades", data.get("chatGrades"));
            return BackendStandIn.ok(conf);
        });
        s.on(LR + "/aqv2/chat/page", c -> signedIn(c, () -> {
            String subject = c.param("subjectCode");
            JsonArray chats = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("chats")) {
                if (subject == null || subject.equals(e.getAsJsonObject().get("subjectCode").getAsString())) {
                    chats.add(e);
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("complete", 1);
            page.addProperty("lastTag", "");
            page.add("chats", chats);
            return BackendStandIn.ok(page);
        }));
        s.on(LR + "/aqv2/chat/msgs", c -> signedIn(c, () -> {
            JsonArray msgs = data.getAsJsonObject("msgs").getAsJsonArray(String.valueOf(c.param("cid")));
            if (msgs == null) {
                return BackendStandIn.error(2, "会话不存在");
            }
            JsonObject page = new JsonObject();
            page.addProperty("complete", 1);
            page.add("staffInfo", data.get("staffInfo"));
            page.add("msgs", msgs);
            return BackendStandIn.ok(page);
        }));

        // Composition correction: write auth (VIP), home, materials, templates, records.
        s.on("/api-container/user/vip/getEnglishWriteAuth", c -> signedIn(c,
                () -> BackendStandIn.ok(new com.google.gson.JsonPrimitive(isVip(c.user())))));
        s.on(LR + "/aq/correct/init", c -> BackendStandIn.ok(data.get("correctionHome")));
        s.on(LR + "/aq/correct/material/types", c -> {
            JsonObject init = new JsonObject();
            init.add("types", data.get("materialTypes"));
            init.add("grades", data.get("materialGrades"));
            return BackendStandIn.ok(init);
        });
        s.on(LR + "/aq/correct/material/page", c -> {
            JsonObject page = new JsonObject();
            page.add("materialPage", filter(data.getAsJsonArray("materials"), c.param("type"), c.param("gradeCode")));
            page.addProperty("finish", "1");
            return BackendStandIn.ok(page);
        });
        s.on(LR + "/aq/correct/material/detail", c -> {
            JsonObject item = find(data.getAsJsonArray("materials"), "materialId", c.param("materialId"));
            if (item == null) {
                return BackendStandIn.error(2, "素材不存在");
            }
            JsonObject detail = new JsonObject();
            detail.add("materialInfo", item);
            return BackendStandIn.ok(detail);
        });
        s.on(LR + "/aq/correct/template/types", c -> {
            JsonObject types = new JsonObject();
            types.add("types", data.get("templateTypes"));
            return BackendStandIn.ok(types);
        });
        s.on(LR + "/aq/correct/template/page", c -> {
            JsonObject page = new JsonObject();
            page.add("templatePage", filter(data.getAsJsonArray("templates"), c.param("type"), null));
            page.addProperty("finish", 1);
            return BackendStandIn.ok(page);
        });
        s.on(LR + "/aq/correct/template/detail", c -> {
            JsonObject item = find(data.getAsJsonArray("templates"), "templateId", c.param("templateId"));
            if (item == null) {
                return BackendStandIn.error(2, "范文不存在");
            }
            JsonObject detail = new JsonObject();
            detail.add("templateInfo", item);
            return BackendStandIn.ok(detail);
        });
        s.on(LR + "/aq/correct/page", c -> signedIn(c, () -> {
            JsonObject page = new JsonObject();
            // The records the server holds for every user, then the user's own.
            JsonArray all = data.getAsJsonArray("correctRecords").deepCopy();
            all.addAll(records(c.user()));
            page.add("correctPage", all);
            page.addProperty("finish", 1);
            return BackendStandIn.ok(page);
        }));
        s.on(LR + "/aq/correct/save", c -> signedIn(c, () -> {
            String digest = c.param("digest");
            if (digest == null) {
                return BackendStandIn.error(1, "批改内容不能为空");
            }
            JsonObject record = new JsonObject();
            String id = "rec-" + System.nanoTime();
            record.addProperty("id", id);
            record.addProperty("recordId", id);
            record.addProperty("digest", digest);
            record.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            record.addProperty("totalWords", intParam(c, "totalWords"));
            record.addProperty("wrongNum", intParam(c, "wrongNum"));
            records(c.user()).add(record);
            JsonObject saved = new JsonObject();
            saved.addProperty("recordId", id);
            return BackendStandIn.ok(saved);
        }));

        // The AI platform (correction, OCR, photo search): its own plain answers, no envelope.
        // Its token is issued; every AI result is "service not available".
        for (String path : new String[]{"/auth/v2/token", "/auth//token", "/auth/v3/token"}) {
            s.on(path, c -> {
                JsonObject token = new JsonObject();
                token.addProperty("retCode", "000000");
                token.addProperty("accessToken", "standin-" + System.nanoTime());
                token.addProperty("expiresIn", "7200");
                return token;
            });
        }
        // The count the app reports for each AI platform call it makes (its answer is not read).
        for (String action : new String[]{"compositionCorrect", "directionAdjust", "enCompositionOcr",
                "imageOptimization", "photoReject", "rdgSegmentationTopic", "singleSearch"}) {
            s.on("/api-colorstone/applog/action/" + action, c -> BackendStandIn.ok(new JsonObject()));
        }
        // The EduAI SDK's settings, fetched with its token at init (a configuration, not an AI result).
        s.on("/v2/sdk/config", c -> {
            JsonObject config = new JsonObject();
            config.addProperty("code", "000000");
            config.addProperty("desc", "success");
            config.addProperty("traceId", "standin-" + System.nanoTime());
            JsonObject body = new JsonObject();
            body.addProperty("appId", c.param("appId"));
            body.addProperty("timestamp", System.currentTimeMillis());
            body.add("sdkConfig", data.get("sdkConfig"));
            config.add("data", body);
            return config;
        });
        for (String path : new String[]{"/v2/ocr/photo_reject", "/v2/ocr", "/v2/composition_correct",
                "/v2/ocr/direction_adjust", "/v2/ocr/handwrite_erase", "/v2/ocr/image_enhance",
                "/v2/fusion/image_optimization", "/v2/ocr/topic_segmentation",
                "/v2/ocr/math_segmentation_recognition", "/v2/topic/single_search",
                "/v2/ocr/math_common_segmentation"}) {
            s.on(path, c -> {
                // The picture the call carries is named in the log, so a run shows what was sent.
                String image = c.param("imageBase64", "image");
                java.awt.image.BufferedImage picture = image == null ? null
                        : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(image)));
                System.out.println("[stand-in] " + c.path + ": " + (picture == null ? "no picture"
                        : "a picture of " + picture.getWidth() + "x" + picture.getHeight()));
                JsonObject answer = new JsonObject();
                answer.addProperty("code", NOT_AVAILABLE_CODE);
                answer.addProperty("desc", NOT_AVAILABLE);
                answer.addProperty("traceId", "standin-" + System.nanoTime());
                return answer;
            });
        }

        // Spoken dialogue and daily evaluation: the engines' configuration (hosts of this
        // machine, placeholder keys) and the talk-time report.
        s.on(LR + "/languagePartner/getLanguagePartnerConfig", c -> signedIn(c,
                () -> BackendStandIn.ok(data.get("languagePartner"))));
        s.on(LR + "/languagePartner/videoTimeReport", c -> signedIn(c, () -> {
            JsonObject state = c.user().state("ai");
            int total = (state.has("talkSeconds") ? state.get("talkSeconds").getAsInt() : 0) + intParam(c, "talkTime");
            state.addProperty("talkSeconds", total);
            return BackendStandIn.ok(new JsonObject());
        }));
        s.on("/api-rr/common/getSaUrl", c -> BackendStandIn.okText(data.get("speechServerUrl").getAsString()));
        // The virtual human's socket (wsBaseUrl): the handshake is accepted and the one binary
        // frame the SDK reads answers "service not available", then the socket is closed.
        s.on("/vms/", c -> {
            byte[] answer = api_vms.Vms.VmsResponse.newBuilder().setCode(NOT_AVAILABLE_CODE).setDesc(NOT_AVAILABLE)
                    .setTraceId("standin-" + System.nanoTime()).build().toByteArray();
            java.io.ByteArrayOutputStream frames = new java.io.ByteArrayOutputStream();
            frames.write(0x82);
            frames.write(answer.length < 126 ? answer.length : 126);
            if (answer.length >= 126) {
                frames.write(answer.length >> 8);
                frames.write(answer.length & 0xff);
            }
            frames.write(answer);
            frames.write(new byte[]{(byte) 0x88, 2, 0x03, (byte) 0xe8});
            String accept = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1")
                    .digest((c.headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes("UTF-8")));
            // The handshake reply and every frame go out together as the fixed-length body of one
            // HTTP response, built before any frame from the client is read. The request's Upgrade
            // and Sec-WebSocket-Version headers are not checked here, though RFC 6455 has a server
            // refuse a handshake that lacks them.
            NanoHTTPD.Response upgrade = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.SWITCH_PROTOCOL, null,
                    new java.io.ByteArrayInputStream(frames.toByteArray()), frames.size());
            upgrade.addHeader("Upgrade", "websocket");
            upgrade.addHeader("Connection", "Upgrade");
            upgrade.addHeader("Sec-WebSocket-Accept", accept);
            System.out.println("[stand-in] /vms/: " + NOT_AVAILABLE_CODE + " " + NOT_AVAILABLE);
            return upgrade;
        });

        // Paper analysis: the user's reports by status.
        s.on("/api-container/app/common/queryReportByUserIdAndStatus", c -> signedIn(c, () -> {
            String status = c.param("status");
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("reports")) {
                if (status == null || status.equals(e.getAsJsonObject().get("status").getAsString())) {
                    list.add(e);
                }
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            page.addProperty("total", list.size());
            return BackendStandIn.ok(page);
        }));
    }

    /** Makes a stored user VIP or not (for a test's own call; no path of the app does this). */
    public static void setVip(BackendStandIn s, String mobile, boolean vip) {
        s.usersByMobile.get(mobile).state("ai").addProperty("vip", vip);
    }

    static boolean isVip(BackendStandIn.User u) {
        JsonElement vip = u == null ? null : u.state("ai").get("vip");
        return vip != null && vip.getAsBoolean();
    }

    private interface Answer {
        Object get() throws Exception;
    }

    /** The answer for a signed-in caller, else the error the app handles. */
    private static Object signedIn(BackendStandIn.Call c, Answer answer) throws Exception {
        return c.user() == null ? BackendStandIn.error(3001, "未登录") : answer.get();
    }

    private static JsonObject lastSelect(BackendStandIn.User u) {
        JsonElement last = u.state("ai").get("lastSelectInfo");
        return last == null ? null : last.getAsJsonObject();
    }

    private static JsonArray records(BackendStandIn.User u) {
        JsonObject state = u.state("ai");
        if (!state.has("correctRecords")) {
            state.add("correctRecords", new JsonArray());
        }
        return state.getAsJsonArray("correctRecords");
    }

    private static String ccTypeName(String ccType) {
        switch (ccType == null ? "" : ccType) {
            case "3":
                return "试卷分析";
            case "4":
                return "英语作文批改";
            case "6":
                return "每日一题";
            default:
                return "作业答疑";
        }
    }

    private static int intParam(BackendStandIn.Call c, String name) {
        try {
            return Integer.parseInt(c.param(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonArray filter(JsonArray items, String type, String gradeCode) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if ((type == null || type.equals(o.get("type").getAsString()))
                    && (gradeCode == null || !o.has("gradeCode") || gradeCode.equals(o.get("gradeCode").getAsString()))) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
