// Stand-in for MagicIndicator's UIUtil (net.lucode.hackware.magicindicator.buildins):
// dip2px(context, dp) converts dp to px.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
