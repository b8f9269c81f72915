/*
 * Shows a modal filter dialog with two three-column grids, one for subjects and one for dates,
 * each backed by a RecommendFilterAdapter. setData marks the preselected codes on the supplied
 * lists, builds fresh adapters and shows the dialog. Taps inside the grids change each item's
 * isSelected flag. The done button scans both adapters' data for the first selected item, reports
 * the subject code, subject name and date code to the registered listener, then dismisses. setData
 * must run before the done button is pressed, because the adapters are created there.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCatalog;

import java.util.List;

public class RecommendFilterDialog extends Dialog implements View.OnClickListener {

    private RecyclerView dateRecycler;
    private RecyclerView subjectRecycler;
	private Button doneButton;
    private RecommendFilterAdapter subjectAdapter;
    private RecommendFilterAdapter dateAdapter;

    private OnFilterSelectedListener filterListener;
	
	public RecommendFilterDialog(Context context) {
		super(context, R.style.AlertDlgStyle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_recommend_filter, null);
		setContentView(view);
		
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Width is fixed to a dimension resource, while the height keeps the window's existing
		// attribute.
		wl.width = getContext().getResources().getDimensionPixelSize(R.dimen.px595);
		window.setAttributes(wl);
		window.setWindowAnimations(R.style.dialogWindowAnim);

        subjectRecycler= (RecyclerView) this.findViewById(R.id.subject_recycler_view);
        dateRecycler = (RecyclerView) this.findViewById(R.id.month_recycler_view);

        subjectRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        subjectRecycler.setItemAnimator(new DefaultItemAnimator());
        // Fixed size and disabled nested scrolling let each grid sit inside the dialog layout
        // without scrolling on its own.
        subjectRecycler.setHasFixedSize(true);
        subjectRecycler.setNestedScrollingEnabled(false);

        dateRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        dateRecycler.setItemAnimator(new DefaultItemAnimator());
        dateRecycler.setHasFixedSize(true);
        dateRecycler.setNestedScrollingEnabled(false);

        doneButton = (Button) findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);
		
		setCanceledOnTouchOutside(true);
	}

    /**
     * Marks items in place and returns the same list. With a null list or an empty code nothing is
     * changed, so flags left from earlier use stay as they were.
     */
    private List<RecCatalog.CatalogItem> markSelected(List<RecCatalog.CatalogItem> items, String code) {
        if (items != null && !TextUtils.isEmpty(code)) {
            for (RecCatalog.CatalogItem item : items) {
                if (code.equals(item.code)) {
                    item.isSelected = true;
                } else {
                    item.isSelected = false;
                }
            }
        }

        return items;
    }
	
	public void setData(RecCatalog data, String date, String subject) {
		// If any required part is missing, the dialog is not shown.
		if (data == null || data.subjectList == null || data.dateList == null) {
			return;
		}

        // New adapters are built on every call, so a selection from an earlier showing survives
        // only through the items' isSelected flags.
        subjectAdapter = new RecommendFilterAdapter(getContext(), markSelected(data.subjectList, subject));
        subjectRecycler.setAdapter(subjectAdapter);

        dateAdapter = new RecommendFilterAdapter(getContext(), markSelected(data.dateList, date));
        dateRecycler.setAdapter(dateAdapter);

		show();
	}

    /**
     * Returns the first flagged item, or null for a null, empty or unflagged list.
     */
    private RecCatalog.CatalogItem findSelected(List<RecCatalog.CatalogItem> list) {

        if (list != null && list.size() >0) {
            for (RecCatalog.CatalogItem item : list) {
                if (item.isSelected) {
                    return item;
                }
            }
        }

        return null;
    }
	
	public void setOnFilterListener(OnFilterSelectedListener listener) {
		filterListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == doneButton) {
			if (filterListener != null) {
				// A missing selection is reported as an empty string; for example, with no date
				// chosen the third argument is "".
				filterListener.onFilterSelected(findSelected(subjectAdapter.getData()) != null ? findSelected(subjectAdapter.getData()).code : "",
                        findSelected(subjectAdapter.getData()) != null ? findSelected(subjectAdapter.getData()).name : "",
                        findSelected(dateAdapter.getData()) != null ? findSelected(dateAdapter.getData()).code : "");
			}
			dismiss();
		}
	}

	public interface OnFilterSelectedListener {
		public void onFilterSelected(String subjectId, String subjectName, String dateId);
	}

}
