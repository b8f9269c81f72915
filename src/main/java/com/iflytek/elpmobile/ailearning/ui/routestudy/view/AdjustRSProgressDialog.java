/*
 * A bottom dialog that lists a subject's chapters and their resources so the user can move their
 * weekly study position or reset it. bindProgressInfo must run first, because the item-click
 * handler and the reset button both read the stored progressInfo. Tapping a resource builds a flat
 * list of every resource in which only the tapped one is flagged, then sends it to
 * AdjustLearnPlanNetHelper.saveRouteProgress. The reset button calls checkRouteReady instead. Each
 * request shows the loading dialog, and each callback dismisses it. A success callback also shows
 * a toast, notifies the OnProgressSavedListener and closes the dialog.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.ui.routestudy.adapter.AdjustRSProgressAdapter;
import com.iflytek.elpmobile.framework.ui.routestudy.AdjustLearnPlanNetHelper;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.ChapterInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.RouteResourceInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.StudyProgressInfo;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class AdjustRSProgressDialog extends Dialog implements View.OnClickListener, AdjustLearnPlanNetHelper.ProgressCallback {
    protected final TextView titleView;
    protected ImageView closeView;
    private final TextView resetView;

    private final RecyclerView chapterList;
    private final AdjustRSProgressAdapter adapter;
    /**
     * A single helper for the dialog's lifetime; this dialog is passed to it as the callback for
     * both save and reset requests.
     */
    private AdjustLearnPlanNetHelper progressManager = new AdjustLearnPlanNetHelper();

    private final LayoutInflater inflater;
    private StudyProgressInfo progressInfo;
    private OnProgressSavedListener listener;
    private LoadingDialog loadingDialog;

    public AdjustRSProgressDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogFragment);
        inflater = LayoutInflater.from(context);
        setContentView(R.layout.ax_route_adjust_progress_dialog);

        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        resetView = findViewById(R.id.tv_reset_progress);
        chapterList = findViewById(R.id.rv_chapter);
        resetView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        chapterList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AdjustRSProgressAdapter();
        chapterList.setAdapter(adapter);
        // Only taps on these two child ids reach onItemChildClick: the chapter container and the
        // resource title.
        adapter.addChildClickViewIds(R.id.lv1_clContainer, R.id.tv_res_title);
        loadingDialog = new LoadingDialog(getContext());

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {
                // The item at the tapped position is treated as a resource; its id selects which
                // entry in the rebuilt list gets the flag.
                RouteResourceInfo info = (RouteResourceInfo) adapter.getItem(i);
                List<RouteResourceInfo> routeResourceInfoList = new ArrayList<>();
                // Walks every chapter, not just the tapped one, and flags the objects returned by
                // getCloneRouteResourceInfo. Example: chapters A{r1,r2} and B{r3}, tap r2 → [r1
                // false, r2 true, r3 false]. Each id that equals the tapped id gets true.
                for (ChapterInfo chapterInfo : progressInfo.getChapters()) {
                    for (RouteResourceInfo resourceInfo : chapterInfo.getResources()) {
                        try {
                            RouteResourceInfo newRouteResourceInfo = (RouteResourceInfo) resourceInfo.getCloneRouteResourceInfo();
                            if (TextUtils.equals(info.getId(), newRouteResourceInfo.getId())) {
                                newRouteResourceInfo.setWeeklyProgressSign(true);
                            } else {
                                newRouteResourceInfo.setWeeklyProgressSign(false);
                            }
                            routeResourceInfoList.add(newRouteResourceInfo);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The loading dialog stays up until onSaveProgressSuccess or onSaveProgressError
                // dismisses it.
                loadingDialog.show("正在保存进度");
                if (progressManager != null) {
                    progressManager.saveRouteProgress(getContext(), info.getId(), progressInfo.getSubjectCode(), routeResourceInfoList, AdjustRSProgressDialog.this);
                }
            }
        });
        // The empty layout appears when the list passed to setList has no items.
        adapter.setEmptyView(R.layout.view_empty_self_learn_list);
    }

    /**
     * Shows the reset button when any resource is flagged for weekly progress and is not the
     * default. Null chapters, chapters with no resources and null resources are skipped. The
     * method can only make the button visible, so bindProgressInfo must hide it first.
     */
    private void refreshResetButton(List<ChapterInfo> resChapters) {
        for (ChapterInfo chapterInfo : resChapters) {
            if (chapterInfo == null || ListUtils2.isEmpty(chapterInfo.getResources())) {
                continue;
            }
            for (RouteResourceInfo resourceInfo : chapterInfo.getResources()) {
                if (resourceInfo == null) {
                    continue;
                }
                if (resourceInfo.isWeeklyProgressSign() && !resourceInfo.isDefaultSign()) {
                    resetView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Failure path of the reset request started in onClick.
     */
    @Override
    public void onRouteFailed(String errorMsg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showToast(getContext(), errorMsg, 2000);
    }

    @Override
    public void dismiss() {
        // Clears the adapter's provider state before the window closes, whatever the reason for
        // closing.
        if (adapter != null) {
            adapter.resetProviderState();
        }
        super.dismiss();
    }

    /**
     * Stores the listener before the null check, so a null progressInfo still replaces any earlier
     * listener before the dialog closes.
     */
    public void bindProgressInfo(StudyProgressInfo progressInfo, OnProgressSavedListener listener) {
        this.listener = listener;
        this.progressInfo = progressInfo;
        if (progressInfo == null) {
            dismiss();
            return;
        }
        resetView.setVisibility(View.GONE);
        // Example: subject "Math", tag "A" → "Math·A"; an empty tag gives just "Math".
        titleView.setText(progressInfo.getSubjectName() + (TextUtils.isEmpty(progressInfo.getTagName()) ? "" : ("·" + progressInfo.getTagName())));
        refreshResetButton(progressInfo.getChapters());
        List<ChapterInfo> list = new ArrayList<>();
        // Expands exactly the chapters that carry the weekly-progress flag, so the current
        // position opens already unfolded.
        for (ChapterInfo chapterInfo: progressInfo.getChapters()) {
            chapterInfo.setExpanded(chapterInfo.isWeeklyProgressSign());
        }
        // The adapter's display list is a new list holding the same chapter objects, while
        // setChapters receives the original list.
        list.addAll(progressInfo.getChapters());
        adapter.setChapters(progressInfo.getChapters());
        adapter.setList(list);
        adapter.setKeyword(progressInfo.getSubjectCode());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == closeView.getId()) {
            dismiss();
        } else if (v.getId() == resetView.getId()) {
            // The reset result arrives in onRouteLoaded or onRouteFailed, and both dismiss this
            // loading dialog.
            loadingDialog.show("正在重置");
            if (progressManager != null) {
                progressManager.checkRouteReady(getContext(), progressInfo.getSubjectCode(), this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window spans the full width and 90% of the screen height, anchored to the bottom.
        // Example: a 2000 px screen → 1800 px.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        int deviceHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        lp.height = (int) (deviceHeight * 0.9);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onProgressLoaded(List<StudyProgressInfo> progressList) {
    }

    @Override
    public void onProgressError(String errorMsg) {

    }

    /**
     * The listener called here is the one given to the latest bindProgressInfo.
     */
    @Override
    public void onSaveProgressSuccess() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showToast(getContext(), "进度调整成功", 2000);
        listener.onProgressSaved();
        dismiss();
    }

    @Override
    public void onSaveProgressError(String errorMsg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showToast(getContext(), errorMsg, 2000);
    }

    /**
     * Success path of the reset; it mirrors the save success but with a different toast.
     */
    @Override
    public void onRouteLoaded() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showToast(getContext(), "进度重置成功", 2000);
        listener.onProgressSaved();
        dismiss();
    }

    /**
     * Called after either a progress save or a reset succeeds, so the caller can reload its data.
     */
    public interface OnProgressSavedListener {
        void onProgressSaved();
    }
}
