/*
 * Hosts an exam report web page inside an embedded browser and connects the page to native Android
 * UI. onCreate binds the views and registers the JavaScript bridge first, then loads the report
 * URL, which is built from the configured base address plus the user's credentials and the exam
 * id. The page calls ExamReportInterface methods, and any that change the top bar post messages to
 * mHandler, so title and menu changes are applied in handleMessage. The bridge and the handler
 * share mExamId, mSubjectCode and mPaperId with the menu actions, which open the analysis screen
 * or the report export screen with those values.
 */
package com.iflytek.elpmobile.paper.ui.exam.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.bridge.AppCommonInterface;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.ExportReportActivity;
import com.iflytek.elpmobile.paper.ui.exam.adapter.ExamMenuAdapter;
import com.iflytek.elpmobile.paper.ui.exam.widget.CustomMaskDialog;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamContentWebView;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamMenuPopWindow;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.study.errorbook.ErrorTopicConsolidationStudyActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.PermissionHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ExamH5ReportActivity extends BaseActivity {
    /**
     * Extra key under which the current exam id is passed to the export screen. It differs from
     * the "examId" extra that this activity reads from its own launch intent.
     */
    private static final String EXAM_ID = "exam_id";
    private static final int MSG_TOPBAR_TITLE = 1001;
    private static final int MSG_TOPBAR_DOWNLOAD = 1002;
    private static final int MSG_TOPBAR_MENU = 1003;
    /**
     * Message codes posted by the bridge to mHandler, one per kind of top bar change.
     */
    private final static int MSG_TOPBAR_CALLBACK = 1004;//JS调用native设置title，返回回调
    private ExamContentWebView mWebView;
    private ImageView mDownloadBtn;
    private ImageView mSobotBtn;
    private String mUrl = "";
    private String mExamId;

    private View mExamMenuView;
    private ExamMenuPopWindow mExamMenuPopWindow;
    private ExamMenuAdapter mExamMenuAdapter;
    private String mSubjectCode;
    private String mPaperId;

    /**
     * Created while the activity is constructed, so it runs on the main thread. Bridge methods
     * post here instead of touching views directly. Each branch reads msg.obj as a String and
     * treats null as empty.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TOPBAR_TITLE) {
                String title = msg.obj != null ? (String) msg.obj : "";
                ((TextView) findViewById(R.id.head_title)).setText(title);
            } else if (msg.what == MSG_TOPBAR_DOWNLOAD) {
                // initMenuButton also creates mExamMenuAdapter on its first effective call, which
                // is why the adapter is null-checked right after.
                initMenuButton();
                if (mExamMenuAdapter != null) {
                    mExamMenuAdapter.addMenuData("下载原卷解析");
                }
                // The exam id is replaced only when both ids are non-empty and differ. For
                // example, launched with "A" and told "B", mExamId becomes "B". If the activity
                // was launched without an id, a reported id is ignored.
                String examId = msg.obj != null ? (String) msg.obj : "";
                //存在branche试题需要用当次的ID跳转否则用第一次的ID进入
                if (!TextUtils.isEmpty(mExamId) && !TextUtils.isEmpty(examId) && !TextUtils.equals(mExamId, examId)) {
                    mExamId = examId;
                }
            } else if (msg.what == MSG_TOPBAR_MENU) {
                initMenuButton();
                if (mExamMenuAdapter != null) {
                    // The analysis item is added at index 0 rather than by the one-argument call
                    // used elsewhere.
                    mExamMenuAdapter.addMenuData(0, "查看试卷解析");
                }
            }else if(msg.what == MSG_TOPBAR_CALLBACK){//返回js回调
                // Expects JSON such as
                // {"title":"T","showDownload":true,"showAnalysis":false,"examId":"E"}. For that
                // input the title becomes T, the menu is revealed and only the download item is
                // added.
                String info = msg.obj != null ? (String) msg.obj : "";
                if(!TextUtils.isEmpty(info)){
                    try {
                        JSONObject obj = new JSONObject(info);
                        String title = obj.optString("title");
                        if(!TextUtils.isEmpty(title)){
                            ((TextView) findViewById(R.id.head_title)).setText(title);
                        }

                        // Missing flags read as false through optBoolean. Menu items are added
                        // only if a flag is true and examId is non-empty. The examId here is not
                        // copied into mExamId.
                        boolean showDownload = obj.optBoolean("showDownload");
                        boolean showAnalysis = obj.optBoolean("showAnalysis");
                        String examId = obj.optString("examId");
                        if(showAnalysis || showDownload){
                            if(!TextUtils.isEmpty(examId)){
                                initMenuButton();
                                if (mExamMenuAdapter != null) {
                                    if(showAnalysis){
                                        mExamMenuAdapter.addMenuData("查看试卷解析");
                                    }
                                    if(showDownload){
                                        mExamMenuAdapter.addMenuData("下载原卷解析");
                                    }
                                }
                            }
                        }

                        //回调js方法名
                        Bundle bundle = msg.getData();
                        // The callback is evaluated only after the JSON parsed. A parse failure
                        // goes to the catch, and the page then gets no "success" call.
                        if(bundle != null && bundle.containsKey("jsCallBack")){
                            String jsCallBack = bundle.getString("jsCallBack");
                            if(mWebView != null && !TextUtils.isEmpty(jsCallBack)){
                                // For jsCallBack "done" this produces javascript:done('success');
                                String callBack = String.format("javascript:%s('%s');", jsCallBack,"success");
                                mWebView.loadUrl(callBack);
                            }
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets with the student-only app type get the landscape layout; every other case gets
        // the portrait one.
        if (OSUtils.isTabletFlagSet() && AppConstants.appType == AppType.STUDENT_ONLY) {
            setContentView(R.layout.paper_exam_h5_activity_land);
        } else {
            setContentView(R.layout.paper_exam_h5_activity);
        }

        // Order matters: initWebView assigns mSobotBtn, which getRobotConfig dereferences, and it
        // registers the bridge before loadUrl starts the page.
        initWebView();
        getRobotConfig();
        initData();
        loadUrl();
    }

    @Override
    protected void onDestroy() {
        try {
            // The web view is destroyed and pending handler messages are dropped, so no queued top
            // bar message runs against views after teardown.
            if(mWebView != null){
                mWebView.destroy();
                mWebView = null;
            }

            if(mHandler != null){
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }catch (Throwable e){

        }

        super.onDestroy();
    }

    private void initData() {
        findViewById(R.id.head_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initMaskDialog() {
        // If the user id lookup fails, the key falls back to the bare prefix and the mask is
        // tracked without a user suffix.
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException ex) {
            ex.printStackTrace();
        }
        // The key includes the user id, so each user sees the export-report mask once.
        if (!CustomMaskDialog.isShowed("NEW_PAPER_MASK_EXPORT_REPORT" + userId)) {
            new CustomMaskDialog(this)
                    .createContentView(R.layout.layout_dialog_mask_report)
                    .allowCanceledOnTouchOutside(true)
                    .showOnce("NEW_PAPER_MASK_EXPORT_REPORT" + userId);
        }
    }

    private void initMenuButton() {
        // Acts only while the menu view exists and is not yet visible. After the first run it is
        // visible, so later calls neither re-show the mask nor rebuild the popup and adapter, and
        // items keep accumulating in the same adapter.
        if (mExamMenuView != null && mExamMenuView.getVisibility() != View.VISIBLE) {
            mExamMenuView.setVisibility(View.VISIBLE);
            initMaskDialog();
            mExamMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenuPopWindow(v);
                }
            });
            initMenuPopWindow();
        }
    }

    private void initMenuPopWindow() {
        mExamMenuPopWindow = new ExamMenuPopWindow(this);
        mExamMenuAdapter = new ExamMenuAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu row carries its label as the view tag, and the label alone selects the
                // action.
                Object tag = v.getTag();
                if (tag != null && tag instanceof String) {
                    String menuText = (String) tag;
                    if (TextUtils.equals("查看试卷解析", menuText)) {
                        // Uses the subject and paper ids last reported by reportSubjectDidSwitch
                        // and the current mExamId.
                        TopicParseActivity.launch(ExamH5ReportActivity.this, mSubjectCode, mExamId, mPaperId);
                    } else if (TextUtils.equals("下载原卷解析", menuText)) {
                        // Export starts only after storage permission is granted, and it reads
                        // mExamId at that moment.
                        PermissionHelper.requestStoragePermission(ExamH5ReportActivity.this, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                OperateRecord.logNewReportExam(mExamId);
                                Intent intent = new Intent(ExamH5ReportActivity.this, ExportReportActivity.class);
                                intent.putExtra(EXAM_ID, mExamId);
                                startActivity(intent);
                            }
                        }, PermissionConstants.PermissionGroups.STORAGE_PERMISSIONS);
                    }
                }
                // The popup is dismissed after any row click, including clicks whose tag matches
                // no action.
                if (mExamMenuPopWindow != null && mExamMenuPopWindow.isShowing()) {
                    mExamMenuPopWindow.dismiss();
                }
            }
        });
        mExamMenuPopWindow.setAdapter(mExamMenuAdapter);
    }

    private void initWebView() {
        mExamMenuView = findViewById(R.id.head_right_menu);
        mWebView = (ExamContentWebView) findViewById(R.id.tbs_webview);
        // The page reaches ExamReportInterface under the name AppZxbInterface, and the interface
        // gets mHandler so it can post UI changes.
        mWebView.addJavascriptInterface(new ExamReportInterface(this, mWebView, mHandler), "AppZxbInterface");
        mDownloadBtn = (ImageView) findViewById(R.id.head_right_img_two);
        mSobotBtn = (ImageView) findViewById(R.id.head_right_img);
        mSobotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sobotMenuAction();
            }
        });
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }
        });

        TextView titleTv = (TextView) findViewById(R.id.head_title);
        // A non-empty configured title is shown until the page sets its own.
        if(!TextUtils.isEmpty(UserConfig.getInstance().getH5Title())){
            titleTv.setText(UserConfig.getInstance().getH5Title());
        }
    }


    private boolean isShowOnlineService() {
        return UserConfig.getInstance().isShowOnlineService();
    }

    private void loadUrl() {

        // The check runs while the stored flag is true, and the flag defaults to true. If the
        // browser extension is unavailable, a dialog replaces loading. Cancel closes this screen,
        // and restart clears the flag so the check is skipped on the next launch.
        if (PreferenceUtils.getBoolean2("key_is_check_x5_core", true) && mWebView.getX5WebViewExtension() == null) {
            CommonDialog.showConfirmDialog(this,
                    "温馨提示",
                    "取消",
                    "重启应用",
                    "系统开小差啦，退出后重新启动应用就能找到它哦～",
                    new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            finish();
                        }
                    },
                    new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            try {
                                PreferenceUtils.putBoolean2("key_is_check_x5_core", Boolean.FALSE);
                                // Closes the tracked activities, relaunches the app's launcher
                                // activity and then kills this process, so the app restarts in a
                                // new process.
                                AppCore.getInstance().getActivityStack().finishExcept(Object.class);

                                Intent i = getPackageManager()
                                        .getLaunchIntentForPackage(
                                                getPackageName());
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);

                                Process.killProcess(Process.myPid());
                            } catch (Throwable e) {
                            }
                        }
                    },
                    false
            );
            return;
        }

        mUrl = UserConfig.getInstance().getReportUrl();
        // Without a base report URL there is nothing to show, so the screen closes.
        if (!TextUtils.isEmpty(mUrl)) {
            matchingUrl(mUrl, mWebView);
        } else {
            finish();
        }
    }

    /**
     * 动态拼接页面并且加载
     */
    public String matchingUrl(String url, com.tencent.smtt.sdk.WebView mWebView) {
        try {
            // Also sets mExamId from the launch intent; later handler messages may replace it.
            mExamId = getIntent().getStringExtra("examId");
            String userId = UserManager.getInstance().getUserId();
            String token = UserManager.getInstance().getToken();
            String studentId = UserManager.getInstance().getStudentUserId();
            // The result has the form base?token=T&examId=E&studentId=S&userId=U, with
            // &tag=studentApp appended for the student-only app type.
            url = url + "?token=" + token;
            url = url + "&examId=" + mExamId;
            url = url + "&studentId=" + studentId;
            url = url + "&userId=" + userId;

            if (AppConstants.appType == AppType.STUDENT_ONLY) {
                url += "&tag=studentApp";
            }
        } catch (Exception e) {
            // If a lookup throws, the exception is dropped and whatever URL was built up to that
            // point is still loaded.
            e.getMessage();
        }
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
        return url;
    }

    private void printActionLog(String title, String cname, String otherInfo)
    {
        Map<String, String> values = new HashMap<>();
        // Needs VIP info to exist, which saveActionLog checks or fetches before calling here.
        int viplevel = UserConfig.getInstance().getVipInfo().getVipLevel();
        // Each top-level key with a non-empty string value from otherInfo goes into the map. A
        // parse error leaves only the entries read before it.
        if(!TextUtils.isEmpty(otherInfo))
        {
            try {
                JSONObject json = new JSONObject(otherInfo);
                Iterator<String> jsonKeys = json.keys();
                while (jsonKeys.hasNext()) {
                    String key = jsonKeys.next();
                    String value = json.getString(key);
                    if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                    {
                        values.put(key, value);
                    }
                }
            }catch (Exception ex)
            {
            }
        }
        // userType and viplevel are put after the page's fields, so they replace page keys of the
        // same name.
        values.put("userType",
                UserManager.getInstance().isParent() ? "parent" : "student");
        values.put("viplevel", AppCommonInterface.VipType.getVipNameThrouthVipLevel(viplevel));
        // The event is reported only with both a title and a control name; otherwise the collected
        // values are discarded.
        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(cname))
        {
            LogInfoClient.getInstance().report(title, cname, values);
        }
    }

    /** 获取机器人配置信息以确定是否显示机器人 */
    public void getRobotConfig() {
        // Two distribution channels never show the chat button.
        if (AppInfo.isZhiKeChannel() || AppInfo.isHGChannel()) {
            return;
        }

        // A stored first-config value other than -1 counts as already fetched, and the button is
        // shown without checking the online-service flag.
        if (UserConfig.getInstance().getSobotFirstConfig() != -1) {
            mSobotBtn.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the config is fetched. On success the button is shown only if online
            // service is enabled, and on failure it is hidden. Both callbacks skip the change if
            // the activity is finishing.
            ConfigGetter.getRobotConfig(this, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    if (!ExamH5ReportActivity.this.isFinishing()) {
                        if (isShowOnlineService()) {
                            mSobotBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailed() {
                    if (!ExamH5ReportActivity.this.isFinishing()) {
                        mSobotBtn.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void showMenuPopWindow(View v) {
        // Offsets come from dimension resources and place the popup relative to the top-right of
        // the window.
        int yOffset = (int) getResources().getDimension(R.dimen.px140);
        int xOffset = (int) getResources().getDimension(R.dimen.px17);
        if (mExamMenuPopWindow != null) {
            mExamMenuPopWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, xOffset, yOffset);
        }
    }


    /**
     * 点击右上角机器人
     */
    private void sobotMenuAction() {

        // The stored first-config value sets the chat's initial mode, and the configured skill set
        // id selects the routing.
        int sobotFirstType = UserConfig.getInstance().getSobotFirstConfig();
        com.iflytek.elpmobile.utils.logutils.OperateRecord.logSobotClick(); //记录客服消息

        SobotApiHelper.init(this);
        new SobotApiHelper(this)
                .setUserInfo()
                .setInitMode(sobotFirstType)
                .setSkillSet(UserConfig.getInstance().getSkillSetId(), null)
                .openChat();
    }

    @AOPIntercept
    public class ExamReportInterface extends AppInterface {
        private Context mContext;
        private Handler handler;

        public ExamReportInterface(Context context, WebViewEx webView, Handler handler) {
            super(context, webView);
            this.mContext = context;
            this.handler = handler;
        }

        @JavascriptInterface
        public void showVIPAlertWithType(String ltErrorBook) {
        }

        @JavascriptInterface
        public void jump2AnchorPractice(final String title, final String package_code, final String announce_id, final String btn_status) {
        }

        /**
         * 跳转到薄弱点专练
         */
        @JavascriptInterface
        public void jump2ErrorPractice(final String groups, final String paperId, final String packageCode) {
            // All three arguments are required; if any is empty the call does nothing.
            if(TextUtils.isEmpty(groups) || TextUtils.isEmpty(paperId)
                    || TextUtils.isEmpty(packageCode)) {
                return;
            }
            ErrorTopicConsolidationStudyActivity.launch(mContext, groups, paperId, packageCode, 32);
        }

        /*
        * 切换科目，（非控件）
        * @param subjectCode 科目code
        * */
        @JavascriptInterface
        public void reportSubjectDidSwitch(String subjectCode , String paperId )
        {
            // Stores the page's current subject and paper for the later "view analysis" menu
            // action. A paper id of the literal string "undefined" is stored as empty.
            mSubjectCode = subjectCode;
            String invalid = "undefined";
            if(TextUtils.equals(invalid,paperId))
            {
                mPaperId = "";
            }else
            {
                mPaperId = paperId;
            }
        }

        /*
        * 保存页面操作行为日志
        * @param title 操作标题，
        * @param cname 操作按钮名称
        * @param otherInfo 扩展信息，必须是json格式
        * */
        @JavascriptInterface
        public void saveActionLog(final String title, final String cname, final String otherInfo)
        {
            // Logs immediately when VIP info is cached. Otherwise it fetches the VIP config first
            // and logs on success, and the event is dropped on failure.
            if(UserConfig.getInstance().checkVipInfoExist())
            {
                printActionLog(title,cname,otherInfo);
            }else
            {
                ConfigGetter.getVipConfig(mContext,new ConfigGetter.BaseConfigListener() {
                    @Override
                    public void onSuccess() {
                        printActionLog(title,cname,otherInfo);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        }

        @JavascriptInterface
        public void setTopBarInfo(String title, boolean showDownload, String examId) {
            // Posts up to three messages in this order: title, download, then menu.
            if(!TextUtils.isEmpty(title) && handler != null) {
                Message msg = Message.obtain();
                msg.what = MSG_TOPBAR_TITLE;
                msg.obj = title;
                handler.sendMessage(msg);
            }
            // The download item and the examId check happen only when showDownload is true and an
            // id is given.
            if(showDownload && !TextUtils.isEmpty(examId) && handler != null) {
                Message msg = Message.obtain();
                msg.what = MSG_TOPBAR_DOWNLOAD;
                msg.obj = examId;
                handler.sendMessage(msg);
            }

            //发送查看解析按钮
            if(handler != null) {
                Message msg = Message.obtain();
                msg.what = MSG_TOPBAR_MENU;
                handler.sendMessage(msg);
            }
        }

        /**
         * @param info demo 如下 {"title":"标题","showDownload":true,"showAnalysis":true,"examId":"..."}
         * @param jsCallBack js回调方法名称
         */
        @JavascriptInterface
        public void setTopBarInfoWithCallBack(String info, String jsCallBack) {
            // Empty info posts nothing and the JavaScript callback is never called. The callback
            // name travels in the message's Bundle, and the JSON travels in obj.
            if(!TextUtils.isEmpty(info)) {
                Message msg = Message.obtain();
                msg.what = MSG_TOPBAR_CALLBACK;
                msg.obj = info;

                Bundle bundle = new Bundle();
                bundle.putString("jsCallBack",jsCallBack);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

}
