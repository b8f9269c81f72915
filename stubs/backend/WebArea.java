// Backend stand-in, web area: Web containers, the JS bridge's calls, uploads, telemetry and skins (issue 24).
// Exact paths only; content from stubs/backend/data/web.json, what a user makes in User.state("web").
// Uploads: the upload-token calls hand a signed-in user the object store's settings (bucket, region,
// endpoint, folder) and short-lived credentials; the object store (the endpoint's host, and the
// bucket's host the app builds the object's address with) keeps each object PUT under the folder
// with a session token it issued, answers 200 with an ETag as the OSS SDK expects, serves the object
// back, and refuses a PUT with an unknown token with the OSS error the SDK parses.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

final class WebArea implements BackendStandIn.Area {

    /** The stored objects, by path (folder and name). */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The session tokens issued with upload credentials, and whose they are. */
    private final Map<String, String> uploadTokens = new ConcurrentHashMap<>();

    @Override
    public void register(BackendStandIn s) {
        JsonObject data = BackendStandIn.data("web");
        JsonObject oss = data.getAsJsonObject("oss");
        for (String path : new String[]{"/api-container/app/common/token/oss",
                "/api-container/app/common/token/oss/uncallback"}) {
            s.on(path, c -> {
                BackendStandIn.User u = c.user();
                if (u == null) {
                    return BackendStandIn.error(3001, "未登录");
                }
                String sessionToken = UUID.randomUUID().toString().replace("-", "");
                uploadTokens.put(sessionToken, u.id);
                JsonObject config = new JsonObject();
                for (String key : new String[]{"bucketName", "region", "endPoint", "path"}) {
                    config.add(key, oss.get(key));
                }
                config.addProperty("tmpSecretId", "standin-" + u.id);
                config.addProperty("tmpSecretKey", UUID.randomUUID().toString().replace("-", ""));
                config.addProperty("sessionToken", sessionToken);
                config.addProperty("expiredTime", System.currentTimeMillis() + oss.get("validMillis").getAsLong());
                return BackendStandIn.ok(config);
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

        // The log platform (statistics and APM SDK): its settings for the app id the stand-in gave
        // out; a call signed for another app id is refused. Crash files are not stored: the file
        // store's token answers that the service is not available.
        JsonObject logPlatform = data.getAsJsonObject("logPlatform");
        s.on("/admin/v3/log/setting", c -> logAnswer(c, logPlatform, logPlatform.get("apmSetting")));
        s.on("/dcp-config/getConfig", c -> logAnswer(c, logPlatform, logPlatform.get("bigDataConfig")));
        s.on("/admin/v3/file/auth/security/token", c -> logAnswer(c, logPlatform, null));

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

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
