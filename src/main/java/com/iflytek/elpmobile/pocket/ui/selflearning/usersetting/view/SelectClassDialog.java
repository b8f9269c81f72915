/*
 * Bottom dialog that lists classes in a ClazzContainerView, found under the grade_view id, with a
 * connection-lost prompt and retry task when no list is available. showClazzes fills the list
 * before showing the dialog. Every focus change reapplies bottom gravity and full width and caps
 * the height at 70% of the screen.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.usersetting.view.clazz.ClazzInfo;
import com.iflytek.elpmobile.framework.ui.widget.CommonBottomDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.clazz.ClazzContainerView;
import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.clazz.ClazzSelectListener;

import java.util.List;

public class SelectClassDialog extends CommonBottomDialog {

    private ClazzContainerView clazzView;
    private Task retryListener;

    public SelectClassDialog(Context context) {
        super(context);
        clazzView = findViewById(R.id.grade_view);
    }

    public void setRetryListener(Task retryListener) {
        this.retryListener = retryListener;
    }

    public void setClazzListener(ClazzSelectListener listener) {
        clazzView.setOnSelectClazzListener(listener);
    }

    public void showClazzes(List<ClazzInfo> classes, String classId) {
        clazzView.setClazzes(classes, classId);

        // Only null triggers the retry prompt; an empty list hides it.
        if (classes == null) {
            clazzView.showConnectLostPrompt(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryListener.run();
                }
            });
        } else {
            clazzView.hidePrompt();
        }

        show();
    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.str_select_clazz_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai_learning_clazz_dialog_landscape;
    }

    @Override
    protected int getHeight() {
        // Wrap-content here; the 70% cap is applied later in onWindowFocusChanged, once the decor
        // view has a measured height.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // Losing focus resets the height to wrap-content, and gaining focus caps it. For example,
        // on a screen 2000 pixels tall the threshold is 1400, so a decor of 1600 gets a height of
        // 1400, while a decor of 1200 leaves lp.height as it was.
        if (!hasFocus) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // decor高度不小于屏幕70%时，将高度限制为屏幕的70%
            int winHeight = dialogWindow.getDecorView().getHeight();
            if (winHeight >= (int) (dm.heightPixels * 0.7)) {
                lp.height = (int) (dm.heightPixels * 0.7);
            }
        }

        dialogWindow.setAttributes(lp);
    }
}
