/*
 * Shows a right-docked feedback dialog. The user picks up to three labels and types a description
 * before submitting. onCreateView builds option buttons two per row from the labels held by
 * KDKTManager. It also adds a text watcher that recolors the confirm button once the description
 * reaches five characters. Option clicks go to checkSelected, which keeps mSelected in step with
 * each button's selected state, and a confirm click passes mSelected and the text to
 * KDKTFeedBackPresenter. The static show calls aiPratiseStop on KDKTIMManager, and onDismiss calls
 * aiPratiseResume, so the two calls bracket the dialog's life.
 */
package com.iflytek.elpmobile.pocketplayer.view.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.presenter.room.KDKTFeedBackPresenter;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every click itself; onClick tells the confirm button apart from option buttons by
 * comparing the clicked view with mBtnConfirm by reference.
 */
public class LiveFeedBackFragment extends KDKTDialogFragment implements View.OnClickListener {
    private TextView mBtnConfirm;
    private EditText mEditText;

    private LinearLayout mItemContent;
    private KDKTFeedBackPresenter presenter;
    private View mRootView;
    /**
     * Option TextViews in creation order; checkSelected finds the clicked one by identity, not by
     * text.
     */
    private List<TextView> mOptions = new ArrayList<>();
    /**
     * initOptions points this at KDKTManager's feedBackLabels field unless that list is null or
     * empty.
     */
    private List<String>   mOptionsTextList = new ArrayList<>();

    /**
     * Texts of the selected options in the order they were chosen, never more than three; handed
     * to the presenter on confirm.
     */
    private List<String> mSelected = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kdkt_zb_live_dialog_feedback, container, false);
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        mEditText = mRootView.findViewById(R.id.edit_desc);
        mItemContent = mRootView.findViewById(R.id.item_content);
        // Only afterTextChanged acts, rerunning checkConfirm on every edit so the button color
        // follows the text length.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable editable) {
                checkConfirm();
            }
        });
        presenter = new KDKTFeedBackPresenter();

        // Order matters: initOptions needs mItemContent already found, setDisableConfirm gives the
        // grey start state for the empty text, and initSoftInput needs the dialog, which
        // DialogFragment creates before onCreateView.
        initOptions();
        setDisableConfirm();
        initSoftInput();
        return mRootView;
    }

    /**
     * Only changes the button color: length 4 stays color_CCCCCC and length 5 switches to
     * color_05C1AE. Clicks still reach onClick either way, and onClick re-checks the length.
     */
    private void checkConfirm() {
        if(mEditText.getText().length() >= 5){
            setEnableConfirm();
        }else{
            setDisableConfirm();
        }
    }

    // Toggles the clicked option; at most three options can be selected.
    private void checkSelected(View view) {
        for (TextView textView : mOptions){
            if(textView == view){
                // Already selected: deselect it and drop its text from mSelected.
                if(textView.isSelected()){
                    mSelected.remove(textView.getText().toString());
                    textView.setSelected(!textView.isSelected());
                }else{
                    // A new pick is ignored silently once three are chosen, e.g. with A, B and C
                    // selected, a click on D changes nothing.
                    if(mSelected.size() < 3){
                        mSelected.add(textView.getText().toString());
                        textView.setSelected(!textView.isSelected());
                    }
                }
            }
        }
    }

    /**
     * Each loop step inflates one row, putting label i in btn_first and label i+1, if it exists,
     * in btn_second. With five labels, i takes 0, 2 and 4, giving three rows, and the last row
     * hides btn_second.
     */
    private void initOptions() {
        mOptionsTextList = KDKTManager.getInstance().feedBackLabels;
        // A single fallback label guarantees at least one row.
        if(mOptionsTextList == null || mOptionsTextList.size() < 1){
            mOptionsTextList = new ArrayList<>();
            mOptionsTextList.add("其他");
        }

        for (int i = 0; i < mOptionsTextList.size(); i+=2) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_live_dialog_feedback_item, null);

            // A null label leaves btn_first out of mOptions with no click listener, so it cannot
            // be selected.
            if(mOptionsTextList.get(i) != null) {
                TextView textView = view.findViewById(R.id.btn_first);
                mOptions.add(textView);
                setDrawableLeft(textView);
                textView.setText(mOptionsTextList.get(i));
                view.findViewById(R.id.btn_first).setOnClickListener(this);
            }

            // True exactly when index i+1 exists, e.g. size 5 and i 4 gives 0, so the second
            // button is hidden.
            if(mOptionsTextList.size() - (i + 1) > 0){
                TextView textView = view.findViewById(R.id.btn_second);
                mOptions.add(textView);
                setDrawableLeft(textView);
                textView.setText(mOptionsTextList.get(i + 1));
                textView.setVisibility(View.VISIBLE);
                textView.setOnClickListener(this);
            } else {
                view.findViewById(R.id.btn_second).setVisibility(View.GONE);
            }
            mItemContent.addView(view);
        }
    }

    /**
     * On ACTION_DOWN anywhere on the decor view, hides the keyboard if a view in the dialog holds
     * focus; returning false lets the touch reach its normal handlers.
     */
    private void initSoftInput() {
        getDialog().getWindow().getDecorView().setOnTouchListener((v, event) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        });
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setEnableConfirm(){
        if(mBtnConfirm != null) {
            mBtnConfirm.setTextColor(getResources().getColor(R.color.color_05C1AE));
        }
    }

    private void setDisableConfirm(){
        if(mBtnConfirm != null) {
            mBtnConfirm.setTextColor(getResources().getColor(R.color.color_CCCCCC));
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the icon is first sized to a px36
     * square.
     */
    private void setDrawableLeft(TextView textView){
        if(textView!= null) {
            Drawable drawable = getResources().getDrawable(R.drawable.kdkt_zb_ai_feedback_item);
            int size = (int) getResources().getDimension(R.dimen.px36);
            drawable.setBounds(0, 0, size, size);
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Undoes the stop done in show(), for every kind of dismissal, including after confirm.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        KDKTIMManager.getInstance().aiPratiseResume();
    }

    @Override public void onClick(View view) {
        if(view == mBtnConfirm){
            // A short description keeps the dialog open with a toast asking for at least five
            // characters.
            if(mEditText != null && mEditText.getText().length() < 5){
                KDKTCommonToast.showShort("请先描述您遇到的问题，不少于5个字");
                return;
            }
            if(presenter != null) {
                // Passes the selected labels, the text, and whether the host is
                // KDKTLiveRoomActivity, then starts KdktSdkPluginManager's uploadLoadFiles.
                presenter.feedBack(mSelected, mEditText.getText().toString(), getActivity() instanceof KDKTLiveRoomActivity);
                KdktSdkPluginManager.getInstance().uploadLoadFiles();
            }
            KDKTCommonToast.showShort("问题反馈成功");
            dismissAllowingStateLoss();
        }else{
            // Any other click comes from an option button: focus moves to the edit box and Utils
            // hides the keyboard before the option toggles.
            if(mEditText != null){
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                Utils.hideSoftInput(mEditText);
            }
            checkSelected(view);
        }
    }

    /**
     * Docks the window at the right edge with a fixed px492 width, full height and the
     * KDKTZBRightAccelerateAnimation style.
     */
    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTZBRightAccelerateAnimation);
        window.setGravity(Gravity.RIGHT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) getResources().getDimension(R.dimen.px492);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        return dialog;

    }

    /**
     * Returns null without showing anything while a fragment tagged live_feed_back exists, so
     * repeated calls open at most one dialog and call aiPratiseStop only once.
     */
    public static LiveFeedBackFragment show(FragmentManager fragmentManager){
        if(fragmentManager.findFragmentByTag("live_feed_back") != null){
            return  null;
        }
        KDKTIMManager.getInstance().aiPratiseStop();
        LiveFeedBackFragment fragment = new LiveFeedBackFragment();
        fragment.show(fragmentManager, "live_feed_back");
        return fragment;
    }
}
