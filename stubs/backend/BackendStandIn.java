// Backend stand-in: a local HTTP(S) server on this machine that answers what the app's start and
// login call, in the envelope the app's network layer parses ({"errorCode":0,"errorInfo":"",
// "result":...}). Content gets plain answers (no update, no splash ad, empty menus and config);
// per-user state is real: registration stores a user, login checks phone and password against the
// stored users and issues a token that later calls carry, and the profile reads back what was
// stored. The SMS code of the stand-in is always 123456.
// Every host the code names is a placeholder (*.example); the hosts file that
// stubs/backend/standin-files.sh writes (target/standin/hosts, passed with -Djdk.net.hosts.file)
// maps them all to one loopback address, where this server listens on 443 (TLS, key in
// target/standin/standin.p12) and 80. Run alone: java -cp ... backend.BackendStandIn [target/standin].
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;

import fi.iki.elonen.NanoHTTPD;

public class BackendStandIn {

    public static final String SMS_CODE = "123456";

    /** A stored user: what registration and profile edits wrote. */
    static class User {
        String id;
        String mobile;
        String password;
        Map<String, String> profile = new LinkedHashMap<>();
    }

    /** A login: the token later calls carry, and the pair auto-login presents. */
    static class Session {
        String userId;
        String token;
        String accessToken;
        String randomCode;
    }

    private final Map<String, User> usersByMobile = new ConcurrentHashMap<>();
    private final Map<String, Session> sessionsByToken = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(10001);
    private final NanoHTTPD https;
    private final NanoHTTPD http;
    private final String address;

    private BackendStandIn(String address, File keyStore) throws Exception {
        this.address = address;
        https = new Server(address, 443);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        https.makeSecure(NanoHTTPD.makeSSLSocketFactory(ks, kmf), null);
        http = new Server(address, 80);
    }

    /**
     * Starts the stand-in on the address the hosts file in dir maps the placeholder hosts to.
     */
    public static BackendStandIn start(File dir) throws Exception {
        String address = null;
        for (String line : Files.readAllLines(new File(dir, "hosts").toPath(), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2 && parts[1].endsWith(".example")) {
                address = parts[0];
                break;
            }
        }
        if (address == null) {
            throw new IOException("no placeholder host in " + new File(dir, "hosts"));
        }
        BackendStandIn standIn = new BackendStandIn(address, new File(dir, "standin.p12"));
        standIn.https.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        standIn.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return standIn;
    }

    public String getAddress() {
        return address;
    }

    public void stop() {
        https.stop();
        http.stop();
    }

    public static void main(String[] args) throws Exception {
        BackendStandIn standIn = start(new File(args.length > 0 ? args[0] : "target/standin"));
        System.out.println("backend stand-in on " + standIn.getAddress() + ":443 and :80");
        Thread.currentThread().join();
    }

    private class Server extends NanoHTTPD {
        Server(String host, int port) {
            super(host, port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            Map<String, String> params = new HashMap<>();
            try {
                Map<String, String> files = new HashMap<>();
                if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                    session.parseBody(files);
                }
                for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                    if (!e.getValue().isEmpty()) {
                        params.put(e.getKey(), e.getValue().get(0));
                    }
                }
                String body = files.get("postData");
                if (body != null && body.trim().startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } catch (Exception e) {
                return json(error(-2, "bad request: " + e));
            }
            for (String header : new String[]{"token", "ax-at", "sucusertoken"}) {
                String value = session.getHeaders().get(header);
                if (value != null && !params.containsKey("token")) {
                    params.put("token", value);
                }
            }
            return json(answer(session.getUri(), params));
        }

        private Response json(JsonObject body) {
            return newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8", body.toString());
        }
    }

    /** The answer for one call: per-user calls by their path's end, plain content for the rest. */
    JsonObject answer(String path, Map<String, String> p) {
        if (path.endsWith("/sendSMS") || path.endsWith("/sendSMS4Pwd") || path.endsWith("/sendSMS4Mobile")) {
            return ok(new JsonObject());
        }
        if (path.endsWith("/register") || path.endsWith("/mobileRegister")) {
            return register(p);
        }
        if (path.endsWith("/loginAccount") || path.endsWith("/mobileLogin") || path.endsWith("/loginByRC4")
                || path.endsWith("/loginPwd")) {
            return loginWithPassword(p);
        }
        if (path.endsWith("/loginSms")) {
            return loginWithSms(p);
        }
        if (path.endsWith("/autoLogin")) {
            Session s = findSession(p);
            return s == null ? error(3001, "自动登录信息已失效") : ok(loginBean(s, false));
        }
        if (path.endsWith("/user/getUser") || path.endsWith("/user/info") || path.endsWith("/getUserPlainInfo")
                || path.endsWith("/getUserCertifyInfo")) {
            Session s = findSession(p);
            return s == null ? error(3001, "未登录") : ok(userInfo(s));
        }
        if (path.endsWith("/modifyUserInfo") || path.endsWith("/updateUserInfo") || path.endsWith("/nickname")) {
            Session s = findSession(p);
            if (s == null) {
                return error(3001, "未登录");
            }
            User u = userById(s.userId);
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (!e.getKey().equals("token")) {
                    u.profile.put(e.getKey().equals("nickName") ? "name" : e.getKey(), e.getValue());
                }
            }
            return ok(userInfo(s));
        }
        if (path.endsWith("/logoff")) {
            Session s = findSession(p);
            if (s != null) {
                sessionsByToken.remove(s.token);
            }
            return ok(new JsonObject());
        }
        if (path.endsWith("/authenticateMode") || path.contains("authenticateMode")) {
            return okText("student");
        }
        if (path.endsWith("/getMenuList") && p.containsKey("tags") && p.get("tags").trim().startsWith("[")) {
            // Several menu tags: an empty menu under each tag asked for.
            JsonObject menus = new JsonObject();
            for (JsonElement tag : JsonParser.parseString(p.get("tags")).getAsJsonArray()) {
                menus.add(tag.getAsString(), new com.google.gson.JsonArray());
            }
            return ok(menus);
        }
        // Content: no update, no splash ad, empty menus, lists and config.
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        body.addProperty("errorInfo", "");
        if (path.contains("List") || path.contains("list")) {
            body.add("result", new com.google.gson.JsonArray());
        } else {
            body.add("result", new JsonObject());
        }
        return body;
    }

    private static String phoneOf(Map<String, String> p) {
        for (String key : new String[]{"mobile", "phone", "loginName", "username", "userName"}) {
            String v = p.get(key);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = phoneOf(p);
        String password = p.get("password");
        if (mobile == null || password == null || password.isEmpty()) {
            return error(1, "手机号和密码不能为空");
        }
        String code = p.get("smsCode") != null ? p.get("smsCode") : p.get("code");
        if (code != null && !SMS_CODE.equals(code)) {
            return error(2, "验证码错误");
        }
        User u = new User();
        u.mobile = mobile;
        u.password = password;
        u.id = String.valueOf(nextId.getAndIncrement());
        u.profile.put("name", p.containsKey("userName") ? p.get("userName") : "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        if (usersByMobile.putIfAbsent(mobile, u) != null) {
            return error(3, "该手机号已注册");
        }
        return ok(loginBean(newSession(u), true));
    }

    private JsonObject loginWithPassword(Map<String, String> p) {
        String mobile = phoneOf(p);
        User u = mobile == null ? null : usersByMobile.get(mobile);
        if (u == null) {
            return error(4, "账号不存在");
        }
        if (!u.password.equals(p.get("password"))) {
            return error(5, "账号或密码错误");
        }
        return ok(loginBean(newSession(u), false));
    }

    private JsonObject loginWithSms(Map<String, String> p) {
        String mobile = phoneOf(p);
        if (mobile == null || !SMS_CODE.equals(p.get("smsCode"))) {
            return error(2, "验证码错误");
        }
        User u = usersByMobile.get(mobile);
        if (u == null) {
            return error(4, "账号不存在");
        }
        return ok(loginBean(newSession(u), false));
    }

    private Session newSession(User u) {
        Session s = new Session();
        s.userId = u.id;
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.accessToken = UUID.randomUUID().toString().replace("-", "");
        s.randomCode = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        sessionsByToken.put(s.token, s);
        return s;
    }

    /** The session a call belongs to: by its token, else by the auto-login pair. */
    private Session findSession(Map<String, String> p) {
        String token = p.get("token");
        if (token != null && sessionsByToken.containsKey(token)) {
            return sessionsByToken.get(token);
        }
        for (Session s : sessionsByToken.values()) {
            if (s.accessToken.equals(p.get("accessToken")) && s.randomCode.equals(p.get("randomCode"))) {
                return s;
            }
        }
        return null;
    }

    private User userById(String id) {
        for (User u : usersByMobile.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject loginBean(Session s, boolean registered) {
        JsonObject bean = new JsonObject();
        bean.addProperty("token", s.token);
        bean.addProperty("accessToken", s.accessToken);
        bean.addProperty("randomCode", s.randomCode);
        bean.addProperty("doRegister", registered);
        return bean;
    }

    private JsonObject userInfo(Session s) {
        User u = userById(s.userId);
        JsonObject info = new JsonObject();
        info.addProperty("id", u.id);
        info.addProperty("role", "student");
        info.addProperty("token", s.token);
        info.addProperty("accessToken", s.accessToken);
        info.addProperty("randomStr", s.randomCode);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("id", u.id);
        userInfo.addProperty("loginName", u.mobile);
        userInfo.addProperty("mobile", u.mobile);
        for (Map.Entry<String, String> e : u.profile.entrySet()) {
            info.addProperty(e.getKey(), e.getValue());
            userInfo.addProperty(e.getKey(), e.getValue());
        }
        info.add("userInfo", userInfo);
        JsonObject serverInfo = new JsonObject();
        serverInfo.addProperty("curServerTime", System.currentTimeMillis());
        info.add("serverInfo", serverInfo);
        return info;
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        body.addProperty("errorInfo", "");
        body.add("result", result);
        return body;
    }

    private static JsonObject okText(String result) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        body.addProperty("errorInfo", "");
        body.addProperty("result", result);
        return body;
    }

    private static JsonObject error(int code, String info) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", code);
        body.addProperty("errorInfo", info);
        return body;
    }
}
