/*
 * Shows the connect-mic state of a guided-learning session: a title built from the principal
 * teacher's name, a connect-time line supplied by the caller, and a looping logo GIF. The
 * constructor inflates the layout, binds the three child views, starts the GIF and fills the title
 * once. setConnectTime and setData can be called again later to refresh the text.
 */
package com.iflytek.elpmobile.pocketplayer.view.guidelearn;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;

public class GuideLearnConnectMicView extends FrameLayout {

    private TextView mTvTeacher;
    private TextView mTvTime;
    private ImageView mImgAnim;

    /**
     * aTime is inserted unchanged into the kdkt_zb_gl_connect_time format string, so the caller
     * decides its format; the constructor must have run so that mTvTime is bound.
     */
    public void setConnectTime(String aTime) {
        mTvTime.setText(String.format(getResources().getString(R.string.kdkt_zb_gl_connect_time), aTime));
    }

    public void setData() {
        String teacherName = null;
        // The name comes from KDKTManager's shared principalInfo; null info or an empty name
        // leaves teacherName null, and the next check turns that into "".
        if (KDKTManager.getInstance().principalInfo != null && !TextUtils.isEmpty(KDKTManager.getInstance().principalInfo.getTeacherName())) {
            teacherName = KDKTManager.getInstance().principalInfo.getTeacherName();
        }
        if (TextUtils.isEmpty(teacherName)) {
            teacherName = "";
        }
        // Ensures the name ends with "老师" exactly once: a name N becomes "N老师", a name already
        // ending in "老师" is kept, and a missing name becomes just "老师".
        if (TextUtils.isEmpty(teacherName) || !teacherName.endsWith("老师")) {
            teacherName += "老师";
        }
        mTvTeacher.setText(String.format(getResources().getString(R.string.kdkt_zb_gl_connect_title), teacherName));
    }

    public GuideLearnConnectMicView(@NonNull Context context) {
        this(context, null);
    }

    public GuideLearnConnectMicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideLearnConnectMicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.kdkt_zb_view_guide_learn_connect_mic, this, true);
        mTvTeacher = findViewById(R.id.guide_teacher_title);
        mTvTime = findViewById(R.id.guide_time);
        mImgAnim = findViewById(R.id.guide_anim);

        GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_zb_gl_anim_logo, "gif"), -1, mImgAnim);
        // The title is filled only here at construction; a later change to principalInfo shows
        // only after setData is called again.
        setData();
    }
}
