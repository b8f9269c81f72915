/*
 * Flattens the chapter tree that SelfLearnListManager holds for one subject into a single model
 * list, hands that list to a SearchResultPresenterImpl, and shows the matches in a four-column
 * grid through SelfLearningExamPointAdapter. onCreateActivity first reads the intent extras, then
 * runs the base setup, then fills the model list, and only then creates the MVP delegate, which
 * obtains the presenter through createPresenter and setPresenter. A search first stores the
 * keyword in the history tag view and then asks the presenter to search, with results coming back
 * through showSearchResults. Message 10030 reloads the chapter list, refreshes the presenter's
 * source and reruns the current query.
 */
package com.iflytek.elpmobile.pocket.ui.selfLearningSearch;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.mvp.delegate.ActivityDelegateImpl;
import com.iflytek.elpmobile.framework.mvp.delegate.PresenterView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.ChapterDTOList;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesModel;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSection;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSubject;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.contract.SelfLearningSearchContract.SearchResultPresenter;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.contract.SelfLearningSearchContract.SearchResultView;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.presenter.SearchResultPresenterImpl;
import com.iflytek.elpmobile.pocket.ui.selflearning.adapter.SelfLearningExamPointAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.SelfLearnListManager;

import java.util.ArrayList;
import java.util.List;

public class SelfLearningSearchActivity extends SelfLearningCommonSearchActivity implements PresenterView<SearchResultView, SearchResultPresenter>, SearchResultView {



    /**
     * 学段代码
     */
    public static final String STAGE_CODE = "stage_code";

    /**
     * 年级代码
     */
    public static final String GRADE_CODE = "grade_code";


    /**
     * 学科代码
     */
    public static final String SUBJECT_CODE = "subjectCode";

    /**
     * 出版社代码
     */
    public static final String PRESS_CODE = "pressCode";

    public static final String BASE_ID = "baseId";

    public static final String RESOURCE_ID = "resourceId";

    // 原始的全部模块列表, 用来做搜索的源结果源数据
    private ArrayList<LmsResourcesModel> resourceList = new ArrayList<>();

    private SearchResultPresenter presenter;

    private SelfLearningExamPointAdapter examPointAdapter;

    /**
     * Backing list handed to the grid adapter in showResults; it is emptied on an empty result and
     * in stopLoading.
     */
    private List<LmsResourcesModel> displayedList = new ArrayList<>();



    // 搜索的标签列表, 外包含标题的 view
    private SelfLearningSearchTagRecyclerView searchTagView;

    private ArrayList<ChapterDTOList> chapterList;

    private SelfLearningEntryRoomHelper entryRoomHelper;

    private ActivityDelegateImpl<SearchResultView, SearchResultPresenter> mvpHelper;

    private String subjectCode;

    private String pressCode;
    private String baseId ;
    private String stageCode;
    private String gradeCode;


    /**
     * Walks chapter, then section, then subject, then model, keeping that order; for example, one
     * chapter with two sections, each holding one subject of three models, yields six entries.
     * Clearing first stops a reload from duplicating entries; a null or empty chapter list leaves
     * the result empty, while each inner list is iterated without a null check.
     */
    private void loadModels() {
        resourceList.clear();
        if (ListUtils2.isEmpty(chapterList)) {
            return;
        }
        for (ChapterDTOList chapterDTOList : chapterList) {
            List<LmsResourcesSection> lmsResourcesSectionList = chapterDTOList.getLmsResourcesSectionList();
            for (LmsResourcesSection lmsResourcesSection : lmsResourcesSectionList) {
                List<LmsResourcesSubject> lmsResourcesSubjectList = lmsResourcesSection.getLmsResourcesSubjectList();
                for (LmsResourcesSubject lmsResourcesSubject : lmsResourcesSubjectList) {
                    List<LmsResourcesModel> lmsResourcesModelList = lmsResourcesSubject.getLmsResourcesModelList();
                    for (LmsResourcesModel lmsResourcesModel : lmsResourcesModelList) {
                        resourceList.add(lmsResourcesModel);
                    }
                }
            }
        }
    }

    /**
     * Dismisses any earlier prompt first. A non-empty result replaces the displayed list, passes
     * it to the adapter as a raw List and ends the refresh; a null or empty result clears the list
     * and shows the no-match message with the no-data icon.
     */
    private <T> void showResults(List<T> newList, List<T> displayedList2) {
        dismissPrompt();
        if (newList != null && newList.size() != 0) {
            displayedList2.clear();
            displayedList2.addAll(newList);
            examPointAdapter.setList((List) displayedList2);
            finishRefresh();
        } else {
            displayedList2.clear();
            showErrorMessage("该区域暂无匹配的资源", R.drawable.ic_self_learning_no_data);
        }
    }

    @Override
    public void performSearch(DropdownFreshView.DropMode dropMode, String str) {
        // The keyword goes into history before the search runs, so it is recorded even when
        // nothing matches.
        searchTagView.saveKeyword(str);
        this.presenter.searchResources(str, dropMode);
    }

    @Override
    public void stopLoading() {
        displayedList.clear();
        finishRefresh();
    }

    @Override
    public void showSearchResults(DropdownFreshView.DropMode dropMode, List<LmsResourcesModel> list) {
        showResults(list, this.displayedList);
    }

    @Override
    @NonNull
    public SearchResultPresenter createPresenter() {
        // The presenter receives the live resourceList reference, which loadModels has already
        // filled by the time the delegate is created in onCreateActivity.
        return new SearchResultPresenterImpl(this, resourceList);
    }

    @Override
    public SearchResultPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void setPresenter(SearchResultPresenter searchResultPresenter) {
        this.presenter = searchResultPresenter;
    }

    @Override
    public View getExtendView() {
        // Created lazily and cached, so repeated calls return the same view and its single history
        // presenter.
        if (this.searchTagView == null) {
            this.searchTagView = new SelfLearningSearchTagRecyclerView(this);
        }
        return this.searchTagView;
    }

    @Override
    public DropdownFreshView.DropMode getDefaultDropMode() {
        return DropdownFreshView.DropMode.DISABLE;
    }

    @Override
    public String getHint() {
        return "搜索知识点/考法";
    }


    @Override
    public void onFragmentMessage(int i, Object... objArr) {

    }


    @Override
    public RecyclerView.Adapter initAdapter() {
        // Four items per grid row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        examPointAdapter = new SelfLearningExamPointAdapter(this);
        // These fields are all assigned from the intent extras before super.onCreateActivity runs.
        examPointAdapter.setGradeCode(subjectCode)
                .setPressCode("02")
                .setStageCode(baseId)
                .setSubjectCode(stageCode)
                .setBookId(pressCode)
                .setVersionCode(gradeCode)
                .setVip(true);
        return examPointAdapter;
    }

    @Override
    public void onCreateActivity(Bundle bundle) {

        // Extras are read before the base class sets up, and each key falls back to its default
        // when it is absent.
        Bundle intent = getIntent().getExtras();
        subjectCode = intent.getString(SUBJECT_CODE , "02");
        // Depends on subjectCode, so the subject extra must be read first.
        chapterList = SelfLearnListManager.getInstance().getList(this.subjectCode);
        pressCode = intent.getString(PRESS_CODE ,"");
        baseId = intent.getString(BASE_ID ,"0");
         stageCode = intent.getString(STAGE_CODE ,"");
        gradeCode = intent.getString(GRADE_CODE, "07");
        super.onCreateActivity(bundle);
        this.entryRoomHelper = new SelfLearningEntryRoomHelper(this);
        // Must run before mvpHelper.onCreate so the presenter created there starts from a filled
        // list.
        loadModels();
        this.mvpHelper = new ActivityDelegateImpl<>(this, this);
        this.mvpHelper.onCreate(bundle);
    }

    @Override
    public void onDestroyActivity() {
        this.mvpHelper.onDestroy();
    }

    @Override
    public boolean onMessage(Message message) {
        // Rebuilds the source list, pushes it to the presenter and reruns the current search text
        // in ALL mode; every message returns false whether or not it is handled.
        if (message.what == 10030) {
            this.chapterList = SelfLearnListManager.getInstance().getList(this.subjectCode);
            loadModels();
            this.presenter.updateResources(this.resourceList);
            this.presenter.searchResources(this.searchText.getText().toString(), DropdownFreshView.DropMode.ALL);
        }
        return false;
    }

    @Override
    public void onPauseActivity() {
        this.mvpHelper.onPause();
    }

    @Override
    public void onResumeActivity() {
        this.mvpHelper.onResume();
    }


    @Override
    public SearchResultView getMvpView() {
        return this;
    }
}
