/*
 * A full-size overlay that holds one guide image, moves that image so it sits just above an anchor
 * view with their right edges aligned, and keeps a per-user "already seen" flag through SPUtils. A
 * caller checks checkFirstShowStudyGuide, then calls showAIStudyGuide once the views are laid out.
 * dismissGuide hides the overlay, clears the image's offset and stores false for the current user.
 * After that, the check returns false for that user.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

public class KDKTAINewGuideView extends FrameLayout {

    /**
     * The %s is filled with the current userId, so each user has a separate flag; a null userId is
     * formatted as the text "null".
     */
    private static final String KEY_FIRST_SHOW_STUDY_TASK_LIST = "FIRST_SHOW_AI_STUDY_TASK_LIST_%s";

    private ImageView ivGuide;
    private int[] studyGuidePosition = new int[2];

    public KDKTAINewGuideView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTAINewGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAINewGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_study_task_guide_view, this, true);
        ivGuide = findViewById(R.id.ivGuide);
    }


    private static String getFirstShowStudyKey() {
        return String.format(KEY_FIRST_SHOW_STUDY_TASK_LIST, KDKTManager.getInstance().userId);
    }

    /**
     * Returns the default true until dismissGuide has stored false under this user's key.
     */
    public boolean checkFirstShowStudyGuide() {
        return SPUtils.getInstance().getBoolean(getFirstShowStudyKey(), true);
    }

    public void dismissGuide() {
        setVisibility(GONE);
        ivGuide.setVisibility(GONE);
        // Clearing the translation here means a later showAIStudyGuide starts from the laid-out
        // position.
        ivGuide.setTranslationX(0);
        ivGuide.setTranslationY(0);
        SPUtils.getInstance().put(getFirstShowStudyKey(), false, true);
    }

    public void showAIStudyGuide(View anchor) {
        int[] guideLocation = new int[2];
        // The window location already includes any current translation; the subtraction below
        // removes it, so repeated calls do not add up offsets.
        ivGuide.getLocationInWindow(guideLocation);
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        // Align the guide's right edge with the anchor's right edge
        final int guideX = anchorLocation[0] + anchor.getWidth() - ivGuide.getWidth()
                - (guideLocation[0] - (int) ivGuide.getTranslationX());
        // Example: anchor top at window y 900, guide height 80, guide laid out at window y 100
        // gives 900 - 80 - 100 = 720, so the guide's bottom touches the anchor's top. Sizes are 0
        // before layout, so call this only after the views are measured.
        final int guideY = anchorLocation[1] - ivGuide.getHeight()
                - (guideLocation[1] - (int) ivGuide.getTranslationY());
        // Example: an anchor at x 600 with width 120 and a guide 200 wide, laid out at window x 0,
        // gives translationX 520.
        ivGuide.setTranslationX(guideX);
        ivGuide.setTranslationY(guideY);
        ivGuide.setVisibility(VISIBLE);
    }
}
