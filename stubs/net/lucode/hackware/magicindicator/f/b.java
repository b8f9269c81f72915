// Stand-in for MagicIndicator's UI helper, under the short name the app's code uses
// (net.lucode.hackware.magicindicator.f.b): a(context, dp) converts dp to px.
package net.lucode.hackware.magicindicator.f;

import android.content.Context;

public final class b {

    private b() {
    }

    public static int a(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
