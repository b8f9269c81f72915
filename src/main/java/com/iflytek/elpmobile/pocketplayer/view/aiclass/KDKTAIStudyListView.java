/*
 * A bottom-bar entry that opens KDKTAIStudyListPopupWindow from the bottom of its window when its
 * label is tapped. When the host context implements IAIActionDelegate, each tap also records the
 * current action and play time. One popup is created per view and reused. The last list given is
 * cached so updateStudyInfo can pass it to the popup again. The popup is dismissed when the view
 * is detached.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.aiclass.IAIActionDelegate;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTObserverFrameLayout;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIStudy;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;

import java.util.List;

public class KDKTAIStudyListView extends KDKTObserverFrameLayout {

    private TextView mStudyText;
    private KDKTAIStudyListPopupWindow popupWindow;
    private ImageView ivStudy;

    /**
     * The list most recently passed to updateAIStudyList, kept for updateStudyInfo.
     */
    private List<AIStudy> studyList;

    public KDKTAIStudyListView(Context context) {
        super(context);
        initView(context);
    }

    public KDKTAIStudyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KDKTAIStudyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_study_list_view, this, true);
        ivStudy = findViewById(R.id.iv_study_list_icon);
        mStudyText = findViewById(R.id.tv_study);
        // Created once here and reused for every tap, so data set on it stays between showings.
        popupWindow = new KDKTAIStudyListPopupWindow(context);

        mStudyText.setOnClickListener(v -> {
            // This view serves as the parent whose window the popup attaches to, placed at the
            // bottom with no offset.
            popupWindow.showAtLocation(KDKTAIStudyListView.this, Gravity.BOTTOM, 0, 0);
            // The operation is recorded only for hosts that expose the current action and play
            // time.
            if (getContext() instanceof IAIActionDelegate) {
                OperateRecordUtils.showStudyList(((IAIActionDelegate) getContext()).getCurrentAction(), ((IAIActionDelegate) getContext()).getCurrentPlayTime());
            }
        });
    }

    public void dismissSettingPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public KDKTAIStudyListPopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The popup is closed before the view leaves its window, so it is not left attached to a
        // window that is going away.
        dismissSettingPopupWindow();
        super.onDetachedFromWindow();
    }

    /**
     * Runs the popup's height and tab logic again on the cached list, so it reflects the current
     * login info.
     */
    public void updateStudyInfo() {
        updateAIStudyList(studyList);
    }

    public void updateAIStudy(AIAction newAction, AIAction oldAction) {
        popupWindow.updateAIStudy(newAction, oldAction);
    }

    /**
     * The list is cached before the call, so it is kept even if setStudyList throws. Exceptions
     * such as a null list are printed and then ignored.
     */
    public void updateAIStudyList(List<AIStudy> list) {
        try {
            this.studyList = list;
            popupWindow.setStudyList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateStudy(boolean show) {
        // Only the icon is shown or hidden; the label and the popup are unaffected.
        ivStudy.setVisibility(show ? VISIBLE : GONE);
    }
}
