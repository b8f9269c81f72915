// Backend stand-in: a local HTTP(S) server on this machine that answers the app's calls in the
// envelope its network layer parses ({"errorCode":0,"errorInfo":"","result":...}). It is no copy
// of the app's servers: it does the real work for what a user does (see ../shared/STANDIN.md).
// - Exact paths: each area (one file each, *Area.java beside this one) registers the paths its jobs
//   call with on(path, handler); a path no area answers gets an empty result ({}) and a printed
//   "[stand-in] unanswered: <path>" line, so gaps show.
// - Content the servers hold comes from one data file per area, stubs/backend/data/<area>.json (data()).
// - What a user creates or changes is kept per user for the run (User.state(area)); users and
//   sign-in sessions are kept here, as every area reads them.
// The SMS code of the stand-in is always 123456.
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

    /** The folder of the areas' data files (the tests and the start command run in the project's root). */
    static final File DATA = new File("stubs/backend/data");

    /** One area of the app's servers: it registers the exact paths its jobs call. */
    interface Area {
        void register(BackendStandIn standIn);
    }

    /** The answer to one call: a JsonElement (sent as JSON) or a NanoHTTPD.Response (sent as it is). */
    interface Handler {
        Object answer(Call call) throws Exception;
    }

    /** The areas, one file each. */
    private static final Area[] AREAS = {new StartArea(), new AccountArea(), new AiArea(), new PapersArea(),
            new ShopArea(), new RoomsArea(), new WebArea(), new LauncherArea(), new HomeArea()};

    /** A stored user: what registration and profile edits wrote, and each area's state for the user. */
    public static class User {
        public String id;
        public String mobile;
        public String password;
        public final Map<String, String> profile = new LinkedHashMap<>();
        private final Map<String, JsonObject> state = new ConcurrentHashMap<>();

        /** What the user made in one area during this run (orders, addresses, feedback ...). */
        public JsonObject state(String area) {
            return state.computeIfAbsent(area, k -> new JsonObject());
        }
    }

    /** A sign-in: the token later calls carry, and the pair auto-login presents. */
    public static class Session {
        public String userId;
        public String token;
        public String accessToken;
        public String randomCode;
    }

    /** One request: its path, its parameters (query, form and JSON body fields), headers and body. */
    public class Call {
        public final String path;
        public final String method;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final Map<String, String> files;
        public final String body;

        Call(String path, String method, Map<String, String> params, Map<String, String> headers,
             Map<String, String> files, String body) {
            this.path = path;
            this.method = method;
            this.params = params;
            this.headers = headers;
            this.files = files;
            this.body = body;
        }

        /** The first non-empty parameter of these names, or null. */
        public String param(String... names) {
            for (String name : names) {
                String v = params.get(name);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return null;
        }

        /** The session the call's token (or auto-login pair) names, or null. */
        public Session session() {
            return findSession(params);
        }

        /** The signed-in user of the call, or null. */
        public User user() {
            Session s = session();
            return s == null ? null : userById(s.userId);
        }
    }

    final Map<String, User> usersByMobile = new ConcurrentHashMap<>();
    final Map<String, Session> sessionsByToken = new ConcurrentHashMap<>();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Handler> folders = new ConcurrentHashMap<>();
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
        for (Area area : AREAS) {
            area.register(this);
        }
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

    /** Registers the answer for one exact path (no host, no query); a path has one answer. */
    public void on(String path, Handler handler) {
        if (handlers.put(path, handler) != null) {
            throw new IllegalStateException("two answers for " + path);
        }
    }

    /** Registers the answer for every path under folder ("/a/b/"): an object store's keys, served files. */
    public void onFolder(String folder, Handler handler) {
        if (folders.put(folder, handler) != null) {
            throw new IllegalStateException("two answers for " + folder);
        }
    }

    /** The content of stubs/backend/data/NAME.json. */
    public static JsonObject data(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, name + ".json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + name + ": " + e, e);
        }
    }

    private class Server extends NanoHTTPD {
        Server(String host, int port) {
            super(host, port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            Map<String, String> params = new HashMap<>();
            Map<String, String> files = new HashMap<>();
            String body = null;
            try {
                if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                    session.parseBody(files);
                }
                for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                    if (!e.getValue().isEmpty()) {
                        params.put(e.getKey(), e.getValue().get(0));
                    }
                }
                body = files.get("postData");
                if (body != null && body.trim().startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } catch (Exception e) {
                return json(error(-2, "bad request: " + e));
            }
            // Once a live room has set its own token as the token parameter (RequestBuilder2.setToken),
            // the user's token still comes in the headers: a parameter naming no session gives way to it.
            for (String header : new String[]{"token", "ax-at", "sucusertoken"}) {
                String value = session.getHeaders().get(header);
                if (value != null && (!params.containsKey("token")
                        || !sessionsByToken.containsKey(params.get("token")) && sessionsByToken.containsKey(value))) {
                    params.put("token", value);
                }
            }
            Handler handler = handlers.get(session.getUri());
            for (Map.Entry<String, Handler> f : folders.entrySet()) {
                handler = handler == null && session.getUri().startsWith(f.getKey()) ? f.getValue() : handler;
            }
            if (handler == null) {
                System.out.println("[stand-in] unanswered: " + session.getUri());
                return json(ok(new JsonObject()));
            }
            try {
                Object answer = handler.answer(new Call(session.getUri(), session.getMethod().name(), params,
                        session.getHeaders(), files, body));
                return answer instanceof Response ? (Response) answer : json((JsonElement) answer);
            } catch (Exception e) {
                System.out.println("[stand-in] " + session.getUri() + " failed: " + e);
                return json(error(-1, "stand-in: " + e));
            }
        }

        private Response json(JsonElement body) {
            return newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8", body.toString());
        }
    }

    /** Stores a new user; null when the number has registered already. */
    User addUser(String mobile, String password) {
        User u = new User();
        u.mobile = mobile;
        u.password = password;
        u.id = String.valueOf(nextId.getAndIncrement());
        u.profile.put("name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        return usersByMobile.putIfAbsent(mobile, u) == null ? u : null;
    }

    Session newSession(User u) {
        Session s = new Session();
        s.userId = u.id;
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.accessToken = UUID.randomUUID().toString().replace("-", "");
        s.randomCode = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        sessionsByToken.put(s.token, s);
        return s;
    }

    /** The session a call belongs to: by its token, else by the auto-login pair. */
    Session findSession(Map<String, String> p) {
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

    User userById(String id) {
        for (User u : usersByMobile.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** The envelope of a successful call. */
    public static JsonObject ok(JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        body.addProperty("errorInfo", "");
        body.add("result", result);
        return body;
    }

    /** The envelope of a successful call whose result is a plain string. */
    public static JsonObject okText(String result) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        body.addProperty("errorInfo", "");
        body.addProperty("result", result);
        return body;
    }

    /** The envelope of a refused call, with the message the app shows. */
    public static JsonObject error(int code, String info) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", code);
        body.addProperty("errorInfo", info);
        return body;
    }
}
