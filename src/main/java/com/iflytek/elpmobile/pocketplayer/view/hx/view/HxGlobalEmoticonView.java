/*
 * Shows a short animated emoticon overlay in response to the "HX_LIVE_SHOW_GLOBAL_EMOTICON" event
 * and hides it again after three seconds. The event handler reads a 1-based "type" from the
 * "GlobalEmoticonInfo" object, makes the view visible and passes the 0-based index to
 * showGlobalEmoticon. That method loads the matching APNG drawable and restarts a main-thread
 * dismiss timer. When the timer fires, the handler hides the view and releases the drawable.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;

import org.json.JSONObject;

/**
 * Description:<br>
 * 表情（全局）
 */

public class HxGlobalEmoticonView extends AxObserverFramelayout {

    private ImageView ivGlobalEmoticon;
    /**
     * Indexed by type minus one, so event type 1 maps to the first drawable and type 4 maps to the
     * last.
     */
    private int[] emoticonRes = new int[]{
            R.drawable.kdkt_zb_hx_global_emoticon_1,
            R.drawable.kdkt_zb_hx_global_emoticon_2,
            R.drawable.kdkt_zb_hx_global_emoticon_3,
            R.drawable.kdkt_zb_hx_global_emoticon_4
    };

    /**
     * What value of the delayed message that makes mHandler hide the view and clear the image.
     */
    public static final int AUTO_DISMISS = 0;

    public HxGlobalEmoticonView(@NonNull Context context) {
        this(context, null);
    }

    public HxGlobalEmoticonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HxGlobalEmoticonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Bound to the main looper, so the dismiss step always touches views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AUTO_DISMISS) {
                setVisibility(GONE);
                if (ivGlobalEmoticon != null) {
                    ivGlobalEmoticon.setImageDrawable(null);
                }
            }
        }
    };

    /**
     * Assumes initViews has already assigned ivGlobalEmoticon, because it is used here without a
     * null check.
     */
    private void showGlobalEmoticon(int index) {
        if (mHandler != null) {
            // Cancelling the pending dismiss first means a burst of events keeps the overlay up
            // for 3000 ms after the latest one, not the first.
            mHandler.removeMessages(AUTO_DISMISS);
        }
        // An out-of-range index, such as 4 from type 5, leaves the previous image in place, while
        // the view is still shown and the timer restarted.
        if (index >= 0 && index < emoticonRes.length) {
            ivGlobalEmoticon.setImageDrawable(APNGDrawable.fromResource(getContext(), emoticonRes[index]));
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(AUTO_DISMISS, 3000);
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_global_emoticon_view;
    }

    @Override
    protected void initViews(View rootView) {
        ivGlobalEmoticon = findViewById(R.id.iv_global_emoticon);
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            // Drops any pending dismiss so the handler does not act on a detached view.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (ivGlobalEmoticon != null) {
            ivGlobalEmoticon.setImageDrawable(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void setObserver() {
        addEventHandler("HX_LIVE_SHOW_GLOBAL_EMOTICON", event -> {
            try {
                if (!(event instanceof JSONObject)) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) event;
                if (jsonObject != null) {
                    JSONObject data = jsonObject.optJSONObject("GlobalEmoticonInfo");
                    if (data != null) {
                        int type = data.optInt("type", -1);
                        // Type 0, or a missing type that defaults to -1, is ignored and the view
                        // stays hidden. Type 3 shows the third drawable.
                        if (type > 0) {
                            setVisibility(VISIBLE);
                            showGlobalEmoticon(type - 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

}
