/*
 * A clickable text view that opens a mark-selection popup on the right and passes the chosen mark
 * outward. A click records an operation and shows the popup. The view registers itself as the
 * popup's mark listener, so a selection first dismisses the popup and then forwards the mark to
 * the outer listener. Deletes are not forwarded.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.MarksInfo;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.aiclass.KDKTAIClassMarkPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.replay.KDKTReplayMarksView;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.replay.OnSelectMarkListenerDefaults;

public class KDKTShowMarkView extends AppCompatTextView
    implements View.OnClickListener, KDKTReplayMarksView.OnSelectMarkListener {

    /**
     * Created in initView, which every constructor calls, so it is set as soon as construction
     * finishes.
     */
    private KDKTAIClassMarkPopupWindow markPopupWindow;

    /**
     * The outer listener; it is only reached through onSelectedMark after the popup has been
     * dismissed.
     */
    private KDKTReplayMarksView.OnSelectMarkListener mListener;

    public KDKTShowMarkView(Context context) {
        super(context);
        initView();
    }

    public KDKTShowMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KDKTShowMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOnClickListener(this);
        markPopupWindow = new KDKTAIClassMarkPopupWindow(getContext());
    }

    private void showMarksPopupWindow() {
        if (markPopupWindow != null) {
            markPopupWindow.showAtLocation(this, Gravity.RIGHT, 0, 0);
        }
    }

    private void dismissMarksPopupWindow() {
        if (markPopupWindow != null) {
            markPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The operation is recorded before the popup opens, so it is logged on every click, even
        // if the popup is not shown.
        OperateRecordUtils.aiRecordMark("1005");
        showMarksPopupWindow();
    }

    @Override
    public void onSelectedMark(MarksInfo.Mark mark) {
        dismissMarksPopupWindow();
        if (mListener != null) {
            mListener.onSelectedMark(mark);
        }
    }

    public void setOnSelectMarkListener(KDKTReplayMarksView.OnSelectMarkListener listener) {
        // If the popup has no mark view, the listener is silently dropped and selections can never
        // reach it.
        if (markPopupWindow != null && markPopupWindow.markView != null) {
            this.mListener = listener;
            markPopupWindow.markView.setOnSelectMarkListener(this);
        }
    }

    @Override
    public void onDeleteMark(MarksInfo.Mark mark) {
        // Deletion goes only to the shared default and is not passed on to mListener.
        OnSelectMarkListenerDefaults.$default$onDeleteMark(this, mark);
    }
}
