// Backend stand-in, web area: Web containers, the JS bridge's calls, uploads, telemetry and skins.
// Exact paths only; content from stubs/backend/data/web.json, what a user makes in User.state("web").
// Uploads: the upload-token calls hand a signed-in user the object store's settings (bucket, region,
// endpoint, folder) and short-lived credentials; the object store (the endpoint's host, and the
// bucket's host the app builds the object's address with) keeps each object PUT under the folder
// with a session token it issued, answers 200 with an ETag as the OSS SDK expects, serves the object
// back, and refuses a PUT with an unknown token with the OSS error the SDK parses.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

final class WebArea implements BackendStandIn.Area {

    /** The stored objects, by path (folder and name). */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The session tokens issued with upload credentials, and whose they are. */
    private final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    /** The session tokens issued with the crash-file store's credentials. */
    private final Set<String> fileTokens = ConcurrentHashMap.newKeySet();
    /** The runtime logs of no registered user. */
    private final JsonObject deviceLogs = new JsonObject();

    /** A new session token for the user's uploads, which the object store takes as the user's. */
    private String uploadSession(BackendStandIn.User u) {
        String sessionToken = UUID.randomUUID().toString().replace("-", "");
        uploadTokens.put(sessionToken, u.id);
        return sessionToken;
    }

    @Override
    public void register(BackendStandIn s) {
        JsonObject data = BackendStandIn.data("web");
        JsonObject oss = data.getAsJsonObject("oss");
        for (String path : new String[]{"/api-container/app/common/token/oss",
                "/api-container/app/common/token/oss/uncallback", "/api-container/device/token/oss"}) {
            s.on(path, c -> {
                BackendStandIn.User u = c.user();
                if (u == null) {
                    return BackendStandIn.error(3001, "未登录");
                }
                JsonObject config = new JsonObject();
                for (String key : new String[]{"bucketName", "region", "endPoint", "path"}) {
                    config.add(key, oss.get(key));
                }
                config.addProperty("tmpSecretId", "standin-" + u.id);
                config.addProperty("tmpSecretKey", UUID.randomUUID().toString().replace("-", ""));
                config.addProperty("sessionToken", uploadSession(u));
                config.addProperty("expiredTime", System.currentTimeMillis() + oss.get("validMillis").getAsLong());
                return BackendStandIn.ok(config);
            });
        }
        // The rooms' upload credentials (a mark's snapshot), in the object store's own names, for the user whose id or
        // live account the room sends (RoomsArea.userOfId); the store takes them as the ones above.
        for (String path : new String[]{"/zbpt-webapp/common/getOSSToken", "/api-learning-resource/common/getOSSToken"}) {
            s.on(path, c -> {
                BackendStandIn.User u = RoomsArea.userOfId(s, c);
                if (u == null) {
                    return BackendStandIn.error(3001, "未登录");
                }
                JsonObject info = new JsonObject();
                info.add("bucket", oss.get("bucketName"));
                info.add("endPoint", oss.get("endPoint"));
                info.add("path", oss.get("path"));
                info.addProperty("accessKeyId", "standin-" + u.id);
                info.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
                info.addProperty("securityToken", uploadSession(u));
                info.addProperty("expiration", java.time.Instant.ofEpochMilli(System.currentTimeMillis()
                        + oss.get("validMillis").getAsLong()).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
                return BackendStandIn.ok(info);
            });
        }
        String folder = "/" + oss.get("path").getAsString() + "/";
        String bucket = "/" + oss.get("bucketName").getAsString();
        BackendStandIn.Handler store = c -> {
            // Addressed by the bucket's host, or by the endpoint with the bucket first in the path.
            String key = c.path.startsWith(bucket + "/") ? c.path.substring(bucket.length()) : c.path;
            if (c.method.equals("PUT")) {
                String user = uploadTokens.get(String.valueOf(c.headers.get("x-oss-security-token")));
                String content = c.files.get("content");
                if (user == null) {
                    return ossError(NanoHTTPD.Response.Status.FORBIDDEN, "InvalidAccessKeyId",
                            "The security token you provided is invalid.");
                }
                byte[] bytes = content == null ? new byte[0] : Files.readAllBytes(Paths.get(content));
                objects.put(key, bytes);
                JsonObject upload = new JsonObject();
                upload.addProperty("path", key);
                upload.addProperty("size", bytes.length);
                JsonObject state = s.userById(user).state("web");
                if (!state.has("uploads")) {
                    state.add("uploads", new JsonArray());
                }
                state.getAsJsonArray("uploads").add(upload);
                NanoHTTPD.Response r = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain", "");
                r.addHeader("ETag", "\"" + md5(bytes) + "\"");
                r.addHeader("x-oss-request-id", UUID.randomUUID().toString());
                return r;
            }
            byte[] bytes = objects.get(key);
            if (bytes == null) {
                return ossError(NanoHTTPD.Response.Status.NOT_FOUND, "NoSuchKey", "The specified key does not exist.");
            }
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/octet-stream",
                    new ByteArrayInputStream(bytes), bytes.length);
        };
        s.onFolder(folder, store);
        s.onFolder(bucket + folder, store);
        // A new avatar: the address of a picture the user put in the object store, kept for review
        // (the app tells the user it is being reviewed); another address is refused.
        s.on("/api-container/app/user/avatar", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "未登录");
            }
            String avatar = String.valueOf(c.param("avatar"));
            String key = avatar.replaceFirst("^https?://[^/]+", "");
            if (!objects.containsKey(key) && !objects.containsKey(key.replaceFirst("^" + bucket, ""))) {
                return BackendStandIn.error(-1, "头像图片不存在");
            }
            u.state("web").addProperty("avatarInReview", avatar);
            return BackendStandIn.okText("");
        });

        // Runtime logs (RuntimeLogManager's batches, a JSON array of logs): each log is kept under
        // the user it names (a log of no registered user under the device's logs); a body that is
        // no array of logs is refused, so the app keeps the rows and sends them again.
        s.on("/api-colorstone/applog/runtime", c -> {
            JsonArray logs;
            try {
                logs = JsonParser.parseString(String.valueOf(c.body)).getAsJsonArray();
                for (JsonElement log : logs) {
                    BackendStandIn.User u = s.userById(log.getAsJsonObject().get("userId").getAsString());
                    JsonObject state = u != null ? u.state("web") : deviceLogs;
                    if (!state.has("runtimeLogs")) {
                        state.add("runtimeLogs", new JsonArray());
                    }
                    state.getAsJsonArray("runtimeLogs").add(log);
                }
            } catch (RuntimeException e) {
                return BackendStandIn.error(-1, "日志格式错误");
            }
            System.out.println("[stand-in] runtime logs stored: " + logs.size());
            return BackendStandIn.ok(JsonNull.INSTANCE);
        });

        // The app's log channel (UploadRuntimeLogsHelper.reportLogs, a page's errors among them): each
        // batch, a JSON array of logs, is kept under the user its AX-UI header names (a batch of no
        // registered user under the device's logs); a body that is no array is refused, so the app
        // keeps the rows. The result holds no delay (delayReportSeconds 0), so the next batch may follow.
        s.on("/api-colorstone/applog/reportNew", c -> {
            JsonArray logs;
            try {
                logs = JsonParser.parseString(String.valueOf(c.body)).getAsJsonArray();
            } catch (RuntimeException e) {
                return BackendStandIn.error(-1, "日志格式错误");
            }
            String userId = c.headers.get("ax-ui");
            BackendStandIn.User u = userId == null ? null : s.userById(userId);
            JsonObject state = u != null ? u.state("web") : deviceLogs;
            if (!state.has("appLogBatches")) {
                state.add("appLogBatches", new JsonArray());
            }
            state.getAsJsonArray("appLogBatches").add(logs);
            System.out.println("[stand-in] app log batch stored: " + logs.size() + " logs of "
                    + (u != null ? "user " + u.id : "the device") + ", batch " + state.getAsJsonArray("appLogBatches").size());
            JsonObject result = new JsonObject();
            result.addProperty("delayReportSeconds", 0);
            return BackendStandIn.ok(result);
        });

        // The log platform (statistics and APM SDK): its settings for the app id the stand-in gave
        // out; a call signed for another app id is refused.
        JsonObject logPlatform = data.getAsJsonObject("logPlatform");
        s.on("/admin/v3/log/setting", c -> logAnswer(c, logPlatform, logPlatform.get("apmSetting")));
        s.on("/dcp-config/getConfig", c -> logAnswer(c, logPlatform, logPlatform.get("bigDataConfig")));
        // The file store for crash files (an OBS bucket): its token is handed as the platform
        // sends it, the settings' JSON XOR-ed with 5 and Base64-encoded, which the SDK decodes
        // (SimpleEncryptorUtil); the bucket keeps each file PUT with a session token it issued.
        JsonObject fileStore = logPlatform.getAsJsonObject("fileStore");
        s.on("/admin/v3/file/auth/security/token", c -> {
            String sessionToken = UUID.randomUUID().toString().replace("-", "");
            fileTokens.add(sessionToken);
            JsonObject token = new JsonObject();
            token.addProperty("access", "standin-access");
            token.addProperty("secret", UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("securitytoken", sessionToken);
            token.add("bucket", fileStore.get("bucket"));
            token.add("uploadUrl", fileStore.get("uploadUrl"));
            token.addProperty("expires_at", System.currentTimeMillis() + fileStore.get("validMillis").getAsLong());
            byte[] bytes = token.toString().getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ 5);
            }
            return logAnswer(c, logPlatform, new JsonPrimitive(Base64.getEncoder().encodeToString(bytes)));
        });
        String logFolder = "/" + logPlatform.get("appId").getAsString() + "/";
        BackendStandIn.Handler fileBucket = c -> {
            String key = c.path.startsWith("/" + fileStore.get("bucket").getAsString() + "/")
                    ? c.path.substring(fileStore.get("bucket").getAsString().length() + 1) : c.path;
            if (c.method.equals("PUT")) {
                String token = c.headers.get("x-obs-security-token");
                if (token == null || !fileTokens.contains(token)) {
                    return obsError(NanoHTTPD.Response.Status.FORBIDDEN, "InvalidAccessKeyId",
                            "The security token you provided is invalid.");
                }
                String content = c.files.get("content");
                byte[] bytes = content == null ? new byte[0] : Files.readAllBytes(Paths.get(content));
                objects.put(key, bytes);
                NanoHTTPD.Response r = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain", "");
                r.addHeader("ETag", "\"" + md5(bytes).toLowerCase() + "\"");
                r.addHeader("x-obs-request-id", UUID.randomUUID().toString());
                return r;
            }
            byte[] bytes = objects.get(key);
            if (bytes == null) {
                return obsError(NanoHTTPD.Response.Status.NOT_FOUND, "NoSuchKey", "The specified key does not exist.");
            }
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/octet-stream",
                    new ByteArrayInputStream(bytes), bytes.length);
        };
        s.onFolder(logFolder, fileBucket);
        // The OBS client first asks the bucket's host which protocol it speaks (HEAD /?apiversion).
        s.on("/", c -> {
            if (!c.method.equals("HEAD")) {
                System.out.println("[stand-in] unanswered: /");
                return BackendStandIn.ok(new JsonObject());
            }
            NanoHTTPD.Response r = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/xml", "");
            r.setGzipEncoding(false);
            r.addHeader("x-obs-api", "3.0");
            return r;
        });
        s.onFolder("/" + fileStore.get("bucket").getAsString() + logFolder, fileBucket);

        // A scanned code (or a link's url) asked for what it stands for: a code of the data file
        // gives its scene and data (the app plays the video), another is refused with the message
        // the app shows; the videos are served as the rooms' recordings, with their videoDuration.
        JsonArray qrCodes = data.getAsJsonArray("qrCodes");
        s.on("/api-container/app/common/getQrCode", c -> {
            for (JsonElement e : qrCodes) {
                if (e.getAsJsonObject().get("qrCode").getAsString().equals(c.param("qrCode"))) {
                    JsonObject answer = new JsonObject();
                    answer.add("scene", e.getAsJsonObject().get("scene"));
                    answer.add("data", e.getAsJsonObject().get("data"));
                    return BackendStandIn.okText(answer.toString());
                }
            }
            return BackendStandIn.error(40004, "二维码无效或已过期");
        });
        RoomsArea.serveRecordings(s, qrCodes);

        // Skins: the list with the user's chosen skin, choosing one, one skin's details.
        JsonArray skins = data.getAsJsonArray("skins");
        s.on("/api-container/user/skin/app/list", c -> {
            BackendStandIn.User u = c.user();
            JsonObject list = new JsonObject();
            list.addProperty("skinId", u != null && u.state("web").has("skinId")
                    ? u.state("web").get("skinId").getAsString() : "");
            list.add("skinList", skins);
            return BackendStandIn.ok(list);
        });
        for (String path : new String[]{"/api-container/user/skin/app/set", "/api-container/user/skin/exchangeSkin"}) {
            s.on(path, c -> {
                BackendStandIn.User u = c.user();
                if (u == null) {
                    return BackendStandIn.error(3001, "未登录");
                }
                if (skin(skins, c.param("skinId")) == null) {
                    return BackendStandIn.error(-1, "皮肤不存在");
                }
                u.state("web").addProperty("skinId", c.param("skinId"));
                return BackendStandIn.ok(new JsonObject());
            });
        }
        // A skin's file: a resources-only package (data/skins/<skinId>: a drawable the app looks up
        // through its skin, a plain solid colour), packed with aapt as the build packs the app's.
        s.onFolder("/skins/", c -> {
            String name = c.path.substring("/skins/".length());
            File sources = new File(BackendStandIn.DATA, "skins/" + name.replaceAll("\\.apk$", ""));
            if (!name.endsWith(".apk") || !sources.isDirectory()) {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "no such skin");
            }
            File apk = new File("target/standin/skins", name);
            synchronized (this) {
                if (!apk.isFile()) {
                    apk.getParentFile().mkdirs();
                    Process aapt = new ProcessBuilder("aapt", "package", "-f",
                            "-M", new File(sources, "AndroidManifest.xml").getPath(),
                            "-S", new File(sources, "res").getPath(),
                            "-I", "/usr/share/android-framework-res/framework-res.apk",
                            "-F", apk.getPath()).inheritIO().start();
                    if (aapt.waitFor() != 0) {
                        throw new IllegalStateException("aapt could not pack " + sources);
                    }
                }
            }
            return LauncherArea.serve(Files.readAllBytes(apk.toPath()), c.headers.get("range"));
        });
        s.on("/api-container/app/skinDetail", c -> {
            JsonObject skin = skin(skins, c.param("skinId"));
            return skin == null ? BackendStandIn.error(-1, "皮肤不存在") : BackendStandIn.ok(skin);
        });
    }

    /** The log platform's envelope ({code, message, data}); data null answers "service not available". */
    private static JsonObject logAnswer(BackendStandIn.Call c, JsonObject platform, JsonElement data) {
        JsonObject answer = new JsonObject();
        if (!platform.get("appId").getAsString().equals(c.headers.get("appid")) || c.headers.get("sign") == null) {
            answer.addProperty("code", 401);
            answer.addProperty("message", "unknown app id or no signature");
        } else if (data == null) {
            answer.addProperty("code", 503);
            answer.addProperty("message", "service not available");
        } else {
            answer.addProperty("code", 0);
            answer.addProperty("message", "success");
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject skin(JsonArray skins, String id) {
        for (JsonElement e : skins) {
            if (e.getAsJsonObject().get("skinId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An error as the object store answers it (XML), which the OSS SDK turns into a ServiceException. */
    private static NanoHTTPD.Response ossError(NanoHTTPD.Response.Status status, String code, String message) {
        String requestId = UUID.randomUUID().toString();
        NanoHTTPD.Response r = NanoHTTPD.newFixedLengthResponse(status, "application/xml",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                        + "</Message><RequestId>" + requestId + "</RequestId><HostId>standin</HostId></Error>");
        r.addHeader("x-oss-request-id", requestId);
        return r;
    }

    /** An error as the OBS file store answers it (XML). */
    private static NanoHTTPD.Response obsError(NanoHTTPD.Response.Status status, String code, String message) {
        String requestId = UUID.randomUUID().toString();
        NanoHTTPD.Response r = NanoHTTPD.newFixedLengthResponse(status, "application/xml",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                        + "</Message><RequestId>" + requestId + "</RequestId><HostId>standin</HostId></Error>");
        r.addHeader("x-obs-request-id", requestId);
        return r;
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
