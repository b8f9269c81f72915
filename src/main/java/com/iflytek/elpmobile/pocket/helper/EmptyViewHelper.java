/*
 * Drives a shared empty/error prompt area inside a screen's layout. The constructor finds the
 * container and its prompt view once. showState switches the prompt between no data, load failure
 * and file error, or hides the prompt for normal content. The chosen state is stored as the
 * container's tag, and each call ends with a refresh of the prompt.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;

public class EmptyViewHelper {
    private Context context;
    private View promptContainer;
    private ExceptionalSituationPromptView promptView;

    public static final int STATE_NORMAL = 100;//正常

    public static final int STATE_EMPTY = 200;//无数据

    public static final int STATE_LOAD_FAILED = 400;//访问失败

    public static final int STATE_FILE_ERROR = 401;//文件错误

    public EmptyViewHelper(Activity self) {
        this(self.getWindow().getDecorView());
    }

    public EmptyViewHelper(View parent) {
        context = parent.getContext();
        bindViews(parent);
    }

    /**
     * The layout under parent must contain v_pocket_empty_root with an espv child; if the root is
     * missing, the second lookup throws a NullPointerException.
     */
    private void bindViews(View parent) {
        promptContainer = parent.findViewById(R.id.v_pocket_empty_root);
        promptView = (ExceptionalSituationPromptView) promptContainer.findViewById(R.id.espv);
    }

    public void hideEmptyView() {
        promptView.hidePrompt();
        promptContainer.setVisibility(View.GONE);
    }

    public void setRefreshListener(ExceptionalSituationPromptView.OnPromptClickListener listener) {
        promptView.setOnClickRefreshListener(listener);
    }

    public void showState(int state) {
        promptContainer.setTag(state);
        switch (state) {
            // Normal state hides only the prompt and leaves the container's visibility as it was;
            // hideEmptyView hides the container too.
            case STATE_NORMAL:
                promptView.hidePrompt();
                break;
            case STATE_EMPTY:
                promptContainer.setVisibility(View.VISIBLE);
                promptView.showTextResWithImage(R.string.str_p_has_no_relative_datas, PocketConstants.EMPTYME_RES_IMG_ID);
                break;
            case STATE_LOAD_FAILED:
                promptContainer.setVisibility(View.VISIBLE);
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                break;
            case STATE_FILE_ERROR:
                promptContainer.setVisibility(View.VISIBLE);
                promptView.showTextResWithImage(R.string.str_pocket_show_file_error, PocketConstants.SHOW_FILE_ERROR_RES_IMG_ID);
                break;
        }
        promptView.refresh();
    }
}
