/*
 * Sends one shopping-cart change for a set of courses, chosen by getCoinType: 200 adds to the cart
 * and 201 deletes from it. setCourses must come before execute. execute and getUrl each read the
 * coin type on their own, so it must not change between them.
 */
package com.iflytek.elpmobile.pocket.helper;

import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;

import java.util.Iterator;
import java.util.Set;

public class TrolleyCourseRequest extends BaseRequest {
    private Set<SpecialCourseInfo> courses;

    @Override
    public void execute() {
        RequestParams params = new RequestParams();
        int coinType = getCoinType();
        switch (coinType) {
            // Every course's id is put under the same goodId key, one put per course in the set's
            // iteration order.
            case 200:
                if (!CommonUtils.setIsEmpty(courses)) {
                    Iterator<SpecialCourseInfo> it = courses.iterator();
                    while (it.hasNext()) {
                        SpecialCourseInfo clzCourseInfo = it.next();
                        params.put("goodId", clzCourseInfo.getId());
                    }
                }
                break;
            case 201:
                if (!CommonUtils.setIsEmpty(courses)) {
                    StringBuilder courseIdList = new StringBuilder();
                    for (SpecialCourseInfo course : courses) {
                        // Only TrolleyInfo.CourseGood entries contribute an id; other
                        // SpecialCourseInfo items are skipped.
                        if (course instanceof TrolleyInfo.CourseGood) {
                            TrolleyInfo.CourseGood courseGood = (TrolleyInfo.CourseGood) course;
                            courseIdList.append(courseGood.getCourseId());
                            courseIdList.append(",");
                        }
                    }
                    if (courseIdList.length() > 0) {
                        // Drops the trailing comma: CourseGood ids 5 and 9 build "5,9," and send
                        // "5,9". With no CourseGood in the set, the courseId parameter is omitted.
                        String s = courseIdList.substring(0, courseIdList.length() - 1);
                        params.put("courseId", s);
                    }
                }
                break;
            default:
                break;
        }
        super.execute(params);
    }

    public Set<SpecialCourseInfo> getCourses() {
        return courses;
    }

    public void setCourses(Set<SpecialCourseInfo> courses) {
        this.courses = courses;
    }

    @Override
    protected String getUrl() {
        int coinType = getCoinType();
        switch (coinType) {
            case 200:
                return ApiUrls.addToCartUrl;
            case 201:
                return ApiUrls.deleteCartItemUrl;
        }
        // Any coin type other than 200 or 201 yields a null URL.
        return null;
    }
}
