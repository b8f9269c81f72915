/*
 * Shows one list page of the area picker: an AreaRecycleView for the entries and an
 * ExceptionalSituationPromptView for the loading and network-error states. The data and the
 * selection listener are passed straight through to the list. It also acts as a loading-dialog
 * dismiss listener that cancels network requests for its context.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaSelectListener;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;

import java.util.List;

/**
 * 区域相关的显示容器view
 * 包括一个异常处理view , 一个列表view
 */
public class AreaDisplayView extends LinearLayout implements LoadingDialog.DismissListener {
    private ExceptionalSituationPromptView promptView;
    private AreaRecycleView areaRecycleView;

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

    private void initView() {
        View.inflate(getContext(), R.layout.ai_learning_area_display_view_landscape, this);
        promptView = findViewById(R.id.prompt_view);
        areaRecycleView = findViewById(R.id.arv_area);
    }

    /**
     * 清除异常view
     */
    public void clearPrompt() {
        promptView.hidePrompt();
    }

    /**
     * 设置区域数据
     */
    public void setAreas(List<AreaInfo> areas) {
        if (areaRecycleView != null) {
            areaRecycleView.setAreas(areas);
        }
    }

    /**
     * 显示网络错误
     */
    public void showNetworkError(final Task task) {
        // The retry button first switches the prompt to a loading state and then runs the caller's
        // task, such as a full area reload or a sub-area reload.
        promptView.showTextWithImageAndButton(getContext().getString(R.string.str_connect_lost), R.drawable.excepion_network_error,
                getContext().getString(R.string.str_reconnect_school), new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在重新加载");
                        task.run();
                    }
                });
    }

    /**
     * 显示加载
     */
    public void showLoading(String loadString) {
        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, loadString);
    }

    /**
     * 刷新区域数据
     */
    public void updateAreas(List<AreaInfo> areaList) {
        // Does the same as setAreas.
        if (areaRecycleView != null) {
            areaRecycleView.setAreas(areaList);
        }
    }

    @Override
    public void onDismiss(int technologyType) {
        // Only types 1 and 2 cancel the requests tied to this view's context; any other value is
        // ignored.
        if (technologyType == 2 || technologyType == 1) {
            AppCore.getInstance().getNetworkManager().cancelByContextType(getContext(), technologyType);
        }
    }


    public void setOnAreaSelectListener(AreaSelectListener l) {
        if (areaRecycleView != null) {
            areaRecycleView.setOnAreaSelectListener(l);
        }
    }
}
