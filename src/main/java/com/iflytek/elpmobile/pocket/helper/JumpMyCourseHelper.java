/*
 * Outside the student app, checks whether the current user's course count is already known before
 * reporting a view event. Counts are cached per user id in a static map shared by every instance.
 * A missing or zero count triggers a user-info request behind a non-cancelable loading dialog, and
 * a successful response stores the count and then reports the event.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.content.Context;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JumpMyCourseHelper {

    /**
     * Keyed by the UserManager user id, so a different account gets its own lookup; nothing in
     * this class removes entries.
     */
    private static final Map<String, Integer> courseNumByUser = new HashMap<>();
    private Context context;
    private LoadingDialog loadingDialog;

    public JumpMyCourseHelper(Context context) {
        this.context = context;
    }

    private void requestCourseNum() {
        showLoading();
        // The context is cast to Activity here, so a helper built from a non-Activity context
        // throws ClassCastException once a lookup is needed.
        PocketApi.getUserInfo((Activity) context, true, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestFailure(BaseRequest req, int failureCode, String errorMessage) {
                dismissLoading();
            }

            @Override
            public void onRequestSuccess(BaseRequest req, String resultData) {
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    // A missing or non-integer courseNum throws JSONException, which is caught, so
                    // nothing is cached or reported for that response.
                    int courseNum = jsonObject.getInt("courseNum");
                    courseNumByUser.put(UserManager.getInstance().getUserId(), courseNum);
                    EmbedPointReporter.reportYuekeView8();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        }
        loadingDialog.showCancelable(context.getString(R.string.str_p_loading_txt),false);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void openMyCourses() {
        if (CommonUtils.isStudentApp()) {
            return;
        }
        Integer num = courseNumByUser.get(UserManager.getInstance().getUserId());
        if (num != null && num > 0) {
            EmbedPointReporter.reportYuekeView8();
        } else {
            requestCourseNum();
        }
    }
}
