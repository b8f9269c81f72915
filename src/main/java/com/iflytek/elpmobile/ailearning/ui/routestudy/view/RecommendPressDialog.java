/*
 * A modal dialog that tells the user about recommended presses, one per subject, and asks them to
 * confirm or cancel. The static show method builds it only for a live Activity and a non-empty
 * recommendation list. The text is built once in the constructor. Each button first reports to the
 * RecommendPressCallback, if one was given, and then closes the dialog.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.PressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.RecommendPressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.RoutePressInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

public class RecommendPressDialog extends Dialog implements View.OnClickListener {
    private RecommendPressCallback callback;
    private List<RecommendPressInfo> recommendList;
    private RoutePressInfo routePress;
    private TextView pressNameView;
    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * initView runs here and fills the text at once, so recommendPressInfos must already be
     * complete; the show method ensures it is not empty.
     */
    public RecommendPressDialog(Context context, RoutePressInfo routePressInfo, List<RecommendPressInfo> recommendPressInfos, RecommendPressCallback callback) {
        super(context, R.style.MyDialog);
        this.routePress = routePressInfo;
        this.recommendList = recommendPressInfos;
        this.callback = callback;
        initView();
    }

    /**
     * Each item becomes "SubjectName(PressName)", with the separator only between items. Example:
     * two entries → "Math(A)、English(B)". The joined text is then formatted into the string
     * resource.
     */
    private void fillRecommendText() {
        String names = "";
        int index = 0;
        for (RecommendPressInfo recommendPressInfo: recommendList) {
            PressInfo pressInfo = recommendPressInfo.getPressInfo();
            if (index != 0) {
                names += "、";
            }
            names += SubjectCacheManager.getInstance().getSubjectName(recommendPressInfo.getSubjectCode()) + "(" + pressInfo.getPressName() + ")";
            index++;
        }
        pressNameView.setText(String.format(getContext().getResources().getString(R.string.str_plan_learning_recommend), names));
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_plan_learning_recommed, null);
        setContentView(rootView);
        // The back key and outside taps cannot close it, so the user must press one of the two
        // buttons.
        setCancelable(false);

        pressNameView = rootView.findViewById(R.id.recommend_press_name);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        fillRecommendText();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_confirm) {
            if (callback != null) {
                // Confirm returns the same route press and list that were given at construction.
                callback.onConfirm(routePress, recommendList);
            }
            dismiss();
        }
    }

    /**
     * Returns null and shows nothing when the context is not an Activity, when the Activity is
     * finishing or destroyed, or when ListUtils2 reports the list as empty. Otherwise it returns
     * the dialog already shown.
     */
    public static RecommendPressDialog show(Context context, RoutePressInfo routePressInfo, List<RecommendPressInfo> recommendPressInfo, RecommendPressCallback callback) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed() || ListUtils2.isEmpty(recommendPressInfo)) {
                return null;
            }
            RecommendPressDialog  dialog = new RecommendPressDialog(context, routePressInfo, recommendPressInfo, callback);
            dialog.show();
            return dialog;
        }
        return null;
    }

    public interface RecommendPressCallback {
        void onConfirm(RoutePressInfo routePress, List<RecommendPressInfo> recommendList);

        void onCancel();
    }
}
