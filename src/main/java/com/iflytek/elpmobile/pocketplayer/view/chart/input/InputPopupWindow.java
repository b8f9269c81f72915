/*
 * A bottom-anchored chat input popup that sends text or emoticons as group messages through
 * KDKTIMHelper. InputResizeHelper is attached in the constructor and reports keyboard changes as a
 * status code (0 for rising, 1 for falling) plus a height. Those reports drive isKeyBoardShow and
 * the emoticon panel's height and visibility. Sends are gated by a KDKTSendMessageChecker and then
 * dismiss the popup.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart.input;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.helper.InputResizeHelper;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.KDKTSendMessageChecker;
import com.iflytek.pocket.lib.emoticon.PocketBaseEmoticonView;
import com.iflytek.pocket.lib.emoticon.EmoticonListener;
import com.iflytek.pocket.lib.emoticon.model.EmoticonItem;

public class InputPopupWindow extends PopupWindow implements View.OnClickListener, InputResizeHelper.SoftInputStateChangeListener {
    private PocketBaseEmoticonView mEmotionView;
    private EditText mEditText;
    private Button mButton;
    private ImageView ivEmoticon;
    private boolean isKeyBoardShow = false;
    private final KDKTSendMessageChecker mChecker;

    public InputPopupWindow(Activity activity) {
        super(activity);
        // Attached before any other setup, so keyboard changes in the activity reach
        // onSoftKeyboardStatusChanged.
        InputResizeHelper.assistActivity(activity, this);

        setFocusable(true);
        setOutsideTouchable(true);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        setClippingEnabled(false);

        View view = View.inflate(activity, R.layout.kdkt_zb_layout_popup_input, null);
        mEditText = (EditText) view.findViewById(R.id.edit_text);
        mButton = (Button) view.findViewById(R.id.btn_send);
        mButton.setOnClickListener(this);
        ivEmoticon = view.findViewById(R.id.iv_emoticon);
        ivEmoticon.setOnClickListener(this);
        mEmotionView = view.findViewById(R.id.pev);
        mEmotionView.setOnEmoticonSelectListener(new EmoticonListener() {
            @Override
            public void onEmoticonSelected(EmoticonItem emoticon) {
                if (emoticon == null || TextUtils.isEmpty(emoticon.code))
                    return;

                // Default-group codes are inserted at the cursor, clamped to 0 when there is none.
                // Only group-one emoticons are sent directly; all other groups are ignored.
                if (emoticon.isGroupDefault()) {
                    mEditText.getText().insert(Math.max(mEditText.getSelectionStart(), 0), emoticon.code);
                } else if (emoticon.isGroupOne()) {
                    sendGroupMessage(emoticon.code);
                }
            }

            @Override
            public void onDeleteEmoticon() {
                // Deletes before the cursor the way a keyboard backspace would.
                KeyEvent keyEventDown = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                mEditText.dispatchKeyEvent(keyEventDown);
            }
        });


        setContentView(view);
        FullScreenUtils.showFullScreen(this);
        mChecker = new KDKTSendMessageChecker();
    }

    /**
     * 发送群组文本消息，发送后关闭弹窗
     */
    private void sendGroupMessage(String content) {
        if (TextUtils.isEmpty(content))
            return;
        // A refused send leaves the popup open and keeps the typed text until onClick clears it.
        if (mChecker != null && !mChecker.checkCanSend())
            return;
        KDKTIMHelper.getInstance().sendGroupTextMessage(content);
        if (mChecker != null)
            mChecker.checkMessage(content);
        dismiss();
    }

    /**
     * Neither the flag nor the icon is changed here; both are updated only when InputResizeHelper
     * reports the keyboard change.
     */
    private void switchEmotionView() {// 对用户的点击事件作出反应
        if (isKeyBoardShow) {
            mEmotionView.showEmoticons();
            Utils.hideSoftInput(mEditText);
        } else {
            Utils.showSoftInput(mEditText);
        }
    }

    /**
     * On a rise, the panel takes the keyboard height, and a GONE panel becomes INVISIBLE so it
     * reserves that space behind the keyboard. On a fall, the height is applied only while the
     * panel is not VISIBLE. Visibility is never set to VISIBLE here.
     */
    private void updateKeyboardStatusChanged(boolean isKeyboardShow, int keyboardHeight) {
        if (isKeyboardShow) {  // 键盘顶起
            ViewGroup.LayoutParams layoutParams = mEmotionView.getLayoutParams();
            layoutParams.height = keyboardHeight;
            mEmotionView.setLayoutParams(layoutParams);
            if (mEmotionView.getVisibility() == View.GONE) {
                mEmotionView.setVisibility(View.INVISIBLE);
            }
        } else {  // 键盘回落
            if (mEmotionView.getVisibility() != View.VISIBLE) {
                ViewGroup.LayoutParams layoutParams = mEmotionView.getLayoutParams();
                layoutParams.height = keyboardHeight;
                mEmotionView.setLayoutParams(layoutParams);
            }
        }
        ivEmoticon.setSelected(!isKeyboardShow);
    }


    @Override
    public void dismiss() {
        Utils.hideSoftInput(mEditText);
        // Resetting to GONE means the next keyboard rise turns the panel INVISIBLE again at the
        // new height.
        mEmotionView.setVisibility(View.GONE);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivEmoticon.getId()) {
            switchEmotionView();
        } else if (v.getId() == mButton.getId()) {
            // Only the ends are trimmed; inner spaces and newlines are sent as typed.
            String content = mEditText.getText().toString().trim();
            sendGroupMessage(content);
            mEditText.setText("");
        }
    }

    @Override
    public void onSoftKeyboardStatusChanged(int statusChange, int keyboardHeight) {
        // Any other status value leaves the flag unchanged but still reapplies the layout with the
        // new height.
        if (statusChange == 1) {  // 下降
            isKeyBoardShow = false;
        } else if (statusChange == 0) {  // 上升
            isKeyBoardShow = true;
        }
        updateKeyboardStatusChanged(isKeyBoardShow, keyboardHeight);
    }

    public void release() {
        if (mChecker != null)
            mChecker.release();
    }

    public void showAt(View view) {
        // Focus is requested before the popup is shown, so showSoftInput has a focused field to
        // open the keyboard for.
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        mEditText.findFocus();
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        Utils.showSoftInput(mEditText);
    }

}
