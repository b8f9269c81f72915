/*
 * Builds the complaint form: a content box, an optional phone box, up to nine images and a
 * required complaint type, and hands them to the presenter on submit. initView wires the views and
 * listeners, then the presenter is asked to load data. Picked image paths live in pickedImages and
 * are pushed into picsDragView after each change, but submit reads the images back from
 * picsDragView. The presenter reports back through the view callbacks: loading, success (which
 * clears the form), failure and the reply reminder.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint;

import android.app.Activity;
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
import com.iflytek.elpmobile.ailearning.ui.complaint.contract.ComplaintContract;
import com.iflytek.elpmobile.ailearning.ui.complaint.presenter.ComplaintPresenter;
import com.iflytek.elpmobile.ailearning.ui.feedback.publishpicsdragview.PublishPicsDragView;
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

public class ComplaintActivity extends MvpActivity<ComplaintContract.ComplaintView, ComplaintContract.ComplaintPresenter>
                                implements ComplaintContract.ComplaintView, View.OnClickListener {

    /**
     * Capped at 200 characters; its length drives the counter text and whether submit is enabled.
     */
    private EditText contentEdit;

    private TextView submitButton;

    private PublishPicsDragView picsDragView;

    private EditText phoneEdit;

    private TextView countText;

    private ImageView clearPhoneView;

    private HeadView headView;

    /**
     * Holds at most one open photo dialog; cleared on dismiss so the next tap builds a fresh one.
     */
    private PhotoChooseDialog photoDialog;

    private TextView complaintTypeText;

    private SelectComplaintTypeDialog typeDialog;

    /**
     * Constant monitor object that showPhotoDialog synchronizes on.
     */
    private final String lockName = "dialog_locker";

    /**
     * Image paths picked so far: onActivityResult appends, onDelete removes, resetForm clears.
     */
    List<String> pickedImages = new ArrayList<>();

    /**
     * Tracked by the phone box's focus listener because the clear icon's visibility depends on
     * focus as well as text.
     */
    private boolean phoneFocused = false;

    //举报类型
    private int complaintType = 0;

    /**
     * Rejects the whole inserted chunk if any character in the source matches the pattern:
     * returning "" drops the insertion, returning null keeps it unchanged.
     */
    private static InputFilter emojiFilter = new InputFilter() {
        Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emojiPattern.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, ComplaintActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framwork_complaint);
        initView();
        // Runs after initView so any callback from the presenter finds the views already bound.
        getPresenter().loadComplaintData(this);
    }

    public void initView() {
        contentEdit = (EditText) findViewById(R.id.et_content);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        picsDragView = (PublishPicsDragView) findViewById(R.id.gv_content_add_image);
        phoneEdit = (EditText) findViewById(R.id.et_user_phone);
        countText = (TextView) findViewById(R.id.text_count);
        clearPhoneView = (ImageView) findViewById(R.id.tv_feedback_contact_clear);
        complaintTypeText = (TextView) findViewById(R.id.complaint_type);
        findViewById(R.id.rl_type).setOnClickListener(this);

        // The length cap runs before the pattern filter, and the counter text uses the same 200
        // limit.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200), emojiFilter});
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), emojiFilter});

        // Starts disabled because the content box starts empty; the content watcher enables it
        // later.
        submitButton.setEnabled(false);

        headView = findViewById(R.id.head_view);

        // phoneFocused is still false here, so the clear icon starts GONE.
        updatePhoneClearVisibility();

        bindListeners();
    }

    private void showTypeDialog() {
        // The type dialog is built once and reused; its listener stores the chosen code, which
        // submitComplaint requires to be non-zero, and shows the label.
        if (this.typeDialog == null) {
            this.typeDialog = new SelectComplaintTypeDialog(this);
            this.typeDialog.setListener(new ComplaintTypeSelectListener() {
                @Override
                public void onComplaintTypeSelected(ComplaintTypeItem item) {
                    complaintType = item.getCode();
                    complaintTypeText.setText(item.getText());
                }
            });
        }
        typeDialog.show();
    }
    //显示清除按钮状态
    private void updatePhoneClearVisibility() {
        // Focused with text gives VISIBLE, focused and empty gives INVISIBLE (space kept),
        // unfocused gives GONE.
        if (phoneFocused) {
            clearPhoneView.setVisibility(phoneEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            clearPhoneView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View view, View redPoint) {
                ComplaintReplyListActivity.launch(ComplaintActivity.this);
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, 37 characters typed shows "37/200".
                countText.setText(String.format("%s/200", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks enabling after every edit, including the clearing done by resetForm.
                updateSubmitEnabled(s.toString());

            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePhoneClearVisibility();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneFocused = hasFocus;
                updatePhoneClearVisibility();
            }
        });

        picsDragView.setOnAddImageClickListener(new PublishPicsDragView.OnImageActionListener() {
            @Override
            public void onAddImageClick() {
                showPhotoDialog();
            }
            @Override
            public void onDelete(int position) {
                // Ignores deletes when nothing is picked or the position is negative, so remove
                // never gets a negative index.
                if (pickedImages == null || pickedImages.size() <= 0 || position < 0) {
                    return;
                }
                // 位置超出列表范围时删除最后一张
                int fixedPosition = pickedImages.size() - 1 < position ? pickedImages.size() - 1 : position;
                // With three images and position 5, index 2 (the last) is removed.
                pickedImages.remove(fixedPosition);
            }
        });
    }

    private void updateSubmitEnabled(String content) {
        if (StringUtils.isBlank(content)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    private void showPhotoDialog() {
        // Hides the keyboard so it does not cover the dialog.
        KeyboardUtil.hideKeyboard(contentEdit);
        synchronized (lockName) {
            // Any dialog still showing is dismissed and replaced, so only one is open at a time.
            if (photoDialog != null) {
                photoDialog.dismiss();
                photoDialog = null;
            }
            // createPhotoPath also stores the path in photoPath, and remainingImageCount sets how
            // many more images may be chosen.
            photoDialog = new PhotoChooseDialog(this, createPhotoPath(), remainingImageCount(), true);
            photoDialog.setCancelVisible(true);
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    photoDialog = null;
                }
            });
            photoDialog.show();
        }
    }

    private String photoPath;
    private String createPhotoPath() {
        // For a clock of 12345 ms this gives the temp path plus "12345.jpg"; kept in photoPath so
        // the 2001 result can add that file.
        return photoPath = AppInfo.getAppTempPath() + System.currentTimeMillis() + ".jpg";
    }

    private int remainingImageCount() {
        // With 4 images shown, 5 more may be chosen.
        return 9 - picsDragView.getData().size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedback_contact_clear:
                phoneEdit.setText("");
                return;
            case R.id.tv_submit:
                // Taps that ClickFilter flags within a 1000 ms window return early, so the
                // presenter is not asked to submit twice.
                if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L))
                    return;
                submitComplaint();
                return;
            case R.id.rl_type:
                showTypeDialog();
                return;

        }
    }

    private void submitComplaint() {
        // Zero means no type has been chosen; only the type dialog's listener sets it, and
        // resetForm leaves it as it is.
        if (complaintType == 0) {
            ToastUtils.showWarning(this, "请选择举报类型", 2000);
            return;
        }
        KeyboardUtil.hideKeyboard(contentEdit);
        String content = contentEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        // Images come from picsDragView's data, not from pickedImages.
        getPresenter().submitComplaint(this, picsDragView.getData(), content, phone, complaintType);
    }

    private void resetForm() {
        //重置所有的状态
        if (pickedImages != null) {
            pickedImages.clear();
            // Passing the cleared list refreshes the image grid to empty.
            picsDragView.setData(pickedImages);
        }
        // Clearing the content fires its watcher, which resets the counter and disables submit.
        contentEdit.setText("");
        phoneEdit.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Request 2000 appends a list of strings from the "uriList" extra; request 2001
            // appends the file at photoPath.
            if (requestCode == 2000) {
                ArrayList<String> list = data.getStringArrayListExtra("uriList");
                pickedImages.addAll(list);
                picsDragView.setData(pickedImages);
            } else if (requestCode == 2001) {
                pickedImages.add(photoPath);
                picsDragView.setData(pickedImages);
            }
        }
    }

    @Override
    public void showError(String error) {
        ToastUtils.showWarning(this, error, 2000);
    }

    @Override
    public void showLoading(String msg) {
        // mLoadingDialog comes from MvpActivity; when it is null, the loading call does nothing.
        if (mLoadingDialog != null) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showCancelable(msg, false);
        }
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showComplaintRemind() {
        // A red dot on the header's right button; tapping it opens ComplaintReplyListActivity.
        headView.setRightRedPointViewStatus(View.VISIBLE);
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtils.showSuccess(this, "提交成功", 2000);
        // Clears images, content and phone, but keeps the chosen type for the next complaint.
        resetForm();
    }

    @Override
    public void onSubmitFailed(String errorMsg) {
        showError(errorMsg);
    }

    @NonNull
    @Override
    public ComplaintContract.ComplaintPresenter createPresenter() {
        return new ComplaintPresenter();
    }


    @Override
    public void finish() {
        // Hides the keyboard before closing; the header's back button and onBackPressed both come
        // through here.
        KeyboardUtil.hideKeyboard(contentEdit);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
