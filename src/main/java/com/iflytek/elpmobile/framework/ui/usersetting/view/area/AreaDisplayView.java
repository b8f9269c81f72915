/*
 * One list page of the picker: a list of areas paired with a prompt view that shows loading, a
 * network error with a retry button, or nothing. Callers pass lists through setAreas and switch
 * the prompt with showLoading, showNetworkError and hidePrompt.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;

import java.util.List;

public class AreaDisplayView extends LinearLayout implements LoadingDialog.DismissListener {

    private ExceptionalSituationPromptView promptView;
    private AreaRecycleView recycleView;

    public AreaDisplayView(Context context) {
        this(context, null);
    }

    public AreaDisplayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaDisplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AreaDisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();

    }

    private void initView(){
        // inflate attaches the layout to this LinearLayout, so the lookups below search its
        // children.
        inflate(getContext(), R.layout.ai_learning_area_display_view, this);
        promptView = findViewById(R.id.prompt_view);
        recycleView = findViewById(R.id.arv_area);
    }

    /**
     * Has the same effect as setAreas.
     */
    public void updateAreas(List<AreaInfo> areas){
        if (recycleView != null) {
            recycleView.setAreas(areas);
        }
    }

    public void hidePrompt(){
        promptView.hidePrompt();
    }

    /**
     * The retry button first switches the prompt to a loading state and then runs the task, so the
     * task must be non-null.
     */
    public void showNetworkError(final Task task){
        promptView.showTextWithImageAndButton(getContext().getString(R.string.str_connect_lost),
                R.drawable.excepion_network_error, getContext().getString(R.string.str_reconnect_school),
                new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在重新加载");
                        task.run();
                    }
                });
    }

    public void showLoading(String text){
        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, text);
    }

    /**
     * A loading dialog closed by timeout (1) or back key (2) cancels this page's requests. Any
     * other value is ignored.
     */
    @Override
    public void onDismiss(int exitInstruct) {
        if (exitInstruct == 2 || exitInstruct == 1) {
            // Passes the dismiss code on as the cancel type, together with this view's context.
            AppCore.getInstance().getNetworkManager().cancelByContextType(getContext(), exitInstruct);
        }
    }

    public void setOnAreaSelectListener(AreaSelectListener listener){
        if (recycleView != null) {
            recycleView.setOnAreaSelectListener(listener);
        }
    }

    public void setAreas(List<AreaInfo> areas){
        if (recycleView != null) {
            recycleView.setAreas(areas);
        }
    }
}
