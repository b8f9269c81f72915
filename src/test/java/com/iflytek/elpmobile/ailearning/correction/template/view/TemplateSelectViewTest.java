/*
 * Checks on a Robolectric activity that TemplateSelectView, shown with three composition types and
 * index 0 preselected, reveals itself, marks only the preselected row, and reports a tap on the
 * second row. The callback appends every event to one list. The final equality check therefore
 * fixes both the events and their order: the dismissal comes before the selection.
 */
package com.iflytek.elpmobile.ailearning.correction.template.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.correction.view.ItemSelectAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing a composition template type: the tapped type is reported and the dropdown closes first. */
@RunWith(RobolectricTestRunner.class)
public class TemplateSelectViewTest {

    @Test
    @SuppressWarnings("unchecked")
    public void tappedTypeIsReportedAfterTheDropdownCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateSelectView selectView = new TemplateSelectView(activity);
        // Starting from GONE means the VISIBLE check after showItems proves that showItems itself
        // reveals the view.
        selectView.setVisibility(View.GONE);
        final List<String> events = new ArrayList<>();
        selectView.setOnTemplateSelectCallback(new TemplateSelectView.OnTemplateSelectCallback() {
            @Override
            public void onTemplateSelected(String str, int position) {
                events.add("selected " + str + " " + position);
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }
        });

        // The second argument, 0, is the preselected index, so the row bound at 0 must be selected
        // and the row bound at 1 must not.
        selectView.showItems(Arrays.asList("议论文", "记叙文", "说明文"), 0);
        assertEquals(View.VISIBLE, selectView.getVisibility());

        RecyclerView.Adapter<ItemSelectAdapter.ItemSelectViewHolder> adapter =
                (RecyclerView.Adapter<ItemSelectAdapter.ItemSelectViewHolder>) selectView.recyclerView.getAdapter();
        // Rows are created and bound by hand under a fresh FrameLayout parent, so the checks do
        // not wait for the RecyclerView to lay out children; view type 0 is used for both rows.
        FrameLayout parent = new FrameLayout(activity);
        ItemSelectAdapter.ItemSelectViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        ItemSelectAdapter.ItemSelectViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);
        assertEquals("记叙文", second.textView.getText().toString());
        assertTrue(first.textView.isSelected());
        assertFalse(second.textView.isSelected());

        // A click on row 1 ("记叙文") must add "dismiss" first and then the selection with its index
        // 1; the opposite order fails the list comparison.
        second.itemView.performClick();

        assertEquals(Arrays.asList("dismiss", "selected 记叙文 1"), events);
    }
}
