/*
 * Full-screen cover driven by the HX_LIVE_SHOW_DANMAKU_LOTTERY_COVER event. A Boolean true shows
 * it and schedules an automatic hide after 15 seconds, false hides it, and a tap hides it at any
 * time.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakulottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;

public class DanmakuLotteryCoverView extends AxObserverFramelayout {
    public DanmakuLotteryCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_danmaku_lottery_cover;
    }

    @Override
    protected void initViews(View rootV) {
        super.initViews(rootV);
        // Starts hidden until the event asks for it.
        setVisibility(GONE);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    @Override
    protected void setObserver() {
        addEventHandler("HX_LIVE_SHOW_DANMAKU_LOTTERY_COVER", param -> {
            if (param instanceof Boolean) {
                boolean isShow = (boolean) param;
                setVisibility(isShow ? VISIBLE : GONE);

                // Clearing all pending work on the inherited mHandler first means a repeated show
                // restarts the 15 000 ms timer instead of stacking hides, and a hide cancels any
                // pending one.
                mHandler.removeCallbacksAndMessages(null);
                if (isShow) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                        }
                    }, 15 * 1000);
                }
            }
        });
    }
}
