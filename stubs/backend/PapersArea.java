// Backend stand-in, papers area: Error book, exam reports, papers, knowledge cards, study route and self-learning (issue 21).
// Exact paths only; content from stubs/backend/data/papers.json, what a user makes in User.state("papers").
// - "answers" in the data file: exact path -> the result the app's parse code reads (content the servers hold).
// - The error book's topics are filtered by subject, error type (wrongTopicTag) and time, ten a page.
// - Searches (paper library, self-learning) match the query against the titles; an empty query is refused.
// - The files the download engines fetch (papers, error-book exports, the PDF library zip) are served
//   from stubs/backend/data/files under /files/<name> on any placeholder host; the PDF library package
//   from target/native/pdfSo.zip.
// - The exam's original paper and answer sheet pages show a subject's paper as plain-colour pictures.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

final class PapersArea implements BackendStandIn.Area {

    private static final File FILES = new File(BackendStandIn.DATA, "files");

    @Override
    public void register(BackendStandIn s) {
        JsonObject data = BackendStandIn.data("papers");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("answers").entrySet()) {
            JsonElement result = e.getValue();
            s.on(e.getKey(), c -> BackendStandIn.ok(result.deepCopy()));
        }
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
        s.on("/api-rr/secretpaper/getQualityPaperList", c -> paperList(papers, c));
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

    /** The papers of one subject, and of a grade, kind and year when asked, ten a page: {secretPapers:{papersList, totalCount}}. */
    private static JsonObject paperList(JsonArray papers, BackendStandIn.Call c) {
        if (c.param("subjectCode") == null) {
            return BackendStandIn.error(1, "请选择学科");
        }
        JsonArray matched = new JsonArray();
        for (JsonElement e : papers) {
            JsonObject p = e.getAsJsonObject();
            boolean match = true;
            for (String[] f : new String[][]{{"subjectCode", "subjectCode"}, {"gradeCode", "gradeCode"},
                    {"paperType", "paperType"}, {"yearCode", "yearCode"}}) {
                String v = c.param(f[0]);
                match &= v == null || v.equals(p.get(f[1]).getAsString());
            }
            if (match) {
                matched.add(p);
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
