/*
 * Shows one subject's review chapters as tabs over a ViewPager2, with a filter drop-down and
 * pull-to-refresh, and acts as the presenter's view. setArguments stores the region, subject and
 * page type, and these feed every presenter request made by loadData. onViewCreated builds the
 * views, shows the loading prompt and starts a full load. The presenter answers through the show*
 * callbacks, which build the adapter and tabs or switch to the error or empty prompt. The chosen
 * filter index is persisted in preferences and shared with fragments of other subjects through
 * EventBus IdLabel events.
 */
package com.iflytek.elpmobile.ailearning.ui.middlelearnreview

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ThreadUtils
import com.iflytek.elpmobile.ailearning.ui.middlelearnreview.MiddleExamReviewNewActivity.ResourcePageType
import com.iflytek.elpmobile.ailearning.ui.middlelearnreview.contract.MiddleExamReviewVPContract
import com.iflytek.elpmobile.ailearning.ui.middlelearnreview.presenter.MiddleExamReviewPresenterImpl
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo.SubjectInfo
import com.iflytek.elpmobile.framework.model.GradeType
import com.iflytek.elpmobile.framework.model.SubjectType
import com.iflytek.elpmobile.framework.ui.usersetting.model.City
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView
import com.iflytek.elpmobile.framework.utils.ClickFilter
import com.iflytek.elpmobile.framework.utils.PreferenceUtils
import com.iflytek.elpmobile.pocket.R
import com.iflytek.elpmobile.pocket.ui.adapter.SelfLearningAdapter
import com.iflytek.elpmobile.pocket.ui.base.mvp.tab.BaseSecondTabsFragment
import com.iflytek.elpmobile.pocket.ui.base.mvp.tab.SecondTabsHelper
import com.iflytek.elpmobile.pocket.ui.label.IdLabel
import com.iflytek.elpmobile.pocket.ui.label.IdLabelCache
import com.iflytek.elpmobile.pocket.ui.model.ChapterDTOList
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.SelfLearnListManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter is created by createPresenter and reached as presenter. Every view callback may
 * arrive after the fragment is detached, so the callbacks that touch views check isAdded first.
 */
class MiddleExamFragment : BaseSecondTabsFragment<MiddleExamReviewVPContract.MiddleExamReviewView, MiddleExamReviewVPContract.MiddleExamReviewPresenter>(),
    MiddleExamReviewVPContract.MiddleExamReviewView, View.OnClickListener {
    private lateinit var smartRefresh: SmartRefreshLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var selectText: TextView
    /**
     * Filter choice: 1 and 2 match weakTab and freeTab, and any other value means allTab. It is
     * restored from and saved under the key "key_middle_exam_filter_index".
     */
    private var filterIndex = 0
    private lateinit var selfLearningAdapter: SelfLearningAdapter
    /**
     * Set to the index of the expanded chapter after each list response, and reset to 0 before
     * each full load.
     */
    private var pageIndex = 0 //刷新页码
    /**
     * Created on the first tap of selectText, together with allTab, weakTab and freeTab, so those
     * four are only usable after showFilterPopupWindow has run once.
     */
    private lateinit var popupWindow: PopupWindow
    private lateinit var allTab: TextView
    private lateinit var weakTab: TextView
    private lateinit var freeTab: TextView
    private var selfLearningEntity: SelfLearningListEntity? = null
    /**
     * Keeps its previous value when a response arrives with a null result.
     */
    private var chapterList: ArrayList<ChapterDTOList>? = null
    private lateinit var promptView: ExceptionalSituationPromptView
    private lateinit var magicIndicator: MagicIndicator
    private var subjectInfo: SubjectInfo? = null
    private var city: City? = null
    /**
     * Starts as MiddleExam, but setArguments overwrites it with null when the bundle has no
     * "pageType" entry, and null takes the else branches of pageTypeCode and the tab styling.
     */
    private var resourcePageType: ResourcePageType? = ResourcePageType.MiddleExam

    private var province: Province? = null

    companion object {
        @JvmStatic
        val cityKey = "key_city"

        @JvmStatic
        val provinceKey = "key_province"

        @JvmStatic
        val subjectKey = "key_subject"
    }

    /**
     * Keys missing from the bundle leave the matching field null. The defaults come from the
     * getters below.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.apply {
            city = getSerializable(cityKey) as City?
            province = getSerializable(provinceKey) as Province?
            subjectInfo = getSerializable(subjectKey) as SubjectInfo?
            resourcePageType = getSerializable("pageType") as ResourcePageType?
        }
    }

    /**
     * Sent as an empty string when no province was passed.
     */
    private val provinceId: String
        get() = province?.provinceId ?: ""

    /**
     * Falls back to the math subject code when no subject was passed.
     */
    private val subjectCode: String
        get() = subjectInfo?.subjectCode ?: SubjectType.MATH.subjectCode

    /**
     * Maps the page type to the code sent to the presenter and adapter. For example, Listening
     * gives "06", and null or any unlisted type gives "02".
     */
    private val pageTypeCode: String
        get() = when (resourcePageType) {
            ResourcePageType.MiddleExam -> "03"
            ResourcePageType.Experiment -> "05"
            ResourcePageType.Listening -> "06"
            ResourcePageType.StrongBasis -> "07"
            else -> "02"
        }

    override fun createPresenter(): MiddleExamReviewVPContract.MiddleExamReviewPresenter {
        return MiddleExamReviewPresenterImpl()
    }

    /**
     * A second tap on the same view id within 1000 ms is ignored.
     */
    override fun onClick(v: View?) {
        val id = v!!.id
        if (ClickFilter.isRapidKeyClickWithin(id, 1000)) {
            return
        }
        when (id) {
            R.id.tvSelect -> showFilterPopupWindow()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_middle_exam, null, false)
    }

    /**
     * Balances the registration made in onViewCreated.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Message 20038 reloads with isRefresh true. That fetches only the chapter list and leaves
     * pageIndex and the level points untouched. Returning false leaves the message unconsumed.
     */
    override fun onMessage(msg: Message?): Boolean {
        msg?.apply {
            when (what) {
                20038 -> {
                    //刷新数据
                    loadData(true)
                }
            }
        }
        return false
    }

    /**
     * Events whose label equals this fragment's subject code are ignored. This includes the
     * IdLabel this fragment posts itself, so only fragments of other subjects adopt the new
     * filter. Only the label text changes here; the adapter is not updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterDataChange(idLabel: IdLabel?) {
        idLabel?.apply {
            if (!TextUtils.equals(label, subjectInfo?.subjectCode ?: "")) {
                filterIndex = serial
                setSelectText(filterIndex)
            }
        }
    }

    /**
     * Same rule as the IdLabel handler, applied to the cached variant of the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterDataChange(idLabelCache: IdLabelCache?) {
        idLabelCache?.apply {
            if (!TextUtils.equals(label, subjectInfo?.subjectCode ?: "")) {
                filterIndex = serial
                setSelectText(filterIndex)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard avoids a second registration when the view is recreated, because unregistering
        // only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        smartRefresh = findViewById(R.id.srl)
        smartRefresh.setOnRefreshListener { onRefreshRequested() }

        // Pull-to-refresh stays on and load-more stays off. The content is disabled while a
        // refresh or load runs, so the pager cannot be used mid-request.
        smartRefresh.setEnableAutoLoadMore(false)
        smartRefresh.setDisableContentWhenRefresh(true)
        smartRefresh.setDisableContentWhenLoading(true)
        smartRefresh.setEnableLoadMoreWhenContentNotFull(true)
        smartRefresh.setEnableRefresh(true)
        smartRefresh.setEnableLoadMore(false)

        selectText = findViewById(R.id.tvSelect)
        filterIndex = PreferenceUtils.getInt2("key_middle_exam_filter_index", 0)
        setSelectText(filterIndex)
        selectText.setOnClickListener(this)

        promptView = findViewById(R.id.exception_view)
        promptView.setBGColor(android.R.color.transparent)
        magicIndicator = findViewById(R.id.rcvTabLayout)
        viewPager = findViewById(R.id.viewPager)
        // initSecondTabs must run before secondTabsHelper is configured. The tab styles are set
        // here, before bindTabs is called in setupTabs. MiddleExam and Listening share one style,
        // and every other type gets the alternate style.
        initSecondTabs(magicIndicator, viewPager)
        secondTabsHelper.apply {
            when (resourcePageType) {
                ResourcePageType.MiddleExam -> {
                    tabBgRes = R.drawable.selector_middle_exam_tab
                    tabTextColorRes = R.color.middle_exam_tag_color_selector
                }
                ResourcePageType.Listening -> {
                    tabBgRes = R.drawable.selector_middle_exam_tab
                    tabTextColorRes = R.color.middle_exam_tag_color_selector
                }
                else -> {
                    tabBgRes = R.drawable.selector_middle_exam_other_tab
                    tabTextColorRes = R.color.middle_exam_other_tag_color_selector
                }
            }
        }
        // The list stays hidden behind the loading prompt until the first presenter callback.
        showLoading()
        loadData(false)
    }

    /**
     * A full load (false) resets pageIndex, requests level points and then the chapter list. A
     * refresh (true) requests only the list. Apart from page type, subject and region, the request
     * arguments are fixed.
     */
    private fun loadData(isRefresh: Boolean) {
        if (!isRefresh) { //如果不是刷新，加载关卡
            pageIndex = 0
            presenter.getExamLevelPoint2(subjectCode)
        }
        presenter.requestMiddleExamReview2(
            pageTypeCode,
            "02",
            GradeType.NINTH_GRADE.gradeCode,
            subjectCode,
            "299",
            provinceId,
            city?.cityId ?: ""
        )
    }

    /**
     * A pull is handled as a full load, so level points are fetched again as well.
     */
    private fun onRefreshRequested() {
        pageIndex = 0
        loadData(false)
    }

    private fun finishRefresh() {
        smartRefresh.finishRefresh()
    }

    //恢复筛选条件状态
    private fun setSelectText(filterIndex: Int) {
        when (filterIndex) {
            1 -> selectText.text = "仅看薄弱"
            2 -> selectText.text = "仅看免费"
            else -> selectText.text = "全部"
        }
    }

    /**
     * isHide is true while the popup is open. The bounds must be set because setCompoundDrawables
     * draws each drawable at its own bounds.
     */
    private fun setSelectIcon(isHide: Boolean) {
        var iconId = R.drawable.icon_dropdown_self_area
        if (isHide) {
            iconId = R.drawable.icon_popup_black
        }
        val drawable = resources.getDrawable(iconId)
        drawable.setBounds(
            0,
            0,
            drawable.minimumWidth,
            drawable.minimumHeight
        ) //设置图片的大小，这里设置的是图片原始大小
        selectText.setCompoundDrawables(null, null, drawable, null)
    }

    private fun showContent() {
        smartRefresh.visibility = View.VISIBLE
        promptView.hidePrompt()
    }

    private fun showLoading() {
        smartRefresh.visibility = View.GONE
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING)
    }

    private fun showLoadError() {
        showError("数据异常", "重新加载", true)
    }

    /**
     * 展示数据源异常的错误布局，点击重试时重新加载
     *
     * @param errorTip
     * @param resetTip
     * @param isLoadFailed
     */
    private fun showError(
        errorTip: String,
        resetTip: String,
        isLoadFailed: Boolean
    ) {
        // The refresh layout is hidden in every case, but a prompt appears only when isLoadFailed
        // is true. Its retry action shows the loading state and runs a full load.
        smartRefresh.visibility = View.GONE
        if (isLoadFailed) {
            promptView.showPrompt(
                ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED,
                errorTip,
                resetTip
            ) {
                showLoading()
                loadData(false)
            }
        }
    }

    /**
     * Each call toggles the popup: it builds it once, then closes it if it is open, or syncs the
     * selected row with filterIndex and opens it otherwise.
     */
    private fun showFilterPopupWindow() {
        if (!::popupWindow.isInitialized) {
            val contentView = layoutInflater.inflate(R.layout.popupwindow_selflearning_select, null)
            val clickListener =
                View.OnClickListener { v -> onFilterItemClick(v) }
            allTab = contentView.findViewById<TextView>(R.id.tvAll)!!
            weakTab = contentView.findViewById<TextView>(R.id.tvWeak)!!
            freeTab = contentView.findViewById<TextView>(R.id.tvFree)!!
            allTab.isSelected = true
            allTab.setOnClickListener(clickListener)
            weakTab.setOnClickListener(clickListener)
            freeTab.setOnClickListener(clickListener)
            popupWindow = PopupWindow(
                contentView,
                resources.getDimension(R.dimen.px200).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            popupWindow.isTouchable = true
            // Focusable plus outside-touchable, with a background drawable set, lets a tap outside
            // the popup close it. The dismiss listener then restores the arrow icon.
            popupWindow.isFocusable = true
            popupWindow.isOutsideTouchable = true
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
            //设置弹窗消失时的监听
            popupWindow.setOnDismissListener { onPopupDismissed() }
        }
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        } else {
            // The rows are resynced on every opening because filterIndex can also change through
            // EventBus events while the popup is closed.
            when (filterIndex) {
                1 -> {
                    allTab.isSelected = false
                    weakTab.isSelected = true
                    freeTab.isSelected = false
                }
                2 -> {
                    allTab.isSelected = false
                    weakTab.isSelected = false
                    freeTab.isSelected = true
                }
                else -> {
                    allTab.isSelected = true
                    weakTab.isSelected = false
                    freeTab.isSelected = false
                }
            }
            setSelectIcon(true)
            // Drops below selectText with gravity END, shifted right by px24 and up by px20.
            popupWindow.showAsDropDown(
                selectText,
                resources.getDimensionPixelSize(R.dimen.px24),
                -resources.getDimensionPixelSize(R.dimen.px20),
                Gravity.END
            )
        }
    }

    /**
     * Rapid repeat taps on a row are ignored. The tapped row's text becomes the label and is
     * passed to the presenter as text, not as an index. The index comes back through
     * onFilterDataSelectedSuccess. Dismissing the popup also triggers onPopupDismissed.
     */
    private fun onFilterItemClick(v: View) {
        if (ClickFilter.isRapidKeyClickWithin(v.id, 1000)) {
            return
        }
        allTab.isSelected = false
        weakTab.isSelected = false
        freeTab.isSelected = false
        v.isSelected = true
        selectText.text = (v as TextView).text
        presenter.onFilterDataSelected2(selectText.text.toString())
        popupWindow.dismiss()
    }

    /**
     * 当弹窗消失时，恢复下拉箭头图标
     */
    private fun onPopupDismissed() {
        setSelectIcon(false)
    }

    //选择筛选条件成功，更新UI和缓存
    override fun onFilterDataSelectedSuccess(choseDataIndex: Int) {
        filterIndex = choseDataIndex
        PreferenceUtils.putInt2("key_middle_exam_filter_index", choseDataIndex)
        if (::selfLearningAdapter.isInitialized) {
            selfLearningAdapter.setPosition(filterIndex)
        }
        EventBus.getDefault().post(IdLabel(filterIndex, subjectInfo?.subjectCode ?: ""))
    }

    override fun showRequestMiddleExamReviewError(error: String?) {
        if (!isAdded) return
        finishRefresh()
        showLoadError()
    }

    /**
     * A null result still clears selfLearningEntity while keeping the old chapterList. A null or
     * empty list shows the empty prompt instead of the pager.
     */
    override fun showMiddleExamReview(result: SelfLearningListEntity?) {
        if (!isAdded) return
        finishRefresh()
        result?.let {
            chapterList = it.sourceExtentInfo.chapterDTOList
        }
        selfLearningEntity = result
        if (!ListUtils2.isEmpty(chapterList)) {
            setupAdapter(chapterList!!)
        } else {
            //设置列表为空布局
            showEmptyView()
        }
    }

    /**
     * Left empty, so a successful level-point response changes nothing on screen.
     */
    override fun showExamLevelPoints(list: MutableList<ModelLevelEntity>?) {

    }

    override fun showExamLevelPointError(error: String?) {
        if (!isAdded) return
        showLoadError()
    }


    /**
     * 更新数据适配器
     * @param data
     */
    private fun setupAdapter(data: ArrayList<ChapterDTOList>) {
        SelfLearnListManager.getInstance()
            .setMiddleSubjectList(subjectCode, data)
        //为ViewPager2设置adapter
        selfLearningAdapter = SelfLearningAdapter(this, data, selfLearningEntity, filterIndex)
        viewPager.adapter = selfLearningAdapter
        selfLearningAdapter.setListEntity(selfLearningEntity)
        selfLearningAdapter.setPageType(pageTypeCode)

        //设置选中的tab
        selectExpandedChapter(data)
    }

    private fun selectExpandedChapter(data: ArrayList<ChapterDTOList>) {
        //获取需要展开的位置
        var indexOfExpanded = data.indexOfFirst {
            it.isExpandStatus
        }
        if (indexOfExpanded <= -1) {
            indexOfExpanded = 0
        }
        pageIndex = indexOfExpanded
        //设置tabs
        setupTabs(data, indexOfExpanded)
        showContent()
    }

    /**
     * 为每一个章节设置第二层标题
     */
    private fun setupTabs(data: ArrayList<ChapterDTOList>, indexOfExpanded: Int) {
        // One tab per chapter, titled with the chapter name and kept in list order so tab i
        // matches pager page i.
        val secondInfo = ArrayList<SecondTabsHelper.SecondTabsInfo>(data.size)
        data.forEach { chapterDTOList ->
            secondInfo.add(SecondTabsHelper.SecondTabsInfo(chapterDTOList.name))
        }
        secondTabsHelper.bindTabs(secondInfo)
        // Index 0 needs no jump. Otherwise the jump is posted to the UI thread with 0 delay, so it
        // runs after the current pass that bound the tabs and adapter.
        if (indexOfExpanded > 0) {
            ThreadUtils.runOnUiThreadDelayed(Runnable { setCurrentTab(indexOfExpanded) }, 0)
        }
    }

    private fun setCurrentTab(index: Int) {
        // Jumps without the page-scroll animation.
        viewPager.setCurrentItem(index, false)
    }

    /**
     * Hides the refresh layout and shows the prompt view with a text and image.
     */
    fun showEmptyView() {
        smartRefresh.visibility = View.GONE
        promptView.showTextWithImage("资源飞快生产中，敬请期待", R.drawable.no_info)
    }
}
