/*
 * Checks which hosts in a list answer a ping and reports progress and failures to a listener.
 * PingTest hands the list to an IO thread, pings each entry through isReachable and writes the
 * outcome into that entry's isReachable field in place, posting a progress string to the main
 * thread after every item. When the loop finishes, the unreachable entries are selected from the
 * same list and delivered on the main thread. getStudyAdressList builds the fixed set of hostnames
 * to feed it.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.model.NetAddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NetworkUtils.java
 * @Description: 与网络相关的工具类
 */
public class NetworkUtils {

    /**
     * Delegates to the utility library's ping check; any exception counts as unreachable, so
     * callers only ever see true or false.
     */
    public static boolean isReachable(String url) {
        try {
            return com.blankj.utilcode.util.NetworkUtils.isAvailableByPing(url);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void PingTest(List<NetAddressInfo> addressList, PingListener listener) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<NetAddressInfo>>() {
            @Override
            public List<NetAddressInfo> doInBackground() throws Throwable {
                // Entries are changed rather than copied, so the list passed in carries the
                // results afterwards and is also what onSuccess receives.
                int index = 0;
                for (NetAddressInfo netAddressInfo : addressList) {
                    // A null entry is not pinged but is still counted toward progress.
                    if (netAddressInfo != null) {
                        netAddressInfo.isReachable = isReachable(netAddressInfo.address);
                    }
                    // The post-increment reports the count before this item: a three-item list
                    // yields 0/3, 1/3 and then 2/3.
                    String progress = index++ + "/" + addressList.size();
                    if (listener != null) {
                        // progress is a fresh local on each pass, so every posted lambda carries
                        // its own value to the main thread.
                        ThreadUtils.runOnUiThread(() -> listener.onProgress(progress));
                    }
                }
                return addressList;
            }

            @Override
            public void onSuccess(List<NetAddressInfo> result) {
                ThreadUtils.runOnUiThread(() -> {
                    if (listener != null) {
                        // Keeps only entries whose flag is false; an empty result means every
                        // pinged host answered.
                        List<NetAddressInfo> list = CollectionUtils.selectList(result, item -> !item.isReachable);
                        listener.onPingFailedResult(list);
                    }
                });
            }
        });
    }

    //学情可能会使用的网络列表
    public static List<NetAddressInfo> getStudyAdressList() {
        // Builds a new list on each call; some hostnames appear twice, so those hosts are pinged
        // twice and can show up twice in the failed result.
        List<NetAddressInfo> studyList = new ArrayList<>();

        studyList.add(new NetAddressInfo("events.tim.qq.com"));
        studyList.add(new NetAddressInfo("live.school-portal.example"));
        studyList.add(new NetAddressInfo("online-recording.bucket-sh.example"));
        studyList.add(new NetAddressInfo("ppt2h5.whiteboard.example"));
        studyList.add(new NetAddressInfo("qcloud.rtc.qq.com"));
        studyList.add(new NetAddressInfo("transcode-result.whiteboard.example"));
        studyList.add(new NetAddressInfo("webim.tim.qq.com"));
        studyList.add(new NetAddressInfo("yun.tim.qq.com"));
        studyList.add(new NetAddressInfo("portal-files.bucket-bj.example"));
        studyList.add(new NetAddressInfo("course-files.bucket-bj.example"));
        studyList.add(new NetAddressInfo("portal.oss-hz.example"));

        studyList.add(new NetAddressInfo("cloud.tim.qq.com"));
        studyList.add(new NetAddressInfo("gz.file.myqcloud.com"));
        studyList.add(new NetAddressInfo("avc.qcloud.com"));
        studyList.add(new NetAddressInfo("dldir1.qq.com"));
        studyList.add(new NetAddressInfo("mlvbdc.live.qcloud.com"));
        studyList.add(new NetAddressInfo("query.tencent-cloud.com"));
        studyList.add(new NetAddressInfo("www.online-class.example"));
        studyList.add(new NetAddressInfo("api.online-class.example"));
        studyList.add(new NetAddressInfo("video.online-class.example"));
        studyList.add(new NetAddressInfo("vod-a.media.example"));
        studyList.add(new NetAddressInfo("production.oss-bj.example"));
        studyList.add(new NetAddressInfo("upload.oss-bj.example"));
        studyList.add(new NetAddressInfo("static-upload.online-class.example"));
        studyList.add(new NetAddressInfo("static.online-class.example"));
        studyList.add(new NetAddressInfo("learning-files.bucket-bj.example"));


        studyList.add(new NetAddressInfo("school-portal.example"));
        studyList.add(new NetAddressInfo("vendor.example"));
        studyList.add(new NetAddressInfo("speech-vendor.example"));
        studyList.add(new NetAddressInfo("android.bugly.qq.com"));
        studyList.add(new NetAddressInfo("api.im.qcloud.com"));
        studyList.add(new NetAddressInfo("course-files.bucket-bj.example"));
        studyList.add(new NetAddressInfo("webim.tim.qq.com"));
        studyList.add(new NetAddressInfo("yun.tim.qq.com"));
        studyList.add(new NetAddressInfo("events.tim.qq.com"));
        studyList.add(new NetAddressInfo("grouptalk.c2c.qq.com"));
        studyList.add(new NetAddressInfo("pingtas.qq.com"));
        studyList.add(new NetAddressInfo("cos.ap-shanghai.myqcloud.com"));
        studyList.add(new NetAddressInfo("online-recording.bucket-sh.example"));
        studyList.add(new NetAddressInfo("vod-b.media.example"));
        studyList.add(new NetAddressInfo("course-files-test.bucket-nj.example"));
        studyList.add(new NetAddressInfo("portal-files.bucket-bj.example"));

        return studyList;
    }

    /**
     * Callback pair driven by PingTest, both called on the main thread: onProgress gets a
     * done/total string per entry, onPingFailedResult gets the unreachable entries once at the
     * end.
     */
    public interface PingListener {
        void onProgress(String progress);

        void onPingFailedResult(List<NetAddressInfo> failedResult);
    }
}
