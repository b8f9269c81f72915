// Stand-in for MagicIndicator's CommonNavigatorAdapter (buildins.commonnavigator.abs): the
// real-named form of the short-named adapter a.a.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a;

public abstract class CommonNavigatorAdapter extends a {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    @Override
    public final int a() {
        return getCount();
    }

    @Override
    public final IPagerIndicator b(Context context) {
        return getIndicator(context);
    }

    @Override
    public final IPagerTitleView c(Context context, int index) {
        return getTitleView(context, index);
    }
}
