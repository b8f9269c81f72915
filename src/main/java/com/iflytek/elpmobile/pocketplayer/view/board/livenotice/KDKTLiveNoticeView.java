/*
 * Shows teacher tour notices in the board area one at a time, queuing those that arrive while one
 * is on screen. A tour command is parsed in onCmd, checked against the last message id kept in the
 * disk cache, and queued; mStatus then decides whether to slide the panel in, wait for the running
 * animation, or shorten the current display. A notice stays 30 s when it is alone in the queue and
 * 10 s when others wait, timed by posts to mMainHandler, after which showNextOrDismiss swaps in
 * the next notice or fades the panel out. Each shown notice's start time is kept in the disk cache
 * under its key.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.livenotice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.AnimationHelpler;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.LinkedQuene;
import com.iflytek.elpmobile.pocketplayer.view.board.KDKTBoardBaseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @类描述：老师通知消息(白板区)
 */

public class KDKTLiveNoticeView extends KDKTBoardBaseView {

    /**
     * Built once when the class is first initialised, from the user and room ids KDKTManager holds
     * at that moment; it keys the last handled message id in the disk cache.
     */
    public static String KEY_LASTMSG_ID = "KEY_LASTMSG" + KDKTManager.getInstance().userId + KDKTManager.getInstance().roomId;
    private View mFirstLayout, mNextLayout;
    private TextView mDesc, mTeacher, mTeacherNew, mDescNew;
    /**
     * GONE until a notice arrives; SHOWING while the entry animation runs, VISIBLE once it has
     * finished and the timer is armed, DISMISSING during the fade-out.
     */
    private NoticeStatus mStatus = NoticeStatus.GONE;

    private final int ORI_TIME = 300;
    private final int MIN_SHOW_TIME = 10 * 1000;
    private final int MAX_SHOW_TIME = 30 * 1000;
    /**
     * Length of the current notice's timer: MAX when it was the only queued notice, MIN when
     * others were waiting; transBegin reads it to tell whether the timer can still be shortened.
     */
    private int SHOW_TIME = MAX_SHOW_TIME;

    private final LinkedQuene<Notice> mQuene = new LinkedQuene<Notice>(MIN_SHOW_TIME);

    public KDKTLiveNoticeView(Context context) {
        super(context);
    }

    /**
     * Runs after a fade-out so notices queued during it start a fresh entry.
     */
    private void check() {
        if (!mQuene.isEmpty()) {
            firstIn(mQuene.last().teacherName, mQuene.last().desc);
        }
    }

    private void dismiss() {
        mStatus = NoticeStatus.DISMISSING;
        AnimationHelpler.AlphaAnimationOut(this, ORI_TIME, new AnimationHelpler.AnimationListener() {
            @Override
            public void finished(Animation animation) {
                // Notices that arrived during the fade keep the panel visible, and check then
                // slides the latest one in.
                if (mQuene.isEmpty()) {
                    setVisibility(GONE);
                }
                mStatus = NoticeStatus.GONE;
                check();
            }
        });
    }

    private void firstIn(String teacherName, String desc) {
        if (mTeacher != null) {
            mStatus = NoticeStatus.SHOWING;
            setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(desc)) {
                mTeacher.setText("");
                mDesc.setText(desc);
            } else {
                mTeacher.setText(teacherName);
                mDesc.setText("老师进入课堂~");
            }
            AnimationHelpler.leftAnimationIn(this, ORI_TIME, new AnimationHelpler.AnimationListener() {
                @Override
                public void finished(Animation animation) {
                    // The start time is stored and the timer armed only once the slide-in ends, so
                    // the first notice's display time excludes the animation.
                    CacheDiskStaticUtils.put(mQuene.last().cacheKey, String.valueOf(System.currentTimeMillis()), 10);
                    SHOW_TIME = mQuene.getSize() > 1 ? MIN_SHOW_TIME : MAX_SHOW_TIME;
                    mMainHandler.postDelayed(() -> showNextOrDismiss(), SHOW_TIME);
                    mStatus = NoticeStatus.VISIBLE;
                }
            });
        }
    }

    @Override
    protected List<String> getCmdList() {
        List<String> cmds = new ArrayList<>();
        cmds.add("CMD$V1$TEACHER_ENTERCLASSROOM_TOUR");
        return cmds;
    }

    @Override
    public void onCmd(String cmd, String uid, String action, String msgId) {
        super.onCmd(cmd, uid, action, msgId);
        JSONObject actionJSON = super.covertActionDataJSONObject(action);
        if (actionJSON != null) {
            JSONObject tourInfo = actionJSON.optJSONObject("tourInfo");
            // teacherId and desc may be empty, but a notice without a teacher name is dropped.
            String teacherName = tourInfo.optString("tourTeacherNickName");
            String teacherId = tourInfo.optString("tourTeacherId");
            String desc = tourInfo.optString("toastDesc");
            if (TextUtils.isEmpty(teacherName)) return;
            onTeacherTour(teacherName, desc, teacherId, msgId);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.kdkt_zb_notice_layout;
    }

    @Override
    protected void initViews() {
        mFirstLayout = findViewById(R.id.first_layout);
        mDesc = (TextView) findViewById(R.id.notice_detail);
        mTeacher = (TextView) findViewById(R.id.notice_teacher);
        mNextLayout = findViewById(R.id.next_layout);
        mDescNew = (TextView) findViewById(R.id.notice_detail_new);
        mTeacherNew = (TextView) findViewById(R.id.notice_teacher_new);
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!mQuene.isEmpty()) {
            CacheDiskStaticUtils.remove(mQuene.last().cacheKey);
            mQuene.clear();
        }
    }

    private void resetViews(String teacherName, String desc) {
        mNextLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(desc)) {
            mTeacher.setText("");
            mDesc.setText(desc);
        } else {
            mTeacher.setText(teacherName);
            mDesc.setText("老师进入课堂~");
        }
    }

    private void showAnima(String teacherName, String desc) {
        mNextLayout.setVisibility(View.VISIBLE);
        mFirstLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(desc)) {
            mTeacherNew.setText("");
            mDescNew.setText(desc);
        } else {
            mTeacherNew.setText(teacherName);
            mDescNew.setText("老师进入课堂~");
        }
        SHOW_TIME = mQuene.getSize() > 1 ? MIN_SHOW_TIME : MAX_SHOW_TIME;
        AnimationHelpler.downAnimationIn(mNextLayout, ORI_TIME);
        // remember when this notice started showing
        CacheDiskStaticUtils.put(mQuene.last().cacheKey, String.valueOf(System.currentTimeMillis()), 10);
        // Unlike firstIn, the timer starts with the animation rather than after it, and mStatus
        // stays VISIBLE throughout.
        mMainHandler.postDelayed(() -> showNextOrDismiss(), SHOW_TIME);
        // After the old text slides out, resetViews copies the new text into the first layout and
        // hides the second, so the next switch starts from the same layout again.
        AnimationHelpler.topAnimationOut(mFirstLayout, ORI_TIME, new AnimationHelpler.AnimationListener() {
            @Override
            public void finished(Animation animation) {
                resetViews(teacherName, desc);
            }
        });
    }

    private void showNextOrDismiss() {
        // The queue's get() runs before the emptiness check, so whether the panel switches or
        // fades depends on what remains after it.
        mQuene.get();
        if (!mQuene.isEmpty()) {
            showAnima(mQuene.last().teacherName, mQuene.last().desc);
        } else {
            dismiss();
        }
    }

    private void transBegin() {
        // Only a notice that was alone, and so got 30 s, is shortened; one already on the 10 s
        // timer keeps it.
        if (SHOW_TIME == MAX_SHOW_TIME) {
            String cache = CacheDiskStaticUtils.getString(mQuene.last().cacheKey);
            if (TextUtils.isEmpty(cache)) {
                if (mMainHandler != null) mMainHandler.removeCallbacksAndMessages(null);
                showNextOrDismiss();
            } else {
                long lastTime = 0;
                String sLastTime = CacheDiskStaticUtils.getString(mQuene.last().cacheKey);
                if (!TextUtils.isEmpty(sLastTime)) lastTime = Long.parseLong(sLastTime);
                // Elapsed display time; for example 4000 ms shown leaves a 6000 ms delay, while
                // 12000 ms gives -2000, which Handler treats as no delay.
                int showTime = (int) (System.currentTimeMillis() - lastTime);
                if (mMainHandler != null) {
                    // Clears every pending callback on mMainHandler, including the original 30 s
                    // advance, before arming the shorter one.
                    mMainHandler.removeCallbacksAndMessages(null);
                    mMainHandler.postDelayed(() -> showNextOrDismiss(), MIN_SHOW_TIME - showTime);
                    SHOW_TIME = MIN_SHOW_TIME;
                }
            }
        }
    }

    public void onTeacherTour(String teacherName, String desc, String teacherId, String msgId) {
        String lastMsgId = "";
        try {
            lastMsgId = CacheDiskStaticUtils.getString(KEY_LASTMSG_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the most recent id is remembered, so a repeat right after itself is dropped but A,
        // B, A shows A twice; msgId must not be null.
        if (msgId.equals(lastMsgId)) return;
        CacheDiskStaticUtils.put(KEY_LASTMSG_ID, msgId);
        try {
            // The cache key pairs message and teacher id; it later holds this notice's start time.
            mQuene.put(new Notice(teacherName, desc, msgId + teacherId));
            // During an animation the notice just waits in the queue: the firstIn finish arms the
            // timer that shows it, and the dismiss finish calls check.
            if (mStatus == NoticeStatus.SHOWING || mStatus == NoticeStatus.DISMISSING) {
                return;
            } else if (mStatus == NoticeStatus.GONE) {
                firstIn(teacherName, desc);
            } else if (mStatus == NoticeStatus.VISIBLE) {
                transBegin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum NoticeStatus {
        VISIBLE(0), GONE(1), SHOWING(2), DISMISSING(3);
        public int type;

        NoticeStatus(int type) {
            this.type = type;
        }
    }

    public static class Notice {
        public String teacherName, desc, cacheKey;

        public Notice(String teacherName, String desc, String cacheKey) {
            this.teacherName = teacherName;
            this.desc = desc;
            this.cacheKey = cacheKey;
        }
    }

}
