/*
 * Shows a right-side dialog fragment that hosts an AISoBotWebView chat page, with a guide view
 * shown instead while the URL is empty. showSoBotDialog stores the URL, remaining count, level and
 * queue value, then shows the fragment at most once until it is dismissed. onCreateView builds the
 * web view and loads the stored URL through loadSoBotUrl. When the page asks for the camera or
 * album, the dialog requests permission, starts the picker, and returns the chosen Uri through
 * uploadUriResult or uploadUriResults. It passes null on cancel, on a result other than RESULT_OK,
 * or when camera or album permission is refused. When the view is destroyed it releases the web
 * view and records the seconds spent, and on dismiss it notifies the listener and clears the shown
 * flag.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.AIChartImageSelectView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.album.KDKTAlbumDialog;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.mode.ImageInfo;

import java.io.File;
import java.util.List;

public class KDKTSoBotDialog extends KDKTDialogFragment {
    /**
     * Request codes that onActivityResult uses to tell a camera result from a chooser result.
     */
    private static final int FILE_CHOOSER_RESULT_CODE=4;
    private static final int FILE_CAMERA_RESULT_CODE=5;

    /**
     * Kept so the URL can be set before the view exists; onCreateView later passes it to
     * loadSoBotUrl.
     */
    private String mSoBotUrl;
    private AISoBotListener mListener;
    private AISoBotWebView soBotWebView;
    //是否已经调用显示dialog
    private boolean isAdd = false;

    /**
     * Set in onCreateView; while it is still 0, onDestroyView records a wait of 0 seconds.
     */
    private long startTime;
    /**
     * Saved so onActivityResult can rebuild the Uri when the camera returns no data Uri.
     */
    private String mCameraFilePath;
    /**
     * -1 means no count was supplied, and loadSoBotUrl then leaves the guide's count text
     * untouched.
     */
    private int mLeftTimes = -1;
    /**
     * Level and queue value are only read when the guide's open action calls onInitConversation.
     */
    private String mLevel = "";
    private int mQueueFirst = 0;

    //引导页
    private AISoBotGuideView guideView;
    /**
     * Created on first use in showAlbumDialog and reused on later calls.
     */
    private KDKTAlbumDialog mAlbumDialog;

    public KDKTSoBotDialog() {
        setStyle(STYLE_NO_TITLE, R.style.KDKTZBDimTransparentDialog);
    }

    /**
     * Collects the Uris from the ClipData items, and a non-null data string replaces that list
     * with a single parsed Uri. For example, three clip items and no data string give three Uris.
     * It returns null when the intent is null or carries neither.
     */
    private Uri[] parseIntent(Intent data) {
        Uri[] imagesFreeList = null;
        if (data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();

            if (clipData != null) {
                imagesFreeList = new Uri[clipData.getItemCount()];
                for (int i =0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    imagesFreeList[i] = item.getUri();
                }
            }

            if (dataString != null)
                imagesFreeList = new Uri[]{Uri.parse(dataString)};
        }
        return imagesFreeList;
    }

    /**
     * Builds the album dialog once, then requests storage permission and shows the album only when
     * permission is granted.
     */
    private void showAlbumDialog(){
        if(mAlbumDialog==null){
            mAlbumDialog=new KDKTAlbumDialog();
            mAlbumDialog.setOnSelectListener(new AIChartImageSelectView.OnSingleSelectListener() {
                @Override
                public void onCancelSelect() {
                    if(soBotWebView==null){
                        return;
                    }
                    // Both the single and the array callbacks get null here, without the
                    // getUrisUpload check that onActivityResult makes.
                    soBotWebView.uploadUriResult(null);
                    soBotWebView.uploadUriResults(null);
                }

                @Override
                public void onSelected( ImageInfo mediaEntity, int size, int type) {
                    super.onSelected(mediaEntity, size, type);
                    if(soBotWebView==null){
                        return;
                    }
                    // Turns the chosen image's file path into a file Uri and answers both callback
                    // forms with it.
                    Uri uri = Uri.fromFile(new File(mediaEntity.path));
                    soBotWebView.uploadUriResults(new Uri[]{uri});
                    soBotWebView.uploadUriResult(uri);
                }
            });
        }
        // A detached fragment has no activity to request permission from, so nothing happens and
        // the page gets no answer.
        if(getActivity()!=null){
            KDKTPermissionUtils.with(getActivity()).permission(KDKTPermission.Group.STORAGE).request(new OnRequestPermissionCallback("请打开存储权限，发送图片") {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    // The fragment or the album dialog may be gone by the time the permission
                    // prompt returns.
                    if(getActivity()==null||mAlbumDialog==null){
                        return;
                    }
                    mAlbumDialog.show(getActivity().getSupportFragmentManager(), "soBot_album_dialog");
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    if(soBotWebView==null){
                        return;
                    }
                    soBotWebView.uploadUriResult(null);
                    soBotWebView.uploadUriResults(null);
                }
            });
        }
    }

    /**
     * Requests camera permission and starts the capture activity, which writes to a new cache file
     * named after the current milliseconds.
     */
    private void takeCamera(){
        KDKTPermissionUtils.with(getActivity()).permission(KDKTPermission.Group.CAMERA)
                .request(new OnRequestPermissionCallback("请开启相机权限，拍照发送图片") {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        mCameraFilePath = Utils.getApp().getExternalCacheDir()+ File.separator + System.currentTimeMillis() + ".jpg";
                        Uri uri = null;
                        // A plain file Uri is used on API level M and below; newer levels need a
                        // FileProvider content Uri whose authority is the package name plus
                        // ".provider".
                        if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M){
                            uri = Uri.fromFile(new File(mCameraFilePath));
                        }
                        else {
                            uri = FileProvider.getUriForFile(Utils.getApp(), Utils.getApp().getPackageName() + ".provider", new File(mCameraFilePath));
                        }
                        IntentUtils.getCaptureIntent(uri);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        try {
                            startActivityForResult(intent, FILE_CAMERA_RESULT_CODE);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if(soBotWebView==null){
                            return;
                        }
                        soBotWebView.uploadUriResult(null);
                        soBotWebView.uploadUriResults(null);
                    }
                });
    }

    /**
     * Requests storage permission and opens the system chooser for openable image content. A
     * refusal shows a toast and sends no null answer to the page.
     */
    private void takePhoto(){
        KDKTPermissionUtils.with(getActivity()).permission(KDKTPermission.Group.STORAGE)
                .request(new OnRequestPermissionCallback("请开启存储权限，以正常使用选择图片功能") {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Skips the toast when the permission callback reports that its own prompt
                        // has already been shown.
                        if (hasShowNoPermissionPrompt()) {
                            return;
                        }
                        KDKTCommonToast.showShort("请打开权限");
                    }
                });
    }

    /**
     * Stores the URL and updates the views only after onCreateView has created them. The guide is
     * visible exactly when the URL is empty, and a help-shown record is logged in that case.
     */
    public void loadSoBotUrl(String url){
        mSoBotUrl=url;
        if(guideView!=null&&soBotWebView!=null){
            guideView.setVisibility(TextUtils.isEmpty(mSoBotUrl)?View.VISIBLE:View.GONE);
            if (guideView.getVisibility() == View.VISIBLE) {
                if (mLeftTimes != -1) {
                    guideView.setLeftTimesText(mLeftTimes);
                }
            }
            // The URL is loaded even when it is empty and the guide is showing.
            soBotWebView.loadUrl(mSoBotUrl);

            if (guideView.getVisibility() == View.VISIBLE) {
                OperateRecordUtils.showAnswerQuestionHelp();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(soBotWebView==null){
            return;
        }
        //结果不是RESULT_OK时取消本次上传
        if (resultCode != Activity.RESULT_OK) {
            soBotWebView.uploadUriResult(null);
            soBotWebView.uploadUriResults(null);
            return;
        }

        // Uses the Uri from the returned data first, and otherwise rebuilds it from the saved file
        // path if that file exists. The Uri may still be null when sent.
        if (requestCode == FILE_CAMERA_RESULT_CODE) {
            Uri uri = null;
            if (data != null && data.getData() != null) {
                uri = data.getData();
            }
            if (uri == null && FileUtils.isFileExists(mCameraFilePath)) {
                if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
                    uri = Uri.fromFile(new File(mCameraFilePath));
                }
                else {
                    uri = FileProvider.getUriForFile(Utils.getApp(), Utils.getApp().getPackageName()+".provider", new File(mCameraFilePath));
                }
            }
            // A non-null getUrisUpload means the page is waiting for the array form, so it is
            // answered through uploadUriResults.
            if(soBotWebView.getUrisUpload()!=null){
                soBotWebView.uploadUriResults(new Uri[]{uri});
            }else{
                soBotWebView.uploadUriResult(uri);
            }
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Only the data Uri is used for the single form, while the array form also reads
            // multi-select ClipData.
            Uri uri = (data == null || data.getData() == null) ? null : data.getData();
            if(soBotWebView.getUrisUpload()!=null){
                Uri[] imageUris = null;
                try {
                    // Parsing failures are caught and leave null, which is then sent as the
                    // result.
                    imageUris = parseIntent(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                soBotWebView.uploadUriResults(imageUris);
            }else{
                soBotWebView.uploadUriResult(uri);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTZBRightAccelerateAnimation);
        window.setGravity(Gravity.RIGHT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) getResources().getDimension(R.dimen.px680);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        window.setAttributes(attributes);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.kdkt_zb_ai_class_sobot_chart,container,false);
        guideView = (AISoBotGuideView) view.findViewById(R.id.v_guide);
        guideView.setOnGuideListener(new AISoBotGuideView.OnGuideListener() {
            @Override
            public void onClose() {
                // Allowing state loss lets the close action dismiss the dialog even after the
                // activity has saved its state.
                dismissAllowingStateLoss();
            }

            @Override
            public void onOpenSoBot() {
                if (mListener != null) {
                    mListener.onInitConversation(mLevel, mQueueFirst);
                }
            }
        });
        FrameLayout container1 = view.findViewById(R.id.ff_container);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        soBotWebView = new AISoBotWebView(getActivity());
        // Index 0 puts the web view beneath any existing children of the container.
        container1.addView(soBotWebView, 0, frameLayoutParams);
        soBotWebView.setOnSoBotListener(new AISoBotWebView.OnSoBotListener() {
            @Override
            public void onOpenCamera() {
                takeCamera();
            }
            @Override
            public void onOpenPhoto() {
                showAlbumDialog();
            }
        });
        // The URL stored before the view existed is loaded here, now that guideView and
        // soBotWebView are set.
        loadSoBotUrl(mSoBotUrl);
        startTime = System.currentTimeMillis();
        return view;
    }

    @Override
    public void onDestroyView() {
        try {
            //释放WebView资源
            if (soBotWebView != null ) {
                if (soBotWebView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) soBotWebView.getParent()).removeView(soBotWebView);
                }
                soBotWebView.removeAllViews();
                soBotWebView.destroy();
                soBotWebView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        int waitTime = 0;
        if (startTime > 0) {
            waitTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        }
        OperateRecordUtils.aiRecordAskLeave(waitTime);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onClose();
        }
        isAdd=false;
    }

    public void setSoBotListener(AISoBotListener listener) {
        mListener = listener;
    }

    /**
     * Stores all the parameters even when it returns early. It shows only for a FragmentActivity
     * context that is not finishing, and only when the dialog is not already added. Exceptions
     * from show are caught and logged.
     */
    public void showSoBotDialog(View view, String soBotUrl, int leftTimes, String level, int queueFirst){
        mSoBotUrl=soBotUrl;
        mLeftTimes = leftTimes;
        mLevel = level;
        mQueueFirst = queueFirst;
        try {
            if(!(view.getContext() instanceof FragmentActivity)){
                return;
            }
            if (((Activity) view.getContext()).isFinishing() || isAdd) {
                return;
            }
            // Set before show so that a second call made before the dismiss is ignored.
            isAdd = true;
            this.show(((FragmentActivity)view.getContext()).getSupportFragmentManager(), "ai_chart_soBot_dialog");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
