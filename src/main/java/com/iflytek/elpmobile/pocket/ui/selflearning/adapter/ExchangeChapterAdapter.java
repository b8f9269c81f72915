/*
 * Shows chapters as a selectable list, drawing the one whose code matches selectedCode as bold and
 * selected. Tapping a row makes it the selection, redraws every row and tells the listener whether
 * the tap chose a new chapter or repeated the current one.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.ChapterDTOList;

public class ExchangeChapterAdapter extends CommonAdapter<ChapterDTOList> {

    /**
     * Code of the chosen chapter; null or empty means none was chosen yet.
     */
    private String selectedCode = null;

    OnChapterSelectListener listener;

    public ExchangeChapterAdapter(Context context, String code, OnChapterSelectListener listener) {
        super(context);
        this.selectedCode = code;
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_pocket_sl_exc_cahpter;
    }

    @Override
    protected void convert(ViewHolder holder, ChapterDTOList chapterDTOList, int position) {
        TextView tvName = holder.getView(R.id.tv_chapter_name);
        tvName.setText(chapterDTOList.getName());
        // With no chosen code the first row is drawn as selected, though selectedCode stays empty,
        // so tapping that row still counts as a new selection.
        if (TextUtils.isEmpty(selectedCode) && position == 0) {
            tvName.setSelected(true);
            tvName.setTypeface(null, Typeface.BOLD);
        } else {
            tvName.setTypeface(null, TextUtils.equals(selectedCode, chapterDTOList.getCode()) ? Typeface.BOLD : Typeface.NORMAL);
            tvName.setSelected(TextUtils.equals(selectedCode, chapterDTOList.getCode()));
        }

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already chosen row reports selectAgain true without redrawing.
                if (!TextUtils.equals(selectedCode, chapterDTOList.getCode())) {
                    selectedCode = chapterDTOList.getCode();
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onChapterSelected(false, chapterDTOList.getCode(), position);
                    }
                } else {
                    if (listener != null) {
                        listener.onChapterSelected(true, chapterDTOList.getCode(), position);
                    }
                }

            }
        });
    }

    /**
     * Does not redraw rows; call notifyDataSetChanged after it for the change to show.
     */
    public void setSelectedCode(String code) {
        this.selectedCode = code;
    }

    public interface OnChapterSelectListener {
        void onChapterSelected(boolean selectAgain, String code, int position);
    }
}
