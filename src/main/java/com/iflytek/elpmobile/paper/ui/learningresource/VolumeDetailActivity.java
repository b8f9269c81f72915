/*
 * Shows one paper's detail screen and wires its download, study, share and membership prompts to
 * shared base-class state such as paperInfo, downloadButton, downloadHelper and the loading
 * dialogs. It gets its paper identity from the launch intent in initParams. requestPaperInfo sends
 * the paper-info request and the share-info request together. When the base class reports the
 * loaded paper, onPaperInfoLoaded asks for the user's membership record by subject, which drives
 * the renewal float view and later the dialog that a blocked download shows. A download click
 * first checks the download right through VipManager, then either starts the download, opens the
 * stored file, or shows a toast or a membership dialog; onMessage refreshes the button as download
 * status messages arrive.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.entities.ShitsConstants;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.framework.vip.VipType;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperShareInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperUserVipBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.widget.PaperVipDialog;
import com.iflytek.elpmobile.paper.widget.PaperVipNewDialog;
import com.iflytek.elpmobile.paper.widget.VipRenewFloatView;

import java.lang.reflect.Modifier;

/**
 * 试卷详情界面
 *
 */
public class VolumeDetailActivity extends BaseVolumeDetailActivity {


    /**
     * Latest parsed membership record, set by showVipFloatView even when null; handleDownloadClick
     * reads it to choose a dialog, and falls back to generic prompts while it is null.
     */
    private PaperUserVipBean userVipBean;
    /**
     * Intent extra keys; launchWithPaper writes paperBeanExtraKey and buriedPointExtraKey, which
     * are the two that initParams in this class reads.
     */
    public static String volumeInfoExtraKey = "KEY_VALUE";
    public static String paperBeanExtraKey = "KEY_VALUE_paper";
    public static String buriedPointExtraKey = "fromForBuriedPoint";
    /**
     * Filled by initParams from the launch intent; paperId is the key for every downloadHelper
     * status lookup in onMessage, and buriedPointSource is passed to each OperateRecord log and to
     * downloadHelper.setSource.
     */
    private PaperBean paperBean;
    private String paperId;
    private String buriedPointSource;

    /**
     * 判断用户Vip有效时间 - 三天内到期
     */
    private boolean isVipExpiringSoon(PaperUserVipBean userVipBean) {
        // True only for user type "1" or "2", not expired, with vipDays from 0 to 3; for example
        // vipDays 3 passes, while 4 or -1 fails.
        return (TextUtils.equals(userVipBean.getUserVipType(), "1")
                || TextUtils.equals(userVipBean.getUserVipType(), "2"))
                && !userVipBean.isExpire()
                && userVipBean.getVipDays() <= 3
                && userVipBean.getVipDays() > -1;
    }

    /**
     * 判断用户Vip过期时间 - 过期七天内
     */
    private boolean isVipRecentlyExpired(PaperUserVipBean userVipBean) {
        // True only for user type "0", expired, with vipExpireDays from 0 to 7; for example 7
        // passes, while 8 or -1 fails.
        return TextUtils.equals("0", userVipBean.getUserVipType())
                && userVipBean.isExpire()
                && userVipBean.getVipExpireDays() > -1
                && userVipBean.getVipExpireDays() <= 7;
    }

    /**
     * 启动方法 与试卷启动
     */
    public static void launchWithVolume(Context ctx, VolumeInfo paper) {
        // A null paper is ignored and no screen is started.
        if (paper != null) {
            Intent intent = new Intent(ctx, VolumeDetailActivity.class);
            intent.putExtra(volumeInfoExtraKey, paper);
            ctx.startActivity(intent);
        }
    }

    /**
     * pointSource travels under buriedPointExtraKey and becomes buriedPointSource in initParams.
     */
    public static void launchWithPaper(Context ctx, PaperBean paper, String pointSource) {
        if (paper != null) {
            Intent intent = new Intent(ctx, VolumeDetailActivity.class);
            intent.putExtra(paperBeanExtraKey, paper);
            intent.putExtra(buriedPointExtraKey, pointSource);
            ctx.startActivity(intent);
        }
    }

    /**
     * Lets the base class handle the paper first, then requests membership only when a subject
     * code is present, because that request is keyed by subject.
     */
    @Override
    protected void onPaperInfoLoaded(PaperInfo paperInfo) {
        super.onPaperInfoLoaded(paperInfo);

        if (!TextUtils.isEmpty(paperInfo.getSubjectCode())) {

            requestUserVip(paperInfo.getSubjectCode());

        }
    }

    @Override
    protected void initParams() {
        // The helper is created before the intent is parsed, so it exists even when the intent
        // carries no paper bean.
        downloadHelper = new DownloadPaperHelper(this);
        // 参数解析
        Intent intent = getIntent();
        // Only a launch that carries the paper-bean extra sets paperId, code and title; otherwise
        // they keep their prior values.
        if (intent != null && intent.hasExtra(paperBeanExtraKey)) {
            paperBean = (PaperBean) intent.getSerializableExtra(paperBeanExtraKey);
            buriedPointSource = intent.getStringExtra(buriedPointExtraKey);
            if (paperBean != null) {
                paperId = paperBean.getId();
                // code and title are inherited fields; code goes into both network requests, and
                // title is reapplied to paperInfo in requestVipStatus.
                code = paperBean.getCode();
                title = paperBean.getTitle();
            }
        }
    }

    @NonNull
    @Override
    protected String getDownloadButtonText() {
        // Fixed initial label; onMessage and handleDownloadClick replace it later.
        return "下载";
    }

    /**
     * No secondary action on this screen.
     */
    @Override
    protected void onSubAction() {

    }

    @Override
    protected void onAnswerClick() {
        //跳转到试卷学习页
        if (paperInfo != null) {
            // Does nothing until paperInfo has loaded; otherwise it logs the view and then opens
            // the study screen with the same source tag.
            OperateRecord.logSecretPaperInfoView(paperInfo.getId(), paperInfo.getCode(), buriedPointSource);
            VolumeStudyActivity.startWithPoint(this, paperInfo, VolumeStudyActivity.formVolume, buriedPointSource);
        }
    }

    @Override
    protected void onDownloadClick() {
        // The dialog is dismissed on every path in handleDownloadClick except when the activity is
        // no longer alive once the VIP check returns.
        loadingDialog.show("");
        // Builds a VolumeInfo for the download helper, with the URL, subject and title taken from
        // paperInfo and the id, code and date taken from paperBean.
        VolumeInfo info = new VolumeInfo();
        if (paperInfo != null && !TextUtils.isEmpty(paperInfo.getPaperDownloadUrl())) {
            info.setPaperDownloadUrl(paperInfo.getPaperDownloadUrl());
            // Any exception while reading the grade leaves the subject unset, and the download
            // still goes ahead.
            try {
                SubjectBean subjectBean = new SubjectBean();
                subjectBean.setName(paperInfo.getPaperGrade().getValue());
                subjectBean.setCode(paperInfo.getPaperGrade().getKey());
                info.setSubject(subjectBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (paperInfo != null && !TextUtils.isEmpty(paperInfo.getTitle())) {
            info.setTitle(paperInfo.getTitle());
        }
        //赋值 避免为null
        if (paperBean != null) {
            // The id comes from the launch bean rather than from paperInfo.
            info.setId(paperBean.getId());
            info.setCode(paperBean.getCode());
            info.setDateTime(paperBean.getDateTime());
        }
        // Starts the record at status 0 before it is handed to the download decision.
        info.setDownloadStatus(0);
        downloadButton.getText();
        handleDownloadClick(info);
    }

    /**
     * Share payload from requestShareInfo; it stays null until that request parses, and the share
     * button does nothing while it is null or has no target URL.
     */
    PaperShareInfo shareInfo;

    @Override
    protected void onHeadRightClick() {
        // Also needs paperInfo, because its code and id are appended to the share URL.
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getTargetUrl()) || paperInfo == null) {
            return;
        }
        ShareParams shareParams = new ShareParams(this);
        shareParams.setDescription(shareInfo.getContent());
        shareParams.setTitle(shareInfo.getTitle());
        // For example, target T, code A1 and id 42 give T?code=A1&paperId=42.
        String url = shareInfo.getTargetUrl() + "?code=" + paperInfo.getCode() + "&paperId=" + paperInfo.getId();
        shareParams.setUrl(url);
        String imagePath = shareInfo.getImgUrl();
        // With no remote image, the bundled logo is decoded and written to ADD_PIC_PATH, and that
        // local path is shared instead; StorageUtils.prepare runs before the file is written.
        if (TextUtils.isEmpty(shareInfo.getImgUrl())) {
            Bitmap bitmap = ViewUtils2.decodeRawBitmap(this, R.drawable.icon_logo_paper);
            StorageUtils.prepare();
            BitmapUtils2.saveBitmapFile(bitmap, ShitsConstants.ADD_PIC_PATH);
            imagePath = ShitsConstants.ADD_PIC_PATH;
        }
        shareParams.setImagePath(imagePath);
        ShareChoiceDialog dialog = new ShareChoiceDialog(this);
        dialog.setShareParams(shareParams);
        dialog.show();

        // Logged after the dialog is shown, once per share tap that passes the guard.
        OperateRecord.logSecretPaperInfoOpen(paperInfo.getId(), paperInfo.getCode(), buriedPointSource);
    }

    @Override
    protected void requestPaperInfo(String bstName, NetworkCallbacks.TypedCallback callback) {
        // Passes the base class's callback through unchanged, so the base class parses and
        // delivers the paper info.
        EngineManager.getInstance().getNetworkManager().getPaperCode(
                this, paperId, code, bstName, callback);

        // Every paper-info request also refreshes the share payload, so the share icon is updated
        // on each reload.
        requestShareInfo();
    }

    /**
     * Fetches the share payload, parses it with Gson into PaperShareInfo, stores it in shareInfo
     * and then updates the share icon.
     */
    private void requestShareInfo() {
        EngineManager.getInstance().getNetworkManager().submitPaperCode(this, paperId, code, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // The Gson instance skips final, transient and static fields when mapping the
                    // response string.
                    Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT,
                            Modifier.STATIC).serializeNulls().create();
                    PaperShareInfo result = gson.fromJson(obj.toString(), PaperShareInfo.class);
                    VolumeDetailActivity.this.shareInfo = result;
                    updateShareVisibility();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // A failure shows nothing to the user and leaves the share state as it was.
                String message = s + i;
            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                // Errors that carry data are handed to CallbackUtils with this callback.
                CallbackUtils.notifyCallback(this, i, s, o);
            }

        });
    }

    /**
     * Fetches the membership record for one subject and passes the parsed record to
     * showVipFloatView.
     */
    private void requestUserVip(String subjectCode) {
        EngineManager.getInstance().getNetworkManager().requestPaperUserVip(this,
                subjectCode, new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            // An empty response returns early and leaves both userVipBean and the
                            // float view as they were.
                            if (obj == null || TextUtils.isEmpty(obj.toString())) {
                                return;
                            }
                            Gson gson = new Gson();
                            PaperUserVipBean result = gson.fromJson(obj.toString(), PaperUserVipBean.class);
                            showVipFloatView(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideVipFloatView();
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        String message = s + i;
                    }

                    @Override
                    public void onErrorWithData(int i, String s, Object o) {
                        CallbackUtils.notifyCallback(this, i, s, o);
                    }

                });
    }

    /**
     * Acts only when a target URL exists: isShow picks VISIBLE or GONE for the right header icon,
     * and otherwise the icon is left as it is.
     */
    private void updateShareVisibility() {
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getTargetUrl())) {
            int status = View.GONE;
            if (shareInfo.isShow()) {
                status = View.VISIBLE;
            }
            headView.setRightImageStatus(status);
        }
    }

    @Override
    public void onDismiss(int type) {
        // Only dismiss type 2 closes the screen; other types keep it open.
        if (type == 2) {
            finish();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Returns true for every message, handled or not.
        switch (message.what) {
            //判断用户会员身份
            case 34: {
                // Message 34 reloads membership through a fresh paper-info request.
                requestVipStatus();
            }
            break;
            case 10025:
                // Message 10025 reloads data through the base class's getData.
                getData();
                break;
            //刷新下载状态
            case 49:
            case 50:
            case 51:
            case 666:
                // Messages 49, 50, 51 and 666 all refresh the button from the helper's status text
                // for paperId; when that text reads "查看试卷", the handler shows a success toast,
                // logs the download and calls takeCount.
                if (downloadButton != null) {
                    downloadButton.setText(downloadHelper.getStatusTextById(paperId));
                }
                if ("查看试卷".equals(downloadHelper.getStatusTextById(paperId))) {
                    ToastUtils.showToast(this, "试卷下载成功", 0);
                    OperateRecord.logSecretPaperDownloadDone(paperId, code, buriedPointSource);
                    if (paperInfo != null) {
                        // Skipped when paperInfo is null; otherwise it passes the grade, subject
                        // and download type to VipManager.takeCount.
                        VipManager.getInstance().takeCount(paperInfo.getGradeCode(),paperInfo.getSubjectCode(), VipType.SECRETPAPER_DOWNLOAD);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Requests the paper again with no bstName under a cancelable loading dialog; on success it
     * replaces paperInfo, restores the title parsed in initParams and reruns initData.
     */
    private void requestVipStatus() {
        mLoadingDialog.showCancelable(getString(R.string.loading_vip_status), true);
        EngineManager.getInstance().getNetworkManager().getPaperCode(this, paperId, code, null, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A response that arrives after the activity is finishing or destroyed is dropped
                // without touching any views.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // The response is cast to String; a different type throws, and the catch below
                    // only dismisses the dialog.
                    if (obj != null && !TextUtils.isEmpty((String) obj)) {
                        PaperInfo info = parsePaperInfo((String) obj);
                        if (info != null) {
                            paperInfo = info;
                            paperInfo.setTitle(title);
                            initData();
                        } else {
                            // A response that does not parse keeps the old paperInfo and shows an
                            // error toast.
                            ToastUtils.showToastRes(VolumeDetailActivity.this, R.string.err_loading_vip_status, 2000);
                        }
                    }

                    // Also reached for a null or empty response, so the dialog is closed on every
                    // path that does not throw.
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                try {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }

                    // No toast appears when the message is empty or when the user cancelled the
                    // request.
                    if (!TextUtils.isEmpty(s) && i != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                        ToastUtils.showToast(VolumeDetailActivity.this, s, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this, i, s, o);
            }

        });
    }

    /**
     * Chooses between downloading, opening the stored file, a toast and a membership dialog, based
     * on the async download-right check, whether the paper is already downloaded, and userVipBean.
     */
    private void handleDownloadClick(VolumeInfo info) {
        if (paperInfo == null) {
            loadingDialog.dismiss();
            return;
        }
        // The label is captured before the async check so the VIP branch can compare against what
        // the button showed at click time.
        final CharSequence buttonText = downloadButton.getText();
        VipManager.getInstance().checkCertainVip(paperInfo.getGradeCode(),paperInfo.getSubjectCode(), VipType.SECRETPAPER_DOWNLOAD.getValue(),
                new VipManager.OnGetVipEquityListener() {
                    @Override
                    public void onFailed(String errorMsg) {
                        ToastUtils.showToast(VolumeDetailActivity.this, "网络异常,请重试", 0);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(boolean isExperience, boolean isVip) {
                        // If the activity is gone, it returns before the loading dialog is
                        // dismissed.
                        if (!ActivityUtils.isActivityAlive(VolumeDetailActivity.this)) {
                            return;
                        }
                        loadingDialog.dismiss();
                        if (paperInfo == null) {
                            return;
                        }
                        downloadHelper.setSource(buriedPointSource);

                        // For a paper that is not yet downloaded, the label becomes "试卷下载" for
                        // experience access and "开通VIP下载" otherwise.
                        if (!downloadHelper.isDownloaded(paperInfo != null ? paperInfo.getId() : "")) {
                            downloadButton.setText(isExperience ? "试卷下载" : "开通VIP下载");
                        }

                        // A VIP whose status is not "查看试卷" gets a download marked as a secret
                        // paper; an already viewable paper opens only if the label captured at
                        // click time was also "查看试卷".
                        if (isVip) {
                            if (!"查看试卷".equals(downloadHelper.getStatusTextById(paperInfo != null ? paperInfo.getId() : ""))) {
                                info.setSecretPaper(true);
                                downloadHelper.confirmDownloadWithRecord(info);
                            } else {
                                //查看pdf 直接使用
                                if ("查看试卷".equals(buttonText)) {
                                    downloadHelper.openPaper(paperInfo != null ? paperInfo.getId() : "");
                                }
                            }
                        } else {
                            // Experience access opens an existing download; otherwise the prompt
                            // depends on the membership record.
                            if (isExperience) {
                                //1.是否下载过
                                if (downloadHelper.isDownloaded(paperInfo != null ? paperInfo.getId() : "")) {
                                    downloadHelper.openPaper(paperInfo != null ? paperInfo.getId() : "");
                                } else {
                                    if (userVipBean != null) {
                                        // With the sell flag set, type "1" gets the
                                        // experience-style dialog with a day count of 0, and other
                                        // types get the limit toast.
                                        if(userVipBean.isSellFlag()){
                                            if (TextUtils.equals("1", userVipBean.getUserVipType())) {
                                                PaperVipNewDialog.createAndShow(VolumeDetailActivity.this,
                                                        VipType.SECRETPAPER_DOWNLOAD.getValue(),
                                                        paperInfo.getSubjectCode(),
                                                        PaperVipNewDialog.VipDialogStyle.EXPERIENCE,
                                                        0,new Gson().toJson(userVipBean));
                                            } else {
                                                ToastUtils.showToast(VolumeDetailActivity.this, getString(R.string.paper_vip_download_limit_tip), 0);
                                            }
                                        } else {
                                            // Without the sell flag, type "1" gets the experience
                                            // limit toast and every other type gets the general
                                            // limit toast.
                                            if (TextUtils.equals("1", userVipBean.getUserVipType())) {
                                                ToastUtils.showToast(VolumeDetailActivity.this, getString(R.string.paper_expirence_vip_download_limit_tip), 0);
                                            } else {
                                                ToastUtils.showToast(VolumeDetailActivity.this, getString(R.string.paper_vip_download_limit_tip), 0);
                                            }
                                        }
                                    } else {
                                        ToastUtils.showToast(VolumeDetailActivity.this, getString(R.string.paper_vip_download_limit_tip), 0);
                                    }
                                }
                            } else {
                                //1.是否下载过
                                if (downloadHelper.isDownloaded(paperInfo != null ? paperInfo.getId() : "")) {
                                    // With neither VIP nor experience access but a stored download
                                    // and the sell flag set, a recently expired record gets the
                                    // renew dialog with its expire days (for example 5 days shows
                                    // RENEW, 9 days shows the normal dialog); without the sell
                                    // flag, the member-due dialog appears.
                                    if (userVipBean != null) {
                                        if (userVipBean.isSellFlag()) {
                                            if (isVipRecentlyExpired(userVipBean)) {
                                                //会员过期七天内 显示续费
                                                PaperVipNewDialog.createAndShow(VolumeDetailActivity.this,
                                                        VipType.SECRETPAPER_DOWNLOAD.getValue(),
                                                        paperInfo.getSubjectCode(),
                                                        PaperVipNewDialog.VipDialogStyle.RENEW,
                                                        userVipBean.getVipExpireDays(),new Gson().toJson(userVipBean));
                                            } else {
                                                PaperVipNewDialog.createNormal(VolumeDetailActivity.this,
                                                        VipType.SECRETPAPER_DOWNLOAD.getValue(),
                                                        paperInfo.getSubjectCode(),new Gson().toJson(userVipBean));
                                            }
                                        } else {
                                            PaperVipDialog.showDialog(VolumeDetailActivity.this, getString(R.string.paper_member_due), getString(R.string.paper_member_due_tip));
                                        }
                                    } else {
                                        //未拿到会员信息
                                        PaperVipDialog.showDialog(VolumeDetailActivity.this, getString(R.string.paper_member_due), getString(R.string.paper_member_due_tip));
                                    }
                                } else {
                                    // Same choice for a paper not yet downloaded, except that the
                                    // non-selling and missing-record cases show the opening
                                    // reminder instead of the member-due dialog.
                                    if (userVipBean != null) {
                                        if (userVipBean.isSellFlag()) {
                                            if (isVipRecentlyExpired(userVipBean)) {
                                                //会员过期七天内 显示续费
                                                PaperVipNewDialog.createAndShow(VolumeDetailActivity.this,
                                                        VipType.SECRETPAPER_DOWNLOAD.getValue(),
                                                        paperInfo.getSubjectCode(),
                                                        PaperVipNewDialog.VipDialogStyle.RENEW,
                                                        userVipBean.getVipExpireDays(),new Gson().toJson(userVipBean));
                                            } else {
                                                PaperVipNewDialog.createNormal(VolumeDetailActivity.this,
                                                        VipType.SECRETPAPER_DOWNLOAD.getValue(),
                                                        paperInfo.getSubjectCode(),new Gson().toJson(userVipBean));
                                            }
                                        } else {
                                            PaperVipDialog.showDialog(VolumeDetailActivity.this, getString(R.string.paper_member_opening_reminder), getString(R.string.paper_member_opening_to_download_tip));
                                        }
                                    } else {

                                        PaperVipDialog.showDialog(VolumeDetailActivity.this, getString(R.string.paper_member_opening_reminder), getString(R.string.paper_member_opening_to_download_tip));
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Stores the record before any check, so a null record also resets userVipBean, and then picks
     * a float view style from the same download-right check that handleDownloadClick uses.
     */
    private void showVipFloatView(PaperUserVipBean vipBean) {
        userVipBean=vipBean;
        //基础判空
        if (vipBean == null||paperInfo==null) {
            // Needs paperInfo for the grade and subject that the check is keyed by.
            hideVipFloatView();
            return;
        }

        // The float view can appear only when the sell flag is set; otherwise it is hidden.
        if(vipBean.isSellFlag()){
            VipManager.getInstance().checkCertainVip(paperInfo.getGradeCode(),paperInfo.getSubjectCode(), VipType.SECRETPAPER_DOWNLOAD.getValue(),
                    new VipManager.OnGetVipEquityListener() {
                        @Override
                        public void onFailed(String errorMsg) {
                            hideVipFloatView();
                        }

                        // VIP shows the three-day style only when expiring soon; experience type
                        // "1" always shows the download-limit style; other experience types fall
                        // back to the expiring-soon test; everyone else gets the overdue or no-VIP
                        // style.
                        @Override
                        public void onSuccess(boolean isExperience, boolean isVip) {
                            if (isVip) {
                                //Vip临期 显示悬浮窗
                                if (isVipExpiringSoon(vipBean)) {
                                    vipFloatView.show(VipRenewFloatView.FloatStyle.ADVENNT_THREE_DAY,
                                            vipBean.getVipDays(),
                                            vipBean.getUserVipRedirectUrl(),vipBean.getSubjectCode(),new Gson().toJson(vipBean));
                                } else {
                                    hideVipFloatView();
                                }
                            } else if (isExperience) {
                                if (TextUtils.equals("1", vipBean.getUserVipType())) {
                                    //体验Vip下载受限
                                    vipFloatView.show(VipRenewFloatView.FloatStyle.EXPERIENCE_VIP_DOWNLOAD_LIMIT,
                                            vipBean.getVipDays(),
                                            vipBean.getUserVipRedirectUrl(),vipBean.getSubjectCode(),new Gson().toJson(vipBean));
                                } else if (isVipExpiringSoon(vipBean)) {
                                    vipFloatView.show(VipRenewFloatView.FloatStyle.ADVENNT_THREE_DAY,
                                            vipBean.getVipDays(),
                                            vipBean.getUserVipRedirectUrl(),vipBean.getSubjectCode(),new Gson().toJson(vipBean));
                                } else {
                                    hideVipFloatView();
                                }
                            } else {
                                //未开通
                                if (isVipRecentlyExpired(vipBean)) {
                                    //会员过期七天内
                                    vipFloatView.show(VipRenewFloatView.FloatStyle.OVERDUE_SEVEN_DAY,
                                            vipBean.getVipExpireDays(),
                                            vipBean.getUserVipRedirectUrl(),vipBean.getSubjectCode(),new Gson().toJson(vipBean));
                                } else {
                                    // Users who are neither VIP nor experience, and not within
                                    // seven days of expiry, get the no-VIP style with their expire
                                    // days.
                                    vipFloatView.show(VipRenewFloatView.FloatStyle.NO_VIP,
                                            vipBean.getVipExpireDays(),
                                            vipBean.getUserVipRedirectUrl(),vipBean.getSubjectCode(),new Gson().toJson(vipBean));
                                }
                            }
                        }
                    });
        } else {
            hideVipFloatView();
        }

    }

    /**
     * Only changes visibility; the stored userVipBean is kept.
     */
    private void hideVipFloatView() {
        vipFloatView.setVisibility(View.GONE);
    }


}
