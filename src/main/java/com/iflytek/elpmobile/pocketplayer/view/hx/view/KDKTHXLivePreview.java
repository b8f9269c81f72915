/*
 * A placeholder over the board that shows the lesson title while the board is reported empty.
 * Entering the room fills the title from HXRoomViewModel, and the preview-change event toggles
 * visibility. That toggling works only until the first false: after it, onBoardChanged ignores
 * every call and the view stays GONE. Observers are registered on attach, and the title is cleared
 * on detach.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

public class KDKTHXLivePreview extends AxObserverFramelayout implements View.OnClickListener {

    private FrameLayout mRootLayout;
    private TextView mTvTitle;

    /**
     * A latch that starts true and, once set false, never changes back.
     */
    private boolean isEmpty = true;

    public KDKTHXLivePreview(Context context) {
        super(context);
    }

    public KDKTHXLivePreview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTHXLivePreview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_live_preview_layout;
    }

    @Override
    protected void initViews(View rootView) {
        mRootLayout = (FrameLayout) rootView.findViewById(R.id.preview_layout);
        mTvTitle = (TextView) rootView.findViewById(R.id.preview_title);

        ViewUtils.setViewBackground(mRootLayout, R.drawable.kdkt_zb_hx_live_preview_layout_bg);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setObserver();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Example: true shows the view, then false hides it and latches, so a later true is ignored.
     */
    public void onBoardChanged(boolean isEmpty) {
        if (this.isEmpty == false) {
            return;
        }

        this.isEmpty = isEmpty;
        setVisibility(isEmpty ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the title means a later attach shows nothing until the next room-enter event.
        mTvTitle.setText("");
        super.onDetachedFromWindow();
    }

    public void onRoomInit() {
        // A new HXRoomViewModel is passed as the second argument. The title comes from whichever
        // instance the helper returns.
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        mTvTitle.setText(viewModel.getLessonName());
    }

    @Override
    protected void setObserver() {
        addEventHandler("HX_LIVE_ENTER_ROOM_SUCCESS", aBoolean -> {
            onRoomInit();
        });
        addEventHandler("HX_LIVE_PRE_VIEW_CHANGE_MESSAGE", aBoolean -> {
            // Non-Boolean payloads are ignored.
            if (aBoolean instanceof Boolean) {
                onBoardChanged((boolean) aBoolean);
            }
        });
    }
}
