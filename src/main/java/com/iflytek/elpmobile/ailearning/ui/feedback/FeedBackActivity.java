/*
 * Collects a feedback message, an optional contact string and up to nine pictures, and hands them
 * to the presenter for submission. initView finds the views and bindListeners attaches the
 * watchers. Content changes update the 200-character counter and enable submit only for non-blank
 * text, while the contact field's focus and text drive its clear button. Pictures come back
 * through onActivityResult into selectedImages and are pushed to the drag view, whose data is what
 * submit sends. The presenter reports back through onSubmitSuccess, showErrorMessage, the loading
 * pair and showRemindDialog, which lights the red dot on the header's right view that opens the
 * reply list.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.feedback.presenter.FeedBackPresenter;
import com.iflytek.elpmobile.ailearning.ui.feedback.publishpicsdragview.PublishPicsDragView;
import com.iflytek.elpmobile.ailearning.umengpush.UploadLogsUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.PhotoChooseDialog;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.sobot.chat.widget.kpswitch.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ Describe : 用户反馈
 */
public class FeedBackActivity extends MvpActivity<FeedBackContract.View2,
        FeedBackContract.Presenter> implements FeedBackContract.View2, View.OnClickListener {

    private PublishPicsDragView picsDragView;
    private TextView submitView;
    private HeadView headView;// title
    private EditText contentEdit;
    private EditText phoneEdit;
    private TextView countView;
    private PhotoChooseDialog photoDialog;
    /**
     * Path of the latest camera target; it is set when the photo dialog is built and read when a
     * camera result arrives, so it refers to the dialog shown last.
     */
    private String tempImagePath;
    /**
     * Monitor held while showPhotoDialog swaps the old dialog for a new one.
     */
    private final String dialogLock = "dialog_locker";
    private ImageView clearContactView;

    /**
     * Accumulates picked paths across results; resetForm clears it and the drag view's delete
     * callback trims it.
     */
    List<String> selectedImages = new ArrayList<>();

    /**
     * Rejects a whole insertion when any character in it matches the pattern: returning "" drops
     * the typed or pasted text, and returning null keeps it unchanged. So pasting three characters
     * where only the last one matches inserts nothing.
     */
    private static InputFilter emojiFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]"
                        + "|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = pattern.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };


    public static void launch(Context context){
        Intent i = new Intent(context,FeedBackActivity.class);
       context.startActivity(i);
    }

    @NonNull
    @Override
    public FeedBackContract.Presenter createPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fullScreen = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framwork_feedback);
        initView();
        getPresenter().checkRemind(this);
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.showSuccessToast(this, "提交成功", 2000);
        resetForm();
    }

    @Override
    public void showRemindDialog() {
        headView.setRightRedPointViewStatus(View.VISIBLE);
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.showErrorToast(this, msg, 2000);
    }

    public void initView(){
        contentEdit = (EditText) findViewById(R.id.et_content);
        submitView = (TextView) findViewById(R.id.tv_submit);
        picsDragView = (PublishPicsDragView) findViewById(R.id.gv_content_add_image);
        phoneEdit = (EditText) findViewById(R.id.et_user_phone);
        countView = (TextView) findViewById(R.id.text_count);
        clearContactView = (ImageView) findViewById(R.id.tv_feedback_contact_clear);
        // The 200 limit matches the counter's "/200" text, and both fields also get the shared
        // emoji filter.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200), emojiFilter});
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), emojiFilter});
        // Starts disabled because the content is empty; the content watcher enables it once
        // non-blank text is present.
        submitView.setEnabled(false);

        headView = (HeadView)findViewById(R.id.head_view);
        // phoneFocused is still false here, so the clear button starts GONE.
        updateClearButton();
        bindListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 2000 appends the returned "uriList" extra and 2001 appends
            // tempImagePath; both then push the whole list to the drag view.
            if (requestCode == 2000) {
                //相册
                List<String> uriList = data.getStringArrayListExtra("uriList");
                selectedImages.addAll(uriList);
                picsDragView.setData(selectedImages);
            } else if (requestCode == 2001) {
                //相机
                selectedImages.add(tempImagePath);
                picsDragView.setData(selectedImages);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Ignores a second tap on the same view within 1000 ms, so one press does not
                // submit twice.
                if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000)) {
                    return;
                }
                KeyboardUtil.hideKeyboard(contentEdit);
                // Requests a log upload with each submit, before the presenter call.
                UploadLogsUtils.forceUploadFiles(1);
                // Sends the drag view's current images rather than selectedImages, plus the raw
                // text of both fields; no check on the contact text is made here.
                getPresenter().submit(FeedBackActivity.this, picsDragView.getData(),
                        contentEdit.getText().toString(), phoneEdit.getText().toString());
                break;
            case R.id.tv_feedback_contact_clear:
                phoneEdit.setText("");
                break;
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard on every exit, since both the back key and the header's left button
        // route through finish.
        KeyboardUtil.hideKeyboard(contentEdit);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void showLoading(String msg) {
        // mLoadingDialog belongs to the base activity; when it is null, the loading state is
        // skipped.
        if (mLoadingDialog != null) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showCancelable(msg,false);
        }
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private void bindListeners() {
        submitView.setOnClickListener(this);
        clearContactView.setOnClickListener(this);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View view, View v1) {
                // 跳转消息界面
                ReplyListActivity.launch(FeedBackActivity.this);
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length, e.g. 37 typed characters display "37/200".
                countView.setText(String.format("%s/200",s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the submit state after each change, including the clearing done by
                // resetForm, which disables submit again.
                updateSubmitState(s.toString());
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the field is focused, text changes switch the button between VISIBLE and
                // INVISIBLE.
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Stored so that the text watcher, which has no focus information, can decide the
                // clear button's state.
                phoneFocused = hasFocus;
                updateClearButton();
            }
        });

        picsDragView.setOnAddImageClickListener(new PublishPicsDragView.OnImageActionListener() {
            @Override
            public void onDelete(int index) {
                // An out-of-range index is clamped to the last element: with two images, index 5
                // removes index 1. A negative index or an empty list removes nothing.
                if (selectedImages != null && selectedImages.size() > 0 && index >= 0) {
                    if (selectedImages.size() - 1 < index) {
                        index = selectedImages.size() - 1;
                    }
                    selectedImages.remove(index);
                }
            }

            @Override
            public void onAddImageClick() {
                showPhotoDialog();
            }
        });

    }

    /**
     * Focused with text shows the button, focused and empty keeps its space with INVISIBLE, and
     * unfocused removes it with GONE.
     */
    private void updateClearButton() {
        if (phoneFocused) {
            clearContactView.setVisibility(phoneEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            clearContactView.setVisibility(View.GONE);
        }
    }

    private void updateSubmitState(String content) {
        // Blank content keeps submit disabled; any other text enables it.
        if (StringUtils.isBlank(content)) {
            submitView.setEnabled(false);
        } else {
            submitView.setEnabled(true);
        }
    }

    private void showPhotoDialog(){
        KeyboardUtil.hideKeyboard(contentEdit);
        // Dismisses any dialog still open before building a new one, so one picker dialog exists
        // at a time and tempImagePath matches it.
        synchronized (dialogLock) {
            if (photoDialog != null) {
                photoDialog.dismiss();
                photoDialog = null;
            }
            String path = makeTempImagePath();
            // Passes the fresh temp path and the remaining slot count; with 3 images already
            // added, the count passed is 6.
            photoDialog = new PhotoChooseDialog(this, path,
                    remainingImageSlots(), true);
            photoDialog.setCancelVisible(true);
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Cleared on dismiss so the next showPhotoDialog call does not dismiss a
                    // closed dialog again.
                    photoDialog = null;
                }
            });
            photoDialog.show();
        }
    }

    private boolean phoneFocused = false;

    /**
     * Runs after a successful submit and empties the picture list and both fields. The watchers
     * then update the counter, the submit state and the clear button.
     */
    private void resetForm() {
        if (selectedImages != null) {
            selectedImages.clear();
            picsDragView.setData(selectedImages);
        }
        contentEdit.setText("");
        phoneEdit.setText("");
    }

    private String makeTempImagePath() {
        // The name comes from the current millisecond: the app temp directory, then a timestamp,
        // then ".jpg". It is stored before returning so a camera result can find it.
        tempImagePath = AppInfo.getAppTempPath()
                + System.currentTimeMillis() + ".jpg";
        return tempImagePath;
    }

    /**
     * Slots left under the nine-picture cap, from the drag view's count: 9 minus the images shown.
     */
    private int remainingImageSlots() {
        int num = picsDragView.getData().size();
        return 9 - num;
    }
}
