/*
 * Turns scan results into app actions: an error code either opens a membership dialog or shows a
 * toast, and a successful result becomes a VideoModel handed to the player manager.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.paper.widget.PaperVipDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.ScanResultInfo;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;

public class ScanInfoUtils {

    public static void dealScanError(Context context, int errorCode, String url) {
        switch (errorCode) {
            // Only 40003 opens the VIP dialog, passing the url along; any other code shows the url
            // text itself as a toast.
            case 40003: //会员未开通提醒
                PaperVipDialog.showDialog(context, context.getResources().getString(R.string.paper_member_opening_reminder), url);
                break;
            default:
                ToastUtils.showToast(context, url, 0);
                break;
        }
    }

    public static void dealScanInfo(Context context, ScanResultInfo result) {
        try {
            VideoModel videoModel = new VideoModel();
            videoModel.userId = UserManager.getInstance().getUserId();
            // A duration that is not a whole-number string makes parseInt throw; the catch then
            // logs the stack trace and no playback starts.
            videoModel.videoDuration = Integer.parseInt(result.getVideoDuration());
            videoModel.videoUrl = result.getVideoUrl();
            videoModel.otherInfo = GsonUtils.toJson(result.getOtherInfo());
            goToPocketPackagePay(context, videoModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void goToPocketPackagePay(Context context, VideoModel videoModel) {
        KDKTManager.getInstance().gotoPlayVideo(context, videoModel, null);
    }
}
