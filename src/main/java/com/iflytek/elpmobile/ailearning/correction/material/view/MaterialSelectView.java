/*
 * Selection panel that shows either the grade list or the type list in the inherited recycler view
 * and reports the choice. setGrades and setTypes each swap in their own adapter, preselect the
 * entry matching a given value and show the panel. Picking an item hides the panel, and every hide
 * passes the current selection of both adapters to the registered callback, so a grade pick also
 * reports whatever the type adapter holds.
 */
package com.iflytek.elpmobile.ailearning.correction.material.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.ailearning.correction.material.mode.MaterialGrade;
import com.iflytek.elpmobile.ailearning.correction.view.ItemSelectAdapter;
import com.iflytek.elpmobile.ailearning.correction.view.ItemSelectView;

import java.util.List;

public class MaterialSelectView extends ItemSelectView {

    /**
     * Grade adapter; tapping a grade closes the panel, and that hide delivers the callback. Null
     * grades render as blank text.
     */
    private ItemSelectAdapter<MaterialGrade> gradeAdapter = new ItemSelectAdapter<MaterialGrade>() {
        @Override
        public void bindItem(MaterialGrade item, ItemSelectViewHolder holder, int position) {
            super.bindItem(item, holder, position);
            holder.textView.setText(item != null ? item.name : "");
        }

        @Override
        public void onItemSelected(MaterialGrade item, int selectedIndex) {
            super.onItemSelected(item, selectedIndex);
            MaterialSelectView.this.hide();
        }
    };

    /**
     * Type adapter that likewise closes the panel on selection; entries are shown as their raw
     * strings.
     */
    private ItemSelectAdapter<String> typeAdapter = new ItemSelectAdapter<String>() {
        @Override
        public void bindItem(String item, ItemSelectViewHolder holder, int position) {
            super.bindItem(item, holder, position);
            holder.textView.setText(item);
        }

        @Override
        public void onItemSelected(String item, int selectedIndex) {
            super.onItemSelected(item, selectedIndex);
            MaterialSelectView.this.hide();
        }
    };
    private MaterialSelectCallback callback;

    public MaterialSelectView(@NonNull Context context) {
        this(context, null);
    }

    public MaterialSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs the base hide first, then reports both adapters' current selections; without a
     * registered callback the panel only hides.
     */
    @Override
    public void hide() {
        super.hide();

        if (callback != null) {
            String type = typeAdapter != null ? typeAdapter.getSelectedItem() : null;
            MaterialGrade grade = gradeAdapter != null ? gradeAdapter.getSelectedItem() : null;

            callback.onSelected(type, grade);
        }
    }

    /**
     * A null list returns before anything is shown.
     */
    public void setGrades(List<MaterialGrade> grades, MaterialGrade firstGrade) {
        if (grades == null) {
            return;
        }

        // Stays -1 when firstGrade is null or no code matches; with codes [A, B, C] and firstGrade
        // code B it becomes 1. Null items are skipped but keep their index.
        int selectIndex = -1;
        for (int i=0; i < grades.size(); i++) {
            MaterialGrade item = grades.get(i);
            if (item == null) {
                continue;
            }

            if (firstGrade != null && TextUtils.equals(item.code, firstGrade.code)) {
                selectIndex = i;
                break;
            }
        }

        // Grades lay out four per row, types three.
        layoutManager.setSpanCount(4);
        recyclerView.setAdapter(gradeAdapter);

        gradeAdapter.setList(grades, selectIndex);

        showView();
    }

    public void setTypes(List<String> types, String firstType) {
        if (types == null) {
            return;
        }

        // Compared with TextUtils.equals, so a null firstType matches a null entry; stays -1 when
        // nothing matches.
        int selectIndex = -1;
        for (int i=0; i < types.size(); i++) {
            if (TextUtils.equals(types.get(i), firstType)) {
                selectIndex = i;
                break;
            }
        }

        layoutManager.setSpanCount(3);
        recyclerView.setAdapter(typeAdapter);

        typeAdapter.setList(types, selectIndex);

        showView();
    }

    public void setOnMaterialSelectCallback(MaterialSelectCallback callback) {
        this.callback = callback;
    }

    public interface MaterialSelectCallback {
        void onSelected(String type, MaterialGrade grade);
    }
}
