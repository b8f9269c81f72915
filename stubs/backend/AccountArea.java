// Backend stand-in, account area (issue 19): the signed-in user's profile, settings, passwords,
// feedback and complaints, grades, areas and schools.
// Exact paths only; content from stubs/backend/data/account.json, what a user makes in User.state("account").
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class AccountArea implements BackendStandIn.Area {

    @Override
    public void register(BackendStandIn s) {
        for (String path : new String[]{"/api-container/app/user/getUser", "/api-container/app/user/info",
                "/apppocket/common/getUserPlainInfo", "/apppocket/app/common/getUserCertifyInfo"}) {
            s.on(path, c -> {
                BackendStandIn.Session session = c.session();
                return session == null ? BackendStandIn.error(3001, "未登录") : BackendStandIn.ok(userInfo(s, session));
            });
        }
        for (String path : new String[]{"/api-container/app/user/modifyUserInfo", "/api-container/app/user/nickname"}) {
            s.on(path, c -> {
                BackendStandIn.Session session = c.session();
                if (session == null) {
                    return BackendStandIn.error(3001, "未登录");
                }
                BackendStandIn.User u = s.userById(session.userId);
                for (Map.Entry<String, String> e : c.params.entrySet()) {
                    if (!e.getKey().equals("token")) {
                        u.profile.put(e.getKey().equals("nickName") ? "name" : e.getKey(), e.getValue());
                    }
                }
                return BackendStandIn.ok(userInfo(s, session));
            });
        }
    }

    /** The user as the app's user bean reads it, with the session's tokens. */
    static JsonObject userInfo(BackendStandIn standIn, BackendStandIn.Session s) {
        BackendStandIn.User u = standIn.userById(s.userId);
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
}
