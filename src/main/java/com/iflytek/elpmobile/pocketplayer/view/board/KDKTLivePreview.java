/*
 * Live preview card shown while the question board has no content, filled with room info and
 * switched between layout modes through data binding. Every constructor inflates the bound layout,
 * and while attached the view observes KDKTIMManager for board, layout and room-init events. The
 * board-empty flag only ever moves from true to false: once the board reports content, the preview
 * hides and ignores all later board changes.
 */
package com.iflytek.elpmobile.pocketplayer.view.board;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.iflytek.elpmobile.pocketplayer.LivePreviewBinding;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvBoardChangeListener;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

/**
 * 直播预览
 */
public class KDKTLivePreview extends FrameLayout implements View.OnClickListener, OnRecvBoardChangeListener {

    private LivePreviewBinding mLivePreviewBinding;
    /*如果默认不显示 就不用改为true*/
    private boolean isEmpty = true;

    public KDKTLivePreview(@NonNull Context context) {
        super(context);
        initViews();
    }

    public KDKTLivePreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KDKTLivePreview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews() {
        // Attaches the inflated layout to this view and keeps the binding, which the callbacks
        // below use without creating it themselves.
        mLivePreviewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.kdkt_zb_preview_layout, this, true);
        mLivePreviewBinding.setIsNormal(true);
        ViewUtils.setViewBackground(getContext(), mLivePreviewBinding.previewLayout, R.drawable.kdkt_zb_preview_layout_bg);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    /**
     * 题版状态 true=无内容
     * @param isEmpty
     */
    @Override
    public void onBoardChanged(boolean isEmpty) {
        // This acts as a latch: once isEmpty is false, every later call returns early. For
        // example, the calls true, false, true show the preview, hide it, and then leave it
        // hidden.
        if(!this.isEmpty){
            return;
        }
        this.isEmpty = isEmpty;
        setVisibility(isEmpty ? VISIBLE : GONE);
    }

    @Override
    public void onLayoutChanged(boolean isNormal) {
        // Forwards the layout mode to the binding; initViews sets the starting value to true.
        mLivePreviewBinding.setIsNormal(isNormal);
    }

    @Override
    public void onRoomInit(KDKTRoomInfo gameInfo) {
        if (mLivePreviewBinding != null) {
            // Rewrites teacherName on the passed object itself, adding a label prefix before
            // binding. An empty or null name is bound unchanged.
            if (!TextUtils.isEmpty(gameInfo.teacherName))
                gameInfo.teacherName = "主讲老师：" + gameInfo.teacherName;
            mLivePreviewBinding.setInfo(gameInfo);
        }
    }
}
