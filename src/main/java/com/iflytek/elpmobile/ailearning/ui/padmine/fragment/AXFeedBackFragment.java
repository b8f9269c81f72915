/*
 * Feedback form: the user writes text of up to 200 characters, an optional contact of up to 50,
 * and attaches images, then submits everything through the presenter. onViewCreated runs initView,
 * which finds the views, sets input filters and binds listeners, and then asks the presenter to
 * check for a reminder. Images chosen from the photo dialog come back through onActivityResult
 * into imagePaths, the list handed to the drag view with setData. The presenter reports back
 * through onSubmitSuccess, showErrorMessage, showLoading, dismissLoading and showRemindDialog.
 */
package com.iflytek.elpmobile.ailearning.ui.padmine.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackContract;
import com.iflytek.elpmobile.ailearning.ui.feedback.presenter.FeedBackPresenter;
import com.iflytek.elpmobile.ailearning.ui.feedback.publishpicsdragview.PublishPicsDragView;
import com.iflytek.elpmobile.ailearning.ui.padmine.PadMineActivity;
import com.iflytek.elpmobile.ailearning.umengpush.UploadLogsUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.mvp.MvpFragment;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.PhotoChooseDialog;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.sobot.chat.widget.kpswitch.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Desc 用户反馈意见
 */
public class AXFeedBackFragment extends MvpFragment<FeedBackContract.View2, FeedBackContract.Presenter> implements FeedBackContract.View2, View.OnClickListener {

    /**
     * Kept across view recreation, so onCreateView inflates the layout only the first time.
     */
    private View rootView;
    private EditText contentEdit;
    private TextView submitButton;
    private PublishPicsDragView picsView;
    private EditText phoneEdit;
    private TextView countText;
    private ImageView clearButton;

    /**
     * Used as the monitor for the synchronized block in showPhotoDialog.
     */
    private final String lockKey = "dialog_locker";

    /**
     * Overwritten each time the photo dialog opens, and read back when a result with request code
     * 2001 arrives.
     */
    private String tempImagePath; // 照片的路径
    private PhotoChooseDialog photoDialog; // 拍照/图片选择的dialog

    /**
     * The same list instance is passed to picsView.setData, so adds and removals here show up in
     * the drag view.
     */
    List<String> imagePaths = new ArrayList<>(); //需要上传的照片列表

    /**
     * Set by the focus listener because updateClearButton is also called from the text watcher,
     * which has no focus information.
     */
    private boolean phoneFocused = false;

    private void updateSubmitState(String content) {
        if (StringUtils.isBlank(content)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Setting empty text fires the content watcher, which resets the counter to "0/200" and
     * disables submit.
     */
    private void clearForm() {
        if (imagePaths != null) {
            imagePaths.clear();
            picsView.setData(imagePaths);
        }
        contentEdit.setText("");
        phoneEdit.setText("");
    }

    /**
     * Names the file by the current millisecond, e.g. "<temp path>1700000000000.jpg", and stores
     * it in tempImagePath for the later result.
     */
    private String createTempImagePath() {
        tempImagePath = AppInfo.getAppTempPath() + System.currentTimeMillis() + ".jpg";
        return tempImagePath;
    }

    /**
     * With 3 images already in the view this returns 6, the count passed to the picker.
     */
    private int remainingImageSlots() {
        return 9 - picsView.getData().size();
    }

    /**
     * Three states: GONE while the phone field lacks focus, INVISIBLE when it is focused but
     * empty, VISIBLE when it is focused and has text.
     */
    private void updateClearButton() {
        if (!phoneFocused) {
            clearButton.setVisibility(View.GONE);
            return;
        }
        clearButton.setVisibility(phoneEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length, e.g. 37 characters gives "37/200".
                countText.setText(String.format("%s/200", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, so submit follows the content field alone.
                updateSubmitState(s.toString());
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneFocused = hasFocus;
                updateClearButton();
            }
        });
        picsView.setLandscape(true);
        picsView.setOnAddImageClickListener(new PublishPicsDragView.OnImageActionListener() {
            @Override
            public void onDelete(int pos) {
                // Ignores a negative position or an empty list; a position past the end is
                // clamped, e.g. size 3 and pos 5 removes index 2.
                if (null != imagePaths && imagePaths.size() > 0 && pos >= 0) {
                    // 超出范围时删除最后一张
                    int deletePos = (imagePaths.size() - 1) < pos ? imagePaths.size() - 1 : pos;
                    imagePaths.remove(deletePos);
                }
            }

            @Override
            public void onAddImageClick() {
                showPhotoDialog();
            }
        });
    }

    private void showPhotoDialog() {
        // Hides the keyboard so it does not cover the dialog.
        KeyboardUtil.hideKeyboard(contentEdit);
        synchronized (lockKey) {
            // Any open dialog is dismissed first, so only one exists at a time.
            if (photoDialog != null) {
                photoDialog.dismiss();
                photoDialog = null;
            }
            // Each opening creates a fresh temp path and passes the remaining image slots.
            photoDialog = new PhotoChooseDialog(getContext(), createTempImagePath(), remainingImageSlots(), true);
            photoDialog.setCancelVisible(true);
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clears the field so the next showPhotoDialog does not dismiss a dialog that
                    // is already closed.
                    photoDialog = null;
                }
            });
            photoDialog.show();
        }

    }

    @Override
    public void onSubmitSuccess() {
        // Shows a toast for 2000 ms, then empties the text fields and images.
        ToastUtils.showSuccessToast(getContext(), "提交成功", 2000);
        clearForm();
    }

    @Override
    public void showRemindDialog() {
        // Forwards a message with what set to 10041 to PadMineActivity through the core manager.
        Message mes = new Message();
        mes.what = 10041;
        AppEngine.getInstance().getCoreManager().dispatchMessage(PadMineActivity.class, mes);
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.showErrorToast(getContext(), msg, 2000);
    }

    @NonNull
    @Override
    public FeedBackContract.Presenter createPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    public void dismissLoading() {
        // mLoadingDialog comes from MvpFragment and is null-checked before use.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void initView() {
        contentEdit = rootView.findViewById(R.id.et_content);
        submitButton = rootView.findViewById(R.id.tv_submit);
        picsView = rootView.findViewById(R.id.gv_content_add_image);
        phoneEdit = rootView.findViewById(R.id.et_user_phone);
        countText = rootView.findViewById(R.id.text_count);
        clearButton = rootView.findViewById(R.id.tv_feedback_contact_clear);

        // Each field gets a length cap plus the shared emoji filter.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200), emojiFilter});
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), emojiFilter});
        // Starts disabled because the text watchers fire only on later edits.
        submitButton.setEnabled(false);
        updateClearButton();
        bindListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2000) {
                // Request code 2000 appends every path in the "uriList" extra.
                ArrayList<String> backImages = data.getStringArrayListExtra("uriList");
                imagePaths.addAll(backImages);
                picsView.setData(imagePaths);
            } else if (requestCode == 2001) {
                // Request code 2001 appends the single path stored in tempImagePath.
                imagePaths.add(tempImagePath);
                picsView.setData(imagePaths);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // A second tap on submit within 1000 ms is dropped.
            if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
                return;
            }
            KeyboardUtil.hideKeyboard(contentEdit);
            UploadLogsUtils.forceUploadFiles(1);
            // Images are read from picsView's data, and both fields are sent as typed.
            getPresenter().submit(getContext(), picsView.getData(), contentEdit.getText().toString(), phoneEdit.getText().toString());
        } else if (id == R.id.tv_feedback_contact_clear) {
            phoneEdit.setText("");
        }
    }

    /**
     * 输入框表情过滤器
     */
    private static InputFilter emojiFilter = new InputFilter() {

        // Compiled once and shared by this static filter instance.
        Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = pattern.matcher(source);
            // A match anywhere in the inserted source replaces the whole insertion with "", while
            // returning null keeps the input unchanged.
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with no parent, and the same view is returned on later calls.
            rootView = inflater.inflate(R.layout.fragment_ax_feed_back, null, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard before the superclass tears down the view.
        KeyboardUtil.hideKeyboard(contentEdit);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Runs after initView, so any reminder callback finds the views ready.
        getPresenter().checkRemind(getContext());
    }

    @Override
    public void showLoading(String msg) {
        // Shows the loading dialog in SPECIALSTYLE and not cancelable, only if the inherited
        // dialog exists.
        if (mLoadingDialog != null) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showCancelable(msg, false);
        }
    }
}
