// Backend stand-in, launcher area: App update, download queue, launcher hand-off and process communication.
// Exact paths only; content from stubs/backend/data/launcher.json, what a user makes in User.state("launcher").
// The update check offers the newer version of the data file only when the stand-in's setting says so:
// the system property standin.update = "optional" (a suggested update) or "force" (a mandatory one);
// unset, the app is up to date. The files of the data file (the update package, documents) are served
// with byte ranges, as download clients resume them; their MD5 goes with the update offer.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

final class LauncherArea implements BackendStandIn.Area {

    /** The setting that makes the update check offer the newer version. */
    static final String UPDATE_SETTING = "standin.update";

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The report imports, by task id. */
    private final Map<String, JsonObject> tasks = new ConcurrentHashMap<>();

    @Override
    public void register(BackendStandIn s) {
        JsonObject data = BackendStandIn.data("launcher");
        for (JsonElement e : data.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            byte[] text = (f.get("text").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] bytes = new byte[f.get("size").getAsInt()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = text[i % text.length];
            }
            files.put(f.get("path").getAsString(), bytes);
        }
        s.onFolder("/files/", c -> {
            byte[] bytes = files.get(c.path);
            if (bytes == null) {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "no such file");
            }
            return serve(bytes, c.headers.get("range"));
        });

        JsonObject update = data.getAsJsonObject("update");
        s.on("/api-container/app/common/checkUpdateFroAndroid", c -> {
            String setting = System.getProperty(UPDATE_SETTING, "");
            if (!setting.equals("optional") && !setting.equals("force")) {
                return BackendStandIn.ok(new JsonObject());
            }
            JsonObject offer = update.deepCopy();
            offer.addProperty("updateType", setting.equals("force") ? 1 : 2);
            byte[] apk = files.get(java.net.URI.create(update.get("downloadUrl").getAsString()).getPath());
            offer.addProperty("md5Code", md5(apk));
            offer.addProperty("packageSize", apk.length);
            return BackendStandIn.ok(offer);
        });

        // A report shared into the app: the server reads the uploaded PDF at the address it is
        // handed and takes the report whose name the file's text carries; an import is a task whose
        // status is then polled (1 done, -2 no report of the app in the file, -3 already imported,
        // -1 the file could not be read). What a user imported is kept in User.state("launcher").
        JsonArray reports = data.getAsJsonArray("importReports");
        s.on("/api-container/app/common/exportInfo", c -> {
            BackendStandIn.User u = c.user();
            String url = c.param("url");
            if (u == null || url == null || c.param("accessToken") == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            JsonObject task = new JsonObject();
            task.addProperty("status", -1);
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                task.addProperty("status", -2);
                for (JsonElement e : reports) {
                    JsonObject r = e.getAsJsonObject();
                    if (text.startsWith("%PDF-") && text.contains(r.get("name").getAsString())) {
                        JsonObject state = u.state("launcher");
                        if (!state.has("imported")) {
                            state.add("imported", new JsonArray());
                        }
                        JsonArray imported = state.getAsJsonArray("imported");
                        task = r.getAsJsonObject("report").deepCopy();
                        boolean again = imported.contains(task.get("reportId"));
                        task.addProperty("status", again ? -3 : 1);
                        if (!again) {
                            imported.add(task.get("reportId"));
                        }
                        break;
                    }
                }
            } catch (java.io.IOException unreadable) {
                // status -1
            }
            String taskId = "import-" + (tasks.size() + 1);
            tasks.put(taskId, task);
            JsonObject info = new JsonObject();
            info.addProperty("taskId", taskId);
            return BackendStandIn.ok(info);
        });
        s.on("/api-container/app/common/getStatusInfoExport", c -> {
            JsonObject task = tasks.get(String.valueOf(c.param("taskId")));
            return task == null ? BackendStandIn.error(404, "任务不存在") : BackendStandIn.ok(task);
        });
    }

    /** The whole file, or the byte range asked for ("bytes=FROM-[TO]"). */
    static NanoHTTPD.Response serve(byte[] bytes, String range) {
        int from = 0;
        int to = bytes.length - 1;
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            String[] ends = range.substring(6).split("-", -1);
            from = Integer.parseInt(ends[0].trim());
            to = ends.length > 1 && !ends[1].trim().isEmpty() ? Math.min(to, Integer.parseInt(ends[1].trim())) : to;
            if (from > to) {
                NanoHTTPD.Response r = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE,
                        "text/plain", "");
                r.addHeader("Content-Range", "bytes */" + bytes.length);
                return r;
            }
        }
        NanoHTTPD.Response r = NanoHTTPD.newFixedLengthResponse(
                partial ? NanoHTTPD.Response.Status.PARTIAL_CONTENT : NanoHTTPD.Response.Status.OK,
                "application/octet-stream", new ByteArrayInputStream(bytes, from, to - from + 1), to - from + 1);
        r.addHeader("Accept-Ranges", "bytes");
        r.addHeader("ETag", "\"" + md5(bytes) + "\"");
        if (partial) {
            r.addHeader("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        return r;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
