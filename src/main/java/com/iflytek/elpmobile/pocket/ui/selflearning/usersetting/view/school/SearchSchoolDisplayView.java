/*
 * Shows a search box above a school list and connects the list's callbacks to a loading, error and
 * empty-state prompt and to an outside AreaSelectListener. Each edit of the search text refilters
 * the child list. setupSchools stores the area options, clears the list and asks the child to
 * fetch schools. The child then reports back through SchoolSelectListener: loaded hides the
 * prompt, failed offers a retry with the stored options, empty shows a message, and a pick is
 * passed on. Dismissing the loading dialog with cause 1 or 2 cancels this context's network
 * requests.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.school;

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
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaSelectListener;
import com.iflytek.elpmobile.framework.ui.widget.ClearEditText;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;

public class SearchSchoolDisplayView extends LinearLayout implements SelectSchoolView.SchoolSelectListener, LoadingDialog.DismissListener {

    private SelectSchoolDisplayView schoolDisplay;

    private ExceptionalSituationPromptView promptView;

    private ClearEditText searchEditText;

    private ImageView searchIcon;

    private UpdateSchoolNetHelper schoolHelper;

    private AreaSelectListener areaSelectListener;

    protected LoadingDialog loadingDialog;

    /**
     * Kept from setupSchools so the retry button in onLoadFailed can repeat the request with the
     * same preselect id.
     */
    private String selectedSchoolId;

    /**
     * Kept from setupSchools for the same retry; it is passed to the child, which appends the "其他"
     * row only when this is false.
     */
    private boolean showOtherSchool = false;

    private Context context;

    public SearchSchoolDisplayView(Context context) {
        this(context, null);
    }

    public SearchSchoolDisplayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSchoolDisplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SearchSchoolDisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        schoolHelper = new UpdateSchoolNetHelper();
        initView();
    }

    private void initView() {
        inflate(context, R.layout.ai_learning_search_school_display_view_landscape, this);
        promptView = findViewById(R.id.prompt_view);
        searchEditText = findViewById(R.id.et_school);
        searchIcon = findViewById(R.id.search_img);
        schoolDisplay = findViewById(R.id.select_school_bak);
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setDismissListener(this);
        // Each text change both toggles the search icon and refilters the child list, so the list
        // always matches the current text.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    // The icon is visible only while the field is empty and hides as soon as any
                    // character is typed.
                    searchIcon.setVisibility(View.VISIBLE);
                } else {
                    searchIcon.setVisibility(View.GONE);
                }
                // An empty string makes the child restore its full cached list, so clearing the
                // text undoes the filter.
                schoolDisplay.filterSchools(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The loading prompt shown here stays until the child calls onSchoolsLoaded, onLoadFailed
        // or onNoSchoolFound.
        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, getContext().getString(R.string.str_getting_school_info));
        // Fills the child list from its cached schools, which are still empty at construction,
        // before any area is requested.
        schoolDisplay.showAllSchools();
        schoolDisplay.setOperateListener(this);
    }

    @Override
    public void onLoadFailed(final String area) {
        // Shows a network-error prompt whose button resets the loading prompt and repeats the
        // request for the area that failed.
        promptView.showTextWithImageAndButton(getContext().getString(R.string.str_connect_lost), R.drawable.excepion_network_error
                , getContext().getString(R.string.str_reconnect_school), new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, getContext().getString(R.string.str_getting_school_info));
                        schoolDisplay.showSchools(area, selectedSchoolId, showOtherSchool);
                    }
                });
    }

    @Override
    public void onSchoolsLoaded() {
        promptView.hidePrompt();
    }

    @Override
    public void onSchoolSelected(SchoolInfo info) {
        if (areaSelectListener != null) {
            // The keyboard is hidden before the pick is passed on; false marks a pick made by
            // tapping a row.
            KeyboardUtils.hideSoftInput(SearchSchoolDisplayView.this);
            areaSelectListener.onSelectSchool(info, false);
        }
    }

    @Override
    public void onSchoolAutoSelected(SchoolInfo info) {
        if (areaSelectListener != null) {
            KeyboardUtils.hideSoftInput(SearchSchoolDisplayView.this);
            // true marks a school the child chose itself because its id matched the preselect id.
            areaSelectListener.onSelectSchool(info, true);
        }
    }

    @Override
    public void onNoSchoolFound(String selectArea) {
        // The child calls this only when the "其他" row is left out and the area returned no
        // schools, and it then skips onSchoolsLoaded, so this message stays up.
        promptView.showTextWithImage("此地区没有对应学校", R.drawable.ax_ic_empty);
    }

    /**
     * Setting empty text first triggers a refilter through the watcher; clearSchools then empties
     * the shown list and drops the child's selected id.
     */
    public void resetSearch() {
        searchEditText.setText("");
        schoolDisplay.clearSchools();
    }

    public void setupSchools(String selectArea, String schoolId, boolean allowOtherSchool) {
        showOtherSchool = allowOtherSchool;
        selectedSchoolId = schoolId;
        // The empty text refilters against the old cache, and clearSchools then resets the child's
        // selected id before showSchools sets it to schoolId again.
        searchEditText.setText("");
        schoolDisplay.clearSchools();
        schoolDisplay.showSchools(selectArea, schoolId, allowOtherSchool);
    }

    @Override
    public void onDismiss(int cause) {
        // Only causes 1 and 2 cancel requests, and the cause is passed through unchanged; any
        // other cause does nothing.
        if (cause == 2 || cause == 1) {
            AppCore.getInstance().getNetworkManager().cancelByContextType(context, cause);
        }
    }

    public void setOnAreaSelectListener(AreaSelectListener listener) {
        areaSelectListener = listener;
    }
}
