/*
 * Floating, non-interactive panel that previews a drag seek as an arrow and a "position/duration"
 * label. The base controller creates it on the first drag, calls updateSeekPosition on each move
 * and dismisses it on release.
 */
package com.iflytek.elpmobile.pocketplayer.view.play;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;

public class KDKTPlaySeekPopupWindow extends PopupWindow {
    private TextView tvScrollProgress;
    private ImageView ivScrollDirection;

    public KDKTPlaySeekPopupWindow(Context context) {
        super();
        // Not focusable or touchable, so the drag keeps reaching the controller view beneath while
        // the popup is shown.
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.px208));
        setHeight(context.getResources().getDimensionPixelOffset(R.dimen.px134));
        // 0x000000 has zero alpha, so the background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x000000));
        // Both child views are looked up before the root becomes the content view, so
        // updateSeekPosition can rely on them.
        View root = View.inflate(context, R.layout.kdkt_zb_play_seek_view, null);
        initView(root);
        setContentView(root);
        FullScreenUtils.showFullScreen(this);
    }

    private void initView(View root) {
        ivScrollDirection = root.findViewById(R.id.iv_scroll_direction);
        tvScrollProgress = root.findViewById(R.id.tv_scroll_progress);
    }

    private String ms2min(long ms) {
        long second = ms / 1000;
        long min = second / 60;
        long sec = second % 60;
        String minStr = min < 10 ? "0" + min : min + "";
        String secStr = sec < 10 ? "0" + sec : sec + "";
        return minStr + ":" + secStr;
    }

    public void updateSeekPosition(boolean scrollDown, long position, long duration) {
        // The arrow is turned 180 degrees when the flag is true and left upright otherwise.
        ivScrollDirection.setRotation(scrollDown ? 180 : 0);
        String seekPositionStr = ms2min(position);
        String durationStr = ms2min(duration);
        // Only the seek time before the slash is coloured; 65000 of 600000 shows as "01:05/10:00".
        SpannableString progressSpannable = new SpannableString(seekPositionStr + "/" + durationStr);
        progressSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#0091FF")), 0, seekPositionStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvScrollProgress.setText(progressSpannable);
    }
}
