/*
 * Sends one page of a course listing without a loading indicator; setMyCourses must be called
 * before requestCourses, since getUrl reads the flag when the request runs.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;

public class CourseListRequest extends BaseRequest {
    private boolean myCourses = false;

    public CourseListRequest(Activity context) {
        super(context);
        setShowLoading(false);
    }

    public void setMyCourses(boolean myCourses) {
        this.myCourses = myCourses;
    }

    public void requestCourses(String gradeCode, String subjectCode, String type, int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        // The subject code is sent only when type is exactly "3"; for any other type, including
        // null, it is left out.
        if (TextUtils.equals("3", type)) {
            params.put("subjectCode", subjectCode);
        }
        params.put("type", type);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("bannerType", 1);
        execute(params);
    }

    @Override
    protected String getUrl() {
        // Without myCourses, logged-in and visitor users hit the same subject endpoint; only the
        // myCourses branch depends on login.
        if (CommonUtils.isLogin()) {
            return myCourses ? ApiUrls.searchHomeDataUrl : ApiUrls.homeSubjectCourseDataUrl;
        } else {
            return myCourses ? ApiUrls.visitorHomeDataUrl : ApiUrls.homeSubjectCourseDataUrl;
        }
    }
}
