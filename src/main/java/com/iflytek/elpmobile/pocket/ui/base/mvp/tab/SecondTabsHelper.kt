/*
 * Builds a scrolling tab strip on a MagicIndicator whose tabs drive a ViewPager2. The first
 * bindTabs call installs an adapter on the navigator, attaches the navigator to the indicator and
 * links the indicator to the pager through MagicIndicatorBinder; later calls only refresh the
 * existing adapter. The adapter reads the tabs list and the two style resources when the navigator
 * asks it for title views. Selecting a tab marks its item as selected and makes its text bold;
 * clicking a tab moves the pager and reports the click.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvp.tab

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.elpmobile.framework.ui.widget.MagicIndicatorBinder
import com.iflytek.elpmobile.pocket.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class SecondTabsHelper(
    private val magicIndicator: MagicIndicator,
    private val contentViewPage: ViewPager2
) {
    /**
     * Created once per helper; a non-null adapter on it is how bindTabs tells a first call from a
     * later one.
     */
    private val navigator = CommonNavigator(magicIndicator.context)

    /**
     * Backing list the adapter reads through getCount() and getTitleView(); bindTabs refills it in
     * place, so the same adapter sees the new data.
     */
    private val tabs = arrayListOf<SecondTabsInfo>()

    /**
     * tabBgRes and tabTextColorRes are read each time a title view is built in getTitleView(). A
     * value of 0 keeps the item layout's own background or text colour.
     */
    @DrawableRes
    var tabBgRes = R.drawable.selector_selflearn_tab
    @ColorRes
    var tabTextColorRes = R.color.self_learn_tag_color_selector

    init {
        val resources = magicIndicator.context.resources
        // The same px12 inset is used on both ends; getDimension returns a float, which is
        // truncated to whole pixels.
        navigator.leftPadding = resources.getDimension(R.dimen.px12).toInt()
        navigator.rightPadding = resources.getDimension(R.dimen.px12).toInt()
    }

    /**
     * 绑定tab页
     * @param tabs 数据列表
     * @param listener 事件回调
     */
    @JvmOverloads
    fun bindTabs(
        tabs: List<SecondTabsInfo>,
        listener: OnTabClickListener? = null
    ) {
        // The caller's list is copied, so changes made to it later are not shown until bindTabs is
        // called again.
        this.tabs.clear()
        this.tabs.addAll(tabs)
        // On later calls, only notifyDataSetChanged() runs on the existing adapter. The listener
        // passed now is not used; click handlers keep the one from the first call.
        if (navigator.adapter != null) {
            navigator.adapter.notifyDataSetChanged()
            return
        }
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return this@SecondTabsHelper.tabs.size
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val pagerTitle = CommonPagerTitleView(context)

                val itemView =
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_second_tab_item_indicator, null)
                // The !! makes a missing view id in the item layout fail with a
                // NullPointerException when the tab is built.
                val tvTabName = itemView.findViewById<TextView>(R.id.tv_tag_name)!!
                val llTv = itemView.findViewById<LinearLayout>(R.id.llTv)!!

                tvTabName.text = this@SecondTabsHelper.tabs[i].tableTitle

                if (tabBgRes != 0) {
                    llTv.background = ContextCompat.getDrawable(context, tabBgRes)
                }
                if (tabTextColorRes != 0) {
                    tvTabName.setTextColor(ContextCompat.getColorStateList(context, tabTextColorRes))
                }

                // 最后一个
                val layoutParams = llTv.layoutParams as ViewGroup.MarginLayoutParams
                // Only the last tab gets a right margin, equal to its left margin. With 4 tabs,
                // index 3 gets rightMargin = leftMargin and indexes 0 to 2 get 0, so the gaps
                // between tabs come only from left margins and the strip ends with the same gap it
                // starts with.
                layoutParams.rightMargin = if (i == getCount() - 1) layoutParams.leftMargin else 0
                llTv.layoutParams = layoutParams

                pagerTitle.apply {
                    // The click handler reads the index back from this tag on the clicked view.
                    setTag(R.id.tab_click_index, i)
                    setContentView(itemView)
                    setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onSelected(index: Int, totalCount: Int) {
                            // The selected state lets a state-list background, such as the default
                            // selector, switch its look; bold text marks the current tab.
                            llTv.isSelected = true
                            tvTabName.typeface = Typeface.DEFAULT_BOLD
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            llTv.isSelected = false
                            tvTabName.typeface = Typeface.DEFAULT
                        }

                        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                        }

                        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        }

                    })
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            v?.let {
                                val index = it.getTag(R.id.tab_click_index) as Int
                                // A click on the tab that is already current does nothing, and the
                                // listener is not called.
                                if (contentViewPage.currentItem != index) {
                                    contentViewPage.currentItem = index
                                    listener?.onTabClicked(magicIndicator, index)
                                }
                            }
                        }
                    })
                }
                return pagerTitle
            }

            // Unlike TabsHelper, this adapter creates no indicator here.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        magicIndicator.setNavigator(navigator)
        MagicIndicatorBinder.bind(magicIndicator, contentViewPage)
    }

    companion object {
        /**
         * The typeface changes only once fraction reaches 0.5, e.g. 0.3 leaves it as it is and 0.5
         * makes it bold; setNormalTitle uses the same threshold.
         */
        fun setBoldTitle(tvView: TextView, fraction: Float) {
            // 要在切换到一半的时候才生效
            if (fraction >= 0.5) {
                tvView.typeface = Typeface.DEFAULT_BOLD
            }
        }

        fun setNormalTitle(tvView: TextView, fraction: Float) {
            // 要在切换到一半的时候才生效
            if (fraction >= 0.5) {
                tvView.typeface = Typeface.DEFAULT
            }
        }
    }

    /**
     * 页签字体显示
     */
    data class SecondTabsInfo(val tableTitle: String?)

    /**
     * Called only after a click has changed the pager's current item, with the indicator and the
     * new index.
     */
    interface OnTabClickListener {
        fun onTabClicked(indicator: MagicIndicator, position: Int)
    }
}
