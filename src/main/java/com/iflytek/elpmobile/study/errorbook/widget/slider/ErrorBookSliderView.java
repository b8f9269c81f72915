/*
 * Builds the popup's stacked option items through a ConfigViewController and reads the user's
 * choices back out of them. initialize stores the term list and preselection, creates the
 * controller with this view as its IConfigView, refreshes it and adds its view group to this
 * layout. configView supplies the item type slots: a term item and a month item, plus a
 * download-options item in mode 1; getCustomView builds the item for each type. The term item gets
 * this view as its change listener, and onDataChange wraps each change in a Message for the
 * controller. collectSelection later copies the items' current values into fields the popup reads
 * through the getters.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.BaseView;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.ConfigViewController;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.DataChangeListener;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.IConfigView;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.ViewConfig;
import com.iflytek.elpmobile.study.errorbook.widget.slider.downloadItem.DownloadItemView;
import com.iflytek.elpmobile.study.errorbook.widget.slider.monthItem.MonthItemView;
import com.iflytek.elpmobile.study.errorbook.widget.slider.semesterItem.SemeItemView;

import java.util.List;

public class ErrorBookSliderView extends LinearLayout implements IConfigView, DataChangeListener<ErrorBookFilterInfo> {

    /**
     * 0 is filter mode; 1 adds the download item in fillItemTypes.
     */
    private int mode = 0;
    private String subjectCode;
    private ErrorBookMenuTab menuTab;
    /**
     * Full term list, handed to the term item.
     */
    private List<ErrorBookTermFilterInfo> termFilterInfos;
    /**
     * Term from initialize, replaced by collectSelection with the term item's current choice; it
     * also supplies the month list for the month item.
     */
    private ErrorBookTermFilterInfo selectedTerm;
    /**
     * Null means no single month, which the popup logs as the whole-range scope.
     */
    private ErrorBookMonthFilterInfo selectedMonth;
    /**
     * The export fields are filled only by collectSelection when a download slot exists, and stay
     * false or null otherwise.
     */
    private boolean includeTitle;
    private boolean includeBody;
    private boolean includeImage;
    private String exportFileType;


    public ErrorBookSliderView(Context context) {
        super(context);
    }


    public ErrorBookSliderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Twelve slots, of which fillItemTypes sets at most three; unset slots stay 0, which matches
     * no item type.
     */
    private int[] viewTypes = new int[12];


    /**
     * Slot order fixes child order: term first, month second, download third in mode 1.
     */
    private void fillItemTypes(){
        viewTypes[0] = ErrorBookItemType.SEMESTER_ITEM;
        viewTypes[1] = ErrorBookItemType.MONTH_ITEM;
        if (mode == 1){
            viewTypes[2] = ErrorBookItemType.DOWNLOAD_ITEM;
        }
    }

    /**
     * Null until initialize; collectSelection checks for that.
     */
    private ConfigViewController presenter;

    /**
     * Dereferences the term, so the term passed to initialize must be non-null.
     */
    private List<ErrorBookMonthFilterInfo> getMonthInfoList(ErrorBookTermFilterInfo termFilterInfo){
        return termFilterInfo.getMonthInfos();
    }

    /**
     * Each call builds a fresh controller and appends its view group; earlier groups stay
     * attached.
     */
    public void initialize(int mode, String subjectCode, ErrorBookMenuTab menuTab, @NonNull List<ErrorBookTermFilterInfo> termFilterInfos
            , ErrorBookTermFilterInfo selectedTerm, ErrorBookMonthFilterInfo selectedMonth) {
        this.mode = mode;
        this.subjectCode = subjectCode;
        this.menuTab = menuTab;
        this.termFilterInfos = termFilterInfos;
        this.selectedTerm = selectedTerm;
        this.selectedMonth = selectedMonth;
        presenter = new ConfigViewController(getContext(), this);
        presenter.refresh();
        addView(presenter.getViewGroup());
    }

    @Override
    public ViewConfig configView(Bundle extras) {
        // Refilled on every call so the slots reflect the current mode.
        fillItemTypes();
        //ErrorBook通过type创建
        ViewConfig viewConfig = new ViewConfig();
        viewConfig.setViewFlag(viewTypes);
        return viewConfig;
    }

    public boolean isIncludeTitle() {
        return includeTitle;
    }

    public boolean isIncludeImage() {
        return includeImage;
    }

    public boolean isIncludeBody() {
        return includeBody;
    }

    @Override
    public void onDataChange(ErrorBookFilterInfo filter) {
        Message message = Message.obtain();
        message.obj = filter;
        presenter.dispatchMessage(message);
    }

    @Override
    public BaseView getCustomView(int viewType, Bundle extras) {
        BaseView item = null;
        switch (viewType){
            case ErrorBookItemType.SEMESTER_ITEM:
                SemeItemView semeItemView = new SemeItemView(getContext());
                semeItemView.setmIOnDataChangeListener(this);
                // The term item starts from the stored term and sees the full list for its
                // choices.
                semeItemView.bindTerm(selectedTerm, subjectCode, menuTab);
                semeItemView.setErrorBookTermFilterInfos(termFilterInfos);
                item = semeItemView;
                break;
            case ErrorBookItemType.MONTH_ITEM:
                MonthItemView monthItemView = new MonthItemView(getContext());
                monthItemView.setErrorBookMonthFilterInfo(selectedMonth);
                // The month item lists the months of the currently stored term.
                List<ErrorBookMonthFilterInfo> monthFilterInfos = getMonthInfoList(selectedTerm);
                monthItemView.setErrorBookMonthFilterInfoList(monthFilterInfos);
                item = monthItemView;
                break;
            case ErrorBookItemType.DOWNLOAD_ITEM:
                // The download item starts from its own defaults; no stored state is passed in.
                DownloadItemView downloadItemView = new DownloadItemView(getContext());
                item = downloadItemView;
                break;

            default:break;
        }
        return item;
    }

    public String getExportFileType() {
        return exportFileType;
    }

    /**
     * Returns the month stored by the last collectSelection, or the one given to initialize before
     * any collection.
     */
    public ErrorBookMonthFilterInfo getPreSelectedMonth() {
        return selectedMonth;
    }

    /**
     * Returns the term stored by the last collectSelection, or the one given to initialize before
     * any collection.
     */
    public ErrorBookTermFilterInfo getPreSelectedTerm() {
        return selectedTerm;
    }

    /**
     * Each child is read at its slot index and cast to the type recorded there, so the child order
     * must match viewTypes. Slots holding 0 match no type and are skipped. Before initialize
     * there is no controller and nothing to read.
     */
    public void collectSelection() {
        LinearLayout contentLayout = presenter == null ? null : presenter.getContentLayout();
        if (contentLayout != null){
            for (int i = 0; i < viewTypes.length; i++) {
                if (viewTypes[i] == ErrorBookItemType.SEMESTER_ITEM) {
                    SemeItemView semeItemView = (SemeItemView) contentLayout.getChildAt(i);
                    selectedTerm = semeItemView.getErrorBookTermFilterInfo();
                } else if (viewTypes[i] == ErrorBookItemType.MONTH_ITEM) {
                    MonthItemView monthItemView = (MonthItemView) contentLayout.getChildAt(i);
                    selectedMonth = monthItemView.getErrorBookMonthFilterInfo();

                } else if (viewTypes[i] == ErrorBookItemType.DOWNLOAD_ITEM) {
                    DownloadItemView downloadItemView = (DownloadItemView) contentLayout.getChildAt(i);
                    // The answer, parse and modify checkboxes map to the title, body and image
                    // flags in that order.
                    includeTitle = downloadItemView.isAnswerChecked();
                    includeBody = downloadItemView.isParseChecked();
                    includeImage = downloadItemView.isModifyChecked();
                    exportFileType = downloadItemView.getExportFileType();
                }
            }
        }
    }

}
