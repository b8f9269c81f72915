/*
 * Shows one user's microphone state as an icon that follows live audio events. setUser stores the
 * user id and registers handlers for the audio-available and volume-change events. setMicStatus
 * switches between the open and closed icons, while volume reports pick one of five level icons
 * through setVolume. When the static fake-mic flag is on, an open mic cycles through the level
 * icons on a 200 ms timer instead.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.stage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.guidelearn.MicStatus;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.MicEvent;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.MicVolumeEvent;
import com.tencent.trtc.TRTCCloudDef;

public class LiveMicStatusView extends AxObserverFramelayout {
    private String userId;
    private ImageView ivMicVolume;
    public MicStatus mMicStatus = MicStatus.MIC_CLOSE;

    /**
     * The fake live room plays a recorded class, so no volume reports come in: while it is on, an
     * open mic steps through the volume levels by itself.
     */
    private static boolean sUseFakeMic;
    /**
     * Milliseconds between fake level steps; five levels make one full cycle per second.
     */
    private static final int FAKE_VOLUME_INTERVAL = 200;
    private static final int[] FAKE_VOLUME_LEVELS = {
            R.drawable.kdkt_zb_live_mic_volume_1, R.drawable.kdkt_zb_live_mic_volume_2,
            R.drawable.kdkt_zb_live_mic_volume_3, R.drawable.kdkt_zb_live_mic_volume_4,
            R.drawable.kdkt_zb_live_mic_volume_5};
    /**
     * Next index into FAKE_VOLUME_LEVELS; it wraps from 4 back to 0 and isn't reset when the mic
     * reopens.
     */
    private int mFakeVolumeIndex;
    private final Runnable mFakeVolumeTask = new Runnable() {
        @Override
        public void run() {
            ivMicVolume.setImageResource(FAKE_VOLUME_LEVELS[mFakeVolumeIndex]);
            mFakeVolumeIndex = (mFakeVolumeIndex + 1) % FAKE_VOLUME_LEVELS.length;
            // Reposts itself, so the loop runs until setMicStatus removes it.
            mHandler.postDelayed(this, FAKE_VOLUME_INTERVAL);
        }
    };

    /**
     * The flag is static, so it applies to every instance, and it is read only inside
     * setMicStatus: views already showing an open mic don't start or stop cycling until their
     * status is set again.
     */
    public static void useFakeMic() {
        sUseFakeMic = true;
    }

    public static void resetFakeMic() {
        sUseFakeMic = false;
    }

    public LiveMicStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_live_mic_status_view;
    }

    @Override
    protected void initViews(View contentView) {
        ivMicVolume = contentView.findViewById(R.id.iv_mic_volume);
    }

    public void setMicStatus(MicStatus micStatus)
    {
        mMicStatus = micStatus;
        ivMicVolume.setImageResource(mMicStatus == MicStatus.MIC_OPEN ? R.drawable.kdkt_zb_live_mic_volume_0 : R.drawable.kdkt_zb_live_mic_volume_close);
        // Removing any pending fake step first keeps repeated calls from running several loops at
        // once and stops cycling when the mic closes.
        mHandler.removeCallbacks(mFakeVolumeTask);
        if (sUseFakeMic && mMicStatus == MicStatus.MIC_OPEN) {
            mHandler.postDelayed(mFakeVolumeTask, FAKE_VOLUME_INTERVAL);
        }
    }

    @Override
    protected void setObserver() {
        addEventHandler("HX_LIVE_AUDIO_AVALIABLE", this::userAudioAvaliable);
        addEventHandler("HX_LIVE_AUDIO_VOLUME_CHANGE", this::userVolumeChange);
    }

    private void userAudioAvaliable(Object obj) {
        if (!(obj instanceof MicEvent))
        {
            return;
        }
        MicEvent micEvent = (MicEvent) obj;
        // Events for other users are dropped; before setUser runs, userId is null and only an
        // event with a null user id would match.
        if (!TextUtils.equals(micEvent.userId, userId))
        {
            return;
        }
        setMicStatus(micEvent.isOpenMic?MicStatus.MIC_OPEN : MicStatus.MIC_CLOSE);
    }

    private void userVolumeChange(Object obj) {
        if (!(obj instanceof MicVolumeEvent))
        {
            return;
        }
        MicVolumeEvent volumeEvent = (MicVolumeEvent) obj;
        if (CollectionUtils.isEmpty(volumeEvent.arrayList))
        {
            return;
        }
        boolean hasVolume = false;
        // The event carries volumes for several users; only the entry matching userId updates this
        // icon.
        for (TRTCCloudDef.TRTCVolumeInfo volumeInfo : volumeEvent.arrayList)
        {
            if (TextUtils.equals(volumeInfo.userId, userId))
            {
                hasVolume = true;
                // Resets to level 0 first; setVolume replaces it only while the status is open, so
                // a closed mic that still reports volume keeps this level-0 icon.
                ivMicVolume.setImageResource(R.drawable.kdkt_zb_live_mic_volume_0);
                setVolume(volumeInfo.volume);
            }
        }
        // A non-empty report with no entry for this user shows the closed icon whatever mMicStatus
        // says; an empty report returned earlier and left the icon unchanged.
        if (!hasVolume)
        {
            ivMicVolume.setImageResource(R.drawable.kdkt_zb_live_mic_volume_close);
        }
    }

    public void setUser(String userId) {
        // The id is stored before setObserver so the registered handlers compare against the new
        // user.
        this.userId = userId;
        setObserver();
    }

    public void setVolume(int volume) {
        if (mMicStatus != MicStatus.MIC_OPEN)
        {
            return;
        }
        // Volume is forwarded to the forced-open-mic tip event only while the mic is open, before
        // the icon is chosen.
        KDKTIMManager.getInstance().postEvent("HX_FORCE_OPEN_MIC_TIP_SET_VOLUME", volume);
        // Buckets of 20: 0 or below is level 0, 1 to 20 level 1, and so on up to 100; for example
        // 55 passes the 20 and 40 checks and stops at 60, level 3. Values above 100 leave the icon
        // unchanged.
        if (volume <= 0 ) {
            ivMicVolume.setImageResource(R.drawable.kdkt_zb_live_mic_volume_0);
        } else if (volume <= 20) {
            ivMicVolume.setImageResource(R.drawable.kdkt_zb_live_mic_volume_1);
        } else if (volume <= 40) {
            ivMicVolume.setImageResource(R.drawable.kdkt_zb_live_mic_volume_2);
        } else if (volume <= 60) {
            ivMicVolume.setImageResource(R.drawable.kdkt_zb_live_mic_volume_3);
        } else if (volume <= 80) {
            ivMicVolume.setImageResource(R.drawable.kdkt_zb_live_mic_volume_4);
        } else if (volume <= 100) {
            ivMicVolume.setImageResource(R.drawable.kdkt_zb_live_mic_volume_5);
        }
    }
}
