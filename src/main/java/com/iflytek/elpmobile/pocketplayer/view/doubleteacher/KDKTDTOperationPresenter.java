/*
 * Runs the student start-up of a double-teacher live room as a chain of three requests: a login
 * post, an init get, then a resource-info post, each started from the previous one's success
 * callback. Login writes token, teacher, room status and timing values into the KDKTManager
 * singleton, and the final step stores the combined resource bundle there too. Network failures,
 * missing parse results and parse exceptions along the way go to the listener's
 * onDTLiveInitFailed. onDTLiveInitSuccess is called only at the end of the resource step, so a
 * listener learns of success only after all three requests have returned.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTCourseInfo;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTLiveInfo;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTLiveLoginInfo;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTLiveResources;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTResourceInfo;

public class KDKTDTOperationPresenter {

  /**
   * Optional receiver of the outcome; it may be null, so every callback checks it before use.
   */
  private OnDTOperationListener mListener;

  public KDKTDTOperationPresenter(OnDTOperationListener mListener) {
    this.mListener = mListener;
  }


  /**
   * Entry point of the chain; roomId, lessonId and userName must already be set on KDKTManager,
   * since they are read from it here.
   */
  public void login() {
    AppInfo.init(Utils.getApp());
    final String url =
        String.format("%s%s", KDKTStaticConfig.getRepositoryHostUrl(), "/live/commonLogin");
    RequestParams params = new RequestParams();
    // Tagged as not needing a token, because this call is what supplies mToken.
    params.setParamsTag(SdkConstants.REQUEST_NOT_NEED_TOKEN);
    params.put("roomId", KDKTManager.getInstance().roomId);
    params.put("lessonId", KDKTManager.getInstance().lessonId);
    params.put("role", "student");
    params.put("userName", KDKTManager.getInstance().userName);
    params.setUseJsonStreamer(true);
    KdktSdkPluginManager.getInstance().getNetworkManager()
        .post(url, params, new ResponseHandler.CommonHandler() {

          @Override
          public void onSuccess(String response) {
            try {
              DTLiveLoginInfo dtLiveInfo = GsonUtils.fromJson(response, DTLiveLoginInfo.class);
              // Config and room info are both dereferenced below, so a response missing either
              // ends the chain here before any manager field is written.
              if (dtLiveInfo == null || dtLiveInfo.getConfigInfo() == null ||
                  dtLiveInfo.getRoomInfo() == null) {
                if (mListener != null) {
                  mListener.onDTLiveInitFailed(-1, "获取登录信息失败");
                }
                return;
              }

              KDKTManager.getInstance().mToken = dtLiveInfo.getAT();
              KDKTManager.getInstance().teacherId = dtLiveInfo.getRoomInfo().getTeacherId();
              KDKTManager.getInstance().mToken = dtLiveInfo.getAT();
              KDKTManager.getInstance().mUserSig = dtLiveInfo.getConfigInfo().getUserSig();
              String sdkAppId = dtLiveInfo.getConfigInfo().getSdkAppId();
              KDKTManager.getInstance().checkIsNeedReLoginIM(sdkAppId);
              KDKTManager.getInstance().roomStatus = dtLiveInfo.getRoomInfo().getStatus();
              KDKTManager.getInstance().liveHeartBeatInterval =
                  dtLiveInfo.getConfigInfo().getHeartBeatInterval();
              KDKTManager.getInstance().liveUpTimeInterval =
                  dtLiveInfo.getConfigInfo().getUpTimeInterval();
              // Status 0 marks the room as not existing; for example status 0 gives false and
              // status 2 gives true.
              KDKTManager.getInstance().isRoomExist = dtLiveInfo.getRoomInfo().getStatus() != 0;
              // Started only after the login fields are stored; unlike login, the init request
              // carries no REQUEST_NOT_NEED_TOKEN tag.
              getDTLiveInit();
            } catch (Exception e) {
              if (mListener != null) {
                mListener.onDTLiveInitFailed(-1, "login数据解析异常:" + e.getMessage());
              }
              KdktSdkPluginManager.getInstance()
                  .writeErrorLog(LogModule.LOGIN.type, "login数据解析异常:" + e.getMessage());
            }
          }

          @Override
          public void onFailed(int code, String errorMessage) {
            // Logs both the failure and the sent parameters, so the request can be reconstructed
            // from the log.
            KdktSdkPluginManager.getInstance()
                .writeErrorLog(LogModule.LOGIN.type, "login->" + code + errorMessage);
            KdktSdkPluginManager.getInstance()
                .writeErrorLog(LogModule.LOGIN.type, params.getParamString());
            if (mListener != null) {
              mListener.onDTLiveInitFailed(code, errorMessage);
            }
          }
        });
  }

  /**
   * Second step: fetches the student init data for the same room and lesson and hands it to
   * getResource.
   */
  private void getDTLiveInit() {
    AppInfo.init(Utils.getApp());
    final String url = String
        .format("%s%s", KDKTStaticConfig.getRepositoryHostUrl(), "/live/studentInit");
    RequestParams params = new RequestParams();
    params.put("roomId", KDKTManager.getInstance().roomId);
    params.put("lessonId", KDKTManager.getInstance().lessonId);
    params.put("role", "student");
    params.setUseJsonStreamer(true);
    KdktSdkPluginManager.getInstance().getNetworkManager()
        .get(url, params, new ResponseHandler.CommonHandler() {
          @Override
          public void onSuccess(String response) {
            try {
              final DTLiveInfo dtLiveInfo = GsonUtils.fromJson(response, DTLiveInfo.class);
              // With no listener the init result is dropped and the resource step never runs, so
              // the chain stops silently.
              if (mListener == null) {
                return;
              }
              if (dtLiveInfo == null) {
                mListener.onDTLiveInitFailed(-1, "获取初始化数据失败");
                return;
              }
              // Exceptions thrown inside getResource before its request is sent, such as a missing
              // course info or resource list, land in the catch below.
              getResource(dtLiveInfo);
            } catch (Exception e) {
              if (mListener != null) {
                mListener.onDTLiveInitFailed(-1, "获取初始化数据解析异常:" + e.getMessage());
              }
              KdktSdkPluginManager.getInstance()
                  .writeErrorLog(LogModule.LOGIN.type, "获取初始化数据解析异常:" + e.getMessage());
            }
          }

          @Override
          public void onFailed(int code, String errorMessage) {
            KdktSdkPluginManager.getInstance()
                .writeErrorLog(LogModule.LOGIN.type, "login->" + code + errorMessage);
            KdktSdkPluginManager.getInstance()
                .writeErrorLog(LogModule.LOGIN.type, params.getParamString());
            if (mListener != null) {
              mListener.onDTLiveInitFailed(code, errorMessage);
            }
          }
        });
  }

  /**
   * Picks the first resource of type "01" and the first of type "02" from the course's resource
   * list; null entries and other types are skipped. For [null, {02,"b"}, {01,"a"}, {01,"c"}] it
   * sends "a" as followClazzResourceId and "b" as outDoorResourceId; a missing type is sent as an
   * empty string. liveInfo, its course info and the resource list must be non-null.
   */
  public void getResource(final DTLiveInfo liveInfo) {
    String followClazzResourceId = "";
    String outDoorResourceId = "";
    final DTCourseInfo courseInfo = liveInfo.getCourseInfo();
    for (int i = 0; i < courseInfo.getResourceList().size(); i++) {
      DTResourceInfo dtResourceInfo = courseInfo.getResourceList().get(i);
      if (dtResourceInfo == null) {
        continue;
      }
      switch (dtResourceInfo.resourceType) {
        case "01":
          // First match wins, so later resources of the same type are ignored.
          if (TextUtils.isEmpty(followClazzResourceId)) {
            followClazzResourceId = dtResourceInfo.resourceId;
          }
          break;
        case "02":
          if (TextUtils.isEmpty(outDoorResourceId)) {
            outDoorResourceId = dtResourceInfo.resourceId;
          }
          break;
      }
    }

    RequestParams params = new RequestParams();
    params.setUseJsonStreamer(true);

    params.put("lessonId", courseInfo.getLessonId());
    params.put("specificId", courseInfo.getSpecificId());
    params.put("chapterId", courseInfo.getChapterId());
    params.put("roomId", courseInfo.getRoomId());
    params.put("followClazzResourceId", followClazzResourceId);
    params.put("outDoorResourceId", outDoorResourceId);

    // Uses the AI-learning host, unlike the repository host of the login and init steps.
    final String url = String.format("%s%s",
        NetworkConstants.getAILearningHostUrl(), "/student/getResourceInfo");

    KdktSdkPluginManager.getInstance().getNetworkManager()
        .post(url, params, new ResponseHandler.CommonHandler() {
          @Override
          public void onSuccess(String response) {
            try {
              DTLiveResources dtLiveResources =
                  GsonUtils.fromJson(response, DTLiveResources.class);
              // Course ids and the init data are copied onto the response object so consumers get
              // everything from the one object stored on the manager.
              dtLiveResources.specificId = courseInfo.getSpecificId();
              dtLiveResources.lessonId = courseInfo.getLessonId();
              dtLiveResources.chapterId = courseInfo.getChapterId();
              dtLiveResources.roomId = courseInfo.getRoomId();
              dtLiveResources.liveInfo = liveInfo;
              // Stored before the listener is notified, so onDTLiveInitSuccess can read
              // KDKTManager's liveResources.
              KDKTManager.getInstance().liveResources = dtLiveResources;
              if (mListener != null) {
                if (liveInfo == null) {
                  mListener.onDTLiveInitFailed(-1, "获取初始化数据失败");
                  return;
                }
                mListener.onDTLiveInitSuccess();
              }
              // The full response is logged even when no listener is set.
              KdktSdkPluginManager.getInstance()
                  .writeInfoLog(LogModule.BOARD.type, "/student/getResourceInfo:"+response);
            } catch (Exception e) {
              // Exceptions in this step are printed and reported to the listener but not written
              // to the error log.
              e.printStackTrace();
              if (mListener != null) {
                mListener.onDTLiveInitFailed(-1, "获取资源数据解析异常:" + e.getMessage());
              }
            }
          }

          @Override
          public void onFailed(int code, String errorMessage) {
            // Failures here are logged at info level under the AIRECORD module rather than LOGIN.
            if (mListener != null) {
              mListener.onDTLiveInitFailed(code, errorMessage);
            }
            KdktSdkPluginManager.getInstance()
                .writeInfoLog(LogModule.AIRECORD.type,
                    "/student/getResourceInfo" + "onFailed:" + code + "," + errorMessage);
          }
        });
  }

  /**
   * Both callbacks default to empty bodies, so implementers override only the ones they need.
   */
  public interface OnDTOperationListener {
    default void onDTLiveInitSuccess() {
    }

    ;

    default void onDTLiveInitFailed(int code, String errorMessage) {
    }
  }
}
