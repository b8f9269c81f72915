// Backend stand-in, home area: The main shell: start config, home, tab and user-centre menus with the app's own routes, home content.
// Exact paths only; content from stubs/backend/data/home.json, what a user makes in User.state("home").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

final class HomeArea implements BackendStandIn.Area {

    @Override
    public void register(BackendStandIn s) {
        // Menus by tag. A JSON array of tags (home head, user centre) gets an object keyed by tag;
        // one plain tag (the tab bar's "mainTab") gets that tag's list itself, as MainActivity
        // parses the result as a List<TabMenuInfo>. A tag the data file does not hold gets [].
        s.on("/api-container/app/resource/getMenuList", c -> {
            JsonObject menus = BackendStandIn.data("home").getAsJsonObject("menus");
            String tags = c.param("tags");
            if (tags != null && tags.trim().startsWith("[")) {
                JsonObject byTag = new JsonObject();
                for (JsonElement tag : JsonParser.parseString(tags).getAsJsonArray()) {
                    byTag.add(tag.getAsString(), menuList(menus, tag.getAsString()));
                }
                return BackendStandIn.ok(byTag);
            }
            return BackendStandIn.ok(menuList(menus, tags));
        });
        // The home menu icons (AppMenusView) and the home sections (HomeViewManager) read this list.
        s.on("/api-container/app/getNewMenuList", c ->
                BackendStandIn.ok(links(BackendStandIn.data("home").getAsJsonArray("newMenuList"))));
        // Banners by position tag (AdInfo list; an internalLink is a {productTag, productParams} link).
        s.on("/api-container/app/getNewBannerList", c -> {
            JsonObject banners = BackendStandIn.data("home").getAsJsonObject("banners");
            String tag = c.param("tag");
            return BackendStandIn.ok(tag != null && banners.has(tag) ? links(banners.getAsJsonArray(tag)) : new JsonArray());
        });
        // The home popups' data (MainDialogInfo): operation popups carry routes like the menus.
        s.on("/api-container/specificV2/getPopupRemind", c -> {
            JsonObject remind = BackendStandIn.data("home").getAsJsonObject("popupRemind").deepCopy();
            remind.add("operationPopupConfigList", links(remind.getAsJsonArray("operationPopupConfigList")));
            return BackendStandIn.ok(remind);
        });
        // The rating dialog is asked for until the user answered it (a rating kept in the account area).
        s.on("/api-container/user/score/popWindow", c -> {
            JsonObject pop = BackendStandIn.data("home").getAsJsonObject("popWindow").deepCopy();
            if (c.user() != null && AccountArea.rated(c.user())) {
                pop.addProperty("popWindow", false);
            }
            return BackendStandIn.ok(pop);
        });
        s.on("/api-container/pull/newUser/getAppHomepageSpecificShowInfo", c ->
                BackendStandIn.ok(BackendStandIn.data("home").get("newUserHomepage")));
        s.on("/api-container/app/resource/aqStyle", c -> BackendStandIn.ok(BackendStandIn.data("home").get("aqStyle")));
        // The home's motto is a plain string (SoulfulCopyWritingView sets it as the text).
        s.on("/api-container/app/common/getInspirationalCopy", c ->
                BackendStandIn.okText(BackendStandIn.data("home").get("inspirationalCopy").getAsString()));
        // Config read by key: framework configByKey and pocket's h5/common/param; an unknown key gets {}.
        s.on("/api-container/app/configByKey", c -> BackendStandIn.ok(byKey("configByKey", c.param("key"), new JsonObject())));
        s.on("/api-container/h5/common/param", c -> BackendStandIn.ok(byKey("h5CommonParam", c.param("key"), new JsonObject())));
        s.on("/api-container/app/subjectGroups", c -> BackendStandIn.ok(BackendStandIn.data("home").get("subjectGroups")));
        // Dictionaries by key: lists of {code, name}; an unknown key gets [].
        s.on("/api-container/app/common/dict/type", c -> BackendStandIn.ok(byKey("dict", c.param("key"), new JsonArray())));
        // The home's study route (StudyRoutePresenter: a List<StudyRouteInfo>).
        s.on("/api-container/specific/getIndexResource", c -> BackendStandIn.ok(BackendStandIn.data("home").get("indexResource")));
        // The week's picks (WeekPickListModel reads the object's "list" as a List<PickInfo>).
        s.on("/api-container/specificV2/index/book/recommend", c -> BackendStandIn.ok(BackendStandIn.data("home").get("bookRecommend")));
        // The good-courses banner (PocketPopularInfo); its bannerUrl is a router link's JSON text (dispatchJson).
        s.on("/apppocket/course/getGoodCoursesForContainer", c -> {
            JsonObject courses = BackendStandIn.data("home").getAsJsonObject("goodCourses").deepCopy();
            courses.addProperty("bannerUrl", courses.get("bannerUrl").toString());
            return BackendStandIn.ok(courses);
        });
        // The self-learning detail menu: groups by tag (SelfLearnMenuLinkedInfo), entries with routes like the menus.
        s.on("/api-container/app/resource/getCategoryMenuByOtherInfoList", c -> {
            JsonObject groups = new JsonObject();
            for (Map.Entry<String, JsonElement> group : BackendStandIn.data("home").getAsJsonObject("categoryMenu")
                    .getAsJsonObject("TEST_GROUPBY_OTHERINFO").entrySet()) {
                groups.add(group.getKey(), links(group.getValue().getAsJsonArray()));
            }
            JsonObject menu = new JsonObject();
            menu.add("TEST_GROUPBY_OTHERINFO", groups);
            return BackendStandIn.ok(menu);
        });
        // The grade pickers' sections (a list of SectionGradeInfo).
        s.on("/apppocket/app/common/getPhaseGrade", c -> BackendStandIn.ok(BackendStandIn.data("home").get("phaseGrade")));
        // The user's credits and the week's red point (CreditsManager).
        s.on("/api-user-center/taskCenter/getTaskCreditConfig", c -> BackendStandIn.ok(BackendStandIn.data("home").get("taskCreditConfig")));
        // The user's VIP state (VipManager, the user centre, the VIP gates), from AiArea's per-user
        // flag: a user is not VIP unless a test makes one so, and then has no VIP subjects or level.
        s.on("/api-container/user/vip/getVipFlag", c -> c.user() == null ? signedOut()
                : BackendStandIn.ok(new com.google.gson.JsonPrimitive(AiArea.isVip(c.user()))));
        s.on("/api-container/user/vip/findVIPLevelAndDate", c -> {
            if (c.user() == null) {
                return signedOut();
            }
            JsonObject level = new JsonObject();
            level.addProperty("userLevel", AiArea.isVip(c.user()) ? vip().get("level").getAsInt() : 0);
            level.add("vipSubjectDateDetails", vipSubjects(c.user()));
            return BackendStandIn.ok(level);
        });
        s.on("/api-container/user/vip/queryUserTemplate", c -> BackendStandIn.ok(vip().get("templates")));
        s.on("/api-container/user/vip/getRecommendSubject", c -> BackendStandIn.ok(vip().get("recommendSubject")));
        s.on("/api-user-center/appSale/vip/subject", c -> {
            if (c.user() == null) {
                return signedOut();
            }
            JsonObject subjects = new JsonObject();
            subjects.addProperty("userCardRedirectUrl", vip().get("cardRedirectUrl").getAsString());
            subjects.add("userVipContains", vipSubjects(c.user()));
            return BackendStandIn.ok(subjects);
        });
        // The VIP centre's switch is on; the subjects whose VIP ends within a week are reminded
        // (a JSON text, as BaseNewUCenterFragment reads it).
        s.on("/api-user-center/appSale/vip/entry/auth", c -> {
            if (c.user() == null) {
                return signedOut();
            }
            JsonArray upcoming = new JsonArray();
            for (JsonElement e : vipSubjects(c.user())) {
                if (e.getAsJsonObject().get("vipExpireDays").getAsInt() <= 7) {
                    upcoming.add(e);
                }
            }
            JsonObject remind = new JsonObject();
            remind.add("upcomingExpireList", upcoming);
            remind.add("expiredList", new JsonArray());
            JsonObject auth = new JsonObject();
            auth.addProperty("showStatus", true);
            auth.addProperty("userVipRedirectUrl", vip().get("centreRedirectUrl").getAsString());
            auth.addProperty("remindSubjects", remind.toString());
            return BackendStandIn.ok(auth);
        });
        // What VIP brings (the VIP centre's pages and the papers' VIP dialog): {userVipRedirectUrl, vipPrivilegeInfos}.
        s.on("/api-user-center/appSale/vip/param", c -> BackendStandIn.ok(vip().get("param")));
        // Whether VIP is sold for the grade (VipCheckHelper: true opens the VIP offer, false the reminder).
        s.on("/apppocket/user/vip/checkUserSellVip", c -> BackendStandIn.ok(vip().get("sellVip")));
        // The menus' and banners' pictures: one plain colour each, as the data file names it.
        for (Map.Entry<String, JsonElement> image : BackendStandIn.data("home").getAsJsonObject("images").entrySet()) {
            byte[] png = png(Color.decode(image.getValue().getAsString()));
            s.on(image.getKey(), c -> NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "image/png",
                    new ByteArrayInputStream(png), png.length));
        }
    }

    private static JsonObject vip() {
        return BackendStandIn.data("home").getAsJsonObject("vip");
    }

    /** The user's VIP subjects: none unless the user is VIP. */
    private static JsonArray vipSubjects(BackendStandIn.User u) {
        return AiArea.isVip(u) ? vip().getAsJsonArray("subjects").deepCopy() : new JsonArray();
    }

    private static JsonObject signedOut() {
        return BackendStandIn.error(3001, "未登录");
    }

    private static JsonElement byKey(String section, String key, JsonElement none) {
        JsonObject values = BackendStandIn.data("home").getAsJsonObject(section);
        return key != null && values.has(key) ? values.get(key) : none;
    }

    static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static JsonArray menuList(JsonObject menus, String tag) {
        return tag != null && menus.has(tag) ? links(menus.getAsJsonArray(tag)) : new JsonArray();
    }

    /** A copy of the entries whose internalLink, written as an object in the data file, is sent as its JSON text. */
    private static JsonArray links(JsonArray entries) {
        JsonArray out = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            JsonElement link = entry.get("internalLink");
            if (link != null && link.isJsonObject()) {
                entry.addProperty("internalLink", link.toString());
            }
            out.add(entry);
        }
        return out;
    }
}
