/*
 * Lets the user edit OCR text from a photo and submit it for correction. start passes the
 * recognized text and image path, which onCreate wraps in a CorrectInfo and shows in the editor.
 * The commit click syncs the edited text into that CorrectInfo and asks the presenter to correct
 * it. onStartCorrect shows the progress overlay, and showCorrectResult hides it, then opens the
 * result web page by record id. showSessionInfo and showSessionError handle a separate chat
 * session that, on success, replaces this page and the photo page.
 */
package com.iflytek.elpmobile.ailearning.correction.correct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.app.zxuilib.widget.CustomToast;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.AiCorrectLog;
import com.iflytek.elpmobile.ailearning.correction.correct.mode.CorrectInfo;
import com.iflytek.elpmobile.ailearning.correction.correct.presenter.IntelligentCorrectContract;
import com.iflytek.elpmobile.ailearning.correction.correct.presenter.IntelligentCorrectPresenter;
import com.iflytek.elpmobile.ailearning.correction.correct.view.IntelligentCorrectingContainerView;
import com.iflytek.elpmobile.ailearning.correction.photo.PhotoOcrResult;
import com.iflytek.elpmobile.ailearning.correction.photo.TakePhotoOcrActivity;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.qa.ConversionResonse;
import com.iflytek.elpmobile.framework.qa.SoBotInfo;
import com.iflytek.elpmobile.framework.qa.SoBotWebActivity;
import com.iflytek.elpmobile.framework.utils.ToastUtils2;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;

import java.util.HashMap;

/**
 * 智能批改内容编辑页面
 */
public class IntelligentCorrectActivity extends MvpActivity<IntelligentCorrectContract.IntelligentCorrectView, IntelligentCorrectContract.IntelligentPresenterBase> implements View.OnClickListener, IntelligentCorrectContract.IntelligentCorrectView {
    private final static String KEY_CONTENT = "intelligent_correct_content";
    private final static String KEY_OCR_PHOTO = "ocr_photo";
    private final static String KEY_LEFT_TIME = "qa_leftTime";
    /**
     * Built once in onCreate from the Intent and reused for every submit; onClick updates it in
     * place.
     */
    private CorrectInfo correctInfo;
    private EditText contentEdit;
    private TextView commitButton;
    private IntelligentCorrectingContainerView correctingView;

    public static void start(Context context, PhotoOcrResult result) {
        if (context == null || result == null) {
            return;
        }
        Intent starter = new Intent(context, IntelligentCorrectActivity.class);
        starter.putExtra(KEY_CONTENT, result.getOcrContent());
        starter.putExtra(KEY_OCR_PHOTO, result.imagePath);
        context.startActivity(starter);
    }

    private SobotApiHelper sobotHelper;



    @Override
    public void showSessionInfo(ConversionResonse sessionInfo) {
        // A null session is ignored silently, leaving the page as it is.
        if (sessionInfo == null) {
            return;
        }
        try {
            SoBotInfo.CardInfo cardInfo = new SoBotInfo.CardInfo();
            cardInfo.title = "开启作文分析";
            cardInfo.picUrl = "https://static.example/qa/static/png/englishDefaultCardPic.png";
            cardInfo.desc = "AI智能分析已完成";
            cardInfo.url = sessionInfo.getUrl();
            // The last argument is 是 when getFirstQuestion() is 1 and 否 for any other value.
            SoBotInfo.CustomerInfo customerInfo = new SoBotInfo.CustomerInfo(sessionInfo.getCustomParams(), "英语作文分析", "", "", sessionInfo.getFirstQuestion() == 1 ? "是" : "否");
            SoBotInfo soBotInfo = new SoBotInfo(sessionInfo.getGroupId(), sessionInfo.getPartnerId(), sessionInfo.getFirstQuestion());
            soBotInfo.setCustomerInfo(customerInfo);
            // The card is attached only when getNeedSendCard() is exactly 1; otherwise the chat
            // opens without it.
            if (sessionInfo.getNeedSendCard() == 1) {
                soBotInfo.setCardInfo(cardInfo);
            }
            SoBotWebActivity.start(this, soBotInfo);
            // After the chat page starts, this page and the photo capture page are both closed, so
            // going back from the chat does not return to either.
            finish();
            AppCore.getInstance().getActivityStack().finishActivity(TakePhotoOcrActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
            AiCorrectLog.log("进入作文答疑异常:" + e.getMessage());
        }
    }

    @NonNull
    @Override
    public IntelligentCorrectContract.IntelligentPresenterBase createPresenter() {
        return new IntelligentCorrectPresenter();
    }

    @Override
    public void showSessionError(int err, String msg) {
        ToastUtils2.showErrorToast(this, err, msg, 3000);
    }

    @Override
    public void showCorrectResult(CorrectInfo correctInfo) {
        // Hide the overlay first so it goes away on failure as well as on success.
        correctingView.hide();
        // A result without a record id counts as failure because the result page is addressed by
        // that id.
        if (correctInfo == null || TextUtils.isEmpty(correctInfo.recordId)) {
            CustomToast.show(this, "批改失败", 2000);
            return;
        }
        CustomToast.show(this, "批改成功", 2000);
        // For record id r1 this gives the writing-correction URL followed by
        // ?recordId=r1&toolbarVisibility=0.
        String url = String.format("%s?recordId=%s&toolbarVisibility=0", ApiUrls.englishWritingCorrectUrl, correctInfo.recordId);
        PocketWebDetailActivity.launch(this, url,"");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == commitButton.getId()) {
            String content = contentEdit.getText().toString();
            boolean changed = false;
            // TextUtils.equals treats two nulls as equal. When the text differs, content is
            // assigned only after reset, so the new text is kept whatever reset clears.
            if (!TextUtils.equals(content, correctInfo.content)) {
                changed = true;
                correctInfo.reset();
                correctInfo.content = content;
            }
            getPresenter().startCorrect(correctInfo);
            HashMap<String, String> params = new HashMap<>();
            // The submit event records 1 when the text was edited before this submit and 0 when it
            // went in unchanged.
            params.put("edit", changed ? String.valueOf(1) : String.valueOf(0));
            LogInfoClient.getInstance().report("ax_engComp_ocrResult_submit", "1001", params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_learning_intelligent_correct);
        contentEdit = findViewById(R.id.et_content);
        commitButton = findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
        correctingView = findViewById(R.id.correcting_container_view);

        // Without an Intent both values are empty strings; a present Intent lacking an extra
        // yields null.
        String content = getIntent() != null ? getIntent().getStringExtra(KEY_CONTENT) : "";
        String photo = getIntent() != null ? getIntent().getStringExtra(KEY_OCR_PHOTO) : "";
        correctInfo = new CorrectInfo(content, photo);
        contentEdit.setText(correctInfo.content);
        LogInfoClient.getInstance().report("ax_engComp_ocrResult_appear", "1001", null);
    }


    @Override
    protected void onDestroy() {
        if (sobotHelper != null) {
            sobotHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStartCorrect() {
        correctingView.show();
    }

}
