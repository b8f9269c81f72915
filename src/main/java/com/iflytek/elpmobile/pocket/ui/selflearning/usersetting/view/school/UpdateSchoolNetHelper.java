/*
 * Wraps the network manager to fetch an area's schools and to save the user's school or full tag,
 * meaning grade, province, city and school. After a successful save, it copies the saved values
 * into UserManager's VirtualTagInfo, creating that object if absent, so the local profile matches
 * the server. In every wrapper, success and failure are passed on to the caller, while error data
 * goes to CallbackUtils.notifyCallback. Both save methods report success even if updating the
 * local tag throws, because the server call has already succeeded.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.school;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.usersetting.model.City;
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;

public class UpdateSchoolNetHelper {

    /**
     * callback must not be null, because both onSuccess and onFailed call it without a check.
     */
    public void fetchSchools(Context context, final String area, final NetworkCallbacks.TypedCallback callback) {
        AppCore.getInstance().getNetworkManager().fetchSchools(context, area, null, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMsg, Object errorObj) {
                // Error data is routed through CallbackUtils with this wrapper as the target, not
                // handed to the caller's callback.
                CallbackUtils.notifyCallback(this, errorCode, errorMsg, errorObj);
            }

            @Override
            public void onFailed(int i, String s) {
                callback.onFailed(i, s);
            }
        });
    }

    /**
     * Sends only the school; grade, province, city and the fourth field go as null.
     */
    public void saveSchool(final SchoolInfo school, final OnUpdateUserInfoListener callback) {
        AppCore.getInstance().getNetworkManager().saveUserArea(null, null, null, null, school, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // 设置学校
                    if (UserManager.getInstance().getTagInfo() == null) {
                        UserManager.getInstance().setTagInfo(new VirtualTagInfo());
                    }
                    UserManager.getInstance().getTagInfo().setSchoolName(school.getSchoolName());
                    UserManager.getInstance().getTagInfo().setSchoolId(school.getSchoolId());
                    if (callback != null) {
                        callback.onUpdateUserInfoSuccess();
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onUpdateUserInfoSuccess();
                    }
                }
            }
            @Override
            public void onFailed(int i, String s) {
                if (callback != null) {
                    callback.onUpdateUserInfoFail(s);
                }
            }

            @Override
            public void onErrorWithData(int responseCode, String errorMessage, Object errorRoot) {
                CallbackUtils.notifyCallback(this, responseCode, errorMessage, errorRoot);
            }
        });
    }

    /**
     * info1 becomes the province and info2 the city; a city is sent only with a province, and with
     * a non-null info1 but null info2 an empty City is sent.
     */
    public void saveUserTag(final GradeInfo info, final AreaInfo info1, final AreaInfo info2, final SchoolInfo school, final OnUpdateUserInfoListener callback) {
        final Province province;
        AreaInfo areaInfo = info1;
        AreaInfo areaInfo1 = info2;
        final City city;
        if (areaInfo != null) {
            province = new Province();
            city = new City();
            province.provinceId = areaInfo.areaId;
            province.provinceName = info1.areaName;
            if (areaInfo1 != null) {
                city.cityId = areaInfo1.areaId;
                city.cityName = areaInfo1.areaName;
            }
        }
        else {
            province = null;
            city = null;
        }

        AppCore.getInstance().getNetworkManager().saveUserArea(info, province, city, null, school, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
                    if (tagInfo == null) {
                        tagInfo = new VirtualTagInfo();
                        UserManager.getInstance().setTagInfo(tagInfo);
                    }
                    // The grade is copied only when it has a non-empty name; otherwise the cached
                    // grade is kept.
                    if (info != null && !TextUtils.isEmpty(info.gradeName)) {
                        tagInfo.setGradeName(info.gradeName);
                        tagInfo.setGradeCode(info.gradeCode);
                    }
                    if (province != null) {
                        // Setting a province clears the cached city and district so values from
                        // another province do not survive; a city with a name is then set again
                        // below.
                        if (!TextUtils.isEmpty(province.provinceName)) {
                            tagInfo.setProvinceId(province.provinceId);
                            tagInfo.setProvinceName(province.provinceName);
                            tagInfo.setCityName(null);
                            tagInfo.setCityId(null);
                            tagInfo.setDistrictId(null);
                            tagInfo.setDistrictName(null);
                        }
                    }
                    if (city != null) {
                        if (!TextUtils.isEmpty(city.cityName)) {
                            tagInfo.setCityName(city.cityName);
                            tagInfo.setCityId(city.cityId);
                        }
                    }
                    // The school is copied only when its name is non-empty, so a school object
                    // with a blank name leaves the cached school as it was.
                    if (school != null) {
                        if (!TextUtils.isEmpty(school.getSchoolName())) {
                            tagInfo.setSchoolName(school.getSchoolName());
                            tagInfo.setSchoolId(school.getSchoolId());
                        }
                    }
                    if (callback != null) {
                        callback.onUpdateUserInfoSuccess();
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onUpdateUserInfoSuccess();
                    }
                }
            }
            @Override
            public void onFailed(int i, String s) {
                if (callback != null) {
                    callback.onUpdateUserInfoFail(s);
                }
            }
            @Override
            public void onErrorWithData(int responseCode, String errorMessage, Object errorRoot) {
                CallbackUtils.notifyCallback(this, responseCode, errorMessage, errorRoot);
            }
        });
    }

    /**
     * Result of a save: success carries nothing, and failure carries the message from onFailed.
     */
    public interface OnUpdateUserInfoListener {
        void onUpdateUserInfoSuccess();
        void onUpdateUserInfoFail(String msg);
    }
}
