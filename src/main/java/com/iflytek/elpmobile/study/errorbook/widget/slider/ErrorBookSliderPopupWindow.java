/*
 * Popup that hosts an ErrorBookSliderView for choosing a term and month, either in filter mode (0)
 * or in download mode with export options. bindData must be called after construction to set the
 * mode, the title visibility and the confirm label, and to pass the term list into the slider.
 * Showing through showAtLocation dims the host activity's content to half opacity, and dismissing
 * fades it back. The confirm button collects the slider's selection; filter mode reports it to the
 * SelectionCallback and logs the choice, while download mode passes term, month and export options
 * to the FilterConfirmListener. The context and both listeners are held through weak references.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description:试卷下载共用的弹框ErrorBookSliderPopupWindow
 */
public class ErrorBookSliderPopupWindow extends PopupWindow implements View.OnClickListener {


    /**
     * Looked up from the inflated layout in initView; it holds the term, month and download items.
     */
    private ErrorBookSliderView sliderView;
    /**
     * 模式0：过滤模式与1：下载模式
     */
    private int selectionMode;
    /**
     * 默认是过滤模式
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Receives the filter-mode result when confirm is pressed.
     */
    public interface SelectionCallback {
        void onTermMonthSelected(ErrorBookTermFilterInfo selectedTerm, ErrorBookMonthFilterInfo selectedMonth);

        void onTermPaperSelected(ErrorBookTermFilterInfo selectedTerm, ErrorBookPaperFilterInfo selectedPaper);
    }

    /**
     * Weak references: the popup keeps neither the caller nor its activity alive.
     */
    private WeakReference<SelectionCallback> callbackRef;
    private WeakReference<Context> contextRef;
    /**
     * Must be set before a download-mode confirm, since notifyFilterSelected dereferences it
     * without a null check.
     */
    private WeakReference<FilterConfirmListener> filterListenerRef;

    private ErrorBookMenuTab menuTab;
    private String subjectCode;
    private Button confirmButton;
    private TextView titleText;
    private boolean monthSelectable;
    private boolean termSelectable;

    public void setSelectable(boolean isTermSelectable, boolean isMonthSelectable) {
        termSelectable = isTermSelectable;
        monthSelectable = isMonthSelectable;
    }


    public ErrorBookSliderPopupWindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Kept weakly so animateAlpha can reach the activity without holding it.
        contextRef = new WeakReference<>(context);
        // Inflated with no parent; setContentView makes the popup window its container.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.error_book_slider, null);
        setContentView(view);

        // Fixed width from the px600 dimension, with the full available height.
        setWidth((int) context.getResources()
                .getDimension(R.dimen.px600));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        sliderView = view.findViewById(R.id.slider_view);
        titleText = view.findViewById(R.id.download_title);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        setAnimationStyle(R.style.video_stduy_popwindow_style);
        // Fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it, which runs
        // the dismiss override below and restores the dim.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    /**
     * isIn fades the activity content alpha from 1.0 to 0.5, otherwise from 0.5 back to 1.0, over
     * the platform medium animation time; a collected or non-Activity context skips the effect.
     */
    private void animateAlpha(boolean isIn) {
        if (contextRef.get() == null) {
            return;
        }
        if (contextRef.get() instanceof Activity){
            Activity activity = (Activity) contextRef.get();
            activity.getWindow().getAttributes();
            // DecorView 中的内容区域
            final View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

            ValueAnimator alphaAnimator;
            if (isIn) {
                alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
            } else {
                alphaAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
            }
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alphaValue = (float) animation.getAnimatedValue();
                    contentView.setAlpha(alphaValue);
                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // A cancelled fade snaps back to full opacity so the content is not left
                    // half-dimmed.
                    contentView.setAlpha(1.0f);
                }
            });
            alphaAnimator.setDuration(activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            alphaAnimator.start();
        }
    }

    private void notifyFilterSelected(ErrorBookTermFilterInfo selectedTerm, ErrorBookMonthFilterInfo selectedMonth,
                                      ErrorBookPaperFilterInfo selectedPaper, boolean isTitle,
                                      boolean isBody, boolean isExported, String exportFileFormat) {
        // The listener is called only while the weak reference still resolves.
        if (filterListenerRef.get() != null) {
            filterListenerRef.get().onFilterConfirmed(selectedTerm, selectedMonth,
                    selectedPaper, isTitle, isBody, isExported, exportFileFormat);
        }
    }

    @Override
    public void dismiss() {
        // Every dismissal path, outside touches included, ends here and fades the activity content
        // back to full opacity.
        super.dismiss();
        animateAlpha(false);
    }

    /**
     * @param mode0             过滤模式：0；下载模式：1
     * @param subjectCode       学科
     * @param menuTab           菜单Tab
     * @param termFilterInfos   学期Info集合
     * @param preSelectedTerm   预选择的学期Info
     * @param preSelectedMonth  预选择的月
     * @param preSelectedPaper  预选择的试卷
     */
    public void bindData(int mode0, String subjectCode, ErrorBookMenuTab menuTab, List<ErrorBookTermFilterInfo> termFilterInfos
            , ErrorBookTermFilterInfo preSelectedTerm, ErrorBookMonthFilterInfo preSelectedMonth, ErrorBookPaperFilterInfo preSelectedPaper) {
        selectionMode = mode0;
        this.menuTab = menuTab;
        this.subjectCode = subjectCode;
        // Filter mode hides the download title and uses the plain confirm label; any other mode
        // shows the title and the download label.
        if (mode0 == DEFAULT_MODE) {
            titleText.setVisibility(View.GONE);
            confirmButton.setText("确认");
        } else {
            titleText.setVisibility(View.VISIBLE);
            confirmButton.setText("确认下载");
        }
        // With no terms the slider is not initialized, so a later confirm collects nothing and
        // reports whatever the slider last held, null if it was never initialized.
        if (CollectionUtils2.isEmpty(termFilterInfos)) {
            return;
        }
        ErrorBookTermFilterInfo curSelect = null;
        // Marks each entry equal to preSelectedTerm and clears the rest; with duplicates the last
        // match becomes curSelect.
        for (ErrorBookTermFilterInfo termFilterInfo :
                termFilterInfos) {
            if (termFilterInfo.equals(preSelectedTerm)) {
                termFilterInfo.setSelected(true);
                curSelect = termFilterInfo;
            } else {
                termFilterInfo.setSelected(false);
            }
        }
        // If nothing matched, the first term is used but left unmarked.
        if (curSelect == null){
            curSelect =  termFilterInfos.get(0);
        }
        sliderView.initialize(mode0, subjectCode, menuTab, termFilterInfos, curSelect, preSelectedMonth);
    }


    public void setSelectionCallback(SelectionCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    public void setFilterListener(FilterConfirmListener filterListener){
        filterListenerRef = new WeakReference<>(filterListener);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Confirm does nothing in either mode unless a SelectionCallback is set and still
            // reachable.
            if (callbackRef == null || callbackRef.get() == null || sliderView == null) {
                return;
            }
            SelectionCallback selectionCallback = callbackRef.get();
            // Must precede the getters: it copies the current choices out of the child item views
            // into the slider's fields.
            sliderView.collectSelection();
            // In filter mode the logged scope switches from the whole-range value to the
            // single-month value when a month is chosen.
            if (selectionMode == DEFAULT_MODE) {
                String recordScope = "全部";
                if (sliderView.getPreSelectedMonth() != null){
                    recordScope = "单月";
                }
                selectionCallback.onTermMonthSelected(sliderView.getPreSelectedTerm(), sliderView.getPreSelectedMonth());
                dismiss();
                OperateRecord.logErrorBookDetailClick(menuTab != null ? menuTab.getName() : "", subjectCode, recordScope);
            } else {
                ErrorBookTermFilterInfo termFilterInfo = sliderView.getPreSelectedTerm();
                ErrorBookMonthFilterInfo monthFilterInfo = sliderView.getPreSelectedMonth();
                // Dismissing only hides the popup and starts the fade; the slider's collected
                // export options are still read after it.
                dismiss();
                // selectedPaper is always null from this path; the title, body and export flags
                // come from the slider's collected download options.
                notifyFilterSelected(termFilterInfo, monthFilterInfo, null, sliderView.isIncludeTitle()
                            , sliderView.isIncludeBody(), sliderView.isIncludeImage(), sliderView.getExportFileType());
            }
        }
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Only this show method starts the dim, which dismiss later reverses.
        super.showAtLocation(parent, gravity, x, y);
        animateAlpha(true);
    }

    /**
     * Receives the download-mode result when confirm is pressed.
     */
    public interface FilterConfirmListener{
        void onFilterConfirmed(ErrorBookTermFilterInfo selectedTerm, ErrorBookMonthFilterInfo selectedMonth,
                               ErrorBookPaperFilterInfo selectedPaper, boolean isTitle,
                               boolean isBody, boolean isExported, String exportFileFormat);
    }
}
