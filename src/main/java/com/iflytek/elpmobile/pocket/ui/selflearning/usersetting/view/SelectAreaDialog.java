/*
 * Centered, dimmed dialog for picking a province, city and school through an AreaContainerView,
 * and closed by its close icon. The constructor inflates the layout, wires the close button, clips
 * the root to its outline on Lollipop and later, and sets the background. onCreate then sizes the
 * window from the screen height. setAreaListener bridges the container's framework listener to the
 * local AreaSelectListener. showArea and showAreaWithFlag open the dialog before seeding the
 * container with the initial ids.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaSelectionNotifier;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.area.AreaContainerView;

public class SelectAreaDialog extends Dialog implements View.OnClickListener {

    private AreaContainerView areaView;
    private RelativeLayout parentLayout;
    private FrameLayout rootFrame;
    private ImageView closeButton;

    public SelectAreaDialog(Context context) {
        super(context, R.style.AXDimDarkTransparentDialog);

        setContentView(R.layout.ai_learning_area_dialog_landscape);
        areaView = findViewById(R.id.area_view);
        parentLayout = findViewById(R.id.rl_parent);
        rootFrame = findViewById(R.id.fl_root);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        // setClipToOutline exists only from API 21 on, which is why the version is checked; older
        // devices skip the clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootFrame.setClipToOutline(true);
        }

        ViewUtils2.setBackgroundResourceSafely(parentLayout, R.drawable.ax_self_learning_dialog_bg);
    }

    public interface AreaSelectListener {
        void onSelectedArea(AreaInfo province, AreaInfo city, SchoolInfo school);
    }

    /**
     * Read on each completed selection, so replacing it later still takes effect; when it is null,
     * a completed selection only dismisses the dialog.
     */
    private AreaSelectListener areaListener;

    public void setAreaListener(final AreaSelectListener listener) {
        this.areaListener = listener;

        this.areaView.setOnAreaSelectListener(new com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaSelectListener() {
            @Override
            public void onAllAreaSelected(AreaInfo province, AreaInfo city, SchoolInfo school) {
                // The dialog is dismissed before the listener is notified, so the listener runs
                // while the dialog is already closing.
                dismiss();
                if (areaListener != null) {
                    areaListener.onSelectedArea(province, city, school);
                }
            }

            @Override
            public void onSelectArea(AreaInfo area) {
                // Partial picks are forwarded with the anonymous framework listener itself as the
                // first argument, not the outer dialog.
                AreaSelectionNotifier.notifyAreaSelected(this, area);
            }

            @Override
            public void onSelectSchool(SchoolInfo school, boolean isAll) {
                AreaSelectionNotifier.notifySchoolSelected(this, school, isAll);
            }
        });
    }

    public void showArea(String provinceId, String cityId, String schoolId) {
        showAreaWithFlag(provinceId, cityId, schoolId, false);
    }

    /**
     * Shows the dialog first and then seeds the container; flag is passed through unchanged as the
     * container's fourth argument.
     */
    public void showAreaWithFlag(String provinceId, String cityId, String schoolId, boolean flag) {
        show();
        areaView.setInitialAreasWithSchool(provinceId, cityId, schoolId, flag);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenUtils2.setFullScreenWindow(getWindow());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Height is 80% of the screen height and width is 1.85 times that height, each cast by
        // truncation; for example, a screen 1080 pixels tall gives a window of 864 by 1598 pixels.
        lp.height = (int) (dm.heightPixels * 0.8);
        lp.width = (int) (1.85 * lp.height);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
