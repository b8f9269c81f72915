/*
 * Tracks which ButtonType values currently fill a BottomButtonLayout and pushes the matching
 * labels to it. Labels are looked up by enum ordinal in buttonTexts, so the array order must
 * follow the enum order; for example, showparse (ordinal 8) takes the ninth string. next and
 * getnew share the same label.
 */
package com.iflytek.elpmobile.study.common.study.common;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.study.common.study.view.BottomButtonLayout;

import java.util.ArrayList;

public class BottomButtonHelp {
    public enum ButtonType {
        confirm, handup, next, commit, selfevaluate, overcome, showreport,
        getnew, showparse, closeparse
    }

    /**
     * Updated even when layout is null, so containsCommit and containsCloseParse still reflect the
     * requested buttons.
     */
    private ArrayList<ButtonType> selectedTypes = new ArrayList<ButtonType>();

    private final String[] buttonTexts = {"确认答案", "举手提问", "下一题", "提交", "确认自评", "努力克服",
            "查看作文报告", "下一题", "查看解析", "收起"};

    private BottomButtonLayout layout;//底部按钮

    /**
     * layout is used here without a null check, so the constructor needs a non-null layout.
     */
    public BottomButtonHelp(Context context, BottomButtonLayout layout, BottomButtonLayout.BottomButtonListener listener) {
        this.layout = layout;
        layout.setOnBottomButtonClickListener(listener);
    }

    /**
     * Does nothing unless oldType is currently recorded. newType is appended to the end of the
     * list rather than taking oldType's slot.
     */
    public void replaceButton(ButtonType oldType, ButtonType newType) {
        if (selectedTypes.contains(oldType)) {
            selectedTypes.remove(oldType);
            selectedTypes.add(newType);
            if (layout != null) {
                layout.replaceButton(oldType, newType, buttonTexts[newType.ordinal()]);
            }
        }
    }

    public void updateButtonState(boolean enable1,boolean enable2){
        // Unlike the other methods, this one has no null check on layout.
        layout.setWrapButtonsEnabled(enable1, enable2);
    }

    public void hide() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    public boolean containsCloseParse() {
        return selectedTypes != null && selectedTypes.contains(ButtonType.closeparse);
    }
    public boolean containsCommit() {
        if (selectedTypes != null) {
            for (ButtonType buttonType : selectedTypes) {
                if (buttonType == ButtonType.commit) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Replaces any earlier buttons and makes the layout visible before drawing the button.
     */
    public void setSingleButton(ButtonType type) {
        selectedTypes.clear();
        selectedTypes.add(type);
        if (layout != null) {
            show();
            layout.showSingleButton(buttonTexts[type.ordinal()], type);
        }
    }

    public void setDoubleButtons(ButtonType type1, ButtonType type2) {
        selectedTypes.clear();
        selectedTypes.add(type1);
        selectedTypes.add(type2);
        if (layout != null) {
            show();
            layout.showTwoButtons(buttonTexts[type1.ordinal()], buttonTexts[type2.ordinal()],
                    type1, type2);
        }
    }
    /**
     * Like setDoubleButtons, but also passes the two boxed enable flags to the layout.
     */
    public void setDoubleButtonsWithFlags(ButtonType type1, ButtonType type2,Boolean btn1Flag,Boolean btn2Flag) {
        selectedTypes.clear();
        selectedTypes.add(type1);
        selectedTypes.add(type2);
        if (layout != null) {
            show();
            layout.showTwoButtonsWithState(buttonTexts[type1.ordinal()], buttonTexts[type2.ordinal()],
                    type1, type2,btn1Flag,btn2Flag);
        }

    }

    public void show() {
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
