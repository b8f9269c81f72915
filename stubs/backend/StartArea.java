// Backend stand-in, start area (issue 18): SMS codes, registration, password, SMS and automatic
// sign-in, sign-out. Users and sessions live in BackendStandIn; the SMS code is always 123456.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class StartArea implements BackendStandIn.Area {

    @Override
    public void register(BackendStandIn s) {
        for (String path : new String[]{"/api-container/app/user/sendSMS", "/api-container/app/app/sendSMS4Pwd",
                "/api-container/app/user/sendSMS4Mobile", "/apppocket/app/axModule/sendSMS",
                "/apppocket/app/module/sendSMS", "/api-container/app/login/sendSMS"}) {
            s.on(path, c -> BackendStandIn.ok(new JsonObject()));
        }
        for (String path : new String[]{"/apppocket/app/axModule/register", "/apppocket/app/module/mobileRegister"}) {
            s.on(path, c -> register(s, c.params));
        }
        for (String path : new String[]{"/api-container/app/login/loginAccount", "/apppocket/app/module/mobileLogin"}) {
            s.on(path, c -> loginWithPassword(s, c.params));
        }
        s.on("/api-container/app/login/loginSms", c -> loginWithSms(s, c.params));
        for (String path : new String[]{"/api-container/app/login/autoLogin", "/apppocket/app/module/autoLogin"}) {
            s.on(path, c -> {
                BackendStandIn.Session session = c.session();
                return session == null ? BackendStandIn.error(3001, "自动登录信息已失效") : BackendStandIn.ok(loginBean(session, false));
            });
        }
        s.on("/api-container/app/login/logoff", c -> {
            BackendStandIn.Session session = c.session();
            if (session != null) {
                s.sessionsByToken.remove(session.token);
            }
            return BackendStandIn.ok(new JsonObject());
        });
        s.on("/api-learning-resource/user/getAuthenticateMode", c -> BackendStandIn.okText("student"));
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

    private static JsonObject register(BackendStandIn s, Map<String, String> p) {
        String mobile = phoneOf(p);
        String password = p.get("password");
        if (mobile == null || password == null || password.isEmpty()) {
            return BackendStandIn.error(1, "手机号和密码不能为空");
        }
        String code = p.get("smsCode") != null ? p.get("smsCode") : p.get("code");
        if (code != null && !BackendStandIn.SMS_CODE.equals(code)) {
            return BackendStandIn.error(2, "验证码错误");
        }
        BackendStandIn.User u = s.addUser(mobile, password);
        if (u == null) {
            return BackendStandIn.error(3, "该手机号已注册");
        }
        if (p.containsKey("userName")) {
            u.profile.put("name", p.get("userName"));
        }
        return BackendStandIn.ok(loginBean(s.newSession(u), true));
    }

    private static JsonObject loginWithPassword(BackendStandIn s, Map<String, String> p) {
        String mobile = phoneOf(p);
        BackendStandIn.User u = mobile == null ? null : s.usersByMobile.get(mobile);
        if (u == null) {
            return BackendStandIn.error(4, "账号不存在");
        }
        if (!u.password.equals(p.get("password"))) {
            return BackendStandIn.error(5, "账号或密码错误");
        }
        return BackendStandIn.ok(loginBean(s.newSession(u), false));
    }

    private static JsonObject loginWithSms(BackendStandIn s, Map<String, String> p) {
        String mobile = phoneOf(p);
        if (mobile == null || !BackendStandIn.SMS_CODE.equals(p.get("smsCode"))) {
            return BackendStandIn.error(2, "验证码错误");
        }
        // The app's call is registerBySms: a number the server does not know is registered by it.
        BackendStandIn.User u = s.usersByMobile.get(mobile);
        boolean registered = u == null;
        if (registered) {
            u = s.addUser(mobile, "");
            if (u == null) {
                u = s.usersByMobile.get(mobile);
                registered = false;
            }
        }
        return BackendStandIn.ok(loginBean(s.newSession(u), registered));
    }

    private static JsonObject loginBean(BackendStandIn.Session s, boolean registered) {
        JsonObject bean = new JsonObject();
        bean.addProperty("token", s.token);
        bean.addProperty("accessToken", s.accessToken);
        bean.addProperty("randomCode", s.randomCode);
        bean.addProperty("doRegister", registered);
        return bean;
    }
}
