/*
 * Home screen for composition correction. On create it wires the header, tip banner, camera entry
 * and example list, then asks the presenter for home content by the user's grade code. The
 * presenter answers through showComposition, showConversation, showNoConversation and showError.
 * Tapping the camera entry runs an English-writing entitlement check, which either opens a
 * membership dialog or goes on to the camera permission and the photo screen. A one-time tip
 * appears on the first successful load, is remembered per user in preferences, and hides itself
 * after five seconds through a main-thread handler that onDestroy clears.
 */
package com.iflytek.elpmobile.ailearning.correction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.correct.IntelligentCorrectRecordActivity;
import com.iflytek.elpmobile.ailearning.correction.presenter.AICorrectionContract;
import com.iflytek.elpmobile.ailearning.correction.presenter.AICorrectionPresenter;
import com.iflytek.elpmobile.ailearning.correction.photo.TakePhotoOcrActivity;
import com.iflytek.elpmobile.ailearning.correction.view.composition.HomeCompositionAdapter;
import com.iflytek.elpmobile.ailearning.ui.navigation.homeView.RemindPopWindows;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.GradeType;
import com.iflytek.elpmobile.framework.model.SubjectType;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.qa.QaCheckResponse;
import com.iflytek.elpmobile.framework.qa.QaLeftTime;
import com.iflytek.elpmobile.framework.qa.QaManager;
import com.iflytek.elpmobile.framework.qa.SoBotInfo;
import com.iflytek.elpmobile.framework.qa.SoBotWebActivity;
import com.iflytek.elpmobile.framework.qa.VipRenewTip;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.framework.vip.VipType;
import com.iflytek.elpmobile.paper.utils.VipCheckHelper;

import java.util.List;

/**
 * Serves as its own MVP view, as the click listener for the camera entry and the tip close button,
 * and as the retry listener for the prompt view.
 */
public class CorrectionHomeActivity extends MvpActivity<AICorrectionContract.View2, AICorrectionContract.Presenter> implements View.OnClickListener, AICorrectionContract.View2, ExceptionalSituationPromptView.OnPromptClickListener {
    private HeadView headView;

    private RelativeLayout tipLayout;
    private RelativeLayout tipCloseLayout;
    private FrameLayout correctLayout;

    private RecyclerView compositionList;
    private HomeCompositionAdapter compositionAdapter;

    private ExceptionalSituationPromptView promptView;

    /**
     * Delay before the first-use tip hides itself, in milliseconds (5000 = 5 s).
     */
    public static final long HIDE_DELAY_MS = 5000;
    /**
     * Bound to the main looper so the delayed hide touches views on the UI thread; onDestroy sets
     * it to null after removing pending callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One final instance, so removeCallbacks matches and cancels exactly the runnable that was
     * posted.
     */
    private final Runnable hideTipRunnable = this::hideTip;
    private RemindPopWindows remindPopWindows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_learning_correction_home);
        headView = findViewById(R.id.head_view);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View v, View popView) {
                // The right header icon opens the correction history and reports an analytics
                // event.
                IntelligentCorrectRecordActivity.start(CorrectionHomeActivity.this);
                LogInfoClient.getInstance().report("ax_engComp_correctHistory_enter", "1001", null);
            }
        });
        headView.setRightImageRes(R.drawable.ai_learning_correction_correct_record);


        tipLayout = findViewById(R.id.rl_tip);
        tipCloseLayout = findViewById(R.id.rl_tip_close);

        correctLayout = findViewById(R.id.ll_correct);
        // Both taps go to onClick, which tells them apart by view id.
        correctLayout.setOnClickListener(this);
        tipCloseLayout.setOnClickListener(this);

        promptView = findViewById(R.id.prompt_view);
        // Retry on the prompt view calls promptClick, which runs initData again.
        promptView.setOnClickRefreshListener(this);

        compositionList = findViewById(R.id.rv_composition);
        compositionList.setLayoutManager(new LinearLayoutManager(this));

        compositionAdapter = new HomeCompositionAdapter();
        compositionList.setAdapter(compositionAdapter);

        // Loading starts at once; the prompt view stays in loading until the presenter calls
        // showComposition.
        initData();
        LogInfoClient.getInstance().report("ax_engComp_home_appear", "1001", null);

    }

    @Override
    protected void onDestroy() {
        // Removing all pending callbacks keeps the delayed hide from touching views of a destroyed
        // activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void promptClick() {
        initData();
    }

    /**
     * Callback for fetchLeftTimes, called only when the first count entry is non-null and nonzero.
     */
    public interface LeftTimeListener {
        void onLeftTimeLoaded(QaLeftTime leftTime);
    }

    /**
     * Queries remaining correction counts for a fixed type code and acts on the result: a null
     * first entry or a zero count shows a toast, any other first entry goes to the listener, and
     * an empty list opens the membership dialog for the user's grade. Each branch is skipped if
     * the activity is no longer alive when the callback arrives.
     */
    private void fetchLeftTimes(LeftTimeListener leftTimeListener) {
        // Falls back to an empty string when tag info or its grade code is missing.
        String gradeCode = UserManager.getInstance().getTagInfo() != null && !TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getGradeCode()) ? UserManager.getInstance().getTagInfo().getGradeCode() : "";
        QaManager.getInstance().queryLeftTimes("03", new QaManager.LeftTimesCallback() {
            @Override
            public void onGetLeftTimesFail(int resultCode, String message) {
                if (ActivityUtils.isActivityAlive(CorrectionHomeActivity.this)) {
                    ToastUtils.show(CorrectionHomeActivity.this.getApplicationContext(), message, 2000);
                }
            }

            // Field of the anonymous callback, set when it is created; an empty grade code is
            // replaced by a fixed default before the membership check.
            String grade = !TextUtils.isEmpty(gradeCode) ? gradeCode : "07";

            @Override
            public void onLeftTimes(List<QaLeftTime> data, VipRenewTip vipRenewTip) {
                if (ActivityUtils.isActivityAlive(CorrectionHomeActivity.this)) {
                    if (!CollectionUtils2.isEmpty(data)) {
                        // Only the first entry is read; any later entries are ignored.
                        QaLeftTime time = data.get(0);
                        if (time == null || time.getAqCount() == 0) {
                            ToastUtils.show(CorrectionHomeActivity.this.getApplicationContext(), "您当前已无可用生效中作文批改次数", 2000);
                        } else if (leftTimeListener != null) {
                            leftTimeListener.onLeftTimeLoaded(time);
                        }
                    } else {
                        VipCheckHelper vipCheckHelper = new VipCheckHelper(CorrectionHomeActivity.this);
                        vipCheckHelper.checkVipAndShowDialog(grade, "03",
                                getString(R.string.paper_member_opening_to_correct_tip), VipType.QA_COMPOSITION.getValue());
                    }
                }
            }
        });
    }

    private void initData() {
        // Loading is shown first, so a retry after a failure also shows progress.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        String gradeCode = UserManager.getInstance().getTagInfo() != null && !TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getGradeCode())
                ? UserManager.getInstance().getTagInfo().getGradeCode()
                : "";
        // An empty grade code is passed on unchanged.
        getPresenter().loadHomeComposition(gradeCode);
    }

    public static void start(Context context) {
        // A null context is ignored without feedback.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CorrectionHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The camera tap starts the entitlement check and logs the click; the close tap hides the
        // tip.
        if (v.getId() == correctLayout.getId()) {
            checkWriteAuth();
            LogInfoClient.getInstance().report("ax_engComp_camera_click", "1001", null);
        } else if (v.getId() == tipCloseLayout.getId()) {
            // Writes the same per-user flag that showFirstTip sets, so the tip stays hidden on
            // later loads.
            PreferenceUtils.putBoolean2("key_first_init_correct_history" + UserManager.getInstance().getUserId(), true);
            hideTip();
        }
    }

    /**
     * Asks VipManager whether the user may use English writing correction. When check is false it
     * shows the membership dialog for English and the user's grade, with seventh grade when none
     * is set; when true it goes on to openCamera. A failure shows the message as a toast.
     */
    private void checkWriteAuth() {
        VipManager.getInstance().checkEnglishWriteAuth(new VipManager.OnGetVipEquityListener() {
            @Override
            public void onFailed(String message) {
                // Callbacks may arrive after the activity has finished, so each one checks that it
                // is still alive before touching the UI.
                if (ActivityUtils.isActivityAlive(CorrectionHomeActivity.this)) {
                    ToastUtils.show(CorrectionHomeActivity.this, message, 2000);
                }
            }

            @Override
            public void onSuccess(boolean check, boolean show) {
                if (ActivityUtils.isActivityAlive(CorrectionHomeActivity.this)) {
                    String gradeCode = UserManager.getInstance().getTagInfo() != null && !TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getGradeCode()) ? UserManager.getInstance().getTagInfo().getGradeCode() : "";


                    if (!check) {
                        VipCheckHelper vipCheckHelper = new VipCheckHelper(CorrectionHomeActivity.this);
                        vipCheckHelper.checkVipAndShowDialog(TextUtils.isEmpty(gradeCode) ? GradeType.SEVENTH_GRADE.getGradeCode() : gradeCode, SubjectType.ENGLISH.getSubjectCode(),
                                getString(R.string.paper_member_opening_to_correct_tip), VipType.QA_COMPOSITION.getValue());
                    } else {
                        openCamera();
                    }
                }
            }
        });

    }


    /**
     * Starts the photo screen at once when camera permission is held; otherwise it requests the
     * permission with an explanatory dialog. Granting starts the photo screen. A denial that does
     * not come from the custom dialog opens a dialog that points to system settings, and a denial
     * from the custom dialog ends with no further action.
     */
    private void openCamera() {
        if (PermissionRequester.isGranted(this, "android.permission.CAMERA")) {
            TakePhotoOcrActivity.start(this);
        } else {
            PermissionRequester.with(CorrectionHomeActivity.this)
                    .permission("android.permission.CAMERA")
                    .request(CustomPermission.PERMISS_CAMERA.getKey(), CustomPermission.PERMISS_CAMERA.getValue(), getResources().getString(R.string.permission_camera_dialog_content), new PermissionCallback() {
                        @Override
                        public void hasPermission(List<String> permissions, boolean isAllGranted) {
                            TakePhotoOcrActivity.start(CorrectionHomeActivity.this);
                        }

                        @Override
                        public void noPermission(List<String> permissions, boolean quick, boolean fromCustomDialog) {
                            if (!fromCustomDialog) {
                                PermissionRequester.showSettingsDialog(CorrectionHomeActivity.this, CustomPermission.PERMISS_CAMERA.getValue(), getResources().getString(R.string.permission_camera_dialog_content), false);
                            }
                        }
                    });
        }
    }

    @Override
    public void showComposition(HomeComposition composition) {
        // A null composition counts as a load failure and leaves the retry prompt on screen.
        if (composition == null) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        } else {
            promptView.hidePrompt();
            if (compositionAdapter != null) {
                compositionAdapter.loadComposition(composition);
            }
            // The tip appears only while the per-user flag is unset, that is, on that user's first
            // successful load.
            if (!PreferenceUtils.getBoolean2("key_first_init_correct_history" + UserManager.getInstance().getUserId(), false)) {
                showFirstTip();
            }
        }
    }

    private void showFirstTip() {
        cancelHideTip(); // 取消之前的隐藏任务
        tipLayout.setVisibility(View.VISIBLE);
        // The flag is written when the tip is shown, not when it closes, so leaving during the
        // five seconds still marks it as seen.
        PreferenceUtils.putBoolean2("key_first_init_correct_history" + UserManager.getInstance().getUserId(), true);
        // After 5000 ms the runnable calls hideTip, unless the close button has already hidden the
        // tip and cancelled it.
        handler.postDelayed(hideTipRunnable, HIDE_DELAY_MS);
    }

    @Override
    public void showNoConversation() {
        // With no existing conversation the presenter's reply goes straight to the camera, without
        // the entitlement check that the camera button runs.
        openCamera();
    }

    @Override
    @NonNull
    public AICorrectionContract.Presenter createPresenter() {
        return new AICorrectionPresenter();
    }

    /**
     * Hides the banner and drops any pending delayed hide, so both the close button and the timer
     * leave nothing scheduled.
     */
    public void hideTip() {
        tipLayout.setVisibility(View.GONE);
        cancelHideTip();
    }

    public void cancelHideTip() {
        handler.removeCallbacks(hideTipRunnable);
    }

    @Override
    public void showConversation(QaCheckResponse checkResponse) {
        // A null response is ignored with no user feedback.
        if (checkResponse == null) {
            return;
        }
        AiCorrectLog.log(String.format("打开会话：groupId = %s partnerId = %s", checkResponse.getGroupId(), checkResponse.getPartnerId()));
        SoBotInfo soBotInfo = new SoBotInfo(checkResponse.getGroupId(), checkResponse.getPartnerId());
        // A card linking to the analysis result is attached only when the response flag equals 1;
        // otherwise the conversation opens without a card.
        if (checkResponse.getNeedSendCard() == 1) {
            SoBotInfo.CardInfo cardInfo = new SoBotInfo.CardInfo();
            cardInfo.title = "开启作文分析";
            cardInfo.picUrl = "https://static.example/qa/static/png/englishDefaultCardPic.png";
            cardInfo.desc = "AI智能分析已完成";
            cardInfo.url = checkResponse.getUrl();
            soBotInfo.setCardInfo(cardInfo);
        }
        SoBotWebActivity.start(this, soBotInfo);
    }

    @Override
    public void showError(int code, String message) {
        // Code 10001 gets a dialog with a single confirm button; every other code shows a toast
        // with the message.
        if (code == 10001) {
            CommonDialog.show(CorrectionHomeActivity.this, "", message, "好的，知道了", new CommandCallback() {
                @Override
                public void commandHandler() {
                    super.commandHandler();
                }
            }, false);
        } else {
            ToastUtils.show((Context) CorrectionHomeActivity.this, message, 0);
        }

    }
}
