/*
 * Shows the page a user sees after paying for a course, and fills it from the server's order data.
 * onCreate reads the course ids, order id and source that start() put in the intent. initView then
 * hides the content behind a loading prompt, and initData fetches the order info. On success the
 * JSON becomes a PaySucceedInfo, and bindData fills a WeChat-or-QQ join section, guide text, a QR
 * image, a mini program button and a download button. Clicks copy a WeChat id, join a QQ group,
 * launch a mini program, or open or download another app. Load failures show a refresh prompt that
 * repeats the request.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.wechat.WechatUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.model.MiniProgramInfo;
import com.iflytek.elpmobile.pocket.ui.model.PaySucceedInfo;
import com.iflytek.elpmobile.pocket.ui.model.QQInfo;
import com.iflytek.elpmobile.pocket.ui.model.WxInfo;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;

import java.util.List;

/**
 * Serves as the click listener for the submit, mini program and download buttons, which onClick
 * tells apart by view id; the join button gets its own lambda when data is bound.
 */
public class PocketNewClassPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView actionButton, officialAccountView;
    private LinearLayout joinQqLayout, joinLayout;
    private TextView joinPromptView;
    private TextView joinNumberView;
    private TextView guideTitleView;
    private TextView guideDescView, joinFlowView;
    private ImageView qrCodeView, joinLineView;
    private JoinQQGroupDialog joinQqDialog;
    private TextView miniProgramButton, submitButton, titleView, downloadButton;
    private String courseIds, fromSource, orderId;
    private PaySucceedInfo paySucceedInfo;
    /**
     * Set in onCreate from the source extra and sent with the order report there.
     */
    private boolean fromTrolley = false;
    private NestedScrollView scrollView;
    private ExceptionalSituationPromptView promptView;
    private MiniProgramInfo miniProgramInfo;
    /**
     * Scans the full installed-package list for an exact name match. A null or empty name, or an
     * empty list, counts as not installed. On recent Android versions this list is filtered by
     * package visibility, so a package the app cannot see also counts as not installed.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        if (packageInfoList == null || packageInfoList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < packageInfoList.size(); i++) {
            if (StringUtils.equalsSafe(packageName, packageInfoList.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The report is sent before either branch runs. Any exception, such as a missing start page,
     * is caught and a toast tells the user the app could not be opened.
     */
    private void openOrDownloadApp() {
        try {
            EmbedPointReporter.reportPayCourse10(courseIds);
            if (isAppInstalled(this, paySucceedInfo.getPackageName())) {
                // Launches the start page named by the server, with an explicit component;
                // getStartPageName must be an activity inside getPackageName, or startActivity
                // throws and the catch shows the toast.
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(paySucceedInfo.getPackageName(), paySucceedInfo.getStartPageName());
                intent.setComponent(cn);
                startActivity(intent);
            } else {
                // Used only when the app is not found: hands the download URL to whatever handles
                // ACTION_VIEW, usually a browser.
                if (!StringUtils.isBlank(paySucceedInfo.getDownloadUrl())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(paySucceedInfo.getDownloadUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(this, "下载链接不存在", 2000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "打开失败，请稍后重试", 2000);
        }

    }


    /**
     * The extra keys here, including the capitalised "courseIDs", must match the ones onCreate
     * reads, or the page gets null ids.
     */
    public static void start(Activity context, String courseIds, String orderId, String from) {
        Intent intent = new Intent(context, PocketNewClassPaySuccessActivity.class);
        intent.putExtra("courseIDs", courseIds);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    private void bindData() {
        // Only officialType 1 gets the first label; every other value, 0 included, gets the
        // second. bindGuide uses the same test to pick the QR fallback drawable.
        officialAccountView.setText(paySucceedInfo.getOfficialType() == 1 ? "关注服务号" : "关注公众号");
        WxInfo wechatInfo = paySucceedInfo.getWeChatInfo();
        QQInfo qqInfo = paySucceedInfo.getQqInfo();
        // Order matters: bindWechatInfo runs first and makes joinQqLayout visible, and bindQqInfo
        // returns early when it already is, so WeChat info wins when both are present.
        bindWechatInfo(wechatInfo);
        bindQqInfo(qqInfo);
        bindGuide();
        bindMiniProgram(paySucceedInfo);
        bindDownloadVisibility(paySucceedInfo);
    }

    private void bindWechatInfo(WxInfo info) {
        // Needs both a code and a teacher name; otherwise the join section stays hidden unless QQ
        // info fills it.
        if (info != null && !TextUtils.isEmpty(info.getCode()) && !TextUtils.isEmpty(info.getTeacherName())) {
            joinLayout.setVisibility(View.VISIBLE);
            joinLineView.setVisibility(View.VISIBLE);
            joinFlowView.setText("加助教老师");
            joinQqLayout.setVisibility(View.VISIBLE);
            // With teacher name "Li" and code "abc123" this shows "Li : abc123".
            String text = String.format("%s : %s", info.getTeacherName(), info.getCode());
            joinPromptView.setText(getResources().getString(R.string.pocket_copy_wechat_prompt));
            joinNumberView.setText(text);
            actionButton.setText("复制微信号");
            // The listener captures info; only the code goes on the clipboard, not the teacher
            // name. If the clipboard service is null, nothing is copied and no toast is shown.
            actionButton.setOnClickListener(v -> {
                EmbedPointReporter.reportPayOrderId8(orderId);
                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                //将文本内容放到系统剪贴板里。
                ClipData data = ClipData.newPlainText("text", info.getCode());
                if (clip != null) {
                    clip.setPrimaryClip(data);
                    ToastUtils.showToast(PocketNewClassPaySuccessActivity.this,
                            PocketNewClassPaySuccessActivity.this.getResources().getString(R.string.copy_success), 2000);
                }
            });
        }
    }

    private void bindDownloadVisibility(PaySucceedInfo paySucceedInfo) {
        // The two channel checks override everything else. Elsewhere the button shows only for the
        // STUDENT_ONLY app type with a non-blank download URL. Even then a click first tries to
        // open the installed app.
        if (AppInfo.isHGChannel() || AppInfo.isZhiKeChannel()) {
            downloadButton.setVisibility(View.GONE);
        } else {
            if (AppConstants.appType == AppType.STUDENT_ONLY && !StringUtils.isBlank(paySucceedInfo.getDownloadUrl())) {
                downloadButton.setVisibility(View.VISIBLE);
            } else {
                downloadButton.setVisibility(View.GONE);
            }
        }
    }

    private void bindQqInfo(QQInfo info) {
        // Both adKey and code are needed: the code is shown, and adKey is what the join call uses.
        if (info == null || TextUtils.isEmpty(info.getAdKey())
                || TextUtils.isEmpty(info.getCode())) {
            return;
        }

        // Relies on initView starting this layout as GONE, so only a WeChat bind before this point
        // makes it visible.
        if (joinQqLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        joinLayout.setVisibility(View.VISIBLE);
        joinLineView.setVisibility(View.VISIBLE);
        joinFlowView.setText("加入班级群");
        joinQqLayout.setVisibility(View.VISIBLE);
        // %S upper-cases its argument; a numeric group code such as 12345 shows unchanged as "QQ群号
        // : 12345".
        String text = String.format("QQ群号 : %S", info.getCode());
        joinPromptView.setText(getResources().getString(R.string.pocket_join_qq_prompt));
        joinNumberView.setText(text);
        actionButton.setText("一键加班群");
        actionButton.setOnClickListener(v -> {
            //打点
            EmbedPointReporter.reportPayCancel(courseIds);
            CommonUtils.joinQQGroup(PocketNewClassPaySuccessActivity.this,
                    info.getAdKey(), "popup");
        });
    }

    private void bindMiniProgram(PaySucceedInfo info) {
        miniProgramInfo = info.mpInfo;
        // The button shows only when mpInfo exists and has a non-empty mpCode; onClick reads the
        // same miniProgramInfo field.
        miniProgramButton.setVisibility(miniProgramInfo != null && !TextUtils.isEmpty(miniProgramInfo.mpCode) ? View.VISIBLE : View.GONE);
    }

    /**
     * The dialog is built once and reused, so a later call with different info just shows the
     * first dialog again. If the factory returns null, the next call tries to build it again.
     */
    private void showJoinQqDialog(QQInfo info) {
        if (joinQqDialog == null) {
            joinQqDialog = JoinQQGroupDialog.showJoinQQGroupDialog(this, info);
            if (joinQqDialog != null) {
                joinQqDialog.setOnJoinQQGroupDialogListener(new JoinQQGroupDialog.OnJoinQQGroupDialogListener() {
                    @Override
                    public void onJoin() {
                        //打点
                        EmbedPointReporter.reportPayCourse(courseIds);
                    }
                });
            }
        } else {
            joinQqDialog.show();
        }
    }

    private void bindGuide() {
        // Empty guide fields leave whatever text the layout already holds.
        if (!TextUtils.isEmpty(paySucceedInfo.getGuideTitle())) {
            guideTitleView.setText(paySucceedInfo.getGuideTitle());
        }
        if (!TextUtils.isEmpty(paySucceedInfo.getGuideDesc())) {
            guideDescView.setText(paySucceedInfo.getGuideDesc());
        }
        // The image loads only when a URL is present; the second drawable passed depends on
        // officialType, the first is shared.
        if (!TextUtils.isEmpty(paySucceedInfo.getOfficialImage())) {
            if (paySucceedInfo.getOfficialType() == 1) {//服务号
                ImageLoader.INSTANCE.loadImage(paySucceedInfo.getOfficialImage(),
                        R.drawable.ic_pay_success_defult,
                        R.drawable.ic_pay_success_fuwuhao, qrCodeView);
            } else {//公众号
                ImageLoader.INSTANCE.loadImage(paySucceedInfo.getOfficialImage(),
                        R.drawable.ic_pay_success_defult,
                        R.drawable.ic_pay_success_dingyuehao, qrCodeView);
            }
        }
    }

    private void initData() {
        // Both callbacks check isFinishing first, so a response that comes back after the page has
        // begun closing does not touch its views.
        PocketApi.getCourseOrderInfo(courseIds, orderId, this, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestFailure(BaseRequest request, int reason, String message) {
                if (isFinishing()) {
                    return;
                }
                stopPageLoading();
                showNetworkErrorWithRefresh();
            }

            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                if (isFinishing()) {
                    return;
                }
                stopPageLoading();
                Gson gson = new Gson();
                try {
                    // The content is shown before parsing; if parsing throws,
                    // showNetworkErrorWithRefresh hides it again. A null parse result leaves it
                    // visible but leaves paySucceedInfo unchanged.
                    scrollView.setVisibility(View.VISIBLE);
                    PaySucceedInfo info = gson.fromJson(result, PaySucceedInfo.class);
                    if (info == null) {
                        return;
                    }
                    paySucceedInfo = info;
                    bindData();
                } catch (Exception e) {
                    showNetworkErrorWithRefresh();
                }
            }
        });
    }


    private void showPageLoading() {
        if (promptView != null) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }


    /**
     * Must run before initData, because the request callbacks use scrollView and promptView;
     * onCreate calls them in that order.
     */
    public void initView() {
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptViewTop(true);
        showPageLoading();
        titleView = (TextView) findViewById(R.id.tv_title);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        scrollView.setVisibility(View.GONE);
        joinLayout = (LinearLayout) findViewById(R.id.join_wechat_or_qq_layout);
        joinLineView = (ImageView) findViewById(R.id.join_wechat_or_qq_line);
        joinFlowView = (TextView) findViewById(R.id.tv_join_wechat_or_qq_flow);
        officialAccountView = (TextView) findViewById(R.id.tv_top_guazhu_gzh);
        joinQqLayout = findViewById(R.id.tv_join_wechat_or_qq_layout);
        // Starting this as GONE is what lets bindQqInfo tell whether WeChat info has already
        // claimed the join section.
        joinQqLayout.setVisibility(View.GONE);
        joinPromptView = findViewById(R.id.tv_join_wechat_or_qq_prompt);
        joinNumberView = findViewById(R.id.tv_join_wechat_or_qq_number);
        actionButton = findViewById(R.id.tv_join_qq_or_copy_wechat);
        guideTitleView = findViewById(R.id.tv_join_wechat_prompt_first);
        guideDescView = findViewById(R.id.tv_join_wechat_prompt_second);
        qrCodeView = findViewById(R.id.qr_code);
        miniProgramButton = findViewById(R.id.tv_mini_program);
        miniProgramButton.setOnClickListener(this);
        miniProgramButton.setVisibility(View.GONE);
        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        downloadButton = findViewById(R.id.tv_download);
        downloadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            finish();
        } else if (id == miniProgramButton.getId()) {
            if (miniProgramInfo != null) {
                // A release flag passes "release"; otherwise an empty version is passed on
                // unchanged.
                String version = miniProgramInfo.isRelease ? "release" : "";
                String path = miniProgramInfo.mpPath != null ? miniProgramInfo.mpPath : "";
                // Query parameters are added only to a non-empty path, in the order sourceId,
                // userId, mpCode, sourceType. The first three are skipped when empty; sourceType
                // is always appended, so type 0 still adds sourceType=0.
                if (!TextUtils.isEmpty(path)) {
                    if (!TextUtils.isEmpty(miniProgramInfo.sourceId)) {
                        path = CommonUtils.appendUrlParam(path, "sourceId", miniProgramInfo.sourceId);
                    }
                    if (!TextUtils.isEmpty(miniProgramInfo.userId)) {
                        path = CommonUtils.appendUrlParam(path, "userId", miniProgramInfo.userId);
                    }
                    if (!TextUtils.isEmpty(miniProgramInfo.mpCode)) {
                        path = CommonUtils.appendUrlParam(path, "mpCode", miniProgramInfo.mpCode);
                    }
                    int type = miniProgramInfo.sourceType;
                    path = CommonUtils.appendUrlParam(path, "sourceType", type + "");
                }
                // Runs even when the path is empty, so the mini program opens at its default page.
                WechatUtils.launchMiniProgram(this, miniProgramInfo.mpClientId, path, version);
                //打点
                EmbedPointReporter.reportYlxcxType(courseIds, miniProgramInfo.groupType);
            }
        } else if (R.id.tv_download == id) {
            openOrDownloadApp();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_paysuccess_new);
        // Any failure reading extras is swallowed, so the page still loads with whatever ids were
        // read, possibly null.
        try {
            Intent intent = getIntent();
            fromSource = intent.getStringExtra("from");
            courseIds = intent.getStringExtra("courseIDs");
            orderId = intent.getStringExtra("orderId");
            // Either of the two trolley sources reselects the paid courses in the shared
            // TrolleyManager and marks the order as coming from the trolley.
            if ("trolley".equals(fromSource) || "web_trolley".equals(fromSource)) {
                TrolleyManager.getInstance().selectCourses(courseIds);
                fromTrolley = true;
            } else {
                fromTrolley = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
        initData();
        //打点
        EmbedPointReporter.reportBmllResource(UserPrefs.getString("embed_point_source_tag"), UserPrefs.getString("embed_point_source_id")
                , "classPaySuccess");
        EmbedPointReporter.reportPayOrderCart(courseIds, orderId, fromTrolley);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a showing dialog, which would otherwise be left attached to a window that is
        // being destroyed.
        if (null != joinQqDialog && joinQqDialog.isShowing()) {
            joinQqDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 从新加载，显示刷新
     */
    public void showNetworkErrorWithRefresh() {
        // Hides the content so only the failure prompt is visible. Each refresh click shows the
        // loading state and repeats the request, with no limit on retries.
        scrollView.setVisibility(View.GONE);
        if (promptView != null) {
            promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED,
                    "数据获取失败，请刷新重试", "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                        @Override
                        public void promptClick() {
                            showPageLoading();
                            initData();
                        }
                    });
        }
    }

    /**
     * 停止加载状态
     */
    public void stopPageLoading() {
        // Hides the prompt whatever state it is in, whether loading or failed.
        if (promptView != null) {
            promptView.hidePrompt();
        }
    }

}
