// Backend stand-in, shop area: Courses, purchase, orders, addresses, wallet and collect cards. Orders stay unpaid; only a test's own call may mark one paid.
// Exact paths only; content from stubs/backend/data/shop.json, what a user makes in User.state("shop").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;

import fi.iki.elonen.NanoHTTPD;

public final class ShopArea implements BackendStandIn.Area {

    private static final String AREA = "shop";
    private static final long DAY = 24L * 3600 * 1000;

    @Override
    public void register(BackendStandIn s) {
        // Delivery addresses: stored per user; the list shows the default first.
        s.on("/apppocket/user/address/getList", c -> {
            BackendStandIn.User u = c.user();
            return BackendStandIn.ok(u != null && pageIndex(c) == 1 ? defaultFirst(u) : new JsonArray());
        });
        s.on("/apppocket/user/address/saveOrUpdate", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "请先登录");
            }
            for (String field : new String[]{"receiver", "mobile", "provinceId", "cityId", "districtId", "address"}) {
                if (c.param(field) == null) {
                    return BackendStandIn.error(1001, "地址信息不完整");
                }
            }
            String id = c.param("addressId");
            JsonObject a = id == null ? null : address(u, id);
            if (id != null && a == null) {
                return BackendStandIn.error(1002, "地址不存在");
            }
            if (a == null) {
                a = new JsonObject();
                id = String.valueOf(System.nanoTime());
                a.addProperty("id", id);
                a.addProperty("addressId", id);
                addresses(u).add(a);
            }
            for (String field : new String[]{"receiver", "mobile", "provinceId", "provinceName", "cityId", "cityName",
                    "districtId", "districtName", "address"}) {
                a.addProperty(field, c.param(field) == null ? "" : c.param(field));
            }
            a.addProperty("defaultX", false);
            if ("true".equals(c.param("isDefault")) || addresses(u).size() == 1) {
                setDefault(u, id);
            }
            JsonObject result = new JsonObject();
            result.addProperty("addressId", id);
            return BackendStandIn.ok(result);
        });
        s.on("/apppocket/user/address/setIsDefault", c -> {
            BackendStandIn.User u = c.user();
            String id = c.param("addressId");
            if (u == null || id == null || address(u, id) == null) {
                return BackendStandIn.error(1002, "地址不存在");
            }
            setDefault(u, id);
            return BackendStandIn.ok(new JsonObject());
        });
        s.on("/apppocket/user/address/deleteById", c -> {
            BackendStandIn.User u = c.user();
            String id = c.param("addressId");
            JsonObject a = u == null || id == null ? null : address(u, id);
            if (a == null) {
                return BackendStandIn.error(1002, "地址不存在");
            }
            addresses(u).remove(a);
            if (a.get("defaultX").getAsBoolean() && addresses(u).size() > 0) {
                setDefault(u, addresses(u).get(0).getAsJsonObject().get("id").getAsString());
            }
            return BackendStandIn.ok(new JsonObject());
        });

        // The address form's area picker: provinces, then the children of an area code.
        s.on("/apppocket/app/common/getProvinces", c -> BackendStandIn.ok(areas().getAsJsonArray("provinces")));
        s.on("/apppocket/app/common/getAreas", c -> {
            String code = c.param("areaCode");
            JsonArray children = code == null ? null : areas().getAsJsonArray(code);
            return children == null ? BackendStandIn.error(1003, "地区不存在") : BackendStandIn.ok(children);
        });

        // The live-course account my courses asks for first: the session's token (later calls carry it) and an id for the user.
        for (String path : new String[]{"/api-user-center/living/getThirdAccount", "/api-user-center/living/getThirdAccountNew"}) {
            s.on(path, c -> {
                BackendStandIn.Session session = c.session();
                if (session == null) {
                    return BackendStandIn.error(3001, "请先登录");
                }
                JsonObject result = new JsonObject();
                result.addProperty("token", session.token);
                result.addProperty("thirdId", "zx" + session.userId);
                return BackendStandIn.ok(result);
            });
        }

        // Courses: the data file's courses are the signed-in user's courses. The filter panel offers the subjects, types
        // (categories) and statuses of those courses; the list holds those matching the subjectCode, categoryId and
        // status sent. A course's status comes from its lessons: 0 none begun, 1 under way, 2 all over.
        s.on("/apppocket/course/user/getCoursesList", c -> {
            JsonArray list = new JsonArray();
            JsonObject subjects = new JsonObject();
            JsonObject categories = new JsonObject();
            JsonObject statuses = new JsonObject();
            for (JsonElement e : c.user() == null ? new JsonArray() : courses()) {
                JsonObject course = e.getAsJsonObject();
                int ended = 0;
                int begun = 0;
                for (JsonElement l : course.getAsJsonArray("lessions")) {
                    ended += l.getAsJsonObject().get("liveStatus").getAsInt() == 2 ? 1 : 0;
                    begun += l.getAsJsonObject().get("liveStatus").getAsInt() > 0 ? 1 : 0;
                }
                int total = course.getAsJsonArray("lessions").size();
                String status = ended == total ? "2" : begun > 0 ? "1" : "0";
                subjects.add(course.get("subjectCode").getAsString(), course.get("subjectName"));
                categories.add(course.get("categoryId").getAsString(), course.get("categoryName"));
                statuses.add(status, BackendStandIn.data(AREA).getAsJsonObject("courseStatuses").get(status));
                if (pageIndex(c) != 1 || !matches(c.param("subjectCode"), course.get("subjectCode").getAsString())
                        || !matches(c.param("categoryId"), course.get("categoryId").getAsString()) || !matches(c.param("status"), status)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "name", "beginTime", "endTime", "courseLiveType", "lectures"}) {
                    item.add(field, course.get(field));
                }
                item.addProperty("totalLessionCount", total);
                item.addProperty("endLessionCount", ended);
                item.addProperty("notToWatchLessionCount", 0);
                item.addProperty("end", ended == total);
                list.add(item);
            }
            JsonObject searchParam = new JsonObject();
            searchParam.add("categories", named(categories, "categoryId", "categoryName"));
            searchParam.add("statusList", named(statuses, "status", "name"));
            searchParam.add("subjects", named(subjects, "subjectCode", "subjectName"));
            JsonObject pager = new JsonObject();
            pager.add("list", list);
            JsonObject result = new JsonObject();
            result.add("searchParam", searchParam);
            result.add("coursePager", pager);
            return BackendStandIn.ok(result);
        });
        s.on("/apppocket/course/user/getCourseComments", c -> {
            JsonObject course = course(c.param("courseId"));
            if (course == null) {
                return BackendStandIn.error(1004, "课程不存在");
            }
            JsonObject home = course.deepCopy();
            for (int i = 0; i < home.getAsJsonArray("lessions").size(); i++) {
                home.getAsJsonArray("lessions").get(i).getAsJsonObject().addProperty("sort", i + 1);
            }
            return BackendStandIn.ok(home);
        });
        // Rating a lesson's teacher: the stars' titles and tags from the data file; a rating is stored per user.
        s.on("/apppocket/course/user/getLevel", c -> BackendStandIn.ok(BackendStandIn.data(AREA).getAsJsonArray("levels")));
        s.on("/apppocket/course/user/saveAppraise", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "请先登录");
            }
            if (c.param("lessionId") == null || !String.valueOf(c.param("level")).matches("[1-5]")) {
                return BackendStandIn.error(1001, "参数错误");
            }
            JsonObject appraise = new JsonObject();
            for (String field : new String[]{"lessionId", "level", "title", "tag", "content"}) {
                appraise.addProperty(field, c.param(field));
            }
            list(u, "appraises").add(appraise);
            return BackendStandIn.okText("");
        });
        s.on("/apppocket/course/user/courseDetail", c -> {
            JsonObject course = course(c.param("courseId"));
            if (course == null) {
                return BackendStandIn.error(1004, "课程不存在");
            }
            JsonObject result = new JsonObject();
            result.addProperty("linkUrl", "");
            return BackendStandIn.ok(result);
        });

        // The pay page of the courses asked for: prices (in fen, as the page shows them), the user's addresses and phone; an address is required.
        s.on("/apppocket/course/user/toPayPage", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "请先登录");
            }
            JsonArray toPay = new JsonArray();
            JsonArray vouchers = new JsonArray();
            for (String id : String.valueOf(c.param("courseIds")).split(",")) {
                JsonObject course = course(id.trim());
                if (course == null) {
                    return BackendStandIn.error(1004, "课程不存在");
                }
                JsonObject item = new JsonObject();
                item.addProperty("courseId", course.get("id").getAsString());
                item.addProperty("courseName", course.get("name").getAsString());
                for (String field : new String[]{"subjectCode", "subjectName", "gradeName", "beginTime", "endTime", "price", "discountPrice"}) {
                    item.add(field, course.get(field));
                }
                item.add("oriDiscountPrice", course.get("discountPrice"));
                item.add("couponList", new JsonArray());
                toPay.add(item);
                JsonArray coupons = new JsonArray();
                for (JsonElement e : list(u, "vouchers")) {
                    if (usable(e.getAsJsonObject(), id.trim())) {
                        coupons.add(coupon(e.getAsJsonObject(), course));
                    }
                }
                JsonObject forCourse = new JsonObject();
                forCourse.addProperty("courseId", id.trim());
                forCourse.add("vouchers", coupons);
                vouchers.add(forCourse);
            }
            JsonObject result = new JsonObject();
            result.addProperty("phoneMust", true);
            result.addProperty("addressMust", true);
            result.addProperty("isCheckMobileMust", false);
            result.addProperty("mobile", u.mobile);
            result.addProperty("attention", "");
            result.add("toPayCourses", toPay);
            result.add("courseVouchers", vouchers);
            result.add("delivery", defaultFirst(u));
            result.addProperty("isFreeCourse", false);
            return BackendStandIn.ok(result);
        });
        // The price of the courses the pay page holds ("courseId" or "courseId_voucherId", comma-separated), less the vouchers chosen.
        s.on("/apppocket/pay/course/getOrderPrice", c -> {
            int[] sums = c.user() == null ? null : priced(c.user(), c.param("courseVoucherId"), null);
            if (sums == null) {
                return BackendStandIn.error(1004, "课程或代金券不可用");
            }
            JsonObject result = new JsonObject();
            result.addProperty("price", sums[0] - sums[2]);
            result.addProperty("originPrice", sums[1]);
            result.addProperty("voucherPrice", sums[2]);
            result.addProperty("discountPrice", sums[1] - sums[0]);
            result.addProperty("limitedPrice", 0);
            result.add("courseDiscountInfo", new JsonArray());
            return BackendStandIn.ok(result);
        });
        s.on("/apppocket/course/getPayPagePresentUrl", c -> BackendStandIn.ok(new JsonObject()));
        // Before an order is placed: a paid order of the user that holds one of the courses asked for (commonOrderId), else none.
        s.on("/apppocket/user/checkCommonOrder", c -> {
            JsonObject result = new JsonObject();
            for (JsonElement e : c.user() == null ? new JsonArray() : list(c.user(), "orders")) {
                for (String id : String.valueOf(c.param("courseIdStr")).split(",")) {
                    if (e.getAsJsonObject().get("orderStatus").getAsInt() == 1 && goods(e.getAsJsonObject(), id.trim()) != null) {
                        result.addProperty("commonOrderId", e.getAsJsonObject().get("orderId").getAsString());
                    }
                }
            }
            return BackendStandIn.ok(result);
        });

        // Placing an order for the pay page's courses: stored unpaid (orderStatus 0) and listed; nothing here pays it.
        s.on("/apppocket/pay/course/commitOrderUnified", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "请先登录");
            }
            String addressId = c.param("addressId");
            JsonObject address = addressId == null ? null : address(u, addressId);
            if (address == null) {
                return BackendStandIn.error(1005, "请选择收货地址");
            }
            String orderId = String.valueOf(100001 + list(u, "orders").size());
            JsonArray used = new JsonArray();
            int[] sums = priced(u, c.param("courseVoucherId"), used);
            if (sums == null) {
                return BackendStandIn.error(1004, "课程或代金券不可用");
            }
            JsonArray details = new JsonArray();
            StringBuilder names = new StringBuilder();
            for (String item : c.param("courseVoucherId").split(",")) {
                JsonObject course = course(item.trim().split("_", 2)[0]);
                JsonObject d = new JsonObject();
                d.addProperty("orderId", orderId);
                d.addProperty("code", course.get("id").getAsString());
                d.addProperty("name", course.get("name").getAsString());
                d.addProperty("count", 1);
                d.addProperty("orderStatus", 0);
                d.addProperty("realPrice", String.valueOf(course.get("discountPrice").getAsInt() / 100f));
                d.addProperty("originalPrice", String.valueOf(course.get("price").getAsInt() / 100f));
                d.addProperty("canRefund", false);
                d.addProperty("canChange", false);
                details.add(d);
                names.append(names.length() == 0 ? "" : "、").append(course.get("name").getAsString());
            }
            for (JsonElement v : used) {
                v.getAsJsonObject().addProperty("orderId", orderId);
            }
            JsonObject receiver = address.deepCopy();
            JsonObject order = new JsonObject();
            order.addProperty("id", list(u, "orders").size() + 1);
            order.addProperty("orderId", orderId);
            order.addProperty("userId", u.id);
            order.addProperty("productName", names.toString());
            order.addProperty("productCode", "VIDEO");
            order.addProperty("realAmount", String.valueOf((sums[0] - sums[2]) / 100f));
            order.addProperty("originalAmount", String.valueOf(sums[1] / 100f));
            order.addProperty("activityReduction", String.valueOf((sums[1] - sums[0]) / 100f));
            order.addProperty("voucherReduction", String.valueOf(sums[2] / 100f));
            order.addProperty("orderStatus", 0);
            payWay(order, c.param("mktype", "payType"));
            order.addProperty("createTime", System.currentTimeMillis());
            order.addProperty("updateTime", System.currentTimeMillis());
            order.addProperty("hasLogistics", false);
            order.add("details", details);
            order.add("receiverAddressInfo", receiver);
            list(u, "orders").add(order);
            JsonObject result = new JsonObject();
            result.addProperty("orderId", orderId);
            return BackendStandIn.ok(result);
        });

        // One order's detail, as the pay page placed it (a package order's detail screen asks getOrderInfo).
        BackendStandIn.Handler orderDetail = c -> {
            JsonObject order = c.user() == null ? null : order(c.user(), c.param("orderId"));
            if (order == null) {
                return BackendStandIn.error(1006, "订单不存在");
            }
            JsonObject detail = order.deepCopy();
            detail.add("addressSnapShot", order.get("receiverAddressInfo"));
            detail.addProperty("addressMust", true);
            detail.addProperty("phoneMust", true);
            detail.addProperty("buySwitch", true);
            detail.addProperty("expireCountDown", 1800);
            return BackendStandIn.ok(detail);
        };
        s.on("/apppocket/user/getOrderDetail", orderDetail);
        s.on("/api-study-route/order/getOrderInfo", orderDetail);

        // Cancelling an unpaid order; a paid or unknown one is refused.
        s.on("/apppocket/user/cancelOrder", c -> {
            JsonObject order = c.user() == null ? null : order(c.user(), c.param("orderId"));
            if (order == null) {
                return BackendStandIn.error(1006, "订单不存在");
            }
            if (order.get("orderStatus").getAsInt() != 0) {
                return BackendStandIn.error(1007, "订单状态已变更");
            }
            order.addProperty("orderStatus", "2".equals(c.param("updateStatus")) ? 2 : 3);
            order.addProperty("cancelReason", c.param("cancelReason") == null ? "" : c.param("cancelReason"));
            order.addProperty("updateTime", System.currentTimeMillis());
            for (JsonElement v : list(c.user(), "vouchers")) {
                if (order.get("orderId").getAsString().equals(v.getAsJsonObject().has("orderId") ? v.getAsJsonObject().get("orderId").getAsString() : null)) {
                    v.getAsJsonObject().remove("orderId");
                }
            }
            return BackendStandIn.ok(new JsonObject());
        });

        // Refunds (退课): the online refund entry is on; an application needs a known order and course and a
        // reason, and is stored per user as applying (refundStatus 1); its detail reads it back.
        s.on("/apppocket/dropout/getConfig", c -> BackendStandIn.okText("true"));
        s.on("/apppocket/dropout/applyDropOutCourse", c -> {
            JsonObject order = c.user() == null ? null : order(c.user(), c.param("orderId"));
            JsonObject goods = order == null ? null : goods(order, c.param("courseId"));
            if (goods == null) {
                return BackendStandIn.error(1006, "订单不存在");
            }
            if (order.get("orderStatus").getAsInt() != 1) {
                return BackendStandIn.error(1007, "订单未支付");
            }
            String reason = c.param("reason");
            if (reason == null || reason.trim().isEmpty()) {
                return BackendStandIn.error(1008, "请选择退课原因");
            }
            JsonObject refund = new JsonObject();
            refund.addProperty("orderId", order.get("orderId").getAsString());
            refund.addProperty("courseId", goods.get("code").getAsString());
            refund.addProperty("productName", goods.get("name").getAsString());
            refund.addProperty("reason", reason);
            refund.addProperty("otherReason", c.param("otherReason") == null ? "" : c.param("otherReason"));
            refund.addProperty("refundStatus", 1);
            refund.addProperty("applyTime", System.currentTimeMillis());
            refund.addProperty("statusTime", System.currentTimeMillis());
            list(c.user(), "refunds").add(refund);
            goods.addProperty("refundStatus", 1);
            return BackendStandIn.ok(new JsonObject());
        });
        s.on("/apppocket/dropout/getApplyDropCourseDetail", c -> {
            if (c.user() != null) {
                for (JsonElement e : list(c.user(), "refunds")) {
                    JsonObject r = e.getAsJsonObject();
                    if (r.get("orderId").getAsString().equals(c.param("orderId"))
                            && r.get("courseId").getAsString().equals(c.param("courseId"))) {
                        return BackendStandIn.ok(r);
                    }
                }
            }
            return BackendStandIn.error(1006, "订单不存在");
        });

        // Course packages (课程套餐): their pay page from the data file's packages (prices in fen), and placing an order for them,
        // stored unpaid and listed (a phone is required); nothing here pays it.
        s.on("/api-study-route/order/queryPackageInfo", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "请先登录");
            }
            JsonArray chosen = packages(c.param("ids"));
            if (chosen == null) {
                return BackendStandIn.error(1004, "课程套餐不存在");
            }
            int chapters = 0;
            for (JsonElement e : chosen) {
                chapters += e.getAsJsonObject().get("chapter").getAsInt();
            }
            JsonObject result = new JsonObject();
            result.addProperty("buySwitch", true);
            result.addProperty("phone", u.mobile);
            result.addProperty("chapterCount", chapters);
            result.addProperty("parentRole", false);
            result.addProperty("phoneConfirmFlag", 0);
            result.addProperty("isFreeCourse", false);
            result.add("studPackageInfos", chosen);
            return BackendStandIn.ok(result);
        });
        // The billing stand-in: no pay channel is served, so every order stays unpaid.
        s.on("/apipayment/apppay/getPayInfo", c -> BackendStandIn.error(5001, "支付服务不可用，订单未支付"));
        s.on("/api-study-route/order/createOrder", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "请先登录");
            }
            JsonArray chosen = packages(c.param("packageIds"));
            if (chosen == null) {
                return BackendStandIn.error(1004, "课程套餐不存在");
            }
            if (c.param("phone") == null) {
                return BackendStandIn.error(1013, "请输入手机号");
            }
            String orderId = String.valueOf(100001 + list(u, "orders").size());
            JsonArray details = new JsonArray();
            StringBuilder names = new StringBuilder();
            float real = 0;
            for (JsonElement e : chosen) {
                JsonObject p = e.getAsJsonObject();
                JsonObject d = new JsonObject();
                d.addProperty("orderId", orderId);
                d.addProperty("code", p.get("packageId").getAsString());
                d.addProperty("name", p.get("packageName").getAsString());
                d.addProperty("count", 1);
                d.addProperty("orderStatus", 0);
                d.addProperty("realPrice", String.valueOf(p.get("price").getAsInt() / 100f));
                d.addProperty("originalPrice", String.valueOf(p.get("price").getAsInt() / 100f));
                details.add(d);
                names.append(names.length() == 0 ? "" : "、").append(p.get("packageName").getAsString());
                real += p.get("price").getAsFloat();
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", list(u, "orders").size() + 1);
            order.addProperty("orderId", orderId);
            order.addProperty("userId", u.id);
            order.addProperty("productName", names.toString());
            order.addProperty("productCode", "VIDEO");
            order.addProperty("bizSource", "studyRoutePackage");
            order.addProperty("realAmount", String.valueOf(real / 100));
            order.addProperty("originalAmount", String.valueOf(real / 100));
            order.addProperty("orderStatus", 0);
            payWay(order, c.param("payType"));
            order.addProperty("createTime", System.currentTimeMillis());
            order.addProperty("updateTime", System.currentTimeMillis());
            order.addProperty("hasLogistics", false);
            order.add("details", details);
            list(u, "orders").add(order);
            JsonObject result = new JsonObject();
            result.addProperty("orderId", orderId);
            return BackendStandIn.ok(result);
        });

        // Course change (调班) of a paid order's course: the classes it may change to come from the data file
        // (changeClasses); one change per course, with a class and a reason, stored and listed as the order's
        // change record. The app sends the old course as specialCourseId, the new one as reasonId and the
        // reason's text as reasonContent.
        s.on("/apppocket/user/goChangeCoursePage", c -> {
            JsonObject course = course(c.param("courseId"));
            if (course == null) {
                return BackendStandIn.error(1004, "课程不存在");
            }
            JsonObject old = new JsonObject();
            old.addProperty("courseId", course.get("id").getAsString());
            old.addProperty("courseName", course.get("name").getAsString());
            old.add("subjectCode", course.get("subjectCode"));
            old.add("subjectName", course.get("subjectName"));
            old.add("gradeName", course.get("gradeName"));
            old.addProperty("discountPrice", course.get("discountPrice").getAsInt() / 100f);
            old.addProperty("status", 1);
            old.add("teacherList", course.get("lectures"));
            return BackendStandIn.ok(old);
        });
        s.on("/apppocket/user/getChangeCourseList", c -> {
            JsonArray classes = changeClasses(c.param("courseId"));
            JsonObject result = new JsonObject();
            result.add("list", pageIndex(c) == 1 ? classes : new JsonArray());
            result.addProperty("totalCount", classes.size());
            return BackendStandIn.ok(result);
        });
        s.on("/apppocket/user/applyChangeCourse", c -> {
            JsonObject order = c.user() == null ? null : order(c.user(), c.param("orderNo"));
            JsonObject goods = order == null ? null : goods(order, c.param("specialCourseId"));
            if (goods == null) {
                return BackendStandIn.error(1006, "订单不存在");
            }
            if (order.get("orderStatus").getAsInt() != 1) {
                return BackendStandIn.error(1007, "订单未支付");
            }
            if (goods.has("hasChange") && goods.get("hasChange").getAsBoolean()) {
                return BackendStandIn.error(1009, "每人仅有一次调班机会");
            }
            JsonObject target = null;
            for (JsonElement e : changeClasses(goods.get("code").getAsString())) {
                if (e.getAsJsonObject().get("courseId").getAsString().equals(c.param("reasonId"))) {
                    target = e.getAsJsonObject();
                }
            }
            if (target == null) {
                return BackendStandIn.error(1010, "请选择调班课程");
            }
            String reason = c.param("reasonContent");
            if (reason == null || reason.trim().isEmpty()) {
                return BackendStandIn.error(1011, "请选择调班原因");
            }
            goods.addProperty("hasChange", true);
            goods.addProperty("canChange", false);
            order.addProperty("changeRecordVisible", true);
            list(c.user(), "changes:" + order.get("orderId").getAsString()).add(target.deepCopy());
            return BackendStandIn.ok(new JsonObject());
        });
        s.on("/apppocket/user/getChangeCourseSucceedPage", c -> {
            for (String courseId : BackendStandIn.data(AREA).getAsJsonObject("changeClasses").keySet()) {
                for (JsonElement e : changeClasses(courseId)) {
                    if (e.getAsJsonObject().get("courseId").getAsString().equals(c.param("tarCourseId"))) {
                        JsonObject result = new JsonObject();
                        result.add("course", e);
                        return BackendStandIn.ok(result);
                    }
                }
            }
            return BackendStandIn.error(1004, "课程不存在");
        });
        s.on("/apppocket/user/getChangedOrderPage", c -> {
            JsonObject order = c.user() == null ? null : order(c.user(), c.param("orderId"));
            if (order == null) {
                return BackendStandIn.error(1006, "订单不存在");
            }
            return BackendStandIn.ok(list(c.user(), "changes:" + order.get("orderId").getAsString()));
        });

        // Logistics of a paid order's materials: the traces of the data file's shipment; another number is unknown.
        s.on("/apppocket/course/user/getLogisticsDetail", c -> {
            JsonObject shipping = BackendStandIn.data(AREA).getAsJsonObject("shipping");
            if (!shipping.get("shippingNo").getAsString().equals(c.param("shippingNum"))) {
                return BackendStandIn.error(1012, "暂无物流信息");
            }
            JsonObject result = new JsonObject();
            result.add("com", shipping.get("shippingCode"));
            result.add("comName", shipping.get("shippingName"));
            result.add("nu", shipping.get("shippingNo"));
            result.addProperty("state", "3");
            result.addProperty("status", "200");
            result.addProperty("ischeck", "1");
            result.addProperty("condition", "F00");
            result.addProperty("message", "ok");
            result.add("data", shipping.get("traces"));
            return BackendStandIn.ok(result);
        });

        // Orders the user's purchases stored (unpaid), by status: 0 unpaid, 1 paid, -1 cancelled, none for all.
        s.on("/api-study-route/order/getOrderListByStatus", c -> {
            JsonArray page = new JsonArray();
            BackendStandIn.User u = c.user();
            String status = c.param("status");
            String pageNum = c.param("pageNum");
            if (u != null && (pageNum == null || Integer.parseInt(pageNum) <= 1)) {
                for (JsonElement e : list(u, "orders")) {
                    int orderStatus = e.getAsJsonObject().get("orderStatus").getAsInt();
                    if (status == null || ("-1".equals(status) ? orderStatus >= 2 : String.valueOf(orderStatus).equals(status))) {
                        page.add(e);
                    }
                }
            }
            return BackendStandIn.ok(page);
        });

        // Small PDF files the handouts and the daily question link to (stubs/backend/data/shop-files).
        for (JsonElement name : BackendStandIn.data(AREA).getAsJsonArray("files")) {
            File file = new File(new File(BackendStandIn.DATA, "shop-files"), name.getAsString());
            s.on("/apppocket/shop/files/" + name.getAsString(), c -> NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
                    "application/pdf", new FileInputStream(file), file.length()));
        }

        // Wallet: a code the data file lists becomes the user's voucher once (amounts in fen); any other code is refused.
        s.on("/api-container/app/user/consumeVoucherCDkey", c -> {
            BackendStandIn.User u = c.user();
            String code = c.param("cdkey");
            JsonObject offer = code == null ? null : BackendStandIn.data(AREA).getAsJsonObject("voucherCodes").getAsJsonObject(code.trim());
            if (u == null) {
                return BackendStandIn.error(3001, "请先登录");
            }
            if (offer == null) {
                return BackendStandIn.error(2001, "兑换码不存在");
            }
            JsonArray vouchers = list(u, "vouchers");
            for (JsonElement v : vouchers) {
                if (code.trim().equals(v.getAsJsonObject().get("cdkey").getAsString())) {
                    return BackendStandIn.error(2002, "兑换码已使用");
                }
            }
            long now = System.currentTimeMillis();
            JsonObject v = new JsonObject();
            v.addProperty("name", offer.get("name").getAsString());
            v.addProperty("type", offer.get("type").getAsString());
            v.addProperty("reductionPrice", offer.get("reductionPrice").getAsInt());
            v.addProperty("cdkey", code.trim());
            v.addProperty("courseId", offer.get("courseId").getAsString());
            v.addProperty("createTime", now);
            v.addProperty("updateTime", now);
            v.addProperty("startTime", now);
            v.addProperty("endTime", now + offer.get("days").getAsLong() * DAY);
            vouchers.add(v);
            return BackendStandIn.ok(new JsonObject());
        });
        s.on("/api-container/app/user/getVouchers", c -> {
            JsonObject result = new JsonObject();
            result.add("list", c.user() == null ? new JsonArray() : list(c.user(), "vouchers"));
            return BackendStandIn.ok(result);
        });
        s.on("/api-container/app/user/getExperiences", c -> {
            JsonArray list = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonElement e : BackendStandIn.data(AREA).getAsJsonArray("experiences")) {
                JsonObject x = new JsonObject();
                x.addProperty("name", e.getAsJsonObject().get("name").getAsString());
                x.addProperty("endTime", now + e.getAsJsonObject().get("days").getAsLong() * DAY);
                list.add(x);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return BackendStandIn.ok(result);
        });

        // The mall (商城): its address by type (INDEX when the app names none), the page's data file entry; the page the
        // address names lists the courses on sale with their prices (in yuan), and the packages where its entry says so.
        s.on("/api-container/wx/offiaccount/mall/getAutoLoginUrlByType", c -> {
            JsonObject page = BackendStandIn.data(AREA).getAsJsonObject("mallPages").getAsJsonObject(String.valueOf(c.param("type")));
            if (c.user() == null) {
                return BackendStandIn.error(3001, "请先登录");
            }
            if (page == null) {
                return BackendStandIn.error(1014, "商城页面不存在");
            }
            JsonObject result = new JsonObject();
            result.addProperty("url", "https://h5.app.example/apppocket/shop/mall?type=" + c.param("type"));
            result.add("title", page.get("title"));
            return BackendStandIn.ok(result);
        });
        s.on("/apppocket/shop/mall", c -> {
            JsonObject page = BackendStandIn.data(AREA).getAsJsonObject("mallPages").getAsJsonObject(String.valueOf(c.param("type")));
            if (page == null) {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/html; charset=utf-8", "");
            }
            StringBuilder html = new StringBuilder("<html><body><h3>").append(page.get("title").getAsString()).append("</h3><ul>");
            for (JsonElement e : courses()) {
                JsonObject course = e.getAsJsonObject();
                html.append("<li>").append(course.get("name").getAsString()).append(" ￥")
                        .append(course.get("discountPrice").getAsInt() / 100f).append("</li>");
            }
            for (JsonElement e : page.get("packages").getAsBoolean() ? BackendStandIn.data(AREA).getAsJsonArray("packages") : new JsonArray()) {
                html.append("<li>").append(e.getAsJsonObject().get("packageName").getAsString()).append(" ￥")
                        .append(e.getAsJsonObject().get("price").getAsInt() / 100f).append("</li>");
            }
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/html; charset=utf-8",
                    html.append("</ul></body></html>").toString());
        });

        registerCardsAndVip(s);
        registerLessons(s);
    }

    /**
     * Collect cards and the VIP offer. The card pages get their cards from the page (the bridge hands them on), so
     * the stand-in serves only what the cards link to: their pictures and voice (stubs/backend/data/shop-files,
     * listed with their types under the data file's "cardFiles") and their draw video (obtainUrl), a recording of
     * the card's obtainDuration seconds. The VIP answers keep a user non-VIP unless a
     * test's own call (AiArea.setVip) makes them one.
     */
    private static void registerCardsAndVip(BackendStandIn s) {
        RoomsArea.serveRecordings(s, BackendStandIn.data(AREA).get("collectCards"));
        for (java.util.Map.Entry<String, JsonElement> e : BackendStandIn.data(AREA).getAsJsonObject("cardFiles").entrySet()) {
            File file = new File(new File(BackendStandIn.DATA, "shop-files"), e.getKey());
            String type = e.getValue().getAsString();
            s.on("/apppocket/shop/cards/" + e.getKey(), c -> NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
                    type, new FileInputStream(file), file.length()));
        }
        // The VIP dialog's pay page and privileges (VipParamResponse).
        s.on("/apppocket/pay/app/vip/param", c -> BackendStandIn.ok(BackendStandIn.data(AREA).getAsJsonObject("vipParam")));
        // One subject's VIP (PaperUserVipBean): on sale; a non-VIP has no VIP type and no days.
        s.on("/apppocket/user/vip/getUserVipDay", c -> {
            boolean vip = AiArea.isVip(c.user());
            JsonObject day = new JsonObject();
            day.addProperty("sellFlag", true);
            day.addProperty("expire", false);
            day.addProperty("subjectCode", c.param("subjectCode"));
            day.addProperty("userVipRedirectUrl", BackendStandIn.data(AREA).getAsJsonObject("vipParam").get("userVipRedirectUrl").getAsString());
            if (vip) {
                day.addProperty("userVipType", "0");
                day.addProperty("vipDays", 30);
            }
            return BackendStandIn.ok(day);
        });
        // A VIP right of one subject and grade (VipManager.checkCertainVip reads vipFlag and rightFlag).
        s.on("/api-container/user/vip/getCertainVipInfo", c -> {
            boolean vip = AiArea.isVip(c.user());
            JsonObject flags = new JsonObject();
            flags.addProperty("vipFlag", vip);
            flags.addProperty("rightFlag", vip);
            return BackendStandIn.ok(flags);
        });
    }

    /** A lesson's page (its lesson, teachers, handouts, replay and the user's rating) and the recorded courses' lesson
     * page and course page, from the data file's courses and recordCourses. */
    private static void registerLessons(BackendStandIn s) {
        s.on("/apppocket/course/user/getLessonComments", c -> {
            String lessonId = c.param("lessionId");
            for (JsonElement e : courses()) {
                JsonObject course = e.getAsJsonObject();
                JsonArray lessons = course.getAsJsonArray("lessions");
                for (int i = 0; i < lessons.size(); i++) {
                    JsonObject lesson = lessons.get(i).getAsJsonObject();
                    if (lesson.get("id").getAsString().equals(lessonId)) {
                        JsonObject page = new JsonObject();
                        JsonObject lession = lesson.deepCopy();
                        lession.addProperty("courseId", course.get("id").getAsString());
                        lession.addProperty("sort", i + 1);
                        page.add("lession", lession);
                        page.add("lectures", course.get("lectures"));
                        page.addProperty("name", course.get("name").getAsString());
                        page.add("courseLiveType", course.get("courseLiveType"));
                        page.addProperty("refreshTimeout", 60000);
                        JsonObject watched = c.user() == null ? null : lessonProgress(c.user());
                        if (watched != null && watched.has(lessonId)) {
                            lession.addProperty("progress", watched.get(lessonId).getAsString());
                        }
                        JsonObject appraise = c.user() == null ? null : appraise(c.user(), lessonId);
                        if (appraise != null) {
                            page.add("appraise", appraise);
                        }
                        return BackendStandIn.ok(page);
                    }
                }
            }
            return BackendStandIn.error(1004, "课节不存在");
        });
        // A replay's progress (percent) as the lesson page reports it on leaving: stored per user and lesson, given
        // back as the lesson's progress; an unknown lesson or a percent outside 0-100 is refused.
        s.on("/apppocket/course/user/saveLessionProgress", c -> {
            BackendStandIn.User u = c.user();
            if (u == null) {
                return BackendStandIn.error(3001, "请先登录");
            }
            String lessonId = c.param("lessionId");
            boolean known = false;
            for (JsonElement e : courses()) {
                for (JsonElement l : e.getAsJsonObject().getAsJsonArray("lessions")) {
                    known |= l.getAsJsonObject().get("id").getAsString().equals(lessonId);
                }
            }
            if (!known || !String.valueOf(c.param("progress")).matches("100|[1-9]?[0-9]")) {
                return BackendStandIn.error(1001, "参数错误");
            }
            JsonObject watched = lessonProgress(u);
            synchronized (watched) {
                watched.addProperty(lessonId, c.param("progress"));
            }
            return BackendStandIn.okText("");
        });
        s.on("/apppocket/record/course/getRecordCourseLesson", c -> {
            String lessonId = c.param("lessonId");
            for (JsonElement e : recordCourses()) {
                for (JsonElement l : e.getAsJsonObject().getAsJsonArray("lessons")) {
                    if (l.getAsJsonObject().get("lessonId").getAsString().equals(lessonId)) {
                        JsonObject lesson = l.getAsJsonObject().deepCopy();
                        lesson.addProperty("courseId", e.getAsJsonObject().get("courseId").getAsString());
                        lesson.add("lectures", e.getAsJsonObject().get("lectures"));
                        return BackendStandIn.ok(lesson);
                    }
                }
            }
            return BackendStandIn.error(1004, "课节不存在");
        });
        s.on("/apppocket/record/course/getRecordCourseMain", c -> {
            for (JsonElement e : recordCourses()) {
                JsonObject course = e.getAsJsonObject();
                if (course.get("courseId").getAsString().equals(c.param("courseId"))) {
                    JsonObject main = new JsonObject();
                    for (String field : new String[]{"courseId", "courseBeginTime", "courseEndTime", "lectures"}) {
                        main.add(field, course.get(field));
                    }
                    main.add("courseName", course.get("name"));
                    JsonArray lessons = new JsonArray();
                    for (JsonElement l : course.getAsJsonArray("lessons")) {
                        JsonObject lesson = new JsonObject();
                        lesson.add("lessonId", l.getAsJsonObject().get("lessonId"));
                        lesson.add("lessonName", l.getAsJsonObject().get("lessonName"));
                        lesson.add("beginTime", l.getAsJsonObject().get("lessonBeginTime"));
                        lesson.add("endTime", l.getAsJsonObject().get("lessonEndTime"));
                        JsonObject category = new JsonObject();
                        category.addProperty("type", 8);
                        lesson.add("lessionCategory", category);
                        lesson.add("lessonSectionVOS", l.getAsJsonObject().get("lessonSectionVOS"));
                        lessons.add(lesson);
                    }
                    JsonObject lessonPackage = new JsonObject();
                    lessonPackage.add("packageName", course.get("name"));
                    lessonPackage.add("lessonVOS", lessons);
                    JsonArray packages = new JsonArray();
                    packages.add(lessonPackage);
                    main.add("lessonPackageVOS", packages);
                    return BackendStandIn.ok(main);
                }
            }
            return BackendStandIn.error(1004, "课程不存在");
        });
    }

    /** True when no value is asked for, or the course's value is the one asked. */
    private static boolean matches(String asked, String value) {
        return asked == null || asked.equals(value);
    }

    /** The filter choices as the panel reads them: one {idField, nameField} per key, in the courses' order. */
    private static JsonArray named(JsonObject byId, String idField, String nameField) {
        JsonArray choices = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> e : byId.entrySet()) {
            JsonObject choice = new JsonObject();
            choice.addProperty(idField, e.getKey());
            choice.add(nameField, e.getValue());
            choices.add(choice);
        }
        return choices;
    }

    /** The user's last rating of the lesson, as the lesson page reads it (stars and their title); null when none. */
    private static JsonObject appraise(BackendStandIn.User u, String lessonId) {
        JsonObject found = null;
        for (JsonElement e : list(u, "appraises")) {
            JsonObject a = e.getAsJsonObject();
            if (lessonId.equals(a.get("lessionId").getAsString())) {
                found = new JsonObject();
                found.addProperty("level", Integer.parseInt(a.get("level").getAsString()));
                found.add("text", a.get("title"));
            }
        }
        return found;
    }

    /** Sums in fen of a pay page's "courseId[_voucherId],..." for the user: {discount prices, prices, vouchers}; null when a
     * course is unknown or a voucher is not the user's usable one for its course. The vouchers go into used when given. */
    private static int[] priced(BackendStandIn.User u, String asked, JsonArray used) {
        int[] sums = new int[3];
        for (String item : String.valueOf(asked).split(",")) {
            String[] ids = item.trim().split("_", 2);
            JsonObject course = course(ids[0]);
            JsonObject voucher = null;
            for (JsonElement e : list(u, "vouchers")) {
                voucher = ids.length > 1 && ids[1].equals(e.getAsJsonObject().get("cdkey").getAsString()) ? e.getAsJsonObject() : voucher;
            }
            if (course == null || ids.length > 1 && (voucher == null || !usable(voucher, ids[0]))) {
                return null;
            }
            int price = course.get("discountPrice").getAsInt();
            sums[0] += price;
            sums[1] += course.get("price").getAsInt();
            sums[2] += voucher == null ? 0 : Math.min(price, voucher.get("reductionPrice").getAsInt());
            if (voucher != null && used != null) {
                used.add(voucher);
            }
        }
        return sums;
    }

    /** A redeemed voucher is usable on its course until it ends, unless an order holds it. */
    private static boolean usable(JsonObject voucher, String courseId) {
        return !voucher.has("orderId") && courseId.equals(voucher.has("courseId") ? voucher.get("courseId").getAsString() : null)
                && voucher.get("endTime").getAsLong() > System.currentTimeMillis();
    }

    /** A voucher as the pay page's coupon list reads it (CouponInfo): id, names, and its reduction in yuan and end in its effect. */
    private static JsonObject coupon(JsonObject voucher, JsonObject course) {
        String end = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(voucher.get("endTime").getAsLong()));
        JsonObject effect = new JsonObject();
        effect.addProperty("reductionPrice", String.valueOf(voucher.get("reductionPrice").getAsInt() / 100));
        effect.addProperty("endTime", end);
        JsonObject info = new JsonObject();
        info.addProperty("effect", effect.toString());
        JsonObject coupon = new JsonObject();
        coupon.add("id", voucher.get("cdkey"));
        coupon.add("name", voucher.get("name"));
        coupon.add("subCourseName", course.get("name"));
        coupon.addProperty("isAvailable", true);
        coupon.add("vouNoticeStr", voucher.get("name"));
        coupon.addProperty("vouExpirationTimeStr", "有效期至" + end.substring(0, 10));
        coupon.add("effectInfo", info);
        return coupon;
    }

    /** An order's pay way: its code and the words the order detail shows. */
    private static void payWay(JsonObject order, String code) {
        order.addProperty("payTypeCode", code);
        order.addProperty("payType", "alipay".equals(code) ? "支付宝支付" : "wechat".equals(code) ? "微信支付" : code);
    }

    private static JsonObject order(BackendStandIn.User u, String orderId) {
        for (JsonElement e : list(u, "orders")) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject goods(JsonObject order, String courseId) {
        for (JsonElement e : order.getAsJsonArray("details")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(courseId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Marks a stored order paid, as a payment would (for a test's own call; no path of the app does this): its
     * courses may then be refunded or changed, and its materials ship with the data file's shipment. */
    public static void markPaid(BackendStandIn s, String mobile, String orderId) {
        JsonObject order = order(s.usersByMobile.get(mobile), orderId);
        JsonObject shipping = BackendStandIn.data(AREA).getAsJsonObject("shipping");
        order.addProperty("orderStatus", 1);
        order.addProperty("payTime", System.currentTimeMillis());
        order.addProperty("courseChangeOpen", true);
        order.addProperty("hasLogistics", true);
        for (String field : new String[]{"shippingCode", "shippingName", "shippingNo"}) {
            order.add(field, shipping.get(field));
        }
        for (JsonElement e : order.getAsJsonArray("details")) {
            JsonObject goods = e.getAsJsonObject();
            goods.addProperty("orderStatus", 1);
            goods.addProperty("canRefund", true);
            goods.addProperty("canChange", true);
            goods.addProperty("courseChangeVisible", true);
            goods.addProperty("refundStatus", 0);
        }
    }

    /** The data file's packages of the comma-separated ids, or null when one is unknown or none is asked for. */
    private static JsonArray packages(String ids) {
        if (ids == null) {
            return null;
        }
        JsonArray chosen = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject found = null;
            for (JsonElement e : BackendStandIn.data(AREA).getAsJsonArray("packages")) {
                if (e.getAsJsonObject().get("packageId").getAsString().equals(id.trim())) {
                    found = e.getAsJsonObject();
                }
            }
            if (found == null) {
                return null;
            }
            chosen.add(found);
        }
        return chosen;
    }

    private static JsonArray changeClasses(String courseId) {
        JsonArray classes = courseId == null ? null
                : BackendStandIn.data(AREA).getAsJsonObject("changeClasses").getAsJsonArray(courseId);
        return classes == null ? new JsonArray() : classes;
    }

    private static JsonObject areas() {
        return BackendStandIn.data(AREA).getAsJsonObject("areas");
    }

    private static JsonArray courses() {
        return BackendStandIn.data(AREA).getAsJsonArray("courses");
    }

    private static JsonArray recordCourses() {
        return BackendStandIn.data(AREA).getAsJsonArray("recordCourses");
    }

    private static JsonObject course(String id) {
        for (JsonElement e : courses()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int pageIndex(BackendStandIn.Call c) {
        String p = c.param("pageIndex");
        return p == null ? 1 : Integer.parseInt(p);
    }

    private static JsonArray list(BackendStandIn.User u, String name) {
        JsonObject state = u.state(AREA);
        synchronized (state) {
            if (!state.has(name)) {
                state.add(name, new JsonArray());
            }
            return state.getAsJsonArray(name);
        }
    }

    /** The user's replay progress by lesson id. */
    private static JsonObject lessonProgress(BackendStandIn.User u) {
        JsonObject state = u.state(AREA);
        synchronized (state) {
            if (!state.has("lessonProgress")) {
                state.add("lessonProgress", new JsonObject());
            }
            return state.getAsJsonObject("lessonProgress");
        }
    }

    private static JsonArray addresses(BackendStandIn.User u) {
        return list(u, "addresses");
    }

    /** The user's addresses, the default first (as the address list and the pay page show them). */
    private static JsonArray defaultFirst(BackendStandIn.User u) {
        JsonArray page = new JsonArray();
        for (boolean first : new boolean[]{true, false}) {
            for (JsonElement a : addresses(u)) {
                if (a.getAsJsonObject().get("defaultX").getAsBoolean() == first) {
                    page.add(a);
                }
            }
        }
        return page;
    }

    private static JsonObject address(BackendStandIn.User u, String id) {
        for (JsonElement a : addresses(u)) {
            if (id.equals(a.getAsJsonObject().get("id").getAsString())) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static void setDefault(BackendStandIn.User u, String id) {
        for (JsonElement a : addresses(u)) {
            a.getAsJsonObject().addProperty("defaultX", id.equals(a.getAsJsonObject().get("id").getAsString()));
        }
    }
}
