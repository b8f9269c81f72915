/*
 * Combines a search box, a status prompt and a SelectSchoolDisplayView into one school picker. A
 * caller registers an AreaSelectListener and then calls loadSchools with an area. The inner list
 * fetches the schools and reports back through the SchoolSelectListener callbacks this view
 * implements, which switch the prompt between loading, error, empty and hidden. Each edit in the
 * search box filters the inner list, and a tapped or preselected school is passed on to the
 * AreaSelectListener.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.school;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.KeyboardUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaSelectListener;
import com.iflytek.elpmobile.framework.ui.widget.ClearEditText;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;

public class SearchSchoolDisplayView extends LinearLayout implements SelectSchoolView.SchoolSelectListener, LoadingDialog.DismissListener {

    private ExceptionalSituationPromptView promptView;


    private ClearEditText searchEditText;

    private ImageView searchIcon;

    private SelectSchoolDisplayView schoolDisplayView;

    protected LoadingDialog loadingDialog;

    private UpdateSchoolNetHelper netHelper;

    private Context context;

    private AreaSelectListener areaSelectListener;

    /**
     * Holds the value last given to loadSchools. It is passed on to the inner list as the school
     * id to preselect, and it is reused when the user retries a failed load.
     */
    private String keyword;

    /**
     * Last exclusion flag given to loadSchools, kept so that a retry asks for the same list shape.
     */
    private boolean excludeOther = false;



    public SearchSchoolDisplayView(Context context) {
        this(context, null);
    }

    public SearchSchoolDisplayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSchoolDisplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors end here, so the network helper and the inflated children exist
     * before any public method can be called.
     */
    public SearchSchoolDisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        this.netHelper = new UpdateSchoolNetHelper();


        initView();
    }

    private void initView(){


        View.inflate(context, R.layout.ai_learning_search_school_display_view, this);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        searchEditText = (ClearEditText) findViewById(R.id.et_school);
        searchIcon = (ImageView) findViewById(R.id.search_img);
        schoolDisplayView = (SelectSchoolDisplayView) findViewById(R.id.select_school_bak);


        loadingDialog = new LoadingDialog(context);
        loadingDialog.setDismissListener(this);


        // The search icon shows only while the box is empty. Every edit refilters the inner list
        // by substring, so typing "High" narrows it to names containing "High".
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(TextUtils.isEmpty(s.toString())){
                    searchIcon.setVisibility(View.VISIBLE);
                }else{
                    searchIcon.setVisibility(View.GONE);
                }
                schoolDisplayView.filterSchools(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The prompt starts in the loading state and changes only when the inner list reports that
        // loading finished, failed or found no schools.
        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, getContext().getString(R.string.str_getting_school_info));

        // No schools have been fetched yet, so with exclusion off the inner list renders only its
        // placeholder entry.
        schoolDisplayView.showSchools();
        // From here on, load results and taps from the inner list arrive at the callbacks below.
        schoolDisplayView.setOperateListener(this);

    }

    @Override
    public void onLoadFailed(final String area) {

        // The retry button puts the prompt back into loading. It then repeats the request with the
        // area captured here plus the stored keyword and exclusion flag.
        promptView.showTextWithImageAndButton(getContext().getString(R.string.str_connect_lost), R.drawable.excepion_network_error, getContext().getString(R.string.str_reconnect_school), new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, getContext().getString(R.string.str_getting_school_info));
                schoolDisplayView.loadSchools(area,keyword,excludeOther);
            }
        });
    }

    @Override
    public void onLoadFinished() {
        promptView.hidePrompt();
    }

    @Override
    public void onSchoolSelected(SchoolInfo schoolInfo) {
        if(areaSelectListener!=null){
            KeyboardUtils.hideSoftInput(SearchSchoolDisplayView.this);
            areaSelectListener.onSelectSchool(schoolInfo,false);
        }

    }

    public void clearSearch(){
        searchEditText.setText("");
        schoolDisplayView.clear();
    }

    /**
     * The box is emptied before the inner list is cleared, so any list the text watcher rebuilds
     * from the old schools is wiped before the new request. clear also drops the previous
     * preselected id before the new one is stored.
     */
    public void loadSchools(String area,String keyword,boolean excludeOther){
        this.excludeOther = excludeOther;
        this.keyword = keyword;
        searchEditText.setText("");
        schoolDisplayView.clear();
        schoolDisplayView.loadSchools(area,keyword,excludeOther);
    }

    @Override
    public void onDismiss(int extraFlag) {
        // only the two cancel flags of the loading dialog are forwarded
        if (extraFlag == 2 || extraFlag == 1) {
            // The flag is passed through unchanged as the cancel type, together with the context
            // this view was built with.
            AppCore.getInstance().getNetworkManager().cancelByContextType(context, extraFlag);
        }
    }


    public void setOnAreaSelectListener(AreaSelectListener listener){
        areaSelectListener = listener;
    }


    @Override
    public void onSchoolMatched(SchoolInfo matchedSchool) {
        if(areaSelectListener!=null){
            KeyboardUtils.hideSoftInput(SearchSchoolDisplayView.this);
            areaSelectListener.onSelectSchool(matchedSchool,true);
        }

    }

    /**
     * Called only when exclusion is on and the area returned no schools; the prompt then shows an
     * empty-state image in place of the list.
     */
    @Override
    public void onNoSchoolForArea(String area) {
        promptView.showTextWithImage("此地区没有对应学校",R.drawable.ax_ic_empty);

    }
}
