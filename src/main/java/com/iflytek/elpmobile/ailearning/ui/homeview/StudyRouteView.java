/*
 * Drives a home header card that pages through either recommended live lessons or study-plan items
 * in one ViewPager with a dot indicator, and picks the subject named in the header. A load
 * (initData, onRefresh, onRetry or a grade message) resets two result flags to UNSTART, then
 * starts the live request and the route request; the route request first resolves the grade and a
 * recommended subject. Presenter callbacks each settle one flag, and refreshView renders only once
 * both are settled, preferring the live list when it is non-empty. Item clicks go back through the
 * presenter, which answers through showChapter, showRecordReady, showVipRequired or the error
 * callbacks. initView must run before any result arrives, because refreshView and the show methods
 * use the views and pagerAdapter without null checks; EventBus registration there is paired with
 * unregistering in onDestory.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.network.request.RequestBuilder2;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.modle.BaseModuleParamInfo;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;
import com.iflytek.app.zxuilib.widget.ToastHelper;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.StudyRoutePagerAdapter;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.ZXLivePagerAdapter;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.contract.StudyRouteContract;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.RecommendLiveInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.RecommendType;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.RequestResultType;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRoutePresenter;
import com.iflytek.elpmobile.framework.cache.SubjectCacheHelper;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.ConfigParams;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.ZxLiveLessonDetailParamInfo;
import com.iflytek.elpmobile.framework.noviceguide.NoviceGuide;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.indicator.IndicatorView;
import com.iflytek.elpmobile.framework.ui.widget.preview.HackyViewPager;
import com.iflytek.elpmobile.framework.ui.widget.shadowlayout.ShadowLayout;
import com.iflytek.elpmobile.framework.vip.PlanLearnShowType;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.paper.utils.VipRenewCheckHelper;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.kdkt.AiLearningLauncher;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.PlanResourceType;
import com.iflytek.elpmobile.pocket.ui.model.RoomInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.selectsubject.OnSubjectSelectListener;
import com.iflytek.elpmobile.pocket.ui.widget.selectsubject.SubjectSelectView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyRouteView extends HomeHeaderBaseView implements StudyRouteContract.StudyRouteView2,
    View.OnClickListener, StudyRoutePagerAdapter.OnRouteActionListener, ZXLivePagerAdapter.OnLiveItemClickListener {
  // 视频资源适配器
  private StudyRoutePagerAdapter pagerAdapter;

  // 直播适配器
  private ZXLivePagerAdapter liveAdapter;

  private TextView subjectNameView;
  private SubjectSelectView subjectSelectView;
  private ShadowLayout shadowLayout;
  private HackyViewPager viewPager;
  private ExceptionalSituationPromptView promptView;
  /**
   * Created once in initData and cleared in onDestory; requestLiveList and onStudyRouteClick do
   * nothing while it is null.
   */
  private StudyRoutePresenter presenter;

  /**
   * Set only by refreshView: PLAN_LEARN when the route list path is taken, REMARKS when live items
   * are shown; page selection resumes the route adapter only under PLAN_LEARN.
   */
  private RecommendType recommendType;

  private IndicatorView indicatorView;

  /**
   * Last lists and start indices delivered by the presenter; the show methods reset an index to 0
   * when it falls outside its list.
   */
  private List<StudyRouteInfo> routeList;
  private List<RecommendLiveInfo> liveList;
  private int routeIndex;
  private int liveIndex;

  /**
   * Each flag goes UNSTART, then SUCCESS or FAIL; refreshView does nothing while either is still
   * UNSTART.
   */
  private RequestResultType liveResult;
  private RequestResultType routeResult;

  private final AiLearningLauncher liveHelper = new AiLearningLauncher();

  /**
   * Last selected route page, so onResume can resume playback on that page.
   */
  private int currentPage = 0;

  /**
   * selectedSubject is the subject shown and used for clicks; currentSubject is the one the last
   * route request used, and refreshView copies it back into selectedSubject when no live list is
   * shown.
   */
  private SubjectGroupInfo.SubjectInfo selectedSubject;
  private SubjectGroupInfo.SubjectInfo currentSubject;

  private ConstraintLayout rootLayout;

  /**
   * Compared against each route item's resource type in shouldShowGuide.
   */
  private String resourceType = "1";

  public StudyRouteView(Context context, String appCode, String entranceCode) {
    super(context, appCode, entranceCode);
  }

  /**
   * Same reset as loadData, but loads subjects for an explicit grade code instead of the stored
   * learning grade.
   */
  private void resetAndLoad(String gradeCode) {
    selectedSubject = null;
    routeResult = RequestResultType.UNSTART;
    liveResult = RequestResultType.UNSTART;
    // Without a third-party token the live request is skipped and counted as a success with no
    // items, so refreshView only waits on the route result.
    if (!TextUtils.isEmpty(UserManager.getInstance().getThirdZxToken())) {
      getZXLiveList();
    } else {
      liveIndex = 0;
      liveList = null;
      liveResult = RequestResultType.SUCCESS;
    }
    loadSubjectCache(gradeCode);
  }

  private void loadSubjectCache(String gradeCode) {
    // Once the grade is stored, getSubjectFinish continues with the recommended-subject lookup;
    // onSubjectLoaded hands control back to SubjectCacheHelper with this callback.
    SubjectCacheManager.getInstance().setRouteGradeCode(mContext, gradeCode, new SubjectCacheManager.SubjectCallback() {
      @Override
      public void getSubjectFinish() {
        fetchRecommendSubject();
      }

      @Override
      public void onSubjectLoaded(String gradeCode) {
        SubjectCacheHelper.onLoaded(this, gradeCode);
      }
    });
  }

  private void showSubjectDialog() {
    // Preselects the current subject, or code "02" when nothing is chosen, the same default used
    // for route requests.
    subjectSelectView.showSubjectDialog(selectedSubject == null ? "02" : selectedSubject.getSubjectCode());
    subjectSelectView.setOnSelectGradeListener(new OnSubjectSelectListener() {
      @Override
      public void onSelectSubject(SubjectGroupInfo.SubjectInfo subjectInfo) {
        if (subjectInfo != null) {
          subjectNameView.setText(subjectInfo.getSubjectName());
          selectedSubject = subjectInfo;
          // A new pick re-runs both requests for that subject without going through the subject
          // cache again.
          getBySelectSubject();
        }
      }
    });
  }

  /**
   * Hides the pager and indicator; a button appears only when buttonStr is non-empty, and pressing
   * it dispatches the "ax_adjust_route_press" module to the KDKT plugin tag, printing and
   * swallowing any exception.
   */
  private void showPrompt(String message, int drawableId, String buttonStr) {
    viewPager.setVisibility(View.GONE);
    indicatorView.setVisibility(View.GONE);
    promptView.setVisibility(View.VISIBLE);
    if (TextUtils.isEmpty(buttonStr)) {
      promptView.showTextWithImage(message, drawableId);
    } else {
      promptView.showTextWithImageAndButton(message, drawableId, buttonStr, new ExceptionalSituationPromptView.OnPromptClickListener() {
        @Override
        public void promptClick() {
          try {
            BaseModuleParamInfo baseModuleParamInfo = new BaseModuleParamInfo();
            baseModuleParamInfo.setModule("ax_adjust_route_press");
            PlugManager.getInstance().dispatchByTagSimple(getContext(), ProductTag.KDKT.getValue(), GsonUtils.toJson(baseModuleParamInfo));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Success requests routes for the recommended subject, failure for selectedSubject (null after a
   * load, which becomes code "02").
   */
  private void fetchRecommendSubject() {
    String gradeCode = SubjectCacheManager.getInstance().getRouteGradeCode();
    VipManager.getInstance().getRecommendSubject(gradeCode, VipManager.VIP_TYPE, new VipManager.OnGetRecommendSubjectListener() {
      @Override
      public void onFailed() {
        try {
          // When the view is detached nothing is requested and routeResult stays UNSTART, so
          // nothing renders until the next load.
          if (isAttachedToWindow()) {
            requestLiveList(selectedSubject);
          }
        } catch (Exception e) {
          if (pagerAdapter != null) {
            pagerAdapter.release();
          }
          routeResult = RequestResultType.FAIL;
          routeList = null;
          routeIndex = 0;
          refreshView();
        }
      }

      @Override
      public void onSuccess(SubjectGroupInfo.SubjectInfo subjectInfo) {
        try {
          if (isAttachedToWindow()) {
            requestLiveList(subjectInfo);
          }
        } catch (Exception e) {
          if (pagerAdapter != null) {
            pagerAdapter.release();
          }
          routeResult = RequestResultType.FAIL;
          routeList = null;
          routeIndex = 0;
          refreshView();
        }
      }
    });
  }

  /**
   * Keeps the subject just picked instead of clearing it as loadData does.
   */
  private void getBySelectSubject() {
    routeResult = RequestResultType.UNSTART;
    liveResult = RequestResultType.UNSTART;
    if (!TextUtils.isEmpty(UserManager.getInstance().getThirdZxToken())) {
      getZXLiveList();
    } else {
      liveIndex = 0;
      liveList = null;
      liveResult = RequestResultType.SUCCESS;
    }
    requestLiveList(selectedSubject);
  }

  private void getRouteData() {
    // Resolves the stored grade for the route learning type, then continues to
    // fetchRecommendSubject.
    SubjectCacheManager.getInstance().loadLearnGrade(mContext, SubjectCacheManager.LearnType.ROUTE, new SubjectCacheManager.SubjectCallback() {
      @Override
      public void getSubjectFinish() {
        fetchRecommendSubject();
      }

      @Override
      public void onSubjectLoaded(String gradeCode) {
        SubjectCacheHelper.onLoaded(this, gradeCode);
      }
    });
  }

  private void getZXLiveList() {
    // Sends the selected subject code, or an empty string when none is chosen.
    presenter.startRecord(mContext, selectedSubject == null ? "" : selectedSubject.getSubjectCode());
  }

  @Override
  public void initData() {
    // Reuses an existing presenter so repeated initData calls do not attach a second one.
    if (presenter == null) {
      presenter = new StudyRoutePresenter();
      presenter.attachView(this);
    }

    loadData();
  }

  @Override
  public void initView() {
    LayoutInflater.from(mContext).inflate(R.layout.head_home_study_route_view, this);
    promptView = (ExceptionalSituationPromptView) findViewById(R.id.exception_view);
    promptView.setBGColor(android.R.color.transparent);
    rootLayout = findViewById(R.id.ll_study_route_view);
    subjectNameView = (TextView) findViewById(R.id.txt_subject);
    subjectSelectView = (SubjectSelectView) findViewById(R.id.ll_subject);
    subjectSelectView.setOnClickListener(this);
    viewPager = (HackyViewPager) findViewById(R.id.content_viewpager);
    pagerAdapter = new StudyRoutePagerAdapter(mContext, this);
    liveAdapter = new ZXLivePagerAdapter(mContext, this);
    indicatorView = (IndicatorView) findViewById(R.id.view_indicator);
    indicatorView.setDotRadius(1.0f).setSelectedDotRadius(2.5f).setDotSpacing(2.0f).setDotHeight(2.0f)
        .setSelectedDotWidth(2.5f).setIndicatorType(1)
        .setSelectedColor(Color.parseColor("#80c8ff")).setNormalColor(mContext.getResources().getColor(R.color.white));

    // Forwards scroll and selection to the indicator and tracks the selected page for route
    // playback.
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

        if (indicatorView != null) {
          indicatorView.onPageScrolled(i, v, i1);
        }
      }

      @Override
      public void onPageSelected(int i) {
        // Selections are ignored while no route list is held, so currentPage is not updated then.
        if (ListUtils2.isEmpty(routeList)) {
          return;
        }
        if (indicatorView != null) {
          if (indicatorView != null) {
            indicatorView.onPageSelected(i);
          }
          currentPage = i;
          if (RecommendType.PLAN_LEARN == recommendType && pagerAdapter != null) {
            // Only route pages are resumed; live pages have no playback to resume.
            pagerAdapter.scheduleResume(i);
          }
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });
    // Keeps two pages on each side of the current one alive.
    viewPager.setOffscreenPageLimit(2);
    // The loading prompt stays until the first refreshView renders something.
    promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    EventBus.getDefault().register(this);
  }

  // 本地刷新
  private void refreshView() {
    // Example: the live callback arrives first with SUCCESS while routeResult is still UNSTART, so
    // this returns; the later route callback renders both.
    if (routeResult == RequestResultType.UNSTART || liveResult == RequestResultType.UNSTART) {
      return;
    }

    // A null or empty live list (no token, live failure or no items) falls back to the route list;
    // the subject reverts to the one used for the route request, with name "数学" and tag "02" as
    // fallbacks.
    if (ListUtils2.isEmpty(liveList)) {
      selectedSubject = currentSubject;
      subjectNameView.setText(selectedSubject == null || TextUtils.isEmpty(selectedSubject.getSubjectName()) ? "数学" : selectedSubject.getSubjectName());
      pagerAdapter.setTagId(selectedSubject == null || TextUtils.isEmpty(selectedSubject.getSubjectCode()) ? "02" : selectedSubject.getSubjectCode());
      if (routeResult == RequestResultType.SUCCESS) {
        recommendType = RecommendType.PLAN_LEARN;
        // Route success with no items shows the empty prompt with a switch button, after releasing
        // the old adapter.
        if (ListUtils2.isEmpty(routeList)) {
          if (pagerAdapter != null) {
            pagerAdapter.release();
          }
          showPrompt("当前无学习计划~快去管理自己的学习计划吧~", R.drawable.ax_ic_empty, "切换");
        } else {
          showRouteList(routeList, routeIndex);
        }
      } else {
        // Route failure shows a network error prompt with no button.
        showPrompt("网络异常", R.drawable.excepion_network_error, "");
      }
    } else {
      // With live items the header subject is taken from the first live item and replaces any
      // earlier selection.
      selectedSubject = new SubjectGroupInfo.SubjectInfo();
      selectedSubject.setSubjectCode(liveList.get(0).getSubjectCode());
      selectedSubject.setSubjectName(liveList.get(0).getSubjectName());
      subjectNameView.setText(TextUtils.isEmpty(selectedSubject.getSubjectName()) ? "数学" : selectedSubject.getSubjectName());
      recommendType = RecommendType.REMARKS;
      showLiveList(liveList, liveIndex);
    }
  }

  /**
   * Despite its name, this starts the route request: users with a ZX user id get the week-clean
   * route, others the plan-learn list, both keyed by subject code with "02" as fallback.
   */
  private void requestLiveList(SubjectGroupInfo.SubjectInfo subjectInfo) {
    // Recorded before the request so refreshView can restore it when no live items are shown.
    currentSubject = subjectInfo;
    if (presenter != null) {
      if (!TextUtils.isEmpty(UserManager.getInstance().getZXUserId())) {
        presenter.loadWeekCleanRoute(subjectInfo == null || TextUtils.isEmpty(subjectInfo.getSubjectCode()) ? "02" : subjectInfo.getSubjectCode());
      } else {
        presenter.loadPlanLearn(subjectInfo == null || TextUtils.isEmpty(subjectInfo.getSubjectCode()) ? "02" : subjectInfo.getSubjectCode());
      }
    }
  }

  /**
   * 加载数据
   */
  private void loadData() {
    // Clearing the selection lets the recommended subject decide what to load.
    selectedSubject = null;
    routeResult = RequestResultType.UNSTART;
    liveResult = RequestResultType.UNSTART;
    if (!TextUtils.isEmpty(UserManager.getInstance().getThirdZxToken())) {
      getZXLiveList();
    } else {
      liveIndex = 0;
      liveList = null;
      liveResult = RequestResultType.SUCCESS;
    }
    getRouteData();
  }

  private void enterLiveLesson(ChapterInfo chapter) {
    // A missing lesson or live status 1 or 3 takes the room path; every other status opens the
    // lesson detail module, which is why chapter.lession is never null in the else branch.
    if (chapter.lession == null || chapter.lession.getLiveStatus() == 1 || chapter.lession.getLiveStatus() == 3) {
      RoomInfo roomInfo = chapter.lession == null ? null : chapter.lession.getRoomInfo();
      // Only room type 6 is entered; other rooms, or no room, show an error toast.
      if (roomInfo != null && roomInfo.getType() == 6) {
        // The request token and live user id are switched to the third-party credentials before
        // launching.
        RequestBuilder2.setToken(UserManager.getInstance().getThirdZxToken());
        UserManager.getInstance().setLiveUserId(UserManager.getInstance().getThirdZxUserId());
        // Recorded lessons replay the first room attachment and do nothing when none exist; other
        // lessons enter the chapter directly.
        if (chapter.isRecordedLive()) {
          if (liveHelper != null && !roomInfo.isEmptyRoomAttachment()) {
            liveHelper.replayDownloadedAttachment(getContext(), roomInfo.getRoomAttachment().get(0));
          }
        } else {
          if (liveHelper != null) {
            liveHelper.enterChapter(getContext(), chapter);
          }
        }
      } else {
        CommonUtils.showToast(getContext(), R.string.toast_pocket_enter_live_class_error);
      }
    } else {
      // Sends course title, lesson id and third-party token as JSON to the KDKT plugin under the
      // "ax_zx_live_lesson_detail" module.
      ZxLiveLessonDetailParamInfo paramInfo = new ZxLiveLessonDetailParamInfo();
      paramInfo.setCourseTitle(chapter.courseName);
      paramInfo.setLessonId(chapter.lession.getId());
      paramInfo.setZxToken(UserManager.getInstance().getThirdZxToken());
      paramInfo.setModule("ax_zx_live_lesson_detail");
      PlugManager.getInstance().dispatchByTagSimple(mContext, ProductTag.KDKT.getValue(), GsonUtils.toJson(paramInfo));
    }
  }

  @Override
  public void onMessageMsg(Message msg) {
    // Both message codes carry a grade code in obj and trigger a full reload for that grade; other
    // codes are ignored.
    switch (msg.what) {
      case 10028:
      case 60001:
        String gradeCode = (String) msg.obj;
        resetAndLoad(gradeCode);
        break;
    }
  }

  // 刷新
  @Override
  public void onRefresh() {
    loadData();
  }

  public void onRetry() {
    loadData();
  }

  @Override
  public void onDestory() {
    if (pagerAdapter != null) {
      pagerAdapter.release();
    }
    if (presenter != null) {
      presenter.destroy();
      presenter = null;
    }
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Playback is also released on detach, before the superclass handles it.
    if (pagerAdapter != null) {
      pagerAdapter.release();
    }
    super.onDetachedFromWindow();
  }

  @Override
  public void onResume() {
    if (pagerAdapter != null) {
      pagerAdapter.scheduleResume(currentPage);
    }
  }

  @Override
  public void onPause() {
    if (pagerAdapter != null) {
      pagerAdapter.pauseDanmaku();
    }
  }

  @Override
  public void showVipRequired(String toast) {
    // New users whose show type is DRAG_NEW are sent to a web page built from the non-paid
    // activity URL with "recommend"; everyone else goes through the renew check with the given
    // toast.
    ConfigParams.AcquiringNewUserInfo newUserInfo = ConfigParams.getAcquiringNewUserInfo();
    if (newUserInfo != null && PlanLearnShowType.getTypeByValue(newUserInfo.getShowType()) == PlanLearnShowType.DRAG_NEW) {
      String url = ConfigParams.getAcquiringActionUrl(newUserInfo.getNonPaidActivityUrl(), "recommend");
      PocketWebDetailActivity.launch(mContext, url, "");
    } else {
      new VipRenewCheckHelper(mContext).checkRenewStatus(toast, "aiLearn");
    }
  }

  @Override
  public void showPlanError(String message) {
    // Falls back to a generic retry message when the presenter gives none.
    ToastHelper.show(getContext(), TextUtils.isEmpty(message) ? "数据异常，请稍后重试" : message, 2000);
  }

  /**
   * Resets the adapter each time, which rebuilds the pages for the new list.
   */
  public void showRouteList(List<StudyRouteInfo> routeList, int index) {
    promptView.hidePrompt();
    promptView.setVisibility(View.GONE);
    viewPager.setVisibility(View.VISIBLE);
    indicatorView.setVisibility(View.VISIBLE);
    pagerAdapter.setList(routeList);
    viewPager.setAdapter(pagerAdapter);
    // Example: 3 items with index 3 gives 3 < 4, so index becomes 0; index 2 gives 3 < 3 false and
    // stays 2.
    index = routeList.size() < index + 1 ? 0 : index;
    viewPager.setCurrentItem(index);
    indicatorView.setCount(routeList.size(), index);
    // The indicator is hidden when there is only one page.
    if (!ListUtils2.isEmpty(routeList) && routeList.size() > 1) {
      indicatorView.setVisibility(View.VISIBLE);
    } else {
      indicatorView.setVisibility(GONE);
    }

    // The guide is only considered for route lists, not live lists.
    if (shouldShowGuide()) {
      NoviceGuide.getInstance().showGuide("home_study_resource_guide", this);
    }
  }

  public void showLiveList(List<RecommendLiveInfo> liveList, int index) {
    promptView.hidePrompt();
    promptView.setVisibility(View.GONE);
    viewPager.setVisibility(View.VISIBLE);
    indicatorView.setVisibility(View.VISIBLE);
    liveAdapter.setList(liveList);
    viewPager.setAdapter(liveAdapter);
    // Same clamp as the route list: an index at or beyond the list size becomes 0.
    index = liveList.size() < index + 1 ? 0 : index;
    viewPager.setCurrentItem(index);
    indicatorView.setCount(liveList.size(), index);
    if (!ListUtils2.isEmpty(liveList) && liveList.size() > 1) {
      indicatorView.setVisibility(View.VISIBLE);
    } else {
      indicatorView.setVisibility(GONE);
    }
  }

  @Override
  public void showStudyRoutes(List<StudyRouteInfo> studyRouteInfoList, int defaultIndex) {
    // Marks only the route side settled; rendering still waits for the live result.
    this.routeList = studyRouteInfoList;
    routeIndex = defaultIndex;
    routeResult = RequestResultType.SUCCESS;
    refreshView();
  }

  @Override
  public void showRecordReady(String url, boolean isLive) {
    // Live resources start the experience task at the given URL; other resources only show a
    // not-yet-configured toast.
    if (isLive) {
        liveHelper.startExperienceTask(mContext, url);
    } else {
      ToastHelper.show(mContext, "资源内容还未配置，请您耐心等待", 2000);
    }
  }

  @Override
  public void showResourceError(String message) {
    if (pagerAdapter != null) {
      pagerAdapter.release();
    }
    routeResult = RequestResultType.FAIL;
    routeList = null;
    routeIndex = 0;
    refreshView();
  }

  @Override
  public void showLoadFailed(String errorMsg) {
    // A live failure leaves liveList null, so refreshView falls back to the route list rather than
    // showing an error.
    liveList = null;
    liveIndex = 0;
    liveResult = RequestResultType.FAIL;
    refreshView();
  }

  @Override
  public void showLiveRecommends(List<RecommendLiveInfo> liveRecommendList, int defaultIndex) {
    this.liveList = liveRecommendList;
    liveIndex = defaultIndex;
    liveResult = RequestResultType.SUCCESS;
    refreshView();
  }

  @Override
  public void onStudyRouteClick(StudyRouteInfo studyRoute, boolean isLive) {
    if (presenter != null) {
      // Uses grade "07" and subject "02" when nothing is stored or selected.
      String gradeCode = SubjectCacheManager.getInstance().getRouteGradeCode();
      gradeCode = TextUtils.isEmpty(gradeCode) ? "07" : gradeCode;
      String subjectCode = selectedSubject == null || TextUtils.isEmpty(selectedSubject.getSubjectCode()) ? "02" : selectedSubject.getSubjectCode();
      presenter.openResource(studyRoute, subjectCode, gradeCode, isLive);
    }
  }

  @Override
  public void onLiveItemClick(RecommendLiveInfo liveInfo) {
    // Starts the plan-learn flow for the first lesson of the clicked live item.
    presenter.startPlanLearn(getContext(), liveInfo.getLessons().get(0).getId());
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.ll_subject) {
      showSubjectDialog();
    }
  }

  @Override
  public void showChapterError(String message) {
    ToastHelper.show(mContext, message, 2000);
  }

  @Override
  public void showChapter(ChapterInfo chapter) {
    enterLiveLesson(chapter);
  }

  /**
   * 上报资源点击
   */
  public void reportResourceClick(boolean isResource) {
    int pos = viewPager.getCurrentItem();
    // The pager may be showing live items, so its position can exceed the route list and is
    // checked first.
    if (routeList == null || pos >= routeList.size()) {
      return;
    }
    StudyRouteInfo studyRouteInfo = routeList.get(pos);
    if (!"1".equals(studyRouteInfo.getResourceType())) {
      return;
    }
    if (isResource) {
      EmbeddingPointReporter.reportStudyRoute(studyRouteInfo.getChapterId() == null ? "" : studyRouteInfo.getChapterId(), studyRouteInfo.getId() == null ? "" : studyRouteInfo.getId());
    } else {
      EmbeddingPointReporter.reportStudyRouteResource(studyRouteInfo.getChapterId() == null ? "" : studyRouteInfo.getChapterId(), studyRouteInfo.getId() == null ? "" : studyRouteInfo.getId());
    }
  }

  /**
   * The string "BurialPoint" only reports with false; any other string reports with true and then
   * opens the current route item, or shows a not-configured toast when it has no source id.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFilterDataChange(String videoPauseEvent) {
    if (videoPauseEvent.equals("BurialPoint")) {
      reportResourceClick(false);
    } else {
      reportResourceClick(true);

      StudyRouteInfo resourceDetail = null;
      int pos = viewPager.getCurrentItem();
      if (routeList != null && pos < routeList.size()) {
        resourceDetail = routeList.get(pos);
      }
      if (resourceDetail == null || TextUtils.isEmpty(resourceDetail.getSourceId())) {
        ToastHelper.show(mContext, "资源内容还未配置，请您耐心等待", 2000);
        return;
      }
      this.onStudyRouteClick(resourceDetail, false);
    }
  }

  /**
   * Checked only when routes exist and no live items do; the first item that is either week-clean
   * or of the compared resource type decides. Example: [type "2", type "1"] returns true,
   * [week-clean, type "1"] returns false, and a list with neither returns false.
   */
  public boolean shouldShowGuide() {
    if (!ListUtils2.isEmpty(routeList) && ListUtils2.isEmpty(liveList)) {
      for (StudyRouteInfo routeInfo : routeList) {
        if (PlanResourceType.getTypeByValue(routeInfo.getWeekCleanFlag()) == PlanResourceType.WEEK_CLEAR) {
          return false;
        } else if (!TextUtils.isEmpty(routeInfo.getResourceType()) && routeInfo.getResourceType()
            .equals(resourceType)) {
          return true;
        } else {
          continue;
        }
      }
    }
    return false;
  }
}
