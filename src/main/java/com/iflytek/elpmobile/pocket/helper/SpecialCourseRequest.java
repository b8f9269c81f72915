package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;

/**
 * A paged request whose only change is the endpoint returned by getUrl.
 */
public class SpecialCourseRequest extends PagedRequest {

    public SpecialCourseRequest(Activity context) {
        super(context);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.userPhotoMarkingsUrl;
    }
}
