/*
 * A menu beside the player for marking the current moment, holding the frame snapshot passed to
 * showMark. The two preset entries send types 1 and 2 with their label text; the custom entry
 * opens KDKTMarkInputWindow, which calls back onMark with type 3. onMark hands the type, text and
 * snapshot to the presenter, whose result arrives in onMarkResult: a toast either way, and on
 * success both windows close. Dismissing the menu frees the snapshot bitmap. showMark must run
 * before a mark, and release detaches the presenter.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;

public class KDKTMarkPopupWindow extends PopupWindow implements View.OnClickListener, MarkListener, PopupWindow.OnDismissListener, KDKTMarkPresenter.IMarkView {

    private final LinearLayout llImportant;
    private final LinearLayout llUnUnderstand;
    private final LinearLayout llCustom;
    private KDKTMarkInputWindow mMarkInputWindow;
    private final Context mContext;
    /**
     * Set by showMark; while it is null, onMark does nothing.
     */
    private SnapShotInfo mSnapShot;
    private View mAnchorView;
    private final KDKTMarkPresenter mPresenter;
    /**
     * When the custom input window was last opened; 0 lets the first click through.
     */
    private long preTimeMillis = 0L;

    public KDKTMarkPopupWindow(Context context) {
        super(context);
        mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.px248));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final View view = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_mark_popup_window, null);
        llImportant = view.findViewById(R.id.ll_mark_important);
        llImportant.setOnClickListener(this);
        llUnUnderstand = view.findViewById(R.id.ll_mark_unUnderstand);
        llUnUnderstand.setOnClickListener(this);
        llCustom = view.findViewById(R.id.ll_mart_custom);
        llCustom.setOnClickListener(this);
        setContentView(view);
        // Applied once, before the window is ever shown.
        FullScreenUtils.showFullScreen(this);
        setOnDismissListener(this);
        mPresenter = new KDKTMarkPresenter();
        // The presenter reports back to this window until release calls detachView.
        mPresenter.attachView(this);
    }

    private void showMarkInputPopupWindow() {
        if (mMarkInputWindow == null) {
            mMarkInputWindow = new KDKTMarkInputWindow(mContext);
            mMarkInputWindow.setMarkListener(this);
        }
        // Created on first use and reused after that, with this menu as its listener, so the typed
        // text comes back through onMark.
        mMarkInputWindow.showAt(mAnchorView);
    }

    public void dismissMarkPopupWindow() {
        if (mMarkInputWindow != null) {
            // Emptied before closing so the next opening starts with a blank field and a 0/10
            // counter.
            mMarkInputWindow.clear();
            mMarkInputWindow.dismiss();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks on any of the three entries are ignored.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == llImportant.getId()) {
            // In AI-record classes each entry also logs an operation record with its own code
            // before marking.
            if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
                OperateRecordUtils.aiRecordMark("1002");
            }
            onMark(1, v.getContext().getResources().getString(R.string.kdkt_zb_mark_important));
        } else if (v.getId() == llUnUnderstand.getId()) {
            if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
                OperateRecordUtils.aiRecordMark("1003");
            }
            onMark(2, v.getContext().getResources().getString(R.string.kdkt_zb_mark_un_understand));
        } else if (v.getId() == llCustom.getId()) {
            if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
                OperateRecordUtils.aiRecordMark("1004");
            }
            // Example: if the custom window opened at time t, a click at t+2000 ms shows the
            // prompt toast and returns, while a click at t+3001 ms opens it again. A refused click
            // does not move preTimeMillis, so it does not extend the wait; the record above is
            // still logged.
            if ((System.currentTimeMillis() - preTimeMillis) <= 3 * 1000) {
                KDKTCommonToast.showShort(R.string.kdkt_zb_mark_prompt);
                return;
            }
            preTimeMillis = System.currentTimeMillis();
            showMarkInputPopupWindow();
        }
    }

    @Override
    public void onDismiss() {
        if (mSnapShot != null) {
            // Recycles and nulls the bitmap; a later mark with the same snapshot makes the
            // presenter return an empty URL and report failure.
            mSnapShot.release();
        }
    }

    @Override
    public void onMark(int type, String content) {
        if (mPresenter != null && mSnapShot != null) {
            mPresenter.mark(type, content, mSnapShot);
        }
    }

    @Override
    public void onMarkResult(boolean success) {
        // On failure both windows stay open, so the user can try again.
        KDKTCommonToast.showShort(mContext.getString(success ? R.string.kdkt_zb_mark_success : R.string.kdkt_zb_mark_fail));
        if (success) {
            dismissMarkPopupWindow();
        }
    }

    public void release() {
        if (mPresenter != null) {
            // Detached first so a pending upload or request no longer calls back into this window.
            mPresenter.detachView();
        }
        dismissMarkPopupWindow();
    }

    @SuppressLint("RtlHardcoded")
    public void showMark(View anchor, SnapShotInfo snapShot) {
        mSnapShot = snapShot;
        mAnchorView = anchor;
        // Offset inward from the right edge of the anchor's window and centred vertically.
        int offset = mContext.getResources().getDimensionPixelSize(R.dimen.px32);
        showAtLocation(anchor, Gravity.RIGHT | Gravity.CENTER_VERTICAL, offset, 0);
    }

    /**
     * The frame bitmap and its playback timestamp; exerciseId and isWrong are only sent in
     * AI-record requests. release recycles the bitmap once and nulls it, so a second call does
     * nothing.
     */
    public static class SnapShotInfo {
        public long timeStamp;
        public Bitmap bitmap;
        public String exerciseId; //针对AI课业练习批注
        public boolean isWrong; //针对AI课业练习批注

        public SnapShotInfo(Bitmap bitmap, long timeStamp) {
            this.bitmap = bitmap;
            this.timeStamp = timeStamp;
        }

        public void release() {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
