/*
 * Gathers the parts of one HTTP request and builds its body. Strings, ints and longs go in
 * urlParams as text; other objects go in urlParamsWithObjects with their type kept; files and
 * streams have maps of their own. put keeps a key in at most one of the two value maps. getEntity
 * chooses in a fixed order: JSON when useJsonStreamer is set, else multipart when any file or
 * stream is present, else a URL-encoded form, each built fully in memory as a BytesEntity.
 */
package com.iflytek.elpmobile.network.http;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络请求参数：url/表单参数、对象参数、文件参数和请求头。
 * 只有字符串值时以表单提交；setUseJsonStreamer(true) 时以 JSON 提交；有文件时以 multipart 提交。
 */
public class RequestParams {

    private static final String UTF_8 = "UTF-8";

    /** 字符串参数，按加入顺序 */
    protected final Map<String, String> urlParams = new ConcurrentHashMap<>();

    /** 非字符串的对象参数（JSON 提交时保留原类型） */
    protected final Map<String, Object> urlParamsWithObjects = new ConcurrentHashMap<>();

    /**
     * Sent only in a multipart body, with the file's name as filename and a content type guessed
     * from that name.
     */
    protected final Map<String, File> fileParams = new ConcurrentHashMap<>();

    /** 流参数：以 name 为文件名、contentType 为类型提交 */
    protected final Map<String, StreamParam> streamParams = new ConcurrentHashMap<>();

    /**
     * Keeps headers in the order first set; setting a name again replaces its value in place.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    private boolean useJsonStreamer;

    /**
     * Read only when the JSON body holds exactly one value.
     */
    private boolean needJsonKey = true;

    private boolean needElapsed = true;

    private boolean cancelRetry;

    private int retryCount;

    private long retryIntervalTime = 1000;

    private Object paramsTag;

    public RequestParams() {
    }

    /**
     * Copies through put, so entries with a null key or value are skipped.
     */
    public RequestParams(Map<String, String> source) {
        if (source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            // Drops any object value under the same key, so the key has one value for getUrlParams
            // and the JSON body.
            urlParamsWithObjects.remove(key);
            urlParams.put(key, value);
        }
    }

    /**
     * Stored as text, so a JSON body quotes it: put("n", 3) gives {"n":"3"}, while put("n",
     * (Object) 3) gives {"n":3}.
     */
    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            // A key may hold a file besides a text value; remove clears all four maps.
            fileParams.put(key, file);
        }
    }

    public void put(String key, InputStream stream, String name, String contentType, boolean autoClose) {
        if (key != null && stream != null) {
            // The stream is read only when the multipart body is built; autoClose decides whether
            // it is closed then.
            streamParams.put(key, new StreamParam(stream, name, contentType, autoClose));
        }
    }

    /**
     * 字符串、数字和布尔值按字符串保存；其它对象（JSONObject、集合、实体类...）原样保存，
     * JSON 提交时转为 JSON，表单提交时转为 JSON 文本。
     */
    public void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        if (value instanceof String) {
            put(key, (String) value);
        } else if (value instanceof File) {
            put(key, (File) value);
        } else {
            // Every value that is neither a String nor a File lands here with its type kept,
            // numbers and booleans included, and replaces any text value under the key.
            urlParams.remove(key);
            urlParamsWithObjects.put(key, value);
        }
    }

    public void add(String key, String value) {
        put(key, value);
    }

    public void remove(String key) {
        urlParams.remove(key);
        urlParamsWithObjects.remove(key);
        fileParams.remove(key);
        streamParams.remove(key);
    }

    public void header(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    /**
     * Returns the map itself, so changes the caller makes reach this request.
     */
    public Map<String, String> getHeader() {
        return headers;
    }

    /**
     * 所有非文件参数的字符串形式（用于签名、日志）
     */
    public Map<String, String> getUrlParams() {
        // A new map on each call; object values become text through stringOf.
        Map<String, String> result = new ConcurrentHashMap<>(urlParams);
        for (Map.Entry<String, Object> entry : urlParamsWithObjects.entrySet()) {
            result.put(entry.getKey(), stringOf(entry.getValue()));
        }
        return result;
    }

    public List<NameValue> getParamsList() {
        List<NameValue> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : getUrlParams().entrySet()) {
            list.add(new NameValue(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    /**
     * url 编码的参数串 "a=1&b=2"
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        for (NameValue param : getParamsList()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Both sides are URL-encoded as UTF-8: q = "a b&c" gives q=a+b%26c; the pair order
            // follows the map's iteration.
            sb.append(encode(param.getName())).append('=').append(encode(param.getValue()));
        }
        return sb.toString();
    }

    /**
     * 只有普通参数，可按 application/x-www-form-urlencoded 提交
     */
    public boolean isOnlyFormParams() {
        // Object params do not count here; they are sent as JSON text inside the form.
        return !useJsonStreamer && fileParams.isEmpty() && streamParams.isEmpty();
    }

    /**
     * 请求体：JSON、multipart 或表单
     */
    public HttpEntity getEntity(ResponseHandler progressHandler) throws IOException {
        // JSON takes priority even when files or streams exist; those are then left out of the
        // body.
        if (useJsonStreamer) {
            return new BytesEntity(getJsonString().getBytes(UTF_8), "application/json; charset=utf-8");
        }
        if (!fileParams.isEmpty() || !streamParams.isEmpty()) {
            return createMultipartEntity();
        }
        return new BytesEntity(getParamString().getBytes(UTF_8), "application/x-www-form-urlencoded; charset=utf-8");
    }

    String getJsonString() {
        // Text values come first, then object values; put keeps their keys apart, so putAll adds
        // rather than overwrites.
        Map<String, Object> all = new LinkedHashMap<>(urlParams);
        all.putAll(urlParamsWithObjects);
        // With one value and no key wanted, the body is that value alone: a single JSONArray gives
        // [1,2] rather than {"list":[1,2]}.
        if (!needJsonKey && all.size() == 1) {
            return jsonOf(all.values().iterator().next());
        }
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            // Keys are escaped and quoted by JSONObject.quote; values go through jsonOf, so text
            // values are quoted too.
            sb.append(JSONObject.quote(entry.getKey())).append(':').append(jsonOf(entry.getValue()));
        }
        return sb.append('}').toString();
    }

    private HttpEntity createMultipartEntity() throws IOException {
        // A random UUID without its dashes, after four dashes, so it is unlikely to occur inside
        // any part.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (NameValue param : getParamsList()) {
            // Each text param becomes one part with a text/plain UTF-8 header, followed by its
            // value and CRLF.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getName()
                    + "\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n").getBytes(UTF_8));
            out.write(param.getValue().getBytes(UTF_8));
            out.write("\r\n".getBytes(UTF_8));
        }
        for (Map.Entry<String, File> entry : fileParams.entrySet()) {
            File file = entry.getValue();
            // Each file is closed after its bytes are copied; a missing or unreadable file throws
            // IOException out of getEntity.
            try (InputStream in = new FileInputStream(file)) {
                writeFilePart(out, boundary, entry.getKey(), file.getName(),
                        URLConnection.guessContentTypeFromName(file.getName()), in);
            }
        }
        for (Map.Entry<String, StreamParam> entry : streamParams.entrySet()) {
            StreamParam param = entry.getValue();
            try {
                // With no name given, the key is used as the filename.
                writeFilePart(out, boundary, entry.getKey(), param.name == null ? entry.getKey() : param.name,
                        param.contentType, param.stream);
            } finally {
                // In finally, so an autoClose stream is closed even when copying fails; other
                // streams stay open for the caller.
                if (param.autoClose) {
                    param.stream.close();
                }
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
        return new BytesEntity(out.toByteArray(), "multipart/form-data; boundary=" + boundary);
    }

    private static void writeFilePart(OutputStream out, String boundary, String key, String fileName,
                                      String type, InputStream in) throws IOException {
        // The content type falls back to application/octet-stream when none was given or none
        // could be guessed.
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key
                + "\"; filename=\"" + fileName + "\"\r\nContent-Type: "
                + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(UTF_8));
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.write("\r\n".getBytes(UTF_8));
    }

    private static String stringOf(Object value) {
        // Numbers, booleans and characters print as plain text (3, true, x); anything else becomes
        // its JSON, so a map prints as {"a":1}.
        if (value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        return jsonOf(value);
    }

    private static String jsonOf(Object value) {
        // A value that gives its own JSON is written as it gives it, as the JSON streamer does.
        if (value instanceof JsonValueInterface) {
            return new String(((JsonValueInterface) value).getEscapedJsonValue(), java.nio.charset.StandardCharsets.UTF_8);
        }
        // The zxcorelib type with the same method is written the same way.
        if (value instanceof com.iflytek.app.zxcorelib.network.EscapedJsonValue) {
            return new String(((com.iflytek.app.zxcorelib.network.EscapedJsonValue) value).getEscapedJsonValue(), java.nio.charset.StandardCharsets.UTF_8);
        }
        if (value instanceof String) {
            // quote adds the surrounding quotes and escapes inner ones: a"b becomes "a\"b".
            return JSONObject.quote((String) value);
        }
        // org.json values print as JSON through toString; numbers and booleans print as their Java
        // text.
        if (value instanceof JSONObject || value instanceof JSONArray
                || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        // Maps and collections go through JSONObject.wrap only when every non-null element is a
        // string, number, boolean or org.json value; for a map only the values are checked, not
        // the keys.
        if (value instanceof Map || value instanceof Collection) {
            Object wrapped = JSONObject.wrap(value);
            Collection<?> items = value instanceof Map ? ((Map<?, ?>) value).values() : (Collection<?>) value;
            if (wrapped != null && !containsBeans(items)) {
                return String.valueOf(wrapped);
            }
        }
        // Fallback for beans and for any map or collection that wrap could not handle plainly; a
        // new Gson is made on each call.
        return new Gson().toJson(value);
    }

    /**
     * Nulls are ignored, so a list of strings and nulls counts as plain.
     */
    private static boolean containsBeans(Collection<?> values) {
        for (Object o : values) {
            if (o != null && !(o instanceof String || o instanceof Number || o instanceof Boolean
                    || o instanceof JSONObject || o instanceof JSONArray)) {
                return true;
            }
        }
        return false;
    }

    private static String encode(String s) {
        try {
            // UTF-8 is a charset every Java platform supports, so the catch branch does not run in
            // practice.
            return URLEncoder.encode(s, UTF_8);
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public void setUseJsonStreamer(boolean useJsonStreamer) {
        this.useJsonStreamer = useJsonStreamer;
    }

    /**
     * false：JSON 提交时请求体只有唯一参数的值本身（例如一个数组），不包一层 key
     */
    public void setNeedJsonKey(boolean needJsonKey) {
        this.needJsonKey = needJsonKey;
    }

    public void setNeedElapsed(boolean needElapsed) {
        this.needElapsed = needElapsed;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getRetryIntervalTime() {
        return retryIntervalTime;
    }

    public boolean isCancelRetry() {
        return cancelRetry;
    }

    public void setCancelRetry(boolean cancelRetry) {
        this.cancelRetry = cancelRetry;
    }

    public Object getParamsTag() {
        return paramsTag;
    }

    public void setParamsTag(Object paramsTag) {
        this.paramsTag = paramsTag;
    }

    @Override
    public String toString() {
        // Body text for JSON or form mode; files and streams never appear in it.
        return useJsonStreamer ? getJsonString() : getParamString();
    }

    /**
     * 已在内存中的请求体
     */
    private static final class StreamParam {
        final InputStream stream;
        final String name;
        final String contentType;
        final boolean autoClose;

        StreamParam(InputStream stream, String name, String contentType, boolean autoClose) {
            this.stream = stream;
            this.name = name;
            this.contentType = contentType;
            this.autoClose = autoClose;
        }
    }

    /**
     * Fixed body bytes; getContent returns a new stream over them on each call, which is why the
     * entity is repeatable and its length is known up front.
     */
    private static final class BytesEntity implements HttpEntity {
        private final byte[] content;
        private final NameValueMiddle contentType;

        BytesEntity(byte[] content, String contentType) {
            this.content = content;
            this.contentType = new NameValueMiddle("Content-Type", contentType);
        }

        @Override
        public boolean isRepeatable() {
            return true;
        }

        @Override
        public boolean isChunked() {
            return false;
        }

        @Override
        public long getContentLength() {
            return content.length;
        }

        @Override
        public NameValueMiddle getContentType() {
            return contentType;
        }

        @Override
        public NameValueMiddle getContentEncoding() {
            return null;
        }

        @Override
        public InputStream getContent() {
            return new ByteArrayInputStream(content);
        }

        @Override
        public void writeTo(OutputStream outputStream) throws IOException {
            outputStream.write(content);
        }

        @Override
        public boolean isStreaming() {
            return false;
        }

        @Override
        public void consumeContent() {
        }
    }
}
