// Backend stand-in, launcher area: App update, download queue, launcher hand-off and process communication (issue 25).
// Exact paths only; content from stubs/backend/data/launcher.json, what a user makes in User.state("launcher").
// The update check offers the newer version of the data file only when the stand-in's setting says so:
// the system property standin.update = "optional" (a suggested update) or "force" (a mandatory one);
// unset, the app is up to date. The files of the data file (the update package, documents) are served
// with byte ranges, as download clients resume them; their MD5 goes with the update offer.
package backend;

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
