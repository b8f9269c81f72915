// Backend stand-in, papers area: Error book, exam reports, papers, knowledge cards, study route and self-learning.
// Exact paths only; content from stubs/backend/data/papers.json, what a user makes in User.state("papers").
// - "answers" in the data file: exact path -> the result the app's parse code reads (content the servers hold).
// - The error book's topics are filtered by subject, error type (wrongTopicTag) and time, ten a page.
// - Searches (paper library, self-learning) match the query against the titles; an empty query is refused.
// - The paper library filters by subject, grade, kind, year, province and city (the cities of a
//   province: getCityList); a paper's file (paperDownloadUrl) goes to VIP users only, as the detail's
//   download is for members.
// - Practice reports (a paper's practice, textbook consolidation, an error's consolidation) mark each
//   answer right or wrong against the topic's answer and keep the record per user.
// - The plan tab's tags and their routes by subject; the chosen textbooks, the study progress and a
//   knowledge card's like are kept per user and read back.
// - The files the download engines fetch (papers, error-book exports, the AI area's analysis reports,
//   the PDF library zip) are served from stubs/backend/data/files under /files/<name> on any
//   placeholder host; the PDF library package from target/native/pdfSo.zip.
// - The exam's original paper and answer sheet pages show a subject's paper as plain-colour pictures.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Set;

import fi.iki.elonen.NanoHTTPD;

final class PapersArea implements BackendStandIn.Area {

    private static final File FILES = new File(BackendStandIn.DATA, "files");

    @Override
    public void register(BackendStandIn s) {
        JsonObject data = BackendStandIn.data("papers");
        JsonObject answers = data.getAsJsonObject("answers");
        // These answers start from the data file's content and add what the user chose (registered below).
        Set<String> computed = Set.of(PRESS, CHAPTERS, CARDS, USER_SUBJECT, DOWNLOADS);
        for (Map.Entry<String, JsonElement> e : answers.entrySet()) {
            JsonElement result = e.getValue();
            if (!computed.contains(e.getKey())) {
                s.on(e.getKey(), c -> BackendStandIn.ok(result.deepCopy()));
            }
        }
        registerChoices(s, data, answers);
        // 题目反馈 under a practice topic: feedbacks = [{a: topic id, c: text, d: tag codes}], each
        // tag one of getFeedbacks', kept per user.
        JsonArray tags = answers.getAsJsonArray("/api-container/secretpaper/pay/getFeedbacks");
        s.on("/api-container/secretpaper/feedback/submitVip", c -> {
            if (c.user() == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            JsonArray feedbacks = c.param("feedbacks") == null ? new JsonArray() : JsonParser.parseString(c.param("feedbacks")).getAsJsonArray();
            for (JsonElement e : feedbacks) {
                JsonObject f = e.getAsJsonObject();
                JsonArray codes = f.has("d") ? f.getAsJsonArray("d") : new JsonArray();
                if (!f.has("a") || (codes.size() == 0 && (!f.has("c") || f.get("c").getAsString().trim().isEmpty()))) {
                    return BackendStandIn.error(400, "请选择评价类型");
                }
                for (JsonElement code : codes) {
                    boolean known = false;
                    for (JsonElement tag : tags) {
                        known |= tag.getAsJsonObject().get("code").getAsInt() == code.getAsInt();
                    }
                    if (!known) {
                        return BackendStandIn.error(400, "未知的反馈类型 " + code);
                    }
                }
            }
            if (feedbacks.size() == 0) {
                return BackendStandIn.error(400, "请选择评价类型");
            }
            arr(c.user().state("papers"), "topicFeedback").addAll(feedbacks);
            return BackendStandIn.ok(new JsonObject());
        });
        // The error book's download list less the exports the user deleted (errorBookIds, a JSON array).
        JsonObject downloads = answers.getAsJsonObject(DOWNLOADS);
        s.on(DOWNLOADS, c -> {
            JsonObject list = downloads.deepCopy();
            JsonArray deleted = c.user() == null ? new JsonArray() : arr(c.user().state("papers"), "deletedDownloads");
            list.getAsJsonArray("list").asList().removeIf(e -> deleted.contains(e.getAsJsonObject().get("id")));
            list.addProperty("totalCount", list.getAsJsonArray("list").size());
            return BackendStandIn.ok(list);
        });
        s.on("/addon/app/errorbook/deleteDownloadErrorBook", c -> {
            if (c.user() == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            String ids = c.param("errorBookIds");
            arr(c.user().state("papers"), "deletedDownloads").addAll(ids == null ? new JsonArray() : JsonParser.parseString(ids).getAsJsonArray());
            return BackendStandIn.ok(new JsonObject());
        });
        JsonObject errorBook = data.getAsJsonObject("errorBook");
        s.on("/addon/app/errorbook/getErrorBookTopics", c -> errorBookTopics(errorBook.getAsJsonArray("topics"), c));
        for (String name : FILES.list()) {
            s.on("/files/" + name, c -> file(new File(FILES, name)));
        }
        // The PDF library package (built by stubs/native/build.sh): 64-bit builds fetch it from the
        // download host, others from the pdf tool address.
        for (String path : new String[]{"/package/install/pdfSo.zip", "/apppocket/pdf/getPdfToolUrl"}) {
            s.on(path, c -> file(new File("target/native/pdfSo.zip")));
        }
        JsonArray papers = data.getAsJsonArray("papers");
        s.on("/api-rr/secretpaper/getQualityPaperList", c -> paperList(papers, c, true));
        // The home's exam-paper tab: the papers of the user's grade and area, of every subject.
        s.on("/api-rr/dailyTopic/getNewIndexDailyTopic", c -> paperList(papers, c, false));
        JsonObject cities = data.getAsJsonObject("cities");
        s.on("/api-rr/secretpaper/getCityList", c -> {
            String province = c.param("provinceCode", "provinceId");
            return province != null && cities.has(province) ? BackendStandIn.ok(cities.get(province).deepCopy())
                    : BackendStandIn.error(1, "暂无该地区的城市");
        });
        s.on("/api-rr/secretpaper/getSecretPaperInfo", c -> {
            for (JsonElement e : papers) {
                if (e.getAsJsonObject().get("id").getAsString().equals(c.param("paperId"))) {
                    return BackendStandIn.ok(e.deepCopy());
                }
            }
            return BackendStandIn.error(1, "试卷不存在");
        });
        // A paper's topics to practise, by paper id.
        JsonObject paperTopics = data.getAsJsonObject("paperTopics");
        s.on("/api-rr/secretpaper/getSecretPaperTopics", c -> {
            String paperId = c.param("paperId");
            return paperId != null && paperTopics.has(paperId) ? BackendStandIn.ok(paperTopics.get(paperId).deepCopy())
                    : BackendStandIn.error(1, "试卷不存在");
        });
        // The reports of the three practices: the practised topics with the user's answers marked.
        s.on("/api-rr/secretpaper/saveSecretPaperAnswer", c -> report(c.param("paperId") == null ? null
                : paperTopics.get(c.param("paperId")), c, "paper " + c.param("paperId")));
        JsonElement bookTopics = answers.get("/api-container/secretpaper/learning/bookConsolidation");
        s.on("/api-container/secretpaper/learning/saveBookConsolidationAnswers", c -> report(
                c.param("bookCode") == null ? null : bookTopics, c, "book " + c.param("bookCode")));
        s.on("/api-container/secretpaper/learning/consolidation/genAnswerReport", c -> report(c.param("topicSetId") == null
                ? null : data.getAsJsonObject("similarTopics").get(c.param("topicSetId")), c, "errors " + c.param("topicSetId")));
        // Topics like an exam paper's lost one, to consolidate it: by the paper's topic set; a topic is named.
        JsonObject similarTopics = data.getAsJsonObject("similarTopics");
        s.on("/api-container/secretpaper/learning/consolidation/getSimilarTopics", c -> {
            String topicSetId = c.param("topicSetId");
            return c.param("topicId") != null && topicSetId != null && similarTopics.has(topicSetId)
                    ? BackendStandIn.ok(similarTopics.get(topicSetId).deepCopy()) : BackendStandIn.error(1, "暂无相似题目");
        });
        JsonObject menus = data.getAsJsonObject("menus");
        s.on("/api-container/secretpaper/home/menu", c -> {
            // The menu entries under the asked tag; a tag with no entries gets an empty list.
            String tag = c.param("tag");
            return BackendStandIn.ok(tag != null && menus.has(tag) ? menus.get(tag).deepCopy() : new JsonArray());
        });
        JsonArray exams = data.getAsJsonArray("exams");
        s.on("/addon/report/getRecentAllExamInfo", c -> {
            for (JsonElement e : exams) {
                if (e.getAsJsonObject().get("examId").getAsString().equals(c.param("examId"))) {
                    return BackendStandIn.ok(e.deepCopy());
                }
            }
            return BackendStandIn.error(1, "考试不存在");
        });
        // The exam's original paper and answer sheet (the STU_ZXB_PAPER menu's pages): a subject's
        // paper, by its topic set, as two pictures of one plain colour each; an unknown paper has no page.
        JsonObject paperImages = data.getAsJsonObject("paperImages");
        for (Map.Entry<String, JsonElement> kind : paperImages.entrySet()) {
            JsonArray colours = kind.getValue().getAsJsonArray();
            for (int i = 0; i < colours.size(); i++) {
                byte[] png = HomeArea.png(java.awt.Color.decode(colours.get(i).getAsString()));
                s.on("/paper/" + kind.getKey() + "-" + (i + 1) + ".png", c -> NanoHTTPD.newFixedLengthResponse(
                        NanoHTTPD.Response.Status.OK, "image/png", new java.io.ByteArrayInputStream(png), png.length));
            }
            s.on("/paper/" + kind.getKey() + ".html", c -> paperPage(exams, kind.getKey(), colours.size(),
                    c.param("original".equals(kind.getKey()) ? "topicSetId" : "paperId")));
        }
        JsonObject analyses = data.getAsJsonObject("paperAnalysis");
        s.on("/addon/report/getPaperAnalysis", c -> {
            String paperId = c.param("paperId");
            return paperId != null && analyses.has(paperId) ? BackendStandIn.ok(analyses.get(paperId).deepCopy())
                    : BackendStandIn.error(1, "暂无试题解析信息");
        });
        JsonObject searches = data.getAsJsonObject("searches");
        for (Map.Entry<String, JsonElement> e : searches.entrySet()) {
            JsonObject search = e.getValue().getAsJsonObject();
            s.on(e.getKey(), c -> search(search, c));
        }
    }

    private static final String PRESS = "/api-container/specificV2/subject/press";
    private static final String CHAPTERS = "/api-container/specificV2/study/progress/chapterResource";
    private static final String CARDS = "/learning/getKnowledgeCards";
    private static final String USER_SUBJECT = "/api-container/specificV2/index/user/subject";
    private static final String DOWNLOADS = "/addon/app/errorbook/getDownloadErrorBookList";

    /**
     * The study route's choices: the plan tab's tags and their routes by subject, the textbook of each
     * subject (subject/press reads the saved one back; the grade saved with them is the user's grade of
     * the route, type 0 of index/user/subject), the study progress (a chosen resource of a
     * subject, until it is reset) and the likes of knowledge cards.
     */
    private static void registerChoices(BackendStandIn s, JsonObject data, JsonObject answers) {
        JsonObject subjectTags = data.getAsJsonObject("subjectTags");
        s.on("/api-container/specificV2/subject/tag", c -> BackendStandIn.ok(c.param("subjectCode") != null
                && subjectTags.has(c.param("subjectCode")) ? subjectTags.get(c.param("subjectCode")).deepCopy() : new JsonArray()));
        JsonArray tagResources = data.getAsJsonArray("tagResources");
        s.on("/api-container/specificV2/subject/tag/resource", c -> {
            JsonArray ids = c.param("specificIdList") == null ? new JsonArray()
                    : JsonParser.parseString(c.param("specificIdList")).getAsJsonArray();
            JsonArray found = new JsonArray();
            for (JsonElement e : tagResources) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("tagCode").getAsString().equals(c.param("tagCode")) && ids.contains(r.get("specificId"))) {
                    found.add(r.deepCopy());
                }
            }
            return BackendStandIn.ok(found);
        });
        JsonObject press = answers.getAsJsonObject(PRESS);
        s.on(PRESS, c -> {
            JsonObject result = press.deepCopy();
            JsonObject saved = c.user() == null ? null : c.user().state("papers").getAsJsonObject("press");
            for (JsonElement subject : result.getAsJsonArray("subjectList")) {
                JsonElement chosen = saved == null ? null : saved.get(subject.getAsJsonObject().get("subjectCode").getAsString());
                for (JsonElement p : chosen == null ? new JsonArray() : subject.getAsJsonObject().getAsJsonArray("pressList")) {
                    p.getAsJsonObject().addProperty("chooseStatus", p.getAsJsonObject().get("pressCode").equals(chosen));
                }
            }
            return BackendStandIn.ok(result);
        });
        s.on(PRESS + "/save", c -> {
            if (c.user() == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            JsonArray list = c.param("subjectList") == null ? new JsonArray() : JsonParser.parseString(c.param("subjectList")).getAsJsonArray();
            JsonObject saved = new JsonObject();
            for (JsonElement e : list) {
                String subject = e.getAsJsonObject().get("subjectCode").getAsString();
                JsonElement code = e.getAsJsonObject().get("pressCode");
                if (!offers(press, subject, code)) {
                    return BackendStandIn.error(1, "教材版本不存在");
                }
                saved.add(subject, code);
            }
            if (saved.size() == 0) {
                return BackendStandIn.error(1, "请选择版本");
            }
            c.user().state("papers").add("press", saved);
            if (c.param("gradeCode") != null && !c.param("gradeCode").isEmpty()) {
                c.user().state("papers").addProperty("grade", c.param("gradeCode"));
            }
            return BackendStandIn.ok(new com.google.gson.JsonPrimitive(true));
        });
        JsonObject userSubject = answers.getAsJsonObject(USER_SUBJECT);
        s.on(USER_SUBJECT, c -> {
            JsonObject result = userSubject.deepCopy();
            JsonElement grade = c.user() == null ? null : c.user().state("papers").get("grade");
            if (grade != null && "0".equals(c.param("type"))) {
                result.getAsJsonObject("user").getAsJsonObject("extra").add("gradeCode", grade);
            }
            return BackendStandIn.ok(result);
        });
        JsonArray chapters = answers.getAsJsonArray(CHAPTERS);
        s.on(CHAPTERS, c -> {
            JsonArray result = chapters.deepCopy();
            JsonObject progress = c.user() == null ? null : c.user().state("papers").getAsJsonObject("progress");
            for (JsonElement book : result) {
                JsonElement chosen = progress == null ? null : progress.get(book.getAsJsonObject().get("subjectCode").getAsString());
                // A book whose progress the user moved can be reset to its default.
                boolean moved = chosen != null && holds(book.getAsJsonObject(), chosen.getAsString());
                book.getAsJsonObject().addProperty("canReset", moved);
                if (moved) {
                    for (JsonElement chapter : book.getAsJsonObject().getAsJsonArray("chapters")) {
                        boolean here = false;
                        for (JsonElement r : chapter.getAsJsonObject().getAsJsonArray("resources")) {
                            boolean sign = r.getAsJsonObject().get("id").equals(chosen);
                            r.getAsJsonObject().addProperty("weeklyProgressSign", sign);
                            here |= sign;
                        }
                        chapter.getAsJsonObject().addProperty("weeklyProgressSign", here);
                    }
                }
            }
            return BackendStandIn.ok(result);
        });
        s.on("/api-container/app/saveRouteResources", c -> {
            if (c.user() == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            String subject = c.param("subjectCode");
            for (JsonElement book : chapters) {
                if (book.getAsJsonObject().get("subjectCode").getAsString().equals(subject)
                        && c.param("id") != null && holds(book.getAsJsonObject(), c.param("id"))) {
                    obj(c.user().state("papers"), "progress").addProperty(subject, c.param("id"));
                    return BackendStandIn.ok(new com.google.gson.JsonPrimitive(true));
                }
            }
            return BackendStandIn.error(1, "学习资源不存在");
        });
        s.on("/api-container/specificV2/study/progress/reset", c -> {
            if (c.user() == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            JsonObject progress = obj(c.user().state("papers"), "progress");
            if (c.param("subjectCode") == null || progress.remove(c.param("subjectCode")) == null) {
                return BackendStandIn.error(1, "当前已是默认进度");
            }
            return BackendStandIn.ok(new com.google.gson.JsonPrimitive(true));
        });
        JsonObject cards = answers.getAsJsonObject(CARDS);
        s.on(CARDS, c -> {
            JsonObject result = cards.deepCopy();
            JsonObject likes = c.user() == null ? new JsonObject() : obj(c.user().state("papers"), "likes");
            for (JsonElement e : result.getAsJsonArray("knowledgesCards")) {
                JsonObject card = e.getAsJsonObject();
                JsonElement like = likes.get(card.get("knowledgeCardId").getAsString());
                if (like != null) {
                    card.add("knowledgeCardLikeType", like);
                    String count = "like".equals(like.getAsString()) ? "likeCount" : "nlikeCount";
                    card.addProperty(count, card.get(count).getAsInt() + 1);
                }
            }
            return BackendStandIn.ok(result);
        });
        s.on("/learning/saveKnowledgeCardLike", c -> {
            if (c.user() == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            String type = c.param("likeType");
            boolean known = false;
            for (JsonElement card : cards.getAsJsonArray("knowledgesCards")) {
                known |= card.getAsJsonObject().get("knowledgeCardId").getAsString().equals(c.param("knowledgeCardId"));
            }
            if (!known || !"like".equals(type) && !"nlike".equals(type)) {
                return BackendStandIn.error(1, "卡片不存在");
            }
            obj(c.user().state("papers"), "likes").addProperty(c.param("knowledgeCardId"), type);
            return BackendStandIn.ok(new com.google.gson.JsonPrimitive(true));
        });
    }

    /**
     * A practice's report: its topics with answerRecords, each of the user's answers marked CORRECT or
     * WRONG against the topic's option answer and scored, kept in the user's state by practice.
     */
    private static JsonObject report(JsonElement topics, BackendStandIn.Call c, String practice) {
        if (c.user() == null) {
            return BackendStandIn.error(3001, "未登录");
        }
        if (topics == null || c.param("studentAnswers") == null) {
            return BackendStandIn.error(1, "练习不存在");
        }
        JsonObject result = topics.getAsJsonObject().deepCopy();
        JsonArray details = new JsonArray();
        int correct = 0;
        int answered = 0;
        int seconds = 0;
        double score = 0;
        double total = 0;
        int count = 0;
        for (JsonElement pack : result.getAsJsonArray("topicPackages")) {
            for (JsonElement dto : pack.getAsJsonObject().getAsJsonArray("appUnifyTopicDetailDTOs")) {
                total += dto.getAsJsonObject().getAsJsonObject("appUnifyTopicDetail").get("score").getAsDouble();
                count++;
            }
        }
        for (JsonElement e : JsonParser.parseString(c.param("studentAnswers")).getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            String id = a.getAsJsonObject("topic").get("id").getAsString();
            int sort = a.has("subTopicSort") ? Math.max(1, a.get("subTopicSort").getAsInt()) : 1;
            JsonObject topic = null;
            for (JsonElement pack : result.getAsJsonArray("topicPackages")) {
                for (JsonElement d : pack.getAsJsonObject().getAsJsonArray("appUnifyTopicDetailDTOs")) {
                    JsonObject t = d.getAsJsonObject().getAsJsonObject("appUnifyTopicDetail");
                    topic = t.get("topicId").getAsString().equals(id) ? t : topic;
                }
            }
            if (topic == null) {
                return BackendStandIn.error(1, "题目不存在");
            }
            JsonArray options = topic.getAsJsonArray("optionAnswer");
            String right = options != null && options.size() >= sort ? options.get(sort - 1).getAsJsonObject().get("answer").getAsString() : null;
            String given = a.has("answer") && a.get("answer").getAsString().startsWith("{")
                    ? JsonParser.parseString(a.get("answer").getAsString()).getAsJsonObject().get("text").getAsString() : "";
            boolean ok = right != null && !given.trim().isEmpty() && right.trim().equalsIgnoreCase(given.trim());
            double points = topic.get("score").getAsDouble() / topic.getAsJsonArray("subTopics").size();
            JsonObject ref = new JsonObject();
            ref.addProperty("id", id);
            ref.add("seqNo", topic.get("seqNo"));
            ref.addProperty("subTopicSort", sort);
            ref.addProperty("questionCount", topic.getAsJsonArray("subTopics").size());
            ref.addProperty("subjective", false);
            JsonObject detail = new JsonObject();
            detail.add("topic", ref);
            detail.addProperty("answer", a.has("answer") ? a.get("answer").getAsString() : "");
            detail.addProperty("result", ok ? "CORRECT" : "WRONG");
            detail.addProperty("markScore", ok ? points : 0);
            detail.addProperty("costTime", a.has("costTime") ? a.get("costTime").getAsInt() : 0);
            details.add(detail);
            correct += ok ? 1 : 0;
            answered += given.trim().isEmpty() ? 0 : 1;
            seconds += detail.get("costTime").getAsInt();
            score += ok ? points : 0;
        }
        JsonObject time = new JsonObject();
        time.addProperty("hour", seconds / 3600);
        time.addProperty("minute", seconds / 60 % 60);
        time.addProperty("second", seconds % 60);
        JsonObject records = new JsonObject();
        records.addProperty("totalCount", count);
        records.addProperty("completeTopicCount", answered);
        records.addProperty("correctTopicCount", correct);
        records.addProperty("submitted", true);
        records.addProperty("myscore", String.valueOf(score));
        records.addProperty("scoringRate", total > 0 ? Math.round(score * 100 / total) : 0);
        records.add("totalTimeCost", time);
        records.add("answerRecordDetails", details);
        obj(c.user().state("papers"), "reports").add(practice, records);
        result.add("answerRecords", records);
        return BackendStandIn.ok(result);
    }

    /** The object under key in parent, made when missing. */
    private static JsonObject obj(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    /** The array under key in parent, made when missing. */
    private static JsonArray arr(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonArray());
        }
        return parent.getAsJsonArray(key);
    }

    /** Whether the textbook list offers the press for the subject. */
    private static boolean offers(JsonObject press, String subject, JsonElement pressCode) {
        for (JsonElement e : press.getAsJsonArray("subjectList")) {
            if (e.getAsJsonObject().get("subjectCode").getAsString().equals(subject)) {
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("pressList")) {
                    if (p.getAsJsonObject().get("pressCode").equals(pressCode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Whether a study progress book holds the resource. */
    private static boolean holds(JsonObject book, String resourceId) {
        for (JsonElement chapter : book.getAsJsonArray("chapters")) {
            for (JsonElement r : chapter.getAsJsonObject().getAsJsonArray("resources")) {
                if (r.getAsJsonObject().get("id").getAsString().equals(resourceId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A subject's paper page of the exams: its title and its pictures; none for an unknown topic set. */
    private static NanoHTTPD.Response paperPage(JsonArray exams, String kind, int pictures, String topicSetId) {
        for (JsonElement e : exams) {
            for (JsonElement subject : e.getAsJsonObject().getAsJsonArray("subjectScores")) {
                if (subject.getAsJsonObject().get("topicSetId").getAsString().equals(topicSetId)) {
                    StringBuilder html = new StringBuilder("<html><body><h3>")
                            .append(e.getAsJsonObject().get("examName").getAsString()).append(' ')
                            .append(subject.getAsJsonObject().get("subjectName").getAsString()).append("</h3>");
                    for (int i = 1; i <= pictures; i++) {
                        html.append("<img width=\"100%\" src=\"/paper/").append(kind).append('-').append(i).append(".png\">");
                    }
                    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/html; charset=utf-8",
                            html.append("</body></html>").toString());
                }
            }
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/html; charset=utf-8", "");
    }

    /** The topics of one error type, subject and time span, a page at a time: {list, totalCount}. */
    private static JsonObject errorBookTopics(JsonArray topics, BackendStandIn.Call c) {
        if (c.user() == null) {
            return BackendStandIn.error(3001, "未登录");
        }
        String subject = c.param("subjectCode");
        String tag = c.param("wrongTopicTag");
        long begin = Long.parseLong(c.param("beginTime") == null ? "0" : c.param("beginTime"));
        long end = Long.parseLong(c.param("endTime") == null ? "0" : c.param("endTime"));
        int pageIndex = Integer.parseInt(c.param("pageIndex") == null ? "1" : c.param("pageIndex"));
        int pageSize = Integer.parseInt(c.param("pageSize") == null ? "10" : c.param("pageSize"));
        JsonArray matched = new JsonArray();
        for (JsonElement e : topics) {
            JsonObject t = e.getAsJsonObject();
            long time = t.get("time").getAsLong();
            if ((subject == null || subject.equals(t.get("subjectCode").getAsString()))
                    && (tag == null || tag.equals(t.get("wrongTopicTag").getAsString()))
                    && (begin <= 0 && end <= 0 || time >= begin && time <= end)) {
                matched.add(t);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < matched.size() && i < pageIndex * pageSize; i++) {
            page.add(matched.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", page);
        result.addProperty("totalCount", matched.size());
        return BackendStandIn.ok(result);
    }

    /**
     * The papers of one subject (of any, when none is needed), and of a grade, kind and year when asked, ten a
     * page: {secretPapers:{papersList, totalCount}}.
     */
    private static JsonObject paperList(JsonArray papers, BackendStandIn.Call c, boolean subjectNeeded) {
        if (subjectNeeded && c.param("subjectCode") == null) {
            return BackendStandIn.error(1, "请选择学科");
        }
        JsonArray matched = new JsonArray();
        for (JsonElement e : papers) {
            JsonObject p = e.getAsJsonObject();
            boolean match = true;
            for (String[] f : new String[][]{{"subjectCode", "subjectCode"}, {"gradeCode", "gradeCode"},
                    {"paperType", "paperType"}, {"yearCode", "yearCode"}, {"provinceId", "provinceId"}, {"cityId", "cityId"}}) {
                String v = c.param(f[0]);
                match &= v == null || v.equals(p.get(f[1]).getAsString());
            }
            if (match) {
                // The paper's file is for members, as its detail's download is.
                JsonObject paper = p.deepCopy();
                if (!AiArea.isVip(c.user())) {
                    paper.remove("paperDownloadUrl");
                }
                matched.add(paper);
            }
        }
        int pageIndex = Integer.parseInt(c.param("pageIndex") == null ? "1" : c.param("pageIndex"));
        int pageSize = Integer.parseInt(c.param("pageSize") == null ? "10" : c.param("pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < matched.size() && i < pageIndex * pageSize; i++) {
            page.add(matched.get(i));
        }
        JsonObject list = new JsonObject();
        list.add("papersList", page);
        list.addProperty("totalCount", matched.size());
        JsonObject result = new JsonObject();
        result.add("secretPapers", list);
        return BackendStandIn.ok(result);
    }

    /**
     * A search over one list of the data file: the items whose title holds the query. The data names
     * the query parameter, the title field and where the items go in the answer.
     */
    private static JsonObject search(JsonObject search, BackendStandIn.Call c) {
        String query = c.param(search.get("param").getAsString());
        if (query == null || query.trim().isEmpty()) {
            return BackendStandIn.error(1, "请输入搜索内容");
        }
        String field = search.get("field").getAsString();
        JsonArray found = new JsonArray();
        for (JsonElement e : search.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get(field).getAsString().contains(query.trim())) {
                found.add(e);
            }
        }
        if (!search.has("wrap")) {
            return BackendStandIn.ok(found);
        }
        JsonObject result = search.getAsJsonObject("wrap").deepCopy();
        result.add(search.get("listField").getAsString(), found);
        return BackendStandIn.ok(result);
    }

    private static NanoHTTPD.Response file(File f) throws Exception {
        String type = f.getName().endsWith(".pdf") ? "application/pdf"
                : f.getName().endsWith(".zip") ? "application/zip" : "application/octet-stream";
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, type, new FileInputStream(f), f.length());
    }
}
