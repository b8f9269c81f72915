/*
 * Keeps a bottom button bar in step with the buttons the current screen asks for. Each show call
 * replaces the recorded ButtonType list, makes the layout visible and passes it the labels looked
 * up by enum ordinal. hasCommitButton reads that recorded list, so it reflects the last show call
 * even when no layout is attached.
 */
package com.iflytek.elpmobile.framework.ui.study.common;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.study.view.BottomButtonLayout;

import java.util.ArrayList;

public class BottomButtonHelp {

    /**
     * Indexed by ButtonType.ordinal(), so the eight labels must stay in the same order as the
     * eight constants; adding a constant without a label makes its lookup throw
     * ArrayIndexOutOfBoundsException. Entries 2 and 7 hold the same text, so next and getnew show
     * alike but report different types.
     */
    private final String[] buttonLabels = {"确认答案", "举手提问", "下一题", "提交", "确认自评", "努力克服", "查看作文报告", "下一题"};
    public enum ButtonType {confirm, handup, next, commit, selfevaluate, overcome, showreport,getnew};
    /**
     * Cleared and refilled by every show call; hide and show leave it as it is.
     */
    private ArrayList<ButtonType> buttonTypes = new ArrayList<ButtonType>();


    private BottomButtonLayout buttonLayout;

    /**
     * buttonLayout must be non-null here, because the listener is set on it directly.
     */
    public BottomButtonHelp(Context context, BottomButtonLayout buttonLayout, BottomButtonLayout.BottomButtonListener listener) {
        this.buttonLayout = buttonLayout;
        buttonLayout.setOnBottomButtonClickListener(listener);
    }

    public void hide() {
        if (null != buttonLayout) {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True when the most recent show call included commit; hiding the bar does not change the
     * answer.
     */
    public boolean hasCommitButton() {
        if (null != buttonTypes) {
            for (ButtonType type : buttonTypes) {
                if (type == ButtonType.commit) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showSingleButton(ButtonType type) {
        // The list is updated before the layout null check, so hasCommitButton reports the request
        // even without a layout.
        buttonTypes.clear();
        buttonTypes.add(type);
        if (null != buttonLayout) {
            show();
            buttonLayout.showSingleButton(buttonLabels[type.ordinal()], type);
        }
    }

    public void showTwoButtons(ButtonType type1, ButtonType type2) {
        buttonTypes.clear();
        buttonTypes.add(type1);
        buttonTypes.add(type2);
        if (null != buttonLayout) {
            show();
            buttonLayout.showTwoButtons(buttonLabels[type1.ordinal()], buttonLabels[type2.ordinal()], type1, type2);
        }

    }

    /**
     * flag1 and flag2 go to the layout unchanged, next to their matching types; what they do is
     * decided there.
     */
    public void showTwoButtonsWithFlags(ButtonType type1, ButtonType type2,Boolean flag1,Boolean flag2) {
        buttonTypes.clear();
        buttonTypes.add(type1);
        buttonTypes.add(type2);
        if (null != buttonLayout) {
            show();
            buttonLayout.showTwoButtonsWithState(buttonLabels[type1.ordinal()], buttonLabels[type2.ordinal()], type1, type2, flag1, flag2);
        }

    }

    public void show() {
        if (null != buttonLayout) {
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }
}
