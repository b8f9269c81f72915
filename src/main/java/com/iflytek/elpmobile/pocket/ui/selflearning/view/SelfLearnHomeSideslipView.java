/*
 * Shows menu items in a three-column grid and opens the tapped item through the plugin dispatcher.
 * setData stores the list and builds a fresh adapter around it. The item click handler reads from
 * that same list, so an adapter position indexes directly into menuList. Close-image taps, and the
 * close image passed after any item is dispatched, go to the outer click listener, which the
 * owning dialog uses to dismiss.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.selflearning.adapter.SelfLearnHomeSideslipAdapter;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.SelfLearnMenuInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;
import java.util.Objects;

public class SelfLearnHomeSideslipView extends FrameLayout implements View.OnClickListener {

    private ImageView closeImage;
    private View.OnClickListener clickListener;
    private RecyclerView recyclerView;
    private SelfLearnHomeSideslipAdapter adapter;
    private List<SelfLearnMenuInfo> menuList;

    public SelfLearnHomeSideslipView(@NonNull Context context) {
        this(context, null);
    }

    public SelfLearnHomeSideslipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfLearnHomeSideslipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ax_self_learning_home_sideslip_view, this, true);
        closeImage = findViewById(R.id.close_img);
        closeImage.setOnClickListener(this);
        recyclerView = findViewById(R.id.rcv_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Builds a new adapter on every setData, with two item layouts and the current menuList.
     */
    private void initAdapter() {
        this.adapter = new SelfLearnHomeSideslipAdapter(R.layout.ax_adapter_self_learn_home_sideslip_moudle_title, R.layout.ax_adapter_self_learn_home_sideslip_menu, menuList);
        recyclerView.setAdapter(adapter);
        this.adapter.setOnItemClickListener((adapter, view, position) -> {
            // Returns early when ClickFilter reports a rapid repeat click, with 1000 passed for
            // both limits.
            if (ClickFilter.isRapidKeyClickWithin(1000, 1000L)) {
                return;
            }
            // The list can be empty or shorter than the reported position, so both cases are
            // checked before get.
            if (ListUtils2.isEmpty(menuList)) {
                return;
            }
            if (position >= menuList.size()) {
                return;
            }
            SelfLearnMenuInfo info = menuList.get(position);
            // Null entries and header rows open nothing.
            if (info != null && !info.isHeader()) {

                EmbeddingPointReporter.reportResourceGroupIconRemove(info.getId(), info.getName());

                String internalLink = info.getInternalLink();
                String externalLink = info.getExternalLink();
                // The panel's context is its dialog's theme wrapper; the handlers start screens from
                // the activity behind it.
                String result = PlugManager.getInstance().dispatchWithFrom(ActivityUtils.getActivityByContext(getContext()), info.getProductId(), "rq", internalLink, externalLink, "icon");

                // Passing closeImage makes the owning dialog treat this like a close tap, so it
                // dismisses before any failure toast below.
                if (clickListener != null) {
                    clickListener.onClick(closeImage);
                }
                // Only a "failed" result from the dispatcher shows the not-supported toast.
                if (result.equals("failed")) {
                    ToastUtils.showToastRes(Objects.requireNonNull(getContext()), R.string.no_support, 0);
                }

            }

        });
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Must be called before items can be tapped, since the adapter and its click handler are only
     * created here.
     */
    public void setData(List<SelfLearnMenuInfo> list) {
        this.menuList = list;
        initAdapter();
    }

    public void setOnCLickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
