/*
 * Adds a two-row delete menu to the bottom-sheet menu. The first row is a disabled title whose
 * text show(String) supplies. The second row is a red delete action that calls the listener's
 * onSureDelete. The base dialog closes the sheet after the delete tap. The course set is only held
 * for callers to store and read back.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeleteCourseBottomDialog extends CommonBottomDialog {

    private List<MenuItemInfo> mMenuItemInfoList = new ArrayList<>();
    private Set<SpecialCourseInfo> mSpecialCourseInfoSet;
    private DeleteSureBottomDialogListener mDeleteSureBottomDialogListener;

    public Set<SpecialCourseInfo> getSpecialCourseInfoSet() {
        return mSpecialCourseInfoSet;
    }

    public void setDeleteSureBottomDialogListener(DeleteSureBottomDialogListener deleteSureBottomDialogListener) {
        mDeleteSureBottomDialogListener = deleteSureBottomDialogListener;
    }

    public void setSpecialCourseInfoSet(Set<SpecialCourseInfo> specialCourseInfoSet) {
        mSpecialCourseInfoSet = specialCourseInfoSet;
    }

    public DeleteCourseBottomDialog(@NonNull Context context) {
        super(context);
        int px30 = context.getResources().getDimensionPixelOffset(R.dimen.px30);
        // The title row starts with null text and a disabled state, so it shows a caption and
        // never produces a tap.
        MenuItemInfo deleteTxtInfo = new MenuItemInfo(0, R.color.subject_black_gray_color, px30, null);
        deleteTxtInfo.isEnabled = false;
        MenuItemInfo deleteInfo = new MenuItemInfo(1, R.color.subject_red_color, px30, context.getString(R.string.str_p_txt_del));
        mMenuItemInfoList.add(deleteTxtInfo);
        mMenuItemInfoList.add(deleteInfo);
        setMenuItemInfos(mMenuItemInfoList);
        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItemInfo menuItemInfo) {
                // Only id 1 reaches the delete callback. Case 0 cannot be reached by a tap because
                // that row is disabled.
                switch (menuItemInfo.id) {
                    case 0:
                        break;
                    case 1:
                        if (mDeleteSureBottomDialogListener != null)
                            mDeleteSureBottomDialogListener.onSureDelete();
                        break;
                }
            }
        });
    }

    /**
     * Changes the title row object in place before show(). The base show() then notifies the
     * adapter so the new text is drawn. Calling plain show() leaves the previous title, or null on
     * the first call.
     */
    public void show(String menuTitle) {
        mMenuItemInfoList.get(0).text = menuTitle;
        show();
    }

    public interface DeleteSureBottomDialogListener {
        void onSureDelete();
    }
}
