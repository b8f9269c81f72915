/*
 * Shows a round's answer options in a horizontal RecyclerView with reversed order, and relays taps
 * to an outer listener. A tap reaches the anonymous adapter subclass, which records the chosen
 * option's id and forwards the option and position to the listener set by setOptionListener.
 * Enabling options, showing results and supplying a new option list all go to the adapter, and the
 * root container is then asked for a new layout.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.InteractAnswerStatus;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.interact.ThinkInteractOptionAdapter;

import java.util.List;

public class AIClassThinkInteractOptionView extends LinearLayout {

    /**
     * Id of the last tapped option, or an empty string when the adapter reports a null option.
     */
    private String mSelectId;
    private AIClassThinkInteractOptionListener mListener;
    private RecyclerView rvContentOption;
    private ThinkInteractOptionAdapter mContentAdapter;
    private LinearLayout root;

    public AIClassThinkInteractOptionView(@NonNull Context context) {
        this(context, null);
    }

    public AIClassThinkInteractOptionView(
            @NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIClassThinkInteractOptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initViews, which builds its layout manager from this field.
        mContext = context;
        initViews(LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_think_interact_option_view, this, true));
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }

        root = view.findViewById(R.id.root);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setClipToOutline exists only from API 21, so older devices skip outline clipping.
            root.setClipToOutline(true);
        }

        rvContentOption = view.findViewById(R.id.rv_content_option);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        // Reverse layout starts the row at its end instead of its start, so the first list item
        // sits at the far end.
        manager.setReverseLayout(true);
        rvContentOption.setLayoutManager(manager);
        mContentAdapter = new ThinkInteractOptionAdapter() {
            @Override
            public void onSelectOption(InteractInfo.Option option, int position) {
                // The adapter's own handling runs first; only then is the id stored and the
                // listener notified.
                super.onSelectOption(option, position);
                mSelectId = option != null ? option.id : "";
                if (mListener != null) {
                    mListener.onSelected(option, position);
                }
            }
        };
        rvContentOption.setAdapter(mContentAdapter);
    }

    public void setOptionListener(AIClassThinkInteractOptionListener mListener) {
        this.mListener = mListener;
    }

    public void setOptionsEnable(boolean isEnable) {
        if (mContentAdapter == null) {
            return;
        }

        mContentAdapter.setOptionEnable(isEnable);
        root.requestLayout();
    }

    public void showOptionResult(InteractAnswerStatus nextStatus) {
        if (mContentAdapter == null) {
            return;
        }

        mContentAdapter.showOptionResult(nextStatus);
        root.requestLayout();
    }

    public void showOptions(List<InteractInfo.Option> optionItemList) {
        if (mContentAdapter == null) {
            return;
        }

        // Options are re-enabled for every new list, which undoes an earlier
        // setOptionsEnable(false).
        mContentAdapter.setOptionEnable(true);

        // selectIndex counts from the end of the list. For 4 options with the user's pick at i =
        // 1, the loop passes i = 3, 2, 1 and hands selectIndex 2 to the adapter.
        int selectIndex = -1;
        for (int i = optionItemList.size() - 1; i >= 0; i--) {
            selectIndex ++;
            if (optionItemList.get(i).isUserSelected) {
                mContentAdapter.showOptions(optionItemList, selectIndex);
                return;
            }
        }
        // Reached only when no option has isUserSelected set.
        mContentAdapter.showOptions(optionItemList);
        root.requestLayout();
    }

    private Context mContext;

    /**
     * Implemented in AIClassThinkInteractView, which forwards the option to its own
     * ThinkInteractListener.
     */
    public interface AIClassThinkInteractOptionListener {
        /**
         * 通知选中的的下标，和id
         *
         * @param option
         * @param position
         */
        void onSelected(InteractInfo.Option option, int position);
    }
}
