/*
 * Full-screen animated emoticon that appears when a GLOBAL_EMOTICON command arrives and hides
 * itself three seconds later. The constructor inflates the layout, hides the view and registers
 * the command handler. That handler reads actionData.GlobalEmoticonInfo.type from the JSON
 * argument and passes it to showGlobalEmoticon, which loads a GIF with Glide and schedules an
 * AUTO_DISMISS message on the main-thread handler. That message hides the view and clears its
 * image, and detaching the view removes any pending message.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.emoticonview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTObserverFrameLayout;
import com.iflytek.pocket.lib.emoticon.loader.InfiniteLoopGifListener;

import org.json.JSONObject;

/**
 * @desc 整屏展示的全局动图，收到指令后显示，3秒后自动隐藏
 */
public class KDKTGlobalEmoticonView extends KDKTObserverFrameLayout {
    /**
     * Message code for the delayed hide.
     */
    public static final int AUTO_DISMISS = 0;

    private ImageView ivGlobalEmoticon;

    /**
     * Indexed by the incoming type minus one, so types 1 to 4 select these four drawables.
     */
    private int[] emoticonRes = {
            R.drawable.kdkt_zb_global_emoticon_1,
            R.drawable.kdkt_zb_global_emoticon_2,
            R.drawable.kdkt_zb_global_emoticon_3,
            R.drawable.kdkt_zb_global_emoticon_4
    };


    public KDKTGlobalEmoticonView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTGlobalEmoticonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTGlobalEmoticonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_global_emoticon_view, this, true);
        ivGlobalEmoticon = findViewById(R.id.iv_global_emoticon);
        setVisibility(GONE);
        getObserver().addCmdHandler("CMD$V1$GLOBAL_EMOTICON", (cmd, arg) -> {
            try {
                JSONObject jsonObject = new JSONObject(arg);

                jsonObject = jsonObject.optJSONObject("actionData");

                if (jsonObject != null) {
                    JSONObject myEmoticonInfo = jsonObject.optJSONObject("GlobalEmoticonInfo");

                    if (myEmoticonInfo != null) {
                        // A missing type defaults to -1 and, like 0, shows nothing. A type above 4
                        // still makes the view visible but loads no image, and the view hides
                        // again after three seconds.
                        int type = myEmoticonInfo.optInt("type", -1);

                        if (type > 0) {
                            setVisibility(VISIBLE);
                            showGlobalEmoticon(type - 1);
                        }
                    }
                }
            }catch (Exception e){
                // Malformed JSON in arg is only printed; the view stays as it was.
                e.printStackTrace();
            }
        });
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == AUTO_DISMISS) {
                setVisibility(GONE);
                // Clearing the drawable on hide frees the image the view was holding.
                if (ivGlobalEmoticon != null) {
                    // 立即释放
                    ivGlobalEmoticon.setImageDrawable(null);
                }
            }
        }
    };

    /**
     * 显示特定动图
     * @param type 动图序号（从0开始）
     */
    private void showGlobalEmoticon(int type) {
        if (mHandler != null) {
            // Removing the pending hide first means a repeated command keeps the view up for three
            // seconds after the latest command, not the first.
            mHandler.removeMessages(AUTO_DISMISS);
        }

        if (type >= 0 && type < emoticonRes.length) {
            Glide.with(ivGlobalEmoticon)
                    .asGif()
                    .load(emoticonRes[type])
                    .listener(new InfiniteLoopGifListener())
                    .into(ivGlobalEmoticon);
        }

        if (mHandler != null) {
            // 3秒后自动隐藏整屏动图
            mHandler.sendEmptyMessageDelayed(AUTO_DISMISS, 3 * 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            // Passing null removes every pending message, so no hide fires after detach. The image
            // is cleared here as well because the hide that would have cleared it no longer runs.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (ivGlobalEmoticon != null) {
            ivGlobalEmoticon.setImageDrawable(null);
        }

        super.onDetachedFromWindow();

    }
}
