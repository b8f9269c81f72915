/*
 * One-time tip pointing at the study-performance entry, remembered per user in the default shared
 * preferences. Callers check checkFirstShowStudyGuide, place the tip over a target view with
 * showAIStudyGuide, and later call dismissGuide. That call hides the tip, clears its offset and
 * stores false, so the check fails on later visits.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

public class KDKTAIGuideView extends FrameLayout {
    /**
     * Formatted with the user id, so each user on the device has a separate flag.
     */
    private static final String KEY_FIRST_SHOW_STUDY_LIST = "FIRST_SHOW_AI_STUDY_LIST_%s";    //是否第一次显示学情表现功能提示
    private int[] studyGuidePosition = new int[2];
    private LinearLayout llStudyGuide;
    private TextView tvStudyGuide;


    public KDKTAIGuideView(@NonNull Context context) {
        this(context,null);
    }

    public KDKTAIGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public KDKTAIGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)  {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_study_guide_view,this,true);
        llStudyGuide = findViewById(R.id.ll_study_list_guide);
        tvStudyGuide = findViewById(R.id.tv_study_guide);
    }

    /**
     * 获取学情表现功能提示是否第一次显示 key
     */
    private static String  getFirstShowStudyKey(){
        return String.format(KEY_FIRST_SHOW_STUDY_LIST, KDKTManager.getInstance().userId);
    }

    /**
     * 判断是否需要首次显示学情引导
     */
    public boolean checkFirstShowStudyGuide(){
        // Returns true until dismissGuide has stored false for the current user.
        return PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).getBoolean(getFirstShowStudyKey(), true);
    }


    public void dismissGuide() {
        setVisibility(GONE);
        llStudyGuide.setVisibility(GONE);
        llStudyGuide.setTranslationX(0);
        llStudyGuide.setTranslationY(0);
        // commit() writes synchronously, so the flag is saved before dismissGuide returns.
        PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).edit().putBoolean(getFirstShowStudyKey(), false).commit();
    }

    /**
     * 显示 "学情表现"新功能引导
     */
    public void showAIStudyGuide(View view) {
        // Shifts the guide so its text centre lands on the target's centre. Example: a target at
        // x=300 with width 100 has centre 350, and text at x=50 with width 60 has centre 80, so
        // diffX is 270. Both views must already be laid out, since widths read before layout are
        // zero.
        int[] locations = new int[2];
        tvStudyGuide.getLocationInWindow(locations);
        //计算点击目标中心与 文字中心的差距
        int[] location2 = new int[2];
        view.getLocationInWindow(location2);
        //中心偏移量
        int diffX = (location2[0]+view.getWidth()/2) - (locations[0]+tvStudyGuide.getWidth()/2);
        int diffY = (location2[1] +view.getHeight()/2)- (locations[1]+tvStudyGuide.getHeight()/2);
        llStudyGuide.setTranslationX(diffX);
        llStudyGuide.setTranslationY(diffY);
        // Only the inner guide is made visible; this view's own visibility is left to the caller.
        llStudyGuide.setVisibility(VISIBLE);
    }
}
