/*
 * A bottom-anchored popup where the user types a chat message or picks emoticons, then sends it as
 * a group text message through HxIMHelper. showAt and showEmoticon register the popup as a
 * soft-input listener on the activity, and dismiss unregisters it. Each keyboard-height report
 * resizes the emoticon panel to the keyboard's height and switches the panel between invisible and
 * visible, so the panel fills the keyboard's space. Every send goes through sendGroupMessage: the
 * KDKTSendMessageChecker is consulted before the send and told of the content after it, and then
 * the popup closes.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart.input;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.KDKTSendMessageChecker;
import com.iflytek.elpmobile.pocketplayer.view.hx.utils.HxIMHelper;
import com.iflytek.pocket.lib.emoticon.AiXueEmoticonView;
import com.iflytek.pocket.lib.emoticon.EmoticonListener;
import com.iflytek.pocket.lib.emoticon.model.EmoticonItem;

public class AiXueInputPopupWindow extends PopupWindow implements
        View.OnClickListener, KeyboardUtils.OnSoftInputChangedListener {
    /**
     * Bound to the main looper and used only by showAt, to delay the keyboard request.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final AiXueEmoticonView mEmotionView;
    private final EditText mEditText;
    private final Button mButton;
    private final ImageView ivEmoticon;
    /**
     * Set by keyboard callbacks and also set directly by switchEmotionView and showEmoticon, so it
     * can run ahead of the real keyboard state.
     */
    private boolean isKeyBoardShow = false;
    private final Activity mActivity;
    private final KDKTSendMessageChecker mChecker;

    public AiXueInputPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;

        setFocusable(true);
        setOutsideTouchable(true);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The window is not resized for the keyboard; the emoticon panel's height is matched to
        // the keyboard in updateKeyboardStatusChanged instead.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        setClippingEnabled(false);

        View view = View.inflate(activity, R.layout.kdkt_zb_aixue_layout_popup_input, null);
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

                // getSelectionStart can be -1 when there is no cursor, so it is clamped to 0.
                // Group-one and group-three emoticons are sent at once, which closes the popup.
                // Emoticons in other groups are ignored.
                if (emoticon.isGroupDefault()) {
                    mEditText.getText().insert(Math.max(mEditText.getSelectionStart(), 0), emoticon.code);
                } else if (emoticon.isGroupOne() || emoticon.isGroupThree()) {
                    sendGroupMessage(emoticon.code);
                }
            }

            @Override
            public void onDeleteEmoticon() {
                // Only an ACTION_DOWN delete key is dispatched, so the EditText removes text
                // before the cursor as it would for a keyboard backspace.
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
        // When the checker refuses, nothing is sent and the popup stays open.
        if (mChecker != null && !mChecker.checkCanSend())
            return;
        HxIMHelper.getInstance().sendGroupTextMessage(content);
        if (mChecker != null)
            mChecker.checkMessage(content);
        dismiss();
    }

    /**
     * A height of 0 leaves the panel's size unchanged, so the panel keeps the last keyboard
     * height. For example, a report of 800 sets the panel to 800 and hides it. A later report of 0
     * shows it at 800 and reloads the emoticons.
     */
    private void updateKeyboardStatusChanged(boolean isKeyboardShow, int keyboardHeight) {
        if (keyboardHeight > 0) {
            ViewGroup.LayoutParams layoutParams = mEmotionView.getLayoutParams();
            if (layoutParams.height != keyboardHeight) {
                layoutParams.height = keyboardHeight;
                mEmotionView.setLayoutParams(layoutParams);
            }
        }
        if (isKeyboardShow) {
            if (mEmotionView.getVisibility() != View.INVISIBLE) {
                // INVISIBLE, unlike GONE, still takes up layout space under the keyboard.
                mEmotionView.setVisibility(View.INVISIBLE);
            }
        } else if (mEmotionView.getVisibility() != View.VISIBLE) {
            mEmotionView.setVisibility(View.VISIBLE);
            mEmotionView.showEmoticons();
        }
        // The emoticon icon is selected whenever the keyboard is hidden and the panel shows.
        ivEmoticon.setSelected(!isKeyboardShow);
        isKeyBoardShow = isKeyboardShow;
    }


    @Override
    public void dismiss() {
        KeyboardUtils.hideSoftInput(mEditText);
        // Removes the listener that showAt or showEmoticon registered.
        if (mActivity.getWindow() != null)
            KeyboardUtils.unregisterSoftInputChangedListener(mActivity.getWindow());
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivEmoticon.getId()) {
            switchEmotionView();
        } else if (v.getId() == mButton.getId()) {
            // Strips every newline, carriage return and space, not just the ends: " a b\n" becomes
            // "ab". The field is cleared whether or not the send goes through.
            String content = mEditText.getText().toString()
                    .trim().replaceAll("\n", "")
                    .replaceAll("\r", "")
                    .replaceAll(" ", "");
            sendGroupMessage(content);
            mEditText.setText("");
        }
    }

    @Override
    public void onSoftInputChanged(int height) {
        updateKeyboardStatusChanged(height > 0, height);
    }

    public void release() {
        if (mChecker != null)
            mChecker.release();
    }

    public void showAt(View view) {
        // The listener is registered again on every show, balanced by the unregister in dismiss.
        KeyboardUtils.registerSoftInputChangedListener(mActivity, this);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The keyboard is requested 400 ms after the popup is placed on screen.
        mHandler.postDelayed(() -> KeyboardUtils.showSoftInput(mEditText), 400);
    }

    /**
     * Acts on the flag and updates it at once instead of waiting for the keyboard callback; the
     * callback later overwrites it with the measured state.
     */
    public void switchEmotionView() {
        if (isKeyBoardShow) {
            mEmotionView.showEmoticons();
            Utils.hideSoftInput(mEditText);
            isKeyBoardShow = false;
        } else {
            Utils.showSoftInput(mEditText);
            isKeyBoardShow = true;
        }
        ivEmoticon.setSelected(!isKeyBoardShow);
    }

    public void showEmoticon(View view) {
        KeyboardUtils.registerSoftInputChangedListener(mActivity, this);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Forcing the flag to true makes switchEmotionView take its hide-keyboard branch, so the
        // popup opens showing emoticons with the flag false.
        isKeyBoardShow = true;
        switchEmotionView();
    }
}
