/*
 * A tip view that announces the teacher's broadcast. Four event-bus messages drive it: show, hide,
 * set the volume icon, and initialize the avatar. initAvatar builds a label from the teacher name
 * in KDKTManager.principalInfo. If there is no photo URL, it plays a gif in mXyAvatar; otherwise
 * it loads the photo into mImageAvatar with Glide. It does this work once per instance. initViews
 * must run first, because initAvatar uses the views it looks up. Unlike ForceOpenMicTipView, these
 * handlers do not check the channel.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.view.roundimageview.RoundedImageView;

public class GLTeacherBroadcastView extends HxTipView {

    public static final String HX_TEACHER_BROADCAST_SHOW = "HX_TEACHER_BROADCAST_SHOW";
    public static final String HX_TEACHER_BROADCAST_HIDE = "HX_TEACHER_BROADCAST_HIDE";
    public static final String HX_TEACHER_BROADCAST_INIT_AVATAR = "HX_TEACHER_BROADCAST_INIT_AVATAR";
    public static final String HX_TEACHER_BROADCAST_SET_VOLUME = "HX_TEACHER_BROADCAST_SET_VOLUME";

    private ImageView mXyAvatar;
    private RoundedImageView mImageAvatar;
    private TextView mTvTeacherName;
    private String teacherName;
    /**
     * Set at the very start of initAvatar's try block, so even if the body throws, later calls
     * return at once and never retry.
     */
    private boolean isInitialized = false;

    public GLTeacherBroadcastView(@NonNull Context context) {
        this(context, null);
    }

    public GLTeacherBroadcastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLTeacherBroadcastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_gl_teacher_broadcast_view;
    }

    public void initAvatar() {
        if(isInitialized) return;
        try {
            isInitialized = true;
            if(KDKTManager.getInstance().principalInfo!=null && !TextUtils.isEmpty(KDKTManager.getInstance().principalInfo.getTeacherName())) {
                teacherName = KDKTManager.getInstance().principalInfo.getTeacherName();
            }
            // Turns a name that was never found into an empty string, so the suffix rule below
            // yields just 老师.
            teacherName = TextUtils.isEmpty(teacherName) ? "" : teacherName;
            if(TextUtils.isEmpty(teacherName) || !teacherName.endsWith("老师")) {
                teacherName += "老师";
            }
            // The resolved name is inserted into the kdkt_zb_gl_teacher_broadcast format string.
            mTvTeacherName.setText(String.format(getResources().getString(R.string.kdkt_zb_gl_teacher_broadcast), teacherName));
            // With no principalInfo or an empty photo URL, the gif takes the avatar slot, the
            // photo view is removed from the layout, and the Glide load is skipped.
            if(KDKTManager.getInstance().principalInfo==null || TextUtils.isEmpty(KDKTManager.getInstance().principalInfo.getTeacherPhoto())) {
                GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_zb_gl_anim_logo_mall, "gif"), -1, mXyAvatar);
                mImageAvatar.setVisibility(View.GONE);
                return;
            } else {
                mXyAvatar.setVisibility(View.GONE);
            }
            // The memory cache is skipped but every disk cache tier is used, so repeat loads come
            // from the disk cache rather than from memory.
            Glide.with(mImageAvatar)
                    .load(KDKTManager.getInstance().principalInfo.getTeacherPhoto())
                    .placeholder(R.drawable.kdkt_zb_gl_teacher_default_avatar)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImageAvatar);
        } catch (Exception e) {
            // Any failure is printed and swallowed, and the flag stays set.
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews(View rootView) {
        // Here super.initViews runs before the lookups, the opposite order from
        // ForceOpenMicTipView.
        super.initViews(rootView);
        mXyAvatar = rootView.findViewById(R.id.guide_xy_avatar);
        mImageAvatar = rootView.findViewById(R.id.guide_teacher_avatar);
        mImageVolume = rootView.findViewById(R.id.broadcast_volume);
        mTvTeacherName = rootView.findViewById(R.id.broadcast_teacher_name);
    }

    @Override
    protected void setObserver() {
        addEventHandler(HX_TEACHER_BROADCAST_SHOW, data->{  show(); });
        addEventHandler(HX_TEACHER_BROADCAST_HIDE, data->{  hide(); });
        addEventHandler(HX_TEACHER_BROADCAST_INIT_AVATAR, data->{  initAvatar(); });
        // The payload must be an Integer, because it is cast before setVolume is called.
        addEventHandler(HX_TEACHER_BROADCAST_SET_VOLUME, data->{  setVolume((Integer) data); });
    }
}
