// Backend stand-in, start area: SMS codes, registration, password, SMS, one-key and
// automatic sign-in, sign-out, the privacy agreement's version. Users and sessions live in
// BackendStandIn; the SMS code is always 123456. Content from stubs/backend/data/start.json.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class StartArea implements BackendStandIn.Area {

    @Override
    public void register(BackendStandIn s) {
        for (String path : new String[]{"/api-container/app/user/sendSMS", "/api-container/app/app/sendSMS4Pwd",
                "/api-container/app/user/sendSMS4Mobile", "/apppocket/app/axModule/sendSMS",
                "/apppocket/app/module/sendSMS", "/api-container/app/login/sendSMS"}) {
            // Each of these SMS requests answers success without sending any message and without
            // checking the number, unlike a real SMS service, which texts a code to the phone; the
            // later calls accept only BackendStandIn.SMS_CODE.
            s.on(path, c -> BackendStandIn.ok(new JsonObject()));
        }
        s.on("/apppocket/app/axModule/register", c -> register(s, c.params));
        // The register screen's SMS request: mobile, an empty code and the grade.
        s.on("/apppocket/app/module/mobileRegister", c -> c.param("code") == null && c.param("password") == null
                ? BackendStandIn.ok(new JsonObject()) : register(s, c.params));
        // The register screen's submit (SmsRegisterPresenter): mobile, code and password; the
        // presenter reads 50004 (wrong code) and 50020 (registered already).
        s.on("/api-container/app/user/resetPwdBySms", c -> {
            String mobile = c.param("mobile");
            String password = c.param("password");
            if (mobile == null || password == null) {
                return BackendStandIn.error(1, "手机号和密码不能为空");
            }
            if (!BackendStandIn.SMS_CODE.equals(c.param("code"))) {
                return BackendStandIn.error(50004, "短信验证码错误");
            }
            return s.addUser(mobile, password) == null ? BackendStandIn.error(50020, "该手机号已注册")
                    : BackendStandIn.ok(new JsonObject());
        });
        // One-key sign-in: the operator answers for the device's number, the setting the Geetest
        // stand-in reads too (system property onelogin.number); a new number is registered.
        s.on("/api-container/app/login/oneLogin", c -> {
            String mobile = System.getProperty("onelogin.number");
            if (mobile == null || c.param("token") == null || c.param("processId") == null) {
                return BackendStandIn.error(6, "一键登录失败，请使用其他方式登录");
            }
            return signInOrRegister(s, mobile);
        });
        s.on("/api-container/app/common/getPrivacyAgreement", c -> BackendStandIn.ok(BackendStandIn.data("start").get("privacyAgreement")));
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
        return signInOrRegister(s, mobile);
    }

    /** Signs the number in; a number the server does not know is registered first (doRegister). */
    private static JsonObject signInOrRegister(BackendStandIn s, String mobile) {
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
