/*
 * Shows the AI-class mark list in a popup of fixed width and full parent height. Because the popup
 * is focusable and outside-touchable with a non-null transparent background, a tap outside it
 * dismisses it. The constructor inflates the layout and keeps its KDKTAIClassMarksView. On every
 * showAtLocation the window is shown first and then initMarksInfo is called on that view.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark.aiclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.replay.KDKTReplayMarksView;

public class KDKTAIClassMarkPopupWindow extends PopupWindow implements KDKTReplayMarksView.OnSelectMarkListener {
    public KDKTAIClassMarksView markView;

    public KDKTAIClassMarkPopupWindow(Context context) {
        super(context);
        setAnimationStyle(R.style.KDKTZBRightAccelerateAnimation);
        setWidth((int) context.getResources().getDimension(R.dimen.px445));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(context, R.layout.kdkt_zb_ai_class_mark_popup_window, null);
        // Stays null if the inflated layout lacks this id, which is why showAtLocation checks it.
        markView = view.findViewById(R.id.ai_class_mark_view);
        setContentView(view);
        FullScreenUtils.showFullScreen(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The view is asked to load its marks each time the popup is shown, not once at
        // construction.
        if (markView != null) {
            markView.initMarksInfo();
        }
    }
}
