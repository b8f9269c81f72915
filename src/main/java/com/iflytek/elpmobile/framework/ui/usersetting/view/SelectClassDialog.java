/*
 * A bottom dialog for picking a class. The caller registers a selection listener and a dismiss
 * task, then calls showClazzList, which fills the ClazzContainerView and shows the dialog. A null
 * list brings up a network-error prompt; any other list hides the prompt. Each time the window
 * gains focus, its height is capped at 70% of the screen.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.usersetting.view.clazz.ClazzContainerView;
import com.iflytek.elpmobile.framework.ui.usersetting.view.clazz.ClazzInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.clazz.ClazzSelectListener;
import com.iflytek.elpmobile.framework.ui.widget.CommonBottomDialog;

import java.util.List;

public class SelectClassDialog extends CommonBottomDialog {
    private ClazzContainerView clazzContainer;
    private Task dismissListener;

    public SelectClassDialog(Context context) {
        super(context);
        clazzContainer = (ClazzContainerView) findViewById(R.id.grade_view);

    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.str_select_clazz_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai_learning_clazz_dialog;
    }

    public void setSelectClazzListener(ClazzSelectListener listener) {
        clazzContainer.setOnSelectClazzListener(listener);
    }

    /**
     * 设置关闭的监听
     */
    public void setDismissListener(Task listener) {
        this.dismissListener = listener;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void showClazzList(List<ClazzInfo> list, String key) {

        // The list is handed to the container even when it is null; the branch below only decides
        // which prompt is visible.
        clazzContainer.setClazzes(list, key);

        if (list == null) {
            clazzContainer.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the error prompt runs the task from setDismissListener, so that
                    // task must be set before a null list is shown.
                    dismissListener.run();
                }
            });
        } else {
            clazzContainer.hidePrompt();
        }

        show();

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;   //宽度

        // Losing focus resets the height to wrap content; gaining focus measures the decor view
        // and clamps it to the cap.
        if (!hasFocus) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // 对话框高度最多占屏幕高度的 70%
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int dialogHeight = dialogWindow.getDecorView().getHeight();

            int maxHeight = (int) (dm.heightPixels * 0.7);
            // On a 2000 px tall screen the cap is 1400 px: a 1600 px decor view is clamped to
            // 1400, while a 1000 px one leaves lp.height as it was.
            if (dialogHeight >= maxHeight) {
                lp.height = maxHeight;
            }
        }

        dialogWindow.setAttributes(lp);

    }
}
