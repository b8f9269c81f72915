/*
 * Shows a full-screen, non-cancelable dialog fragment that promotes a learning app. It lists up to
 * three lesson entries from the shared video model's diversion data and holds a download button
 * view. The static show() factory commits the fragment and sets a static flag that isShowDialog()
 * reports, and the close paths clear that flag. Callers configure it through chained setters. The
 * download listener only reaches the button if it is set before onCreateView, which is the one
 * place that forwards it. Progress, status and progress-bar calls that arrive before the view
 * exists are dropped.
 */
package com.iflytek.elpmobile.pocketplayer.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTVideoPlayActivity;
import com.iflytek.elpmobile.pocketplayer.download.DownloadStatus;
import com.iflytek.elpmobile.pocketplayer.download.OnDownLoadListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.AppStoreUtils;
import com.iflytek.elpmobile.pocketplayer.video.EmbeddingPointHelper;
import com.iflytek.elpmobile.pocketplayer.video.model.DiversionLessionInfo;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoTaskInfo;
import com.iflytek.elpmobile.pocketplayer.video.model.ZhixueDiversionDialogInfo;
import com.iflytek.elpmobile.pocketplayer.video.model.ZhixueDiversionInfo;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDiversionLessionItemView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDiversionView;

public class KDKTZhixueDiversionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Package name used both for the installation check and for building the launch intent when
     * the lesson area is tapped.
     */
    private final String AILEARNING_PKG_NAME = "com.iflytek.elpmobile.ailearning";

    private TextView tvTitle, tvNoLession; // 头部标题
    private LinearLayout llNoData, llLessionContainer;
    private ImageView ivClose; // 关闭按钮

    private KDKTDiversionView btnGotoDownload; // 跳转下载按钮

    private OnDialogListener listener; // 弹窗关闭监听器

    private OnDownLoadListener mDownloadListener;
    private EmbeddingPointHelper mPointHelper;

    /**
     * Static, so it is shared by every instance. Only the static show factory sets it, and only
     * close() and the leave-dialog branch in onClick clear it.
     */
    private static boolean isShow = false;

    public interface OnDialogListener {
        void onDialogClose();

        void onShowLeaveDialog();
    }

    public static boolean isShowDialog() {
        return isShow;
    }

    /**
     * Clears the static flag before dismissing, then notifies the listener. The state-loss variant
     * lets this run after the host has saved its state.
     */
    private void close() {
        isShow = false;
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onDialogClose();
        }
    }

    /**
     * The button is initialised even when there is no diversion info. setData runs only when
     * diversionInfo is non-null, which it depends on because it dereferences that field without a
     * check.
     */
    private void initData() {
        btnGotoDownload.init();
        if (KDKTManager.getInstance().mVideoModel.diversionInfo == null) {
            return;
        }
        setData();
    }

    /**
     * On Android 9 and later the content may extend into short-edge display cutouts. Below that,
     * immersive and hide-navigation flags go on the layout params instead. Assumes the dialog
     * already has a window.
     */
    private void setDialogFullScreen(Dialog dialog) {
        final Window window = dialog.getWindow();
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        window.setGravity(Gravity.CENTER);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setFlags(flag, flag);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //android 9.0以上刘海屏适配
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        } else {
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        View decorView = window.getDecorView();
        if (decorView != null) {
            // The layout-stable and layout-hide-navigation flags lay content out as if the bars
            // were hidden, so it does not shift when they reappear.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            // 系统栏重新出现时，延时再次隐藏
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A cleared FULLSCREEN bit means the system bars became visible. The same flag
                    // set is then reapplied after 2000 ms.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                            }
                        }, 2000);
                    }
                }
            });
        }
        // Match-parent in both directions, so the dim transparent window covers the whole screen.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    /**
     * The overridden show only queues an asynchronous transaction. The flag is therefore set as
     * soon as the commit is queued, before the dialog is actually on screen.
     */
    public static KDKTZhixueDiversionDialog show(FragmentManager fragmentManager) {
        KDKTZhixueDiversionDialog dialog = new KDKTZhixueDiversionDialog();
        dialog.show(fragmentManager, "leave_class");
        isShow = true;
        return dialog;
    }

    /**
     * Left empty without calling super, so this fragment adds nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    /**
     * Handles two targets: the close icon, and the lesson container, which opens the learning app.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ivClose.getId()) {
            // The cancel event is recorded before either close path is chosen, so it is counted on
            // both.
            if (mPointHelper != null) {
                mPointHelper.axLeadVideoPlayDialogCancel();
            }

            ZhixueDiversionInfo info = KDKTManager.getInstance().mVideoModel.diversionInfo;
            // With the app not installed, download type 2, and a download running or finished, the
            // close button hands off to the leave dialog. It clears isShow and uses plain dismiss(),
            // so onDialogClose is not called on this path.
            if (!btnGotoDownload.isAppInstalled() && info != null && info.appDownLoadType == 2
                    && (
                    btnGotoDownload.getDownloadStatus() == DownloadStatus.DOWNLOADING
                            || btnGotoDownload.getDownloadStatus() == DownloadStatus.DOWNLOADED
            )
            ) {
                if (listener != null) {
                    listener.onShowLeaveDialog();
                }
                isShow = false;
                dismiss();
            } else {
                close();
            }
        } else if (v.getId() == R.id.ll_lession_container) {
            // 拉起学习应用
            try {
                // When the app is not installed, a tap on the lessons does nothing. The dialog
                // stays open in either case.
                if (AppStoreUtils.isAppInstalled(AILEARNING_PKG_NAME)) {
                    Intent intent = getContext().getPackageManager()
                            .getLaunchIntentForPackage(AILEARNING_PKG_NAME);
                    getActivity().startActivity(intent);

                    // 统计
                    if(mPointHelper != null){
                        // Recorded with the same LIMIT_TIME button type the download view is given
                        // in onCreateView.
                        mPointHelper.axLeadVideoOpenApp(KDKTDiversionView.ButtonType.LIMIT_TIME, VideoTaskInfo.TaskStatus.UN_FINISH);
                    }
                }
            }catch (Exception e){
                // 异常由 ExceptionAspectJ 统一处理
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is made non-cancelable and ignores outside touches, and the key listener
        // below consumes the back key. Together these leave the close icon as the only way for the
        // user to dismiss it.
        Dialog dialog = new Dialog(getActivity(), R.style.KDKTZBDimTransparentDialog);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        setDialogFullScreen(dialog);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and the up events for back, so the dialog
                // never sees them.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment's content.
        View itemView = View.inflate(getActivity(), R.layout.kdkt_zb_dialog_zhixue_diversion, null);
        tvTitle = itemView.findViewById(R.id.tv_title); // 首行大标题
        tvTitle.getPaint().setFakeBoldText(true);
        ivClose = itemView.findViewById(R.id.iv_close); // 关闭按钮

        btnGotoDownload = itemView.findViewById(R.id.btn_goto_download);
        btnGotoDownload.setIsFromActivity(KDKTDiversionView.ButtonType.LIMIT_TIME);

        // Helpers set before view creation are handed to the button here. This is the only place
        // the download listener is forwarded.
        if (mPointHelper != null) {
            btnGotoDownload.setPointHelper(mPointHelper);
        }
        if(mDownloadListener != null){
            btnGotoDownload.setOnDownLoadListener(mDownloadListener);
        }

        ivClose.setOnClickListener(this);
        tvNoLession = itemView.findViewById(R.id.tv_no_lession);
        llLessionContainer = itemView.findViewById(R.id.ll_lession_container);
        llLessionContainer.setOnClickListener(this);
        llNoData = itemView.findViewById(R.id.ll_no_data);
        // Must come after every view lookup, because setData writes to the title, the no-lesson
        // text, the no-data area and the lesson container.
        initData();
        return itemView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Requires diversionInfo to be non-null and the views to be created. When dialogInfo or its
     * launch config is null, it sets a searching text and returns, leaving the layout's default
     * title and no-data area.
     */
    public void setData() {
        // 首行文案
        ZhixueDiversionDialogInfo dialogInfo = KDKTManager.getInstance().mVideoModel.diversionInfo.dialogInfo;
        if (dialogInfo == null || dialogInfo.launchTextConfig == null) {
            tvNoLession.setText("资源寻找中...");
            if (getActivity() instanceof KDKTVideoPlayActivity) {
                KDKTVideoPlayActivity activity = (KDKTVideoPlayActivity) getActivity();
            }
            return;
        }

        // An empty popText keeps the layout's default title.
        if (!TextUtils.isEmpty(dialogInfo.launchTextConfig.popText)) {
            tvTitle.setText(dialogInfo.launchTextConfig.popText);
        }

        if (dialogInfo != null) {
            // A non-empty list hides the no-data area and adds item views. An empty or null list
            // keeps that area and sets a processing text instead.
            if (dialogInfo.dataList != null && dialogInfo.dataList.size() != 0) {
                llNoData.setVisibility(View.GONE);

                // 最多展示 3 节课程
                for (int index = 0; index < dialogInfo.dataList.size(); index++) {
                    DiversionLessionInfo tmpinfo = dialogInfo.dataList.get(index);
                    // Stops at the first null entry or at index 3. For example, [a, null, b] shows
                    // only a, and [a, b, c, d] shows a, b and c.
                    if (tmpinfo != null && index < 3) {
                        KDKTDiversionLessionItemView lessionItemView = new KDKTDiversionLessionItemView(getContext());
                        lessionItemView.setLessionInfo(tmpinfo);
                        llLessionContainer.addView(lessionItemView);
                    } else {
                        break;
                    }
                }
            } else {
                tvNoLession.setText("资源加工中...");
            }
        }
    }

    /**
     * Returns this so the setters can be chained after the factory.
     */
    public KDKTZhixueDiversionDialog setDialogListener(OnDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Does nothing until onCreateView has created the button.
     */
    public void setDownLoadProgress(int progress) {
        if(btnGotoDownload != null) {
            btnGotoDownload.setDownLoadProgress(progress);
        }
    }

    /**
     * Like the progress setter, this is ignored before the button exists.
     */
    public void setDownloadStatus(DownloadStatus status) {
        if(btnGotoDownload != null) {
            btnGotoDownload.getDownloadStatus();
            btnGotoDownload.setDownloadStatus(status);
        }
    }

    /**
     * Only stored here. It reaches the button only if onCreateView runs after this call.
     */
    public KDKTZhixueDiversionDialog setOnDownLoadListener(OnDownLoadListener listener) {
        mDownloadListener = listener;
        return this;
    }

    /**
     * Unlike the download listener, this is forwarded at once if the button already exists.
     * Otherwise onCreateView forwards it later.
     */
    public KDKTZhixueDiversionDialog setPointHelper(EmbeddingPointHelper helper) {
        mPointHelper = helper;
        if(btnGotoDownload != null) {
            btnGotoDownload.setPointHelper(mPointHelper);
        }
        return this;
    }

    public void setProgressBarVisibility(int visibility) {
        if(btnGotoDownload != null) {
            btnGotoDownload.setProgressBarVisibility(visibility);
        }
    }

    /**
     * Uses commitAllowingStateLoss, so showing after the host has saved its state does not throw.
     * It does not touch the static flag; only the factory sets it.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
