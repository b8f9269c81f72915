/*
 * Activity base that inflates a layout with a ViewPager2 and a MagicIndicator and links them
 * through a TabsHelper in onCreate. Subclasses later supply the page adapter and the tab list.
 * Every protected setter except setContentSaveEnabled relies on lateinit fields set in initViews,
 * so they must run after onCreate.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvp.tab

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.elpmobile.framework.mvp.MvpPresenter
import com.iflytek.elpmobile.framework.mvp.MvpView
import com.iflytek.elpmobile.pocket.R
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingFragmentActivity
import net.lucode.hackware.magicindicator.MagicIndicator

abstract class BaseTabsFragmentActivity<V : MvpView, P : MvpPresenter<V>> : BaseMvpLoadingFragmentActivity<V, P>() {

    private lateinit var fragmentAdapter: FragmentStateAdapter
    private lateinit var contentViewPage: ViewPager2
    private lateinit var tabsHelper: TabsHelper

    protected fun applyTabColors(colors: IntArray) {
        // Needs tabsHelper, so it throws if called before onCreate.
        tabsHelper.colors = colors
    }

    /**
     * 设置加载滞留页面是否保存状态 true:保留 false:不保留
     */
    protected fun setContentSaveEnabled(enabled: Boolean){
        //contentViewPage可能尚未初始化，因此先判断
        if (this::contentViewPage.isInitialized){
            contentViewPage.isSaveEnabled = enabled
        }
    }

    /**
     * 设置FragmentAdapter
     */
    protected fun setTabsAdapter(list: List<TabsHelper.TabsInfo>, adapter: FragmentStateAdapter) {
        // While the activity is finishing or destroyed, neither the adapter nor the tabs are
        // changed.
        if (!isDestroyed && !isFinishing) {
            this.fragmentAdapter = adapter
            // Any exception from installing the adapter is swallowed, and the tabs are still
            // bound.
            try {
                contentViewPage.adapter = fragmentAdapter
            } catch (e: Exception) {
            }
            updateTabs(list)
        }
    }

    protected fun setUserInputEnabled(enabled: Boolean) {
        // Unlike setContentSaveEnabled, there is no initialization check here.
        contentViewPage.isUserInputEnabled = enabled
    }

    /**
     * An overriding layout must still contain vp_content and mi_tabs, because initViews asserts
     * that both are non-null.
     */
    @LayoutRes
    open fun getLayoutResId(): Int {
        return R.layout.activity_fragment_base_tabs_layout
    }

    private fun updateTabs(list: List<TabsHelper.TabsInfo>) {
        tabsHelper.bindTabs(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initViews looks up its views.
        setContentView(getLayoutResId())
        initViews()
    }

    private fun initViews() {
        contentViewPage = findViewById<ViewPager2>(R.id.vp_content)!!
        val magicIndicator = findViewById<MagicIndicator>(R.id.mi_tabs)!!
        this.tabsHelper = TabsHelper(magicIndicator, contentViewPage)
    }
}
