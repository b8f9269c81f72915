/*
 * Shows a paged list of papers for one subject and the selected paper type, ten per page, with
 * pull-down refresh and pull-up load-more. onCreateFragmentView inflates once, initView binds the
 * adapter to the papers list, and loadPapers starts the first page. Every request ends in
 * showPapers or handleLoadError, and both first stop the refresh indicators through
 * updateRefreshState. typeCode is static and so shared by all instances, while lastTypeCode
 * records the type of the data on screen. onRefresh compares the two to choose between a network
 * reload and a simple redraw.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.NetworkUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.LibraryPaperRecyclAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 卷库试卷列表Fragment
 */
@SuppressLint("ValidFragment")
public class LibraryPaperListFragment extends BaseFragment implements DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener {


    /**
     * Kept across view recreation so inflation and the first load happen once per instance.
     */
    private View rootView;
    /**
     * Fragment参数：列表加载方式
     */
    private enum RefreshType {
        /**
         * Footer appends the next page; Header and Loading reload page 1, and only Loading shows
         * the prompt's loading state instead of refresh indicators.
         */
        Header, Footer, Loading
    }

    /**
     * This same list instance is handed to the adapter in initView, so it is cleared and filled in
     * place and never reassigned.
     */
    private List<PaperBean> papers = new ArrayList<PaperBean>();

    /**
     * 试卷RecyclerView适配器
     */
    private LibraryPaperRecyclAdapter adapter;

    /**
     * 选中的课程Code
     */
    private String subjectCode;

    /**
     * 学科名称
     */
    private String subjectName;
    /**
     * 选中的类型
     */
    private static String typeCode;
    /**
     * 上一次的类型
     */
    private String lastTypeCode;

    /**
     * 下拉刷新View
     */
    private DropdownFreshView refreshLayout;

    /**
     * 提示界面
     */
    private ExceptionalSituationPromptView promptView;

    /**
     * 分页 index
     */
    private int pageIndex = 1;

    /**
     * This constructor leaves subjectCode and subjectName null and does not change the shared
     * typeCode.
     */
    public LibraryPaperListFragment() {
    }

    /**
     * 初始化Fragment
     *
     * @param subjectBean 学科
     * @param typeBean    类型
     */
    public LibraryPaperListFragment(SubjectBean subjectBean, TypeBean typeBean) {
        // subjectBean must not be null; typeBean may be null, which sets an empty type code.
        this.subjectCode = subjectBean.getCode();
        this.subjectName = subjectBean.getName();
        // typeCode is static, so this also changes the type used by every other instance of this
        // fragment.
        setTypeCode(typeBean);
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_enhance_volume_list, container,
                    false);
            initView();
            // First load uses Loading, so the prompt shows progress rather than the pull
            // indicators.
            loadPapers(RefreshType.Loading);
        }
        // A cached view still attached to its old parent must be removed first, or adding it again
        // throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        loadPapers(RefreshType.Footer);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        loadPapers(RefreshType.Header);
    }

    @Override
    public void onMessageMsg(Message msg) {
        // Message codes 49, 50 and 51 only redraw the current list; no new request is made.
        switch (msg.what) {
            case 49:
            case 50:
            case 51:
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 刷新列表。
     * <pre>
     *     1.类型未改变时只刷新已有列表。
     *     2.切换类型时，会请求网络更新数据。
     * </pre>
     */
    public void onRefresh() {
        // For example, if typeCode and lastTypeCode are both "A", only a redraw happens; after
        // setTypeCode changes typeCode to "B", page 1 is requested again. Before the first
        // non-empty load lastTypeCode is null, and TextUtils.equals("", null) is false, so even an
        // empty type reloads.
        if (!TextUtils.equals(typeCode, lastTypeCode)) {
            loadPapers(RefreshType.Loading);
        } else if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }
        // Logs a subject-page view on every refresh, whether or not a request is made.
        OperateRecord.logLearningPageSubjectDetail("卷库", subjectName);
    }

    /**
     * 设置试卷类型
     */
    public static void setTypeCode(TypeBean type) {
        // A null type or a type with an empty code both store "", not null.
        if (type != null && !TextUtils.isEmpty(type.getCode())) {
            typeCode = type.getCode();
        } else {
            typeCode = "";
        }
    }

    /**
     * 请求试卷信息
     *
     * @param type 下拉刷新、上拉加载或无提示加载
     */
    private void loadPapers(final RefreshType type) {
        // Offline: pageIndex is left unchanged; a toast is shown if papers are already listed,
        // else the network error prompt is shown.
        if (!NetworkUtils2.isNetworkConnected(getContext())) {
            updateRefreshState(type);
            if (papers.size() > 0) {
                ToastUtils.showToast(getContext(), "网络繁忙，请重试", 0);
            } else if (promptView != null) {
                promptView.showTextWithImage("网络连接错误，下拉刷新重试",
                        R.drawable.excepion_network_error);
            }
            return;
        }
        // Footer moves to the next page before the request and onFailed moves it back, so
        // pageIndex 2 requests 3 and returns to 2 on failure.
        if (type == RefreshType.Footer) {
            pageIndex++;
        } else {
            pageIndex = 1;
            if (type == RefreshType.Loading && promptView != null) {
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            }
        }
        // Captured now so that if the shared typeCode changes while the request is in flight,
        // showPapers records the type these papers were actually fetched for.
        final String requestTypeCode = typeCode;
        EngineManager.getInstance().getNetworkManager().getPaperTypeList(getActivity(),
                subjectCode, typeCode, pageIndex, 10, new
                        NetworkCallbacks.TypedCallback() {

                    @Override
                    public void onFailed(int what, String message) {
                        // Responses that arrive after the fragment left its activity are dropped
                        // without touching views.
                        if (getActivity() == null || isDetached())
                            return;
                        handleLoadError(type, what, message);
                        // 失败时使pageIndex减1
                        if (type == RefreshType.Footer) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        if (getActivity() == null || isDetached())
                            return;
                        // A null or unparseable body yields null, which showPapers treats as an
                        // empty result.
                        showPapers(parsePaperInfos(object), type, requestTypeCode);
                    }

                    @Override
                    public void onErrorWithData(int code, String message, Object data) {
                        CallbackUtils.notifyCallback(this, code, message, data);
                    }
                });
    }

    /**
     * <pre>
     *     1.加载Json
     *     2.null安全检测
     *     3.将Json序列化为对象
     * </pre>
     */
    private PaperInfos parsePaperInfos(Object object) {
        // Anything other than a String body, including null, is treated as no data.
        if (object == null || !(object instanceof String))
            return null;
        try {
            // Fields declared final, transient or static are skipped when mapping JSON; a
            // JsonParseException is printed and turned into null.
            return new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier
                            .STATIC)
                    .serializeNulls().create().fromJson(object.toString(), PaperInfos.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Method 展示试卷界面
     * <pre>
     *     1.对无效返回包拦截
     *     2.刷新列表并更新刷新组件状态
     * </pre>
     */
    private void showPapers(PaperInfos papers, RefreshType type, String requestTypeCode) {
        // Indicators stop before any branch, so every outcome ends the pull animation or loading
        // state.
        updateRefreshState(type);
        // 无效包拦截
        if (papers == null || papers.getSecretPapers() == null
                || papers.getSecretPapers().getList() == null
                || papers.getSecretPapers().getList().size() == 0) {
            // 若为加载更多就显示“没有更多数据了”
            if (type == RefreshType.Footer) {
                // On an empty load-more the papers already shown are kept unchanged.
                ToastUtils.showToast(getActivity(), "没有更多数据了", 0);
                return;
            }
            // 若类型发生改变，需清空UI
            if (!TextUtils.equals(typeCode, lastTypeCode)) {
                // When the type is unchanged, an empty page-1 result keeps the old list and only
                // shows the no-data prompt over it.
                this.papers.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            // 显示无数据界面
            promptView.showTextWithImage("该学科暂无此考试类型的试卷",
                    R.drawable.zxb_icon_nodata);
            return;
        }
        // A prompt left from an earlier failure or empty result is removed once real data arrives.
        if (promptView != null && promptView.isPromptShowing()) {
            promptView.hidePrompt();
        }
        List<PaperBean> paperList = papers.getSecretPapers().getList();
        // Header and Loading replace the list; Footer appends to it.
        if (type != RefreshType.Footer) {
            this.papers.clear();
        }
        this.papers.addAll(paperList);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // lastTypeCode is updated only after a non-empty load, to the type these papers were
        // requested for. An empty result, or papers of a type no longer selected, keep the types
        // different, so the next onRefresh reloads again.
        this.lastTypeCode = requestTypeCode;
    }

    /**
     * 处理加载错误
     *
     * @param refreshType 哪种刷新类型出错
     * @param what        错误码
     * @param message     描述
     */
    private void handleLoadError(RefreshType refreshType, int what, String message) {
        // Indicators stop first so every failure ends the pull animation or loading state.
        updateRefreshState(refreshType);
        // 存在数据列表
        if (papers.size() > 0 && TextUtils.equals(typeCode, lastTypeCode)) {
            // Papers of the current type are on screen, so they are kept and only a toast is
            // shown.
            if (!NetworkUtils2.isNetworkConnected(getContext())) {
                ToastUtils.showToast(getContext(), "网络繁忙，请重试", 0);
                return;
            }
            // 没有更多数据时
            if (what == 43001) {
                // Error code 43001 has its server message replaced by the same no-more-data text
                // used for an empty load-more.
                message = "没有更多数据了";
            }
            ToastUtils.showToast(getContext(), message, 0);
            return;
        }

        // 没有任何数据时
        if (what == 43001) {
            // With nothing of the current type shown, 43001 shows the no-data prompt, while any
            // other code clears a list of a previous type and shows the network error prompt.
            if (promptView != null) {
                promptView.showTextWithImage("该学科暂无此考试类型的试卷",
                        R.drawable.zxb_icon_nodata);
            }
        } else {
            // 若类型发生改变，需清空UI
            if (!TextUtils.equals(typeCode, lastTypeCode)) {
                papers.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            ToastUtils.showToast(getContext(), "网络繁忙，请重试", 0);
            if (promptView != null) {
                promptView.showTextWithImage("网络连接错误，下拉刷新重试",
                        R.drawable.excepion_network_error);
            }
        }

    }

    private void initView() {
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.volume_rec_view);
        // The adapter reads the fragment's papers list directly, which is why later changes only
        // need notifyDataSetChanged.
        adapter = new LibraryPaperRecyclAdapter(getActivity(), papers);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        refreshLayout = (DropdownFreshView) rootView.findViewById(R.id.swipeToLoadLayout);
        // ALL enables both pull-down refresh and pull-up load-more, which call onHeaderRefresh and
        // onFooterRefresh.
        refreshLayout.setDropMode(DropdownFreshView.DropMode.ALL);
        refreshLayout.setOnFooterRefreshListener(this);
        refreshLayout.setOnHeaderRefreshListener(this);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        promptView.setPromptViewTop(true);
    }

    /**
     * @param type 进行的是哪种刷新
     * @Method 根据类型更新刷新配置
     */
    public void updateRefreshState(RefreshType type) {
        // Loading hides the prompt only while it is animating, so a no-data or error prompt shown
        // afterwards by the caller stays visible.
        if (type == RefreshType.Loading) {
            if (promptView != null && promptView.isAnimating()) {
                promptView.hidePrompt();
            }
        } else {
            // Both indicators are completed because the caller's type alone is not mapped to one;
            // refreshLayout must already be set by initView.
            refreshLayout.completeHeaderRefresh();
            refreshLayout.completeFooterRefresh();
        }
    }
}
