/*
 * Builds a scrolling tab strip on a MagicIndicator that drives a ViewPager2, like
 * SecondTabsHelper, but a tab can show either text or an image, and an arc or line indicator marks
 * the current tab. On its first call, bindTabs copies the data, installs an adapter on the
 * navigator and binds the indicator to the pager; later calls only refresh that adapter. As the
 * pager scrolls, the adapter's title listener calls scaleIn and scaleOut, which scale the entering
 * and leaving tabs and switch their text between bold and normal at the halfway point. The colors
 * and arcEnabled fields take effect only when the adapter builds its indicator.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvp.tab

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.elpmobile.framework.ui.widget.MagicIndicatorBinder
import com.iflytek.elpmobile.framework.utils.ViewUtils2
import com.iflytek.elpmobile.pocket.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabsHelper(
    private val magicIndicator: MagicIndicator,
    private val contentViewPage: ViewPager2
) {
    /**
     * Reused for the life of the helper; its adapter being set is what marks bindTabs as already
     * run.
     */
    private val navigator = CommonNavigator(magicIndicator.context)

    private val tabs = arrayListOf<TabsInfo>()
    /**
     * The arc indicator reads these colours when it is created in getIndicator(), so set them
     * before bindTabs.
     */
    var colors = intArrayOf(Color.RED, Color.GREEN)
    /**
     * The arc or line indicator is chosen when getIndicator() is called. Changing this afterwards
     * does not replace an indicator that already exists.
     */
    var arcEnabled = true

    /**
     * MODE_EXACTLY keeps the line at the fixed px30 width instead of following the title's width;
     * the colours are copied from the colors field when this method runs.
     */
    fun createArcIndicator(): IPagerIndicator {
        val context = magicIndicator.context
        return ArcTabIndicator(context).apply {
            setColors(this@TabsHelper.colors)
            mode = LinePagerIndicator.MODE_EXACTLY
            lineHeight = context.resources.getDimension(R.dimen.px12)
            lineWidth = context.resources.getDimension(R.dimen.px30)
            strokeWidth = context.resources.getDimension(R.dimen.px6)
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0F)
        }
    }

    /**
     * Draws a single line in the theme colour, px8 high with px5 rounded corners, and does not use
     * the colors field.
     */
    fun createLineIndicator(): IPagerIndicator {
        val context = magicIndicator.context
        return LinePagerIndicator(context).apply {
            mode = LinePagerIndicator.MODE_EXACTLY
            lineHeight = context.resources.getDimension(R.dimen.px8)
            lineWidth = context.resources.getDimension(R.dimen.px30)
            roundRadius = context.resources.getDimension(R.dimen.px5)
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0F)
            setColors(context.resources.getColor(R.color.ax_theme_color))
        }
    }

    init {
        val resources = magicIndicator.context.resources
        navigator.leftPadding = resources.getDimension(R.dimen.px12).toInt()
        navigator.rightPadding = resources.getDimension(R.dimen.px12).toInt()
    }

    /**
     * Delegates to the navigator, so it gives the title views only after bindTabs has attached the
     * navigator to the indicator.
     */
    fun getPagerTitle(i: Int) = navigator.getPagerTitleView(i)

    /**
     * 绑定tab页
     * @param tabs 数据列表
     * @param listener 事件回调
     */
    @JvmOverloads
    fun bindTabs(
        tabs: List<TabsInfo>,
        listener: OnTabClickListener? = null
    ) {
        // The given list is copied into the helper's own list, so later changes to the caller's
        // list are not shown until bindTabs is called again.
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
                return this@TabsHelper.tabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // arcEnabled is read here, at the moment the navigator asks for its indicator.
                return if (arcEnabled) createArcIndicator() else createLineIndicator()
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val pagerTitle = CommonPagerTitleView(context)

                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.layout_tab_item_indicator, null)
                val titleText = itemView.findViewById<TextView>(R.id.subject_name)!!
                val imgRecommend = itemView.findViewById<ImageView>(R.id.ivRecommend)!!

                // A positive image resource replaces the text. TabsInfo("Math") shows the title
                // text, while TabsInfo("Math", someDrawable) hides the text and shows only the
                // image.
                val res = this@TabsHelper.tabs[i].tableTileImgRes
                if (res > 0) {
                    titleText.visibility = View.GONE
                    imgRecommend.visibility = View.VISIBLE
                    ViewUtils2.setBackgroundResource(context, imgRecommend, res)
                } else {
                    titleText.text = this@TabsHelper.tabs[i].tableTitle
                    titleText.visibility = View.VISIBLE
                    imgRecommend.visibility = View.GONE
                }
                pagerTitle.apply {
                    setTag(R.id.tab_click_index, i)
                    setContentView(itemView)
                    setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onSelected(index: Int, totalCount: Int) {
                            // Only the selected state is set here; the typeface is switched by
                            // scaleIn and scaleOut as the scroll passes the halfway point.
                            titleText.isSelected = true
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            titleText.isSelected = false
                        }

                        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                            // Both views are scaled, so the effect applies whichever of the two is
                            // visible.
                            scaleIn(MIN_SCALE, titleText, imgRecommend, enterPercent)
                        }

                        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                            scaleOut(MIN_SCALE, titleText, imgRecommend, leavePercent)
                        }
                    })
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            v?.let {
                                val index = it.getTag(R.id.tab_click_index) as Int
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
        }
        // Same effect as setNavigator; the adapter must already be set on the navigator at this
        // point.
        magicIndicator.navigator = navigator
        MagicIndicatorBinder.bind(magicIndicator, contentViewPage)
    }

    companion object {
        /**
         * With 0.999 the size change is barely visible, so the bold or normal switch is the main
         * visible effect; at enterPercent 0.5 the scale is 0.9995.
         */
        private const val MIN_SCALE = 0.999F
        fun scaleIn(
            minScaleY: Float,
            tvView: TextView,
            imgView: ImageView,
            enterPercent: Float
        ) {
            // Interpolates from minScaleY at 0 to full size at 1; with minScaleY 0.8 and
            // enterPercent 0.25, scale = 0.8 + 0.2 × 0.25 = 0.85.
            var scale = minScaleY + (1F - minScaleY) * enterPercent
            tvView.scaleX = scale
            tvView.scaleY = scale
            imgView.scaleX = scale
            imgView.scaleY = scale
            // 要在切换到一半的时候才生效
            if (enterPercent >= 0.5) {
                tvView.typeface = Typeface.DEFAULT_BOLD
            }
        }

        fun scaleOut(
            minScaleY: Float,
            tvView: TextView,
            imgView: ImageView,
            leavePercent: Float
        ) {
            // Interpolates from full size at 0 down to minScaleY at 1; with minScaleY 0.8 and
            // leavePercent 0.25, scale = 1 − 0.2 × 0.25 = 0.95.
            var scale = 1F + (minScaleY - 1F) * leavePercent
            tvView.scaleX = scale
            tvView.scaleY = scale
            imgView.scaleX = scale
            imgView.scaleY = scale
            // 要在切换到一半的时候才生效
            if (leavePercent >= 0.5) {
                tvView.typeface = Typeface.DEFAULT
            }
        }
    }

    /**
     * 页签字体显示
     */
    data class TabsInfo @JvmOverloads constructor(val tableTitle: String?, @DrawableRes val tableTileImgRes: Int = 0)

    /**
     * Called only after a click has changed the pager's current item, with the indicator and the
     * new index.
     */
    interface OnTabClickListener {
        fun onTabClicked(indicator: MagicIndicator, position: Int)
    }
}
