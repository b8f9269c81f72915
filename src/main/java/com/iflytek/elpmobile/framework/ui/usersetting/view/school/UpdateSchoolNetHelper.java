/*
 * Wraps network-manager calls that look up schools and save a user's grade, area and school, then
 * copies the saved values into the VirtualTagInfo held by UserManager. querySchool hands its
 * results to the caller's callback. updateSchool and updateUserInfo both go through saveUserArea.
 * On success they write the non-empty values into the tag info, creating it when absent, and then
 * call the OnUpdateUserInfoListener. A server failure reaches the listener as onUpdateUserInfoFail
 * with the message. If writing the tag info throws, the exception goes to the exception and
 * logging aspects and the listener is still told success.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.school;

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
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.invoke.MethodHandles;

public class UpdateSchoolNetHelper {
    /**
     * Sends the query string to the network manager and passes the outcome back through a wrapping
     * callback.
     */
    public void querySchool(Context context, String str, NetworkCallbacks.TypedCallback typedCallback) {
        AppCore.getInstance().getNetworkManager().querySchool(context, str, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int i2, String str2) {
                typedCallback.onFailed(i2, str2);
            }

            @Override
            public void onSuccess(Object obj) {
                typedCallback.onSuccess(obj);
            }

            @Override
            public void onErrorWithData(int i2, String str2, Object obj) {
                // Unlike success and failure, error-with-data is not passed straight to
                // typedCallback; it goes to CallbackUtils with this wrapper as the target.
                CallbackUtils.notifyCallback(this, i2, str2, obj);
            }
        });
    }

    /**
     * Saves only the school, then mirrors its name and id into the local tag info.
     */
    public void updateSchool(final SchoolInfo schoolInfo, final OnUpdateUserInfoListener onUpdateUserInfoListener) {
        // Grade, province, city and the fourth argument are all null here, so the school info is
        // the only data sent with this save.
        AppCore.getInstance().getNetworkManager().saveUserArea(null, null, null, null, schoolInfo, new NetworkCallbacks.TypedCallback() {
            // Describes this callback's catch clause for the aspects, built once when the
            // anonymous class is initialised, and reused for every caught exception.
            private static JoinPoint.StaticPart exceptionJoinPoint;

            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                // lookupClass() yields this anonymous class as the lexical class of the join point
                Factory factory = new Factory("UpdateSchoolNetHelper.java", MethodHandles.lookup().lookupClass());
                exceptionJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.usersetting.view.school.UpdateSchoolNetHelper$2", "java.lang.Exception", "e"), 62);
            }

            @Override
            public void onSuccess(Object obj) {
                try {
                    // A missing tag info is created first, so the two setters below always have an
                    // object to write to.
                    if (UserManager.getInstance().getTagInfo() == null) {
                        UserManager.getInstance().setTagInfo(new VirtualTagInfo());
                    }
                    UserManager.getInstance().getTagInfo().setSchoolName(schoolInfo.getSchoolName());
                    UserManager.getInstance().getTagInfo().setSchoolId(schoolInfo.getSchoolId());
                    if (onUpdateUserInfoListener != null) {
                        onUpdateUserInfoListener.onUpdateUserInfoSuccess();
                    }
                } catch (Exception e2) {
                    // The join point carries this callback and the caught exception, so both
                    // aspects receive the same context.
                    JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, this, null, e2);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    // The listener still gets success, the same as the normal path, because the
                    // server has already accepted the save and only the local copy failed.
                    OnUpdateUserInfoListener onUpdateUserInfoListener2 = onUpdateUserInfoListener;
                    if (onUpdateUserInfoListener2 != null) {
                        onUpdateUserInfoListener2.onUpdateUserInfoSuccess();
                    }
                }
            }

            @Override
            public void onFailed(int i2, String str) {
                // Only the message reaches the listener; the error code i2 is dropped.
                OnUpdateUserInfoListener onUpdateUserInfoListener2 = onUpdateUserInfoListener;
                if (onUpdateUserInfoListener2 != null) {
                    onUpdateUserInfoListener2.onUpdateUserInfoFail(str);
                }
            }

            @Override
            public void onErrorWithData(int i2, String str, Object obj) {
                CallbackUtils.notifyCallback(this, i2, str, obj);
            }
        });
    }

    /**
     * Turns the two AreaInfo values into a Province and City, sends them with grade and school,
     * and on success merges the non-empty values into the tag info. A City is built only when a
     * Province is: with areaInfo null and areaInfo2 set, both are sent as null. With areaInfo set
     * and areaInfo2 null, an unfilled City object is still sent.
     */
    public void updateUserInfo(final GradeInfo gradeInfo, AreaInfo areaInfo, AreaInfo areaInfo2, final SchoolInfo schoolInfo, final OnUpdateUserInfoListener onUpdateUserInfoListener) {
        Province province = null;
        City city;
        if (areaInfo != null) {
            province = new Province();
            city = new City();
            province.provinceId = areaInfo.areaId;
            province.provinceName = areaInfo.areaName;
            if (areaInfo2 != null) {
                city.cityId = areaInfo2.areaId;
                city.cityName = areaInfo2.areaName;
            }
        } else {
            city = null;
        }
        // Final copies, so the anonymous callback below can capture the possibly-null province and
        // city.
        final Province province2 = province;
        final City city2 = city;
        AppCore.getInstance().getNetworkManager().saveUserArea(gradeInfo, province, city, null, schoolInfo, new NetworkCallbacks.TypedCallback() {
            private static JoinPoint.StaticPart exceptionJoinPoint;

            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                // lookupClass() yields this anonymous class as the lexical class of the join point
                Factory factory = new Factory("UpdateSchoolNetHelper.java", MethodHandles.lookup().lookupClass());
                exceptionJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.usersetting.view.school.UpdateSchoolNetHelper$3", "java.lang.Exception", "e"), 129);
            }

            @Override
            public void onSuccess(Object obj) {
                try {
                    VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
                    if (tagInfo == null) {
                        tagInfo = new VirtualTagInfo();
                        UserManager.getInstance().setTagInfo(tagInfo);
                    }
                    GradeInfo gradeInfo2 = gradeInfo;
                    // Each group of fields is written only when its name is non-empty, so a
                    // partial update keeps the values stored earlier for the other groups.
                    if (gradeInfo2 != null && !TextUtils.isEmpty(gradeInfo2.gradeName)) {
                        tagInfo.setGradeName(gradeInfo.gradeName);
                        tagInfo.setGradeCode(gradeInfo.gradeCode);
                    }
                    Province province4 = province2;
                    // A new province clears city and district, so a city from the old province
                    // cannot stay. If a city was sent, the next block writes it back. Example:
                    // province and city both given leads to city cleared and then set again, and
                    // district left null.
                    if (province4 != null && !TextUtils.isEmpty(province4.provinceName)) {
                        tagInfo.setProvinceId(province2.provinceId);
                        tagInfo.setProvinceName(province2.provinceName);
                        tagInfo.setCityName(null);
                        tagInfo.setCityId(null);
                        tagInfo.setDistrictId(null);
                        tagInfo.setDistrictName(null);
                    }
                    City city3 = city2;
                    if (city3 != null && !TextUtils.isEmpty(city3.cityName)) {
                        tagInfo.setCityName(city2.cityName);
                        tagInfo.setCityId(city2.cityId);
                    }
                    SchoolInfo schoolInfo2 = schoolInfo;
                    // School is copied only with a non-empty name, so a SchoolInfo with a blank
                    // name leaves the old school in place.
                    if (schoolInfo2 != null && !TextUtils.isEmpty(schoolInfo2.getSchoolName())) {
                        tagInfo.setSchoolName(schoolInfo.getSchoolName());
                        tagInfo.setSchoolId(schoolInfo.getSchoolId());
                    }
                    OnUpdateUserInfoListener onUpdateUserInfoListener2 = onUpdateUserInfoListener;
                    if (onUpdateUserInfoListener2 != null) {
                        onUpdateUserInfoListener2.onUpdateUserInfoSuccess();
                    }
                } catch (Exception e2) {
                    // Same handling as in updateSchool: both aspects see the exception and the
                    // listener is still told success.
                    JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, this, null, e2);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    OnUpdateUserInfoListener onUpdateUserInfoListener3 = onUpdateUserInfoListener;
                    if (onUpdateUserInfoListener3 != null) {
                        onUpdateUserInfoListener3.onUpdateUserInfoSuccess();
                    }
                }
            }

            @Override
            public void onFailed(int i2, String str) {
                // The failure message from the server goes to the listener unchanged.
                OnUpdateUserInfoListener onUpdateUserInfoListener2 = onUpdateUserInfoListener;
                if (onUpdateUserInfoListener2 != null) {
                    onUpdateUserInfoListener2.onUpdateUserInfoFail(str);
                }
            }

            @Override
            public void onErrorWithData(int i2, String str, Object obj) {
                CallbackUtils.notifyCallback(this, i2, str, obj);
            }
        });
    }

    /**
     * Exactly one of these is called per update call when a listener is given; a null listener
     * means no notification.
     */
    public interface OnUpdateUserInfoListener {
        void onUpdateUserInfoFail(String str);

        void onUpdateUserInfoSuccess();
    }
}
