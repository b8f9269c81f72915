/*
 * Checks how GroupedListAdapter lays grouped area lists out in flat positions, and its child-click
 * callback. The group helper builds a GroupAreaInfo with a title and one AreaInfo per name. The
 * test creates and binds a header and a child at flat positions through onCreateViewHolder and
 * onBindViewHolder. It then taps the child to read which group and row reach the listener.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.area;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.AreaInfo;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.GroupAreaInfo;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.holder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The area list shows each letter group's header before its areas; a tap names the area's group and row. */
@RunWith(RobolectricTestRunner.class)
public class GroupedListAdapterTest {

    /**
     * Names are placed in a fixed array in the order given, so the list handed to setAreaInfos
     * keeps that order; no names gives an empty list.
     */
    private static GroupAreaInfo group(String title, String... names) {
        GroupAreaInfo group = new GroupAreaInfo();
        group.setGroupHeadTitle(title);
        AreaInfo[] areas = new AreaInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            areas[i] = new AreaInfo();
            areas[i].setAreaName(names[i]);
        }
        group.setAreaInfos(Arrays.asList(areas));
        return group;
    }

    @Test
    public void tapOnAnAreaReportsItsGroupAndRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GroupedListAdapter adapter = new GroupedListAdapter(activity);
        adapter.setGroups(Arrays.asList(group("A", "Anqing", "Anshan"), group("H", "Hefei")));
        // The lambda cannot assign locals, so the reported positions go into array slots: slot 0
        // for the group, slot 1 for the row.
        final int[] tapped = new int[2];
        adapter.setOnChildClickListener((a, holder, groupPosition, childPosition) -> {
            tapped[0] = groupPosition;
            tapped[1] = childPosition;
        });

        // Two groups, each one header plus its areas, give positions 0 A, 1 Anqing, 2 Anshan, 3 H
        // and 4 Hefei; that makes five items, with position 3 the second header.
        assertEquals(5, adapter.getItemCount());
        assertEquals(GroupedRecyclerViewAdapter.TYPE_HEADER, adapter.getItemViewType(3));

        FrameLayout parent = new FrameLayout(activity);
        BaseViewHolder header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(3));
        adapter.onBindViewHolder(header, 3);
        assertEquals("H", ((TextView) header.itemView.findViewById(R.id.area_group_title)).getText().toString());

        BaseViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(4));
        adapter.onBindViewHolder(row, 4);
        assertEquals("Hefei", ((TextView) row.itemView.findViewById(R.id.area_name)).getText().toString());
        // Hefei sits at flat position 4 but is the first row of the second group, so the listener
        // must receive group 1 and row 0.
        row.itemView.performClick();
        assertEquals(1, tapped[0]);
        assertEquals(0, tapped[1]);
    }
}
