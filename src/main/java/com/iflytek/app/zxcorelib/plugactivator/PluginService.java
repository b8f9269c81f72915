/*
 * Service for building the UI pieces of product plugins (fragments, dialogs, task views and header
 * views), opening and preloading modules, locating plugin paths and reporting progress through
 * ProgressListener2. Products are named by string tags, except in createDialog, which takes the
 * ProductTag enum.
 */
package com.iflytek.app.zxcorelib.plugactivator;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.iflytek.app.zxcorelib.widget.homedialog.HomeDialog;
import com.iflytek.app.zxcorelib.widget.homeview.BaseHomeTaskView;
import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;

public interface PluginService {
    /**
     * Plugin ids 3 to 21 equal the plugId values in ProductTag; for example, PLUG_ZZXX 3 is
     * ProductTag.ZZXX and PLUG_ZKK 16 is ProductTag.ZKK_ID. The two lists must be changed
     * together.
     */
    int PLUG_ZZXX = 3;
    int PLUG_ZXB = 4;
    int PLUG_KDKT = 5;
    int PLUG_TFB = 6;
    int PLUG_ZPG = 7;
    int PLUG_APP = 8;
    int PLUG_MARK = 9;
    int PLUG_REPORT = 10;
    int PLUG_HOMEWORK = 11;
    int PLUG_ONLINETEACH = 12;
    int PLUG_SUPERVISION = 13;
    int PLUG_LESSONCOACH = 14;
    int PLUG_MENTIONTREASURE = 15;
    int PLUG_ZKK = 16;
    int PLUG_ZYSH = 17;
    int PLUG_ONLINEEXAM = 18;
    int PLUG_AI_COURSE = 19;
    int PLUG_ZXKT_STU = 20;
    int PLUG_STU_TEA_COMM = 21;

    /**
     * Fragment results are typed as ResultHolder<Fragment>, while createView returns a raw
     * ResultHolder.
     */
    ResultHolder<Fragment> createFragment(Context context, String productTag, String resourceTag, String resourceId);

    HomeDialog createDialog(Context context, ProductTag productTag, String resourceTag);

    BaseHomeTaskView createTaskView(Context context, String productTag, String resourceTag);

    HomeHeaderBaseView createHeaderView(Context context, String productTag, String resourceTag);

    ResultHolder createView(Context context, String productTag, String resourceTag);

    Object openModule(Context activity, String productTag, String resourceTag, String params, String from, Bundle bundle
            , FunctionCallback callback);

    void preload(Context context,
                 String productTag, String resourceTag);

    void launchPage(Context context, String productTag, String resourceTag, String resourceId);

    String getPluginPath(Context context, String productId, String rootPath);

    void addProgressListener(ProgressListener2 lis);

    void removeProgressListener(ProgressListener2 lis);

    boolean isAvailable(Context context, String productTag);
}
