/*
 * A bottom dialog that shows one subject's presses in a horizontal list and passes the tapped
 * press to a PressListener. The layout and height come from the CommonBottomDialog overrides.
 * bindPresses sets the title from the grade and subject names and loads the press list. Clicks are
 * forwarded with the bound subject's code to the listener set by setPressListener.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.ui.routestudy.PressListener;
import com.iflytek.elpmobile.ailearning.ui.routestudy.RoutePressAdapter;
import com.iflytek.elpmobile.framework.cache.GradeCacheManager;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.PressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.SubjectPressInfo;
import com.iflytek.elpmobile.framework.ui.widget.CommonBottomDialog;
import com.iflytek.elpmobile.pocket.R;

public class SelectRoutePressDialog extends CommonBottomDialog {
    private final RoutePressAdapter adapter;
    private PressListener listener;

    public SelectRoutePressDialog(Context context) {
        super(context);

        // Dialog.findViewById searches the window content, so this lookup depends on the base
        // constructor having already set the layout from getLayoutId.
        RecyclerView rvPress = findViewById(R.id.rv_press);
        rvPress.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPress.setLayoutManager(layoutManager);
        rvPress.addItemDecoration(new PressItemDecoration());

        adapter = new RoutePressAdapter(getContext());
        rvPress.setAdapter(adapter);
    }

    public void bindPresses(String grade, SubjectPressInfo subjectPressInfo) {
        // Example: grade "Grade7" and subject "Math" give "(Grade7Math)"; an empty subject gives
        // "(Grade7)"; an empty grade gives "" whatever the subject is.
        String selectedGrade = GradeCacheManager.getInstance().getGradeName(grade);
        String selectedSubject = SubjectCacheManager.getInstance().getSubjectName(subjectPressInfo.getSubjectCode());
        String selectedClassify = "";
        if (!TextUtils.isEmpty(selectedGrade)) {
            selectedClassify = selectedGrade + (TextUtils.isEmpty(selectedSubject) ? "" : selectedSubject);
            selectedClassify = (TextUtils.isEmpty(selectedClassify) ? "" : ("(" + selectedClassify + ")"));
        }
        this.setTitle(String.format(getContext().getResources().getString(R.string.str_adjust_route_press_dialog_title), selectedClassify));
        // The listener field is read at click time, so setPressListener may be called after
        // bindPresses. The forwarded code is the bound subject's code, not the subjectCode
        // argument. Subject clicks are ignored.
        adapter.setListener(new PressListener() {
            @Override
            public void onPressClick(String subjectCode, PressInfo info) {
                if(listener!=null)
                listener.onPressClick(subjectPressInfo.getSubjectCode(), info);
            }

            @Override
            public void onSubjectClick(SubjectPressInfo info) {

            }
        });
        adapter.setData(subjectPressInfo.getPressList());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ax_route_select_press_dialog;
    }

    @Override
    protected String getTitle() {
        // Returns empty because bindPresses sets the real title later with setTitle.
        return "";
    }

    @Override
    protected int getHeight() {
        // The dimension is read in pixels and truncated to an int.
        return (int) getContext().getResources().getDimension(R.dimen.px480);
    }

    /**
     * Adds a px24 gap to the right of every item, the last one included, with no other spacing.
     */
    class PressItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, getContext().getResources().getDimensionPixelOffset(R.dimen.px24), 0);
        }
    }

    public void setPressListener(PressListener listener) {
        this.listener = listener;
    }
}
