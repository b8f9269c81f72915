/*
 * Sizes and fills a MsgView badge inside a RelativeLayout. setSquareSize forces equal width and
 * height, and setBadgeCount makes the view visible and picks one of three looks by count: a small
 * dot, a fixed circle, or a padded wrap-content pill. Both methods cast the layout params to
 * RelativeLayout.LayoutParams, so the view must sit in a RelativeLayout.
 */
package com.iflytek.elpmobile.study.room.home.view.tab;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

public class BadgeUtils {
    /**
     * 设置Badge宽高
     */
    public static void setSquareSize(MsgView view, int w) {
        if (view == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.width = w;
        lp.height = w;
        view.setLayoutParams(lp);
    }

    /**
     * 设置消息数量或者小红点
     */
    public static void setBadgeCount(MsgView view, int count){
        if (view == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        view.setVisibility(View.VISIBLE);
        // A zero or negative count shows a bare 5dp dot with no stroke and no text; at density 2
        // that is 10px square.
        if (count <= 0) {
            view.setStrokeWidth(0);
            view.setText("");
            lp.width = (int) (5 * metrics.density);
            lp.height = (int) (5 * metrics.density);
            view.setLayoutParams(lp);
        } else {
            lp.height = (int) (18 * metrics.density);
            // A single digit fits a fixed 18dp square. Two digits use wrap-content with 6dp side
            // padding, so the badge widens with the text.
            if (count > 0 && count < 10) {
                lp.width = (int) (18 * metrics.density);
                view.setText(count + "");
            } else if (count > 9 && count < 100) {
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                view.setPadding((int) (6 * metrics.density), 0, (int) (6 * metrics.density), 0);
                view.setText(count + "");
            } else {
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                view.setPadding((int) (6 * metrics.density), 0, (int) (6 * metrics.density), 0);
                view.setText("99+");
            }
            view.setLayoutParams(lp);
        }
    }
}
