/*
 * A vertical grid of learning partners, two per row, inside a LinearLayout. Its adapter reports
 * both the default selection and a tapped selection to one PartnerSelectionListener through the
 * same onSelected call, so the listener cannot tell them apart. showPartners passes a non-empty
 * list to the adapter and ignores an empty one, so the grid keeps what it showed before.
 */
package com.iflytek.elpmobile.pocketplayer.view.storyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.partner.LeaningPartnerInfo;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;

import java.util.List;

public class KDKTPartnerSelectionsView extends LinearLayout {


    private Context mContext;
    private RecyclerView rvContentOption;
    private PartnerSelectionAdapter mContentAdapter;
    private GridLayoutManager layoutManager;
    private String mSelectId;

    /**
     * Only one listener is held, and setting a new one replaces the old. Selections made while it
     * is null are not forwarded.
     */
    private PartnerSelectionListener mListener;

    private LinearLayout root;

    public interface PartnerSelectionListener {
        void onSelected(LeaningPartnerInfo info);
    }

    public KDKTPartnerSelectionsView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTPartnerSelectionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTPartnerSelectionsView(@NonNull Context context,
                                     @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews(LayoutInflater.from(context).inflate(
                R.layout.kdkt_zb_partner_selection_view, this, true));
    }

    private void initViews(View view) {
        // With no inflated view, the adapter is never created, and showPartners then does nothing.
        if (view == null) {
            return;
        }

        rvContentOption = view.findViewById(R.id.rv_content_option);

        // A span count of 2 in vertical orientation gives two columns, with rows added downward.
        layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContentOption.setLayoutManager(layoutManager);

        // 设置adapter
        mContentAdapter = new PartnerSelectionAdapter() {
            // super runs before the listener is told, in both this override and the one below.
            @Override
            public void onDefaultSelect(LeaningPartnerInfo info) {
                super.onDefaultSelect(info);
                if (mListener != null) {
                    mListener.onSelected(info);
                }
            }

            @Override
            public void onSelectOption(LeaningPartnerInfo info, int position) {
                super.onSelectOption(info, position);
                if (mListener != null) {
                    mListener.onSelected(info);
                }
            }
        };
        rvContentOption.setAdapter(mContentAdapter);
    }

    public void setSelectionListener(PartnerSelectionListener listener) {
        mListener = listener;
    }

    public void showPartners(List<LeaningPartnerInfo> list) {
        // Both the adapter check and the emptiness check must pass. Otherwise the current grid
        // contents are kept.
        if (mContentAdapter != null && !CollectionUtils.isEmpty(list)) {
            mContentAdapter.showPartners(list);
        }
    }

}
