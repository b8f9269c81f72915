/*
 * Fragment base holding a SecondTabsHelper that links a MagicIndicator to a ViewPager2. Subclasses
 * must call initSecondTabs before using secondTabsHelper, or the lateinit access throws.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvp.tab

import androidx.viewpager2.widget.ViewPager2
import com.iflytek.elpmobile.framework.mvp.MvpPresenter
import com.iflytek.elpmobile.framework.mvp.MvpView
import com.iflytek.elpmobile.pocket.ui.base.BaseMvpLoadingFragment
import net.lucode.hackware.magicindicator.MagicIndicator

abstract class BaseSecondTabsFragment<V : MvpView, P : MvpPresenter<V>> : BaseMvpLoadingFragment<V, P>() {

    protected lateinit var secondTabsHelper: SecondTabsHelper

    protected fun initSecondTabs(magicIndicator: MagicIndicator, contentViewPage: ViewPager2) {
        // Each call replaces the helper with a new one for the given views.
        secondTabsHelper = SecondTabsHelper(magicIndicator, contentViewPage)
    }

}
