/*
 * Drop-down grid for picking one string, built on ItemSelectView. showItems installs a string
 * adapter and slides the panel in. Tapping a row marks it, hides the panel and reports the choice,
 * while every hide, including one from an outside tap, reports a dismissal.
 */
package com.iflytek.elpmobile.ailearning.correction.template.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.ailearning.correction.view.ItemSelectAdapter;
import com.iflytek.elpmobile.ailearning.correction.view.ItemSelectView;

import java.util.List;

public class TemplateSelectView extends ItemSelectView {

    /**
     * May stay null; each use is null-checked.
     */
    private OnTemplateSelectCallback callback;

    public TemplateSelectView(Context context) {
        this(context, null);
    }

    public TemplateSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Built by a field initializer, so it exists only after the ItemSelectView constructor has
     * run.
     */
    private ItemSelectAdapter<String> adapter = new ItemSelectAdapter<String>() {
        @Override
        public void bindItem(String data, ItemSelectViewHolder viewHolder, int position) {
            super.bindItem(data, viewHolder, position);
            viewHolder.textView.setText(data);
        }

        @Override
        public void onItemSelected(String data, int position) {
            super.onItemSelected(data, position);
            // Hiding first means onDismiss reaches the callback before onTemplateSelected.
            TemplateSelectView.this.hide();
            if(callback != null) {
                callback.onTemplateSelected(data, position);
            }
        }
    };

    public void showItems(List<String> strList, int position) {
        // position preselects a row; -1 or an out-of-range value leaves no row highlighted.
        recyclerView.setAdapter(adapter);
        adapter.setList(strList, position);
        show();
    }

    public void setOnTemplateSelectCallback(OnTemplateSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void hide() {
        super.hide();
        // Runs even when the panel was already hidden, because super.hide() then does nothing but
        // this call still happens.
        if(callback != null) {
            callback.onDismiss();
        }
    }

    public interface OnTemplateSelectCallback {
        public void onTemplateSelected(String str, int position);
        public void onDismiss();
    }
}
