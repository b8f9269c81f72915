// Stand-in for MagicIndicator's CommonNavigatorAdapter, under the short name the app's code uses
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a): a() the tab count, b(context)
// the indicator (may be null), c(context, index) a tab's title view, e() tells the navigator the
// data changed.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public abstract class a {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int a();

    public abstract IPagerIndicator b(Context context);

    public abstract IPagerTitleView c(Context context, int index);

    public final void e() {
        observable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
