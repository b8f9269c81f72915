/*
 * Shows a chapter list in a dialog docked to the left edge, full height and as wide as its
 * content. The constructor inflates the layout and gives the RecyclerView a vertical
 * LinearLayoutManager. showChapters creates the ExchangeChapterAdapter on its first call, feeds it
 * the chapters and shows the dialog. A short tap on a row goes to the listener given at
 * construction, and any tap closes the dialog.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.pocket.ui.model.ChapterDTOList;
import com.iflytek.elpmobile.pocket.ui.selflearning.adapter.ExchangeChapterAdapter;

import java.util.List;

public class ExchangeChapterDialog extends Dialog {

    private RecyclerView recyclerView;

    private ExchangeChapterAdapter adapter;

    /**
     * Read when a row is tapped, not when the adapter is built, so replacing it later still
     * redirects taps; when it is null, taps only close the dialog.
     */
    ExchangeChapterAdapter.OnChapterSelectListener listener;
    private final RelativeLayout contentLayout;

    public ExchangeChapterDialog(@NonNull Context context, ExchangeChapterAdapter.OnChapterSelectListener listener) {
        super(context, R.style.LeftDialogFragment);
        setContentView(com.iflytek.elpmobile.pocket.R.layout.dialog_pocket_sl_exchange_chapter);
        contentLayout = findViewById(com.iflytek.elpmobile.pocket.R.id.rl_chapter_content);
        setCanceledOnTouchOutside(true);
        this.listener = listener;
        recyclerView = findViewById(com.iflytek.elpmobile.pocket.R.id.rv_chapter);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layout);
    }

    public void showChapters(String selectedChapterCode, List<ChapterDTOList> data) {
        // The adapter and its wrapping callback are built once; later calls only change the
        // highlighted chapter code before the new data is set.
        if (adapter == null) {
            adapter = new ExchangeChapterAdapter(getContext(), selectedChapterCode, new ExchangeChapterAdapter.OnChapterSelectListener() {
                @Override
                public void onChapterSelected(boolean isLongPress, String chapterCode, int currentPosition) {
                    if (!isLongPress) {
                        if (listener != null) { // long press不需要通知做章节切换
                            listener.onChapterSelected(isLongPress, chapterCode, currentPosition);
                        }
                    }
                    // Runs for long presses too, so every tap on a row closes the dialog.
                    dismiss();
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setSelectedCode(selectedChapterCode);
        }
        adapter.setData(data);
        // Applies display-cutout padding to the content layout, measured from the window's decor
        // view, before the dialog is shown.
        FullScreenUtils2.bindDisplayCutoutPadding(getWindow().getDecorView(), contentLayout);
        show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        FullScreenUtils2.applyFullScreenLayout(window, true);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Wrap-content width, match-parent height and left gravity make the dialog a full-height
        // side panel against the left edge.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.LEFT);
    }
}
